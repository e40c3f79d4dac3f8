/*
 * Loads the user's notifications for ProfileActivity on the thread that runs it. It requests
 * notificationsUrl followed by user_id and turns each element of the data array into a
 * NotificationItem. It then builds a NotificationListAdapter with the reply's notification_days
 * value and posts NotificationsUpdateRunnable to the UI thread.
 */
package com.garvalix.okserwis;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.garvalix.okserwis.adapter.NotificationListAdapter;
import com.garvalix.okserwis.model.NotificationItem;
import com.garvalix.okserwis.network.ServerRequest;

class ProfileNotificationsLoadRunnable implements Runnable {
	final ProfileActivity activity;
	ProfileNotificationsLoadRunnable(ProfileActivity act) { activity = act; }

	@Override
	public void run() {
		try {

        	String reply = ServerRequest.request(activity.getApplicationContext(), activity.notificationsUrl + activity.preferences.getInt("user_id", 0));
        	
        	JSONObject result = new JSONObject(reply);
        	
        	// The list is replaced before parsing starts, so if an element fails, the activity
        	// keeps a partly filled list and the old adapter stays in place.
        	activity.notifications = new ArrayList<NotificationItem>();
        	JSONArray array = result.getJSONArray("data");
        	// An empty data array still yields an empty list and a new adapter.
        	for (int i=0; i<array.length(); i++) {
        		activity.notifications.add(new NotificationItem(
        				Integer.valueOf(array.getJSONObject(i).getString("notification_id")),
        				Integer.valueOf(array.getJSONObject(i).getString("vehicle_id")),
                        array.getJSONObject(i).getString("brand"),
                        array.getJSONObject(i).getString("model"),
                        array.getJSONObject(i).getString("version"),
                        array.getJSONObject(i).getString("registration_number"),
                        array.getJSONObject(i).getString("type"),
                        array.getJSONObject(i).getString("date"),
                        array.getJSONObject(i).getString("remaining_days"),
                        array.getJSONObject(i).getString("mileage"),
                        array.getJSONObject(i).getString("remaining_mileage"),
                        array.getJSONObject(i).getString("description")));
        	}

			activity.notificationAdapter = new NotificationListAdapter(activity, R.layout.notification_item, activity.notifications, Integer.valueOf(result.getString("notification_days")));
        	activity.runOnUiThread(new NotificationsUpdateRunnable(this));
            
		} catch (Exception ex) {
			System.out.println("Blad podczas wysyłania zgłoszenia device id: " + ex.getMessage());
			activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
		}
	}
}
