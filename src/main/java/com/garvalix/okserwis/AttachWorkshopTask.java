/*
 * Asks the server to link a vehicle to a workshop and handles the JSON reply as AddVehicleTask
 * does: a non-zero "result" shows "statement", and zero finishes with code 2.
 */
package com.garvalix.okserwis;

import android.content.Intent;

import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONObject;

class AttachWorkshopTask implements Runnable {
	
	private final int vehicleId;
	private final int workshopId;
	final AddVehicleActivity activity;
	
	AttachWorkshopTask(AddVehicleActivity a, int vId, int wId) {
		activity = a;
		vehicleId = vId;
		workshopId = wId;
	}
	
	@Override
	public void run() {
		try {
			// The query is built by appending to setWorkshopUrl, so that string must end right
			// before the vehicle id value; vehicle 7 and workshop 3 give setWorkshopUrl +
			// "7&workshop_id=3".
			String respond = ServerRequest.request(activity.getApplicationContext(), activity.setWorkshopUrl + vehicleId + "&workshop_id=" + workshopId);
			
			JSONObject json = new JSONObject(respond);
			if (json.getInt("result") != 0)
				activity.showMessage(json.getString("statement"));
			else {
				Intent returnIntent = new Intent();
				activity.setResult(2, returnIntent);
				activity.finish();
				activity.showMessage("Pojazd zosta\u0142 dodany.");
			}
		} catch (Exception ex) {
			System.out.println("Blad podczas wysy\u0142ania zg\u0142oszenia device id: " + ex.getMessage());
			activity.showMessage("Wyst\u0105pi\u0142 niespodziewany b\u0142\u0105d.\nProsz\u0119 spr\u00f3bowa\u0107 ponownie za chwil\u0119");
		}

	}

}
