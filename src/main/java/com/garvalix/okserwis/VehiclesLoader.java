/*
 * Loads the user's vehicles on a worker thread using the user_id preference, which defaults to 0.
 * It builds one Vehicle per JSON object and then posts either the adapter setup or the list
 * clearing to the UI thread. Any failure shows the generic retry message.
 */
package com.garvalix.okserwis;

import android.util.Log;

import com.garvalix.okserwis.adapter.VehicleListAdapter;
import com.garvalix.okserwis.model.Vehicle;
import com.garvalix.okserwis.network.ServerRequest;

import java.util.ArrayList;

import org.json.JSONArray;

class VehiclesLoader implements Runnable {

	final VehiclesListActivity activity;

	VehiclesLoader(VehiclesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String result = ServerRequest.request(
					activity.getApplicationContext(), activity.vehiclesUrl
							+ activity.preferences.getInt("user_id", 0));

			Log.e("GET VEHICLES", result);

			// The list is replaced before parsing, so if parsing fails partway the activity keeps
			// only the vehicles read up to that point.
			activity.vehicles = new ArrayList<Vehicle>();

			JSONArray json = new JSONArray(result);
			// vehicle_id, fuel_kind_id and workshop_id are parsed with Integer.valueOf. A
			// non-numeric value throws NumberFormatException, which the catch below handles.
			for (int i = 0; i < json.length(); i++)
				activity.vehicles.add(new Vehicle(
						Integer.valueOf(json.getJSONObject(i).getString(
								"vehicle_id")), json.getJSONObject(i)
								.getString("brand"), json.getJSONObject(i)
								.getString("model"), json.getJSONObject(i)
								.getString("registration_number"), json
								.getJSONObject(i).getString("mileage"), json
								.getJSONObject(i).getString("photo"), Integer
								.valueOf(json.getJSONObject(i).getString(
										"fuel_kind_id")), Integer
								.valueOf(json.getJSONObject(i).getString(
										"workshop_id")), json.getJSONObject(i)
								.getString("workshop")));

			if (activity.vehicles.size() > 0) {
				// The adapter is created here on the worker thread, and only attaching it to the
				// list view is posted to the UI thread.
				activity.adapter = new VehicleListAdapter(activity,
						R.layout.vehicle_item, activity.vehicles);
				activity.runOnUiThread(new VehiclesListAdapterSetup(this));
			} else
				activity.runOnUiThread(new EmptyVehiclesRunnable(this));

		} catch (Exception e) {
			System.out.println("Blad podczas wysyłania zgłoszenia device id: "
					+ e.getMessage());
			activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
