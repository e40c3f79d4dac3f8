/*
 * Opens NotificationsActivity's date picker for one date view and hands over the view's text split
 * on dashes: three parts for a filled date, one empty part for empty text.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.TextView;

class NotificationDateClickListener implements View.OnClickListener {
	final NotificationsActivity activity;
	private final TextView dateView;
	NotificationDateClickListener(NotificationsActivity act, TextView view) { activity = act; dateView = view; }

	@Override
	public void onClick(View v) {
		// data w postaci dd-MM-yyyy
		activity.showDatePicker(dateView, dateView.getText().toString().split("-"));
	}
}
