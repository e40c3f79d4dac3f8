/*
 * Asks the server to delete one notification of the stored user and reloads the list when the
 * reply's "result" is 0. Otherwise it shows the server's "statement".
 */
package com.garvalix.okserwis;

import org.json.JSONObject;

import com.garvalix.okserwis.network.ServerRequest;

class DeleteNotificationRunnable implements Runnable {
	final NotificationsActivity activity;
	private final int notificationId;
	DeleteNotificationRunnable(NotificationsActivity act, int id) { activity = act; notificationId = id; }

	@Override
	public void run() {
		try {
			// Both values are ints, so no encoding is needed: user 7 and notification 15 give
			// "?user_id=7&notification_id=15" after the URL.
			String url = activity.deleteNotificationUrl + "?user_id=" + activity.preferences.getInt("user_id", 0)
					+ "&notification_id=" + notificationId;
			JSONObject result = new JSONObject(ServerRequest.request(activity.getApplicationContext(), url));
			if (result.getInt("result") != 0) {
				activity.showMessage(result.getString("statement"));
			}
			else {
				activity.loadNotifications();
			}
		} catch (Exception ex) {
			System.out.println("Blad podczas usuwania powiadomienia: " + ex.getMessage());
			activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
