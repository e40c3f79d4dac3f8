/*
 * Dismisses the static MainActivity.dialog, not the dialogInterface passed in, so that field must
 * hold the open dialog.
 */
package com.garvalix.okserwis;

import android.content.DialogInterface;

class OkDialogClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// zamknij okno informacyjne
		MainActivity.dialog.dismiss();
	}
}
