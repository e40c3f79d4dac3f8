/*
 * Fetches the versions of the model at modelPosition, stores them in activity.versions, and posts
 * a name adapter to VehicleTypesAdapterUpdater on the UI thread. modelPosition indexes
 * activity.models, so the models must already be loaded and the position still valid.
 */
package com.garvalix.okserwis;

import android.widget.ArrayAdapter;

import com.garvalix.okserwis.model.VehicleType;
import com.garvalix.okserwis.network.ServerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class VehicleTypesLoadTask implements Runnable {
	final EditVehicleActivity activity;
	private final int modelPosition;

	VehicleTypesLoadTask(EditVehicleActivity a, int i) {
		this.activity = a;
		modelPosition = i;
	}

	@Override
	public void run() {
		try {

			// The model id is appended directly to typesUrl; an out-of-range modelPosition throws
			// and ends in the generic error message.
			String json = ServerRequest.request(
					activity.getApplicationContext(), (activity.typesUrl + activity.models
							.get(modelPosition).id));
			// activity.versions is replaced before parsing, so a parse error leaves it empty or
			// partial.
			activity.versions = new ArrayList<VehicleType>();
			JSONArray jsonArray;
			jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each entry needs all seven keys; a missing one throws JSONException and ends in
				// the generic error message.
				activity.versions.add(new VehicleType(
						jsonArray.getJSONObject(i).getString("type_id"),
						jsonArray.getJSONObject(i).getString("type"),
						jsonArray.getJSONObject(i).getString("KM"),
						jsonArray.getJSONObject(i).getString("KW"),
						jsonArray.getJSONObject(i).getString(
								"capacity"), jsonArray
								.getJSONObject(i).getString("prod_from"),
						jsonArray.getJSONObject(i).getString("prod_to")));
			}

			// Spinner order mirrors activity.versions, so a selected position picks the matching
			// version.
			List<String> list_spinner = new ArrayList<String>();
			for (int i = 0; i < activity.versions.size(); i++) {
				list_spinner.add(activity.versions.get(i).name);
			}

			ArrayAdapter<String> dataAdapter;
			dataAdapter = new ArrayAdapter<String>(activity,R.layout.spinner_item, list_spinner);

			activity.runOnUiThread(new VehicleTypesAdapterUpdater(this,
					dataAdapter));

		} catch (Exception e) {
			// Any failure only logs and shows a generic message; no adapter is posted.
			System.out
					.println("Blad podczas wysyłania zgłoszenia device id: "
							+ e.getMessage());
			activity.showMessage(
							"Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
