/*
 * Fetches the models of the brand at brandPosition, stores them in activity.models, and posts a
 * name adapter to VehicleModelsAdapterUpdater on the UI thread. brandPosition indexes
 * activity.brands, so the brands must already be loaded and the position still valid.
 */
package com.garvalix.okserwis;

import android.widget.ArrayAdapter;

import com.garvalix.okserwis.model.VehicleModel;
import com.garvalix.okserwis.network.ServerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class VehicleModelsLoadTask implements Runnable {
	final EditVehicleActivity activity;
	private final int brandPosition;

	VehicleModelsLoadTask(EditVehicleActivity a, int i) {
		this.activity = a;
		brandPosition = i;
	}

	@Override
	public void run() {
		try {

			// The brand id is appended directly to modelsUrl; an out-of-range brandPosition throws
			// and ends in the generic error message.
			String json = ServerRequest.request(activity.getApplicationContext(),
					(activity.modelsUrl + activity.brands
							.get(brandPosition).id));
			// activity.models is replaced before parsing, so VehicleTypesLoadTask indexes the new
			// list.
			activity.models = new ArrayList<VehicleModel>();
			JSONArray jsonArray;
			jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				activity.models.add(new VehicleModel(
						jsonArray.getJSONObject(i).getString("model_id"),
						jsonArray.getJSONObject(i).getString("model"),
						jsonArray.getJSONObject(i).getString("produced")));
			}

			// Spinner order mirrors activity.models, so a selected position picks the matching
			// model id.
			List<String> list_spinner = new ArrayList<String>();
			for (int i = 0; i < activity.models.size(); i++) {
				list_spinner.add(activity.models.get(i).name);
			}

			// Creating adapter for spinner
			ArrayAdapter<String> dataAdapter;
			dataAdapter = new ArrayAdapter<String>(activity,
					R.layout.spinner_item, list_spinner);

			activity.runOnUiThread(new VehicleModelsAdapterUpdater(
					this, dataAdapter));

		} catch (Exception e) {
			// Any failure only logs and shows a generic message; no adapter is posted.
			System.out
					.println("Blad podczas wysyłania zgłoszenia device id: "
							+ e.getMessage());
			activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
