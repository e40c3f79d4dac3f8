/*
 * Asks the server for a sale code for the current user and vehicle on a worker thread. On success
 * it posts SellCodeDialogRunnable to the UI thread to show the code. On failure it shows the
 * server's error text or the generic message.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONObject;

class SellCodeFetcher implements Runnable {

	final VehicleActivity activity;

	SellCodeFetcher(VehicleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// userId and vehicle_id are appended to sellCarUrl, so sellCarUrl must end where the
			// user id value goes.
			String result = ServerRequest.request(
					activity.getApplicationContext(), activity.sellCarUrl
							+ activity.userId + "&vehicle_id="
							+ activity.vehicleId);

			JSONObject json = new JSONObject(result);

			// The statement field has two meanings: when result is not 0 it holds the error text,
			// and when result is 0 it holds the generated code.
			if (json.getInt("result") != 0)
				activity.showMessage(json.getString("statement"));
			else {
				String code = json.getString("statement");
				// The dialog has to be built on the UI thread, so it is posted there instead of
				// being created on this worker thread.
				activity.runOnUiThread(new SellCodeDialogRunnable(this, code));
			}
		} catch (Exception e) {
			System.out.println("Blad podczas wysyłania zgłoszenia device id: "
					+ e.getMessage());
			activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
