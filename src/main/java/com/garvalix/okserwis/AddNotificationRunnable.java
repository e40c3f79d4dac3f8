/*
 * Sends a new notification for the stored user to the server and reacts to the JSON reply. A
 * "result" of 0 reloads the notification list, and any other value shows the server's "statement".
 * Network, parse and missing-key failures all end in one generic message.
 */
package com.garvalix.okserwis;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.garvalix.okserwis.network.ServerRequest;

class AddNotificationRunnable implements Runnable {
	final NotificationsActivity activity;
	private final String date;
	private final String content;
	AddNotificationRunnable(NotificationsActivity act, String notificationDate, String notificationContent) {
		activity = act;
		date = notificationDate;
		content = notificationContent;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			// A user id that was never stored is sent as 0.
			params.add(new BasicNameValuePair("user_id", String.valueOf(activity.preferences.getInt("user_id", 0))));
			params.add(new BasicNameValuePair("date", date));
			params.add(new BasicNameValuePair("content", content));
			// URLEncodedUtils.format joins user_id, date and content in that order with "&",
			// encoding each value as UTF-8 form data, so a space in content is sent as "+".
			String url = activity.addNotificationUrl + "?" + URLEncodedUtils.format(params, "utf-8");
			JSONObject result = new JSONObject(ServerRequest.request(activity.getApplicationContext(), url));
			if (result.getInt("result") != 0) {
				activity.showMessage(result.getString("statement"));
			}
			else {
				activity.loadNotifications();
			}
		} catch (Exception ex) {
			System.out.println("Blad podczas dodawania powiadomienia: " + ex.getMessage());
			activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
