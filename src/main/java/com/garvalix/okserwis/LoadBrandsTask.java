/*
 * Downloads the brand list, keeps it in activity.brands as Brand objects, and hands an adapter of
 * their names to SetBrandsAdapterTask on the UI thread. Names are added in the same order as
 * brands, so a spinner position indexes brands directly, which LoadVehicleModelsTask relies on.
 */
package com.garvalix.okserwis;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import com.garvalix.okserwis.model.Brand;
import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONArray;

class LoadBrandsTask implements Runnable {

	final AddVehicleActivity activity;
	
	LoadBrandsTask(AddVehicleActivity a) {
		activity = a;
	}
	
	@Override
	public void run() {
		try {
			String respond = ServerRequest.request(activity.getApplicationContext(), activity.brandsUrl);

			// Replaced before parsing, so a reply that fails part way leaves brands empty or
			// partly filled and the spinner unchanged.
			activity.brands = new ArrayList<Brand>();
			JSONArray jsonArr = new JSONArray(respond);
			for (int i = 0; i < jsonArr.length(); i++) { // populate global array ...

				activity.brands.add(new Brand(jsonArr.getJSONObject(i).getString("brand_id"), jsonArr.getJSONObject(i).getString(
						"brand")));

			}

			List<String> brandsNames = new ArrayList<String>();
			for (int i = 0; i < activity.brands.size(); i++)
				brandsNames.add((activity.brands.get(i)).name);

			ArrayAdapter<String> brandsAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, brandsNames);
			// Only the adapter is built here; installing it on the spinner is left to the UI
			// thread.
			activity.runOnUiThread(new SetBrandsAdapterTask(this, brandsAdapter));

		} catch (Exception ex) {
			System.out.println("Blad podczas wysy\u0142ania zg\u0142oszenia device id: " + ex.getMessage());
			activity.showMessage("Wyst\u0105pi\u0142 niespodziewany b\u0142\u0105d.\nProsz\u0119 spr\u00f3bowa\u0107 ponownie za chwil\u0119");
		}
	}

}
