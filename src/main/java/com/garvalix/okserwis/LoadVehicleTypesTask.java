/*
 * Loads the engine versions of the model at modelIndex, stores them as VehicleType objects in
 * activity.versions and hands a name adapter to SetTypesAdapterTask on the UI thread.
 * TypeSelectedListener reads versions by spinner position, so list and adapter order must match.
 */
package com.garvalix.okserwis;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import com.garvalix.okserwis.model.VehicleType;
import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONArray;

class LoadVehicleTypesTask implements Runnable {

	private final int modelIndex;
	final AddVehicleActivity activity;
	
	LoadVehicleTypesTask(AddVehicleActivity a, int index) {
		activity = a;
		modelIndex = index;
	}
	
	@Override
	public void run() {
		try {
			// modelIndex must index the already loaded models list; the model id is appended
			// directly to typesUrl.
			String respond = ServerRequest.request(activity.getApplicationContext(),
					activity.typesUrl + (activity.models.get(modelIndex)).id);

			activity.versions = new ArrayList<VehicleType>();
			JSONArray jsonArr = new JSONArray(respond);
			for (int i = 0; i < jsonArr.length(); i++) {
				// All seven keys are read as strings, "KM" and "KW" included; any missing key
				// throws and leaves versions partial.
				activity.versions.add(new VehicleType(jsonArr.getJSONObject(i).getString("type_id"), jsonArr.getJSONObject(i).getString(
						"type"), jsonArr.getJSONObject(i).getString("KM"), jsonArr.getJSONObject(i).getString("KW"), jsonArr
						.getJSONObject(i).getString("capacity"), jsonArr.getJSONObject(i).getString("prod_from"), jsonArr
						.getJSONObject(i).getString("prod_to")));
			}

			List<String> versionsNames = new ArrayList<String>();
			for (int i = 0; i < activity.versions.size(); i++)
				versionsNames.add((activity.versions.get(i)).name);

			ArrayAdapter<String> versionsAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, versionsNames);
			activity.runOnUiThread(new SetTypesAdapterTask(this, versionsAdapter));

		} catch (Exception ex) {
			System.out.println("Blad podczas wysy\u0142ania zg\u0142oszenia device id: " + ex.getMessage());
			activity.showMessage("Wyst\u0105pi\u0142 niespodziewany b\u0142\u0105d.\nProsz\u0119 spr\u00f3bowa\u0107 ponownie za chwil\u0119");
		}

	}

}
