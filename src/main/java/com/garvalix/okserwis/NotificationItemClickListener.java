/*
 * Asks for confirmation before deleting a tapped notification. One instance is both the list's
 * item listener and the dialog's button listener, and notificationId carries the choice from the
 * first step to the second.
 */
package com.garvalix.okserwis;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

class NotificationItemClickListener implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
	final NotificationsActivity activity;
	private int notificationId;
	NotificationItemClickListener(NotificationsActivity act) { activity = act; }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// usuniecie powiadomienia po potwierdzeniu
		notificationId = activity.notifications.get(position).notificationId;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("Czy na pewno chcesz usunąć to powiadomienie?").setPositiveButton("Tak", this).setNegativeButton("Nie", this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.deleteNotificationInBackground(notificationId);
		}
	}
}
