/*
 * Posts the vehicle edit URL and reports the outcome: a nonzero result shows the server's
 * statement, while zero finishes the activity with result code 3 and a success message.
 */
package com.garvalix.okserwis;

import android.content.Intent;

import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONObject;

class VehicleEditTask implements Runnable {
	final EditVehicleActivity activity;
	private final String requestUrl;

	VehicleEditTask(EditVehicleActivity a, String s) {
		this.activity = a;
		this.requestUrl = s;
	}

	@Override
	public void run() {
		try {

			// This path uses ServerRequest.post, whereas the refueling edit uses
			// ServerRequest.request.
			String json = ServerRequest.post(
					activity.getApplicationContext(),
					requestUrl);
			JSONObject result = new JSONObject(json);
			if (result.getInt("result") != 0) {
				activity.showMessage(result
								.getString("statement"));
			} else {
				Intent data = new Intent();
				// Result code 3 tells the calling activity the vehicle data was changed.
				activity.setResult(3, data);
				activity.finish();
				activity.showMessage("Dane pojazdu zostały zmienione.");
			}
		} catch (Exception e) {
			// Network, JSON parsing and missing-key failures all end here with a generic retry
			// message.
			System.out
					.println("Blad podczas wysyłania zgłoszenia device id: "
							+ e.getMessage());
			activity.showMessage(
							"Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}		
	}
}
