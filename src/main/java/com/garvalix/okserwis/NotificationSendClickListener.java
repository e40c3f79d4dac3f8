/*
 * Click handler for the add-notification popup's send button: it closes the popup, then passes the
 * label's text and the typed input to the activity's addNotificationInBackground.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class NotificationSendClickListener implements View.OnClickListener {
	final NotificationsActivity activity;
	private final TextView labelView;
    	private final EditText inputText;
	
	NotificationSendClickListener(NotificationsActivity act, TextView label, EditText inputField) {
		activity = act;
        labelView = label;
        inputText = inputField;
	}

	@Override
	public void onClick(View v) {
		activity.addNotificationPopup.dismiss();
		// Both texts are read when the button is clicked, so anything typed after this listener
		// was built is included.
		activity.addNotificationInBackground(labelView.getText().toString(), inputText.getText().toString());
	}
}
