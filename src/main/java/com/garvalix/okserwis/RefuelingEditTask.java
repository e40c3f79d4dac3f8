/*
 * Sends the refueling edit request and reports the outcome: a nonzero result code shows the
 * server's statement, while zero closes the activity with result code 2 and a success message.
 */
package com.garvalix.okserwis;

import android.content.Intent;

import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONObject;

class RefuelingEditTask implements Runnable {
	final EditRefuelingActivity activity;
	private final String requestUrl;

	RefuelingEditTask(EditRefuelingActivity a, String url) {
		this.activity = a;
		this.requestUrl = url;
	}

	@Override
	public void run() {
		try {

			String json = ServerRequest.request(
					activity.getApplicationContext(), requestUrl);
			JSONObject result = new JSONObject(json);
			if (result.getInt("result") != 0) {
				activity.showMessage(result.getString("statement"));
			} else {
				Intent data = new Intent();
				// Result code 2 tells the calling activity the edit succeeded.
				activity.setResult(2, data);
				activity.finish();
				activity.showMessage("Tankowanie zostało wyedytowane.");
							
			}
		} catch (Exception e) {
			// Network, JSON parsing and missing-key failures all end here with a generic retry
			// message.
			System.out
					.println("Blad podczas wysyłania zgłoszenia device id: "
							+ e.getMessage());			
			activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
	


}
