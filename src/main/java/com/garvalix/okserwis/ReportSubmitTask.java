/*
 * Sends a prepared report URL on a worker thread and turns the JSON reply into a message for the
 * user.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.network.ServerRequest;

import org.json.JSONObject;

class ReportSubmitTask implements Runnable {

	final ServiceHistoryActivity activity;
	private final String requestUrl;

	ReportSubmitTask(ServiceHistoryActivity activity, String requestUrl) {
		this.activity = activity;
		this.requestUrl = requestUrl;
	}

	@Override
	public void run() {
		try {
			String result = ServerRequest.request(
					activity.getApplicationContext(), requestUrl);

			JSONObject json = new JSONObject(result);

			// A result of 0 means the report was accepted. Any other code shows the server's own
			// statement text.
			if (json.getInt("result") == 0)
				activity.showMessage("Administrator otrzymał Twoją wiadomość. Wkrótce zmiany zostaną wprowadzone...");
			else
				activity.showMessage(json.getString("statement"));
		} catch (Exception e) {
			System.out.println("Blad podczas wysyłania zgłoszenia device id: "
					+ e.getMessage());
			activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
