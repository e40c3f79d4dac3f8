/*
 * Runnable that sends the take-over key with the user id to the server and acts on the JSON reply
 * in one of three ways. A non-zero result shows the server's statement. A zero result with a
 * workshop posts the parsed ids and name to ApplyWorkshopResultTask on the UI thread. A zero
 * result without a workshop closes the screen with result code 2. Any exception, from the network,
 * JSON parsing or a missing field, shows a generic retry message.
 */
package com.garvalix.okserwis;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONObject;

/**
 * Submits the take-over key; on success hands vehicle id, workshop id and name to the UI thread.
 */
class TakeOverVehicleTask implements Runnable {

	private final String key;
	final AddVehicleActivity activity;

	TakeOverVehicleTask(AddVehicleActivity a, String k) {
		activity = a;
		key = k;
	}
	
	@Override
	public void run() {
		try {
			// userId is appended directly after takeOverUrl, so that URL must end with the
			// parameter that takes the user id; neither value is URL-encoded.
			String respond = ServerRequest.request(activity.getApplicationContext(), activity.takeOverUrl + activity.userId + "&key=" + key);
			JSONObject json = new JSONObject(respond);
			InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Keyboard is hidden before the result is checked, so it closes on both success and
			// server error.
			inputManager.hideSoftInputFromWindow(activity.yearEdit.getWindowToken(), 0);
			if (json.getInt("result") != 0)
				activity.showMessage(json.getString("statement"));
			else {
				if (!json.isNull("workshop_id")) {
					// Ids arrive as strings; a non-numeric value throws and lands in the catch.
					final int vehicleId = Integer.valueOf(json.getString("vehicle_id"));
					final int workshopId = Integer.valueOf(json.getString("workshop_id"));
					final String workshopName = json.getString("workshop");
					activity.runOnUiThread(new ApplyWorkshopResultTask(this, vehicleId, workshopId, workshopName));
				} else {
					// no workshop to assign: the vehicle is added as it is
					activity.setResult(2, new Intent());
					// setResult comes before finish so the caller's onActivityResult receives code
					// 2.
					activity.finish();
					activity.showMessage("Pojazd zosta\u0142 dodany.");
				}
			}
		} catch (Exception ex) {
			System.out.println("Blad podczas wysy\u0142ania zg\u0142oszenia device id: " + ex.getMessage());
			activity.showMessage("Wyst\u0105pi\u0142 niespodziewany b\u0142\u0105d.\nProsz\u0119 spr\u00f3bowa\u0107 ponownie za chwil\u0119");
		}
	}

}
