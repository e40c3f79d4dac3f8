/*
 * Loads the user's notifications and notification settings in two runs of one object. The first
 * run requests the list, builds the items and adapter on the activity, keeps the reply in settings
 * and posts itself to the UI thread. The second run finds settings set and only fills the views. A
 * failure in the first run shows a generic message and posts nothing.
 */
package com.garvalix.okserwis;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import com.garvalix.okserwis.adapter.NotificationListAdapter;
import com.garvalix.okserwis.model.NotificationItem;
import com.garvalix.okserwis.network.ServerRequest;

class LoadNotificationsRunnable implements Runnable {
	final NotificationsActivity activity;
	/**
	 * Null until the first run succeeds; after that, every run of this instance only redisplays.
	 */
	private JSONObject settings;
	LoadNotificationsRunnable(NotificationsActivity act) { activity = act; }

	@Override
	public void run() {
		if (settings != null) {
			showNotifications();
			return;
		}
		try {
			// The user id, 0 when none is stored, is appended right after the URL, so id 7 gives
			// the URL followed by 7.
			String reply = ServerRequest.request(activity.getApplicationContext(), activity.getNotificationsUrl + activity.preferences.getInt("user_id", 0));
			JSONObject result = new JSONObject(reply);
			// The list is replaced before parsing, so a failure midway leaves a partial list on
			// the activity.
			activity.notifications = new ArrayList<NotificationItem>();
			JSONArray array = result.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// Ids come as strings; a non-numeric one throws NumberFormatException and ends in
				// the error message.
				activity.notifications.add(new NotificationItem(
						Integer.valueOf(item.getString("notification_id")),
						Integer.valueOf(item.getString("vehicle_id")),
						item.getString("brand"),
						item.getString("model"),
						item.getString("version"),
						item.getString("registration_number"),
						item.getString("type"),
						item.getString("date"),
						item.getString("remaining_days"),
						item.getString("mileage"),
						item.getString("remaining_mileage"),
						item.getString("description")));
			}
			activity.notificationAdapter = new NotificationListAdapter(activity, R.layout.notification_item, activity.notifications, Integer.valueOf(result.getString("notification_days")));
			// lista i ustawienia trafiaja do widokow w watku UI
			settings = result;
			activity.runOnUiThread(this);
		} catch (Exception ex) {
			System.out.println("Blad podczas pobierania powiadomien: " + ex.getMessage());
			activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}

	private void showNotifications() {
		activity.notificationsList.setAdapter(activity.notificationAdapter);
		if (activity.notifications.size() > 0) {
			activity.noNotificationsText.setVisibility(android.view.View.GONE);
		}
		else {
			activity.noNotificationsText.setVisibility(android.view.View.VISIBLE);
		}
		// optString returns an empty string for a missing key, so only an exact "1" checks a box.
		activity.notificationsCheckBox.setChecked(settings.optString("notifications").equals("1"));
		activity.smsCheckBox.setChecked(settings.optString("sms").equals("1"));
		activity.mailCheckBox.setChecked(settings.optString("mail").equals("1"));
		activity.applicationCheckBox.setChecked(settings.optString("application").equals("1"));
		// indexOf gives -1 for a value missing from the options, and Math.max turns that into the
		// first entry.
		activity.daysSpinner.setSelection(Math.max(0, Arrays.asList(activity.dayOptions).indexOf(settings.optString("days"))));
		activity.mileageSpinner.setSelection(Math.max(0, Arrays.asList(activity.mileageOptions).indexOf(settings.optString("mileage"))));
		activity.timeSpinner.setSelection(Math.max(0, Arrays.asList(activity.timeOptions).indexOf(settings.optString("time"))));
	}
}
