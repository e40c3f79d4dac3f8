/*
 * Sends a prepared settings URL to the server and reports the JSON reply as a message: the
 * server's "statement" when "result" is non-zero, a confirmation otherwise.
 */
package com.garvalix.okserwis;

import org.json.JSONObject;

import com.garvalix.okserwis.network.ServerRequest;

class ChangeNotificationsRunnable implements Runnable {
	final NotificationsActivity activity;
	private final String url;
	/**
	 * The query is the complete request URL and is sent unchanged.
	 */
	ChangeNotificationsRunnable(NotificationsActivity act, String query) { activity = act; url = query; }

	@Override
	public void run() {
		try {
			JSONObject result = new JSONObject(ServerRequest.request(activity.getApplicationContext(), url));
			if (result.getInt("result") != 0) {
				activity.showMessage(result.getString("statement"));
			}
			else {
				activity.showMessage("Ustawienia powiadomień zostały zapisane.");
			}
		} catch (Exception ex) {
			System.out.println("Blad podczas zapisywania ustawien powiadomien: " + ex.getMessage());
			activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
