/*
 * POSTs the vehicle request to the server and reads the JSON reply: a non-zero "result" shows the
 * server's "statement", and zero ends the screen with result code 2 and a confirmation.
 */
package com.garvalix.okserwis;

import android.content.Intent;

import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONObject;

class AddVehicleTask implements Runnable {

	private final String request;
	final AddVehicleActivity activity;
	
	AddVehicleTask(AddVehicleActivity a, String req) {
		activity = a;
		request = req;
	}
	
	@Override
	public void run() {
		try {
			// Unlike the repair and workshop tasks here, this one goes through ServerRequest.post
			// rather than ServerRequest.request.
			String respond = ServerRequest.post(activity.getApplicationContext(), request);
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
