/*
 * Shows the given message as a long Toast in the activity's context when run. Toast.makeText needs
 * a thread with a Looper, such as the UI thread.
 */
package com.garvalix.okserwis;

import android.widget.Toast;

class EditProfileToastTask implements Runnable {
	final EditProfileActivity activity;
	private final String message;
	
	EditProfileToastTask(final EditProfileActivity activity, final String message) {
		this.activity = activity;
		this.message = message;
	}
	
	public void run() {
		Toast.makeText(this.activity,this.message,Toast.LENGTH_LONG).show();		//wyswietlenie wiadomosci
	}
}
