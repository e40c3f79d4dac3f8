/*
 * Copies the first vehicle object of a JSON reply into VehicleActivity's views and starts the
 * photo download when a photo path is present. It changes views, so it has to run on the UI
 * thread.
 */
package com.garvalix.okserwis;

import org.json.JSONArray;
import org.json.JSONException;

class VehicleDetailsFiller implements Runnable {

	final VehicleActivity activity;
	private final JSONArray array;

	VehicleDetailsFiller(VehicleActivity activity, JSONArray array) {
		this.activity = activity;
		this.array = array;
	}

	@Override
	public void run() {
		try {
			// The header shows the brand plus the model text before its first "(", so "X (Y)"
			// becomes "X ". The full name line below keeps the complete model and version.
			activity.headerView.setText(array.getJSONObject(0).getString("brand")
					.toString()
					+ " "
					+ array.getJSONObject(0).getString("model").split("\\(")[0]
							.toString());
			activity.vehicleNameView.setText(array.getJSONObject(0)
					.getString("brand")
					+ " "
					+ array.getJSONObject(0).getString("model")
					+ " "
					+ array.getJSONObject(0).getString("version"));
			// Both an empty string and the text "null" mean there is no photo, and in that case no
			// download task is started.
			if (!array.getJSONObject(0).getString("photo").equals("")
					&& !array.getJSONObject(0).getString("photo").equals("null"))
				new VehiclePhotoTask(activity).execute(array
						.getJSONObject(0).getString("photo").toString());
			activity.yearView.setText(array.getJSONObject(0).getString("year"));
			// fuel_id and transmission_id are read as text, parsed to int, and used directly as
			// indexes into the activity's label arrays.
			activity.fuelTypeView.setText(activity.fuelTypes[Integer.valueOf(array
					.getJSONObject(0).getString("fuel_id"))]);
			activity.engineVersionView.setText(array.getJSONObject(0).getString(
					"capacity"));
			activity.enginePowerView.setText(array.getJSONObject(0).getString("KM"));
			activity.transmissionView.setText(activity.transmissionTypes[Integer
					.valueOf(array.getJSONObject(0).getString("transmission_id"))]);
			// Only the text "0" shows "Nie", and every other value shows "Tak".
			if (array.getJSONObject(0).getString("air_condition").equals("0"))
				activity.airConditionView.setText("Nie");
			else
				activity.airConditionView.setText("Tak");
			activity.registrationView.setText(array.getJSONObject(0).getString(
					"registration_number"));
			activity.vinView.setText(array.getJSONObject(0).getString(
					"vin_number"));
			// Mileage, km_per_year and workshop show an empty field when the reply holds the text
			// "null", while the date fields are shown as they come.
			if (array.getJSONObject(0).getString("mileage").equals("null"))
				activity.mileageView.setText("");
			else
				activity.mileageView.setText(array.getJSONObject(0).getString(
						"mileage"));
			if (array.getJSONObject(0).getString("km_per_year").equals("null"))
				activity.kmPerYearView.setText("");
			else
				activity.kmPerYearView.setText(array.getJSONObject(0).getString(
						"km_per_year"));
			activity.lastOverviewView.setText(array.getJSONObject(0).getString(
					"date_last_overview"));
			activity.validOverviewView.setText(array.getJSONObject(0)
					.getString("date_valid_overview"));
			activity.insuranceView.setText(array.getJSONObject(0).getString(
					"date_insurance"));
			if (array.getJSONObject(0).getString("workshop").equals("null"))
				activity.workshopView.setText("");
			else
				activity.workshopView.setText(array.getJSONObject(0).getString(
						"workshop"));
		} catch (JSONException e) {
			// A missing key stops filling at that point, and the views already set keep their new
			// values.
			e.printStackTrace();
		}
	}
}
