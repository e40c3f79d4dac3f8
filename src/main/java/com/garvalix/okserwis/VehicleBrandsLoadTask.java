/*
 * Fetches the brand list from brandsUrl, stores it in activity.brands, builds a spinner adapter of
 * brand names, and hands it to VehicleBrandsAdapterUpdater on the UI thread. The updater reads
 * activity.brands to restore the saved brand, so the list is filled before the adapter is posted.
 */
package com.garvalix.okserwis;

import android.widget.ArrayAdapter;

import com.garvalix.okserwis.model.Brand;
import com.garvalix.okserwis.network.ServerRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

class VehicleBrandsLoadTask implements Runnable {
	final EditVehicleActivity activity;

	VehicleBrandsLoadTask(EditVehicleActivity a) {
		this.activity = a;
	}

	@Override
	public void run() {
		try {

			String json = ServerRequest.request(activity.getApplicationContext(),
					activity.brandsUrl);
			// The list is replaced before parsing, so a parse error leaves activity.brands empty
			// or partial.
			activity.brands = new ArrayList<Brand>();
			JSONArray jsonArray;
			jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				activity.brands.add(new Brand(
						jsonArray.getJSONObject(i).getString("brand_id"),
						jsonArray.getJSONObject(i).getString("brand")));
			}

			// Names are added in the order of activity.brands, so a spinner position indexes that
			// list directly.
			List<String> list_spinner = new ArrayList<String>();
			for (int i = 0; i < activity.brands.size(); i++) {
				list_spinner.add(activity.brands.get(i).name);
			}

			ArrayAdapter<String> dataAdapter;
			dataAdapter = new ArrayAdapter<String>(activity,
					R.layout.spinner_item, list_spinner);

			// The adapter is attached on the UI thread because Android views may only be changed
			// there.
			activity.runOnUiThread(new VehicleBrandsAdapterUpdater(this,
					dataAdapter));

		} catch (Exception e) {
			// Any failure only logs and shows a generic message; no adapter is posted.
			System.out
					.println("Blad podczas wysyłania zgłoszenia device id: "
							+ e.getMessage());
			activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
