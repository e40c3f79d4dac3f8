/*
 * Loads the models of the brand at brandIndex in activity.brands, stores them in activity.models
 * and passes a name adapter to SetModelsAdapterTask for the UI thread. Names keep the order of
 * models, so a selected spinner position indexes activity.models, which LoadVehicleTypesTask
 * depends on.
 */
package com.garvalix.okserwis;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import com.garvalix.okserwis.model.VehicleModel;
import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONArray;

class LoadVehicleModelsTask implements Runnable {

	private final int brandIndex;
	final AddVehicleActivity activity;

	LoadVehicleModelsTask(AddVehicleActivity a, int index) {
		activity = a;
		brandIndex = index;
	}

	@Override
	public void run() {
		try {
			// brandIndex must index the already loaded brands list, or get throws and the generic
			// error is shown; the brand id is appended directly to modelsUrl.
			String respond = ServerRequest.request(activity.getApplicationContext(),
					activity.modelsUrl + (activity.brands.get(brandIndex)).id);

			activity.models = new ArrayList<VehicleModel>();
			JSONArray jsonArr = new JSONArray(respond);
			for (int i = 0; i < jsonArr.length(); i++) { // populate global array ...

				// Each entry needs "model_id", "model" and "produced"; one missing key throws and
				// aborts the whole list.
				activity.models.add(new VehicleModel(jsonArr.getJSONObject(i).getString("model_id"), jsonArr.getJSONObject(i)
						.getString("model"), jsonArr.getJSONObject(i).getString("produced")));

			}

			List<String> modelsNames = new ArrayList<String>();
			for (int i = 0; i < activity.models.size(); i++)
				modelsNames.add((activity.models.get(i)).name);

			ArrayAdapter<String> modelsAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, modelsNames);
			activity.runOnUiThread(new SetModelsAdapterTask(this, modelsAdapter));

		} catch (Exception ex) {
			System.out.println("Blad podczas wysy\u0142ania zg\u0142oszenia device id: " + ex.getMessage());
			activity.showMessage("Wyst\u0105pi\u0142 niespodziewany b\u0142\u0105d.\nProsz\u0119 spr\u00f3bowa\u0107 ponownie za chwil\u0119");
		}
	}

}
