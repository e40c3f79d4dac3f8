/*
 * Listener for the exit dialog: the positive button finishes the main activity and the negative
 * one just closes the dialog.
 */
package com.garvalix.okserwis;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	ExitDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other button, such as a neutral one, does nothing.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// zamknij aplikacje
			activity.finish();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			dialog.dismiss();
			break;
		}
	}
}
