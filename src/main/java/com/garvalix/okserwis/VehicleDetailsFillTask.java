/*
 * Copies a fetched vehicle record into the edit form, then starts the brand, model and type
 * loading chain. It keeps the brand, model and version names in savedBrand, savedModel and
 * savedVersion for the adapter updaters to reselect, starts an image load when a photo is set, and
 * fills text fields, spinners and checkboxes. loadBrands is called last, once the saved names are
 * in place.
 */
package com.garvalix.okserwis;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Fills the form from the first object in the details array. A missing key stops the fill at that
 * point and skips loadBrands.
 */
class VehicleDetailsFillTask implements Runnable {
	final EditVehicleActivity activity;
	private final JSONArray response;

	VehicleDetailsFillTask(EditVehicleActivity a, JSONArray r) {
		this.activity = a;
		this.response = r;
	}

	@Override
	public void run() {
		try {
			// These names are matched later by the brand, model and type adapter updaters, so they
			// must be set before loadBrands.
			activity.savedBrand = response.getJSONObject(
					0).getString("brand");
			activity.savedModel = response.getJSONObject(
					0).getString("model");
			activity.savedVersion = response.getJSONObject(
					0).getString("version");
			// An empty photo string skips the image load.
			if (!response.getJSONObject(
					0).getString("photo").equals("")) {
				new VehicleImageLoadTask(
						activity).execute(response
						.getJSONObject(0).getString("photo"));
			}
			activity.yearField
					.setText(response.getJSONObject(
							0).getString("year"));
			// fuel_id is used directly as the spinner position, e.g. "2" selects the third entry.
			activity.fuelSpinner.setSelection(Integer
					.valueOf(response.getJSONObject(
							0).getString("fuel_id")));
			activity.engineVersionView
					.setText(response.getJSONObject(
							0).getString("capacity"));
			activity.enginePowerView
					.setText(response.getJSONObject(
							0).getString("KM"));
			// transmission_id is likewise taken as a zero-based spinner position.
			activity.transmissionSpinner
					.setSelection(Integer.valueOf(
							response.getJSONObject(
									0).getString("transmission_id")));
			// Only the exact text "0" unchecks air conditioning; any other value checks it.
			if (response.getJSONObject(0)
					.getString("air_condition")
					.equals("0"))
				activity.airConditionCheck
						.setChecked(false);
			else
				activity.airConditionCheck
						.setChecked(true);
			activity.registrationField
					.setText(response
							.getJSONObject(0)
							.getString("registration_number"));
			activity.vinField
					.setText(response.getJSONObject(
							0).getString("vin_number"));
			// getString returns a JSON null as the text "null". previousMileage changes only for a real
			// mileage.
			if (response.getJSONObject(0).getString("mileage").equals("null"))
				activity.mileageField.setText("");
			else
				{
					activity.mileageField.setText(response.getJSONObject(0).getString("mileage"));
					// previousMileage becomes the lower bound VehicleSaveClickListener enforces on
					// the edited mileage.
					activity.previousMileage = Float.valueOf(response.getJSONObject(0).getString("mileage"));
				}
			// A JSON null km_per_year arrives as the text "null" and is shown as an empty field.
			if (response.getJSONObject(0)
					.getString("km_per_year")
					.equals("null"))
				activity.kmPerYearField
						.setText("");
			else
				activity.kmPerYearField
						.setText(response
								.getJSONObject(0)
								.getString("km_per_year"));
			// Overview and insurance dates are shown as sent; VehicleSaveClickListener later
			// splits the last-overview date as day-month-year.
			activity.lastOverviewDateView
					.setText(response.getJSONObject(0).getString("date_last_overview"));
			activity.validOverviewDateView
					.setText(response.getJSONObject(0).getString("date_valid_overview"));
			activity.insuranceDateView
		
					.setText(response.getJSONObject(0).getString("date_insurance"));
			// A JSON null workshop is shown as an empty label.
			if (response.getJSONObject(0).getString("workshop").equals("null"))
				activity.workshopView.setText("");
			else
				activity.workshopView
						.setText(response.getJSONObject(0)
								.getString("workshop"));
			// workshopId is stored as text; VehicleWorkshopClearClickListener resets it to "0".
			activity.workshopId = response
					.getJSONObject(0).getString(
							"workshop_id");
			// Only the exact text "0" unchecks the all-workshops box.
			if (response.getJSONObject(0).getString("all_workshops").equals("0"))
				activity.allWorkshopsCheck
						.setChecked(false);
			else
				activity.allWorkshopsCheck
						.setChecked(true);				
			activity.loadBrands();							
			} catch (JSONException e) {
			// The error goes only to the stack trace; the user sees no message.
			e.printStackTrace();
		}
	}
}
