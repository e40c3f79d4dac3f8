/*
 * Receives the button pressed in the account-deletion confirmation. Yes starts the activity's
 * deleteAccount. No, and any other button value, does nothing beyond the dialog closing as
 * AlertDialog buttons do.
 */
package com.garvalix.okserwis;

import android.content.DialogInterface;

class EditProfileDeleteConfirmListener implements DialogInterface.OnClickListener {
	final EditProfileDeleteAccountListener dialogListener;
	
	EditProfileDeleteConfirmListener(final EditProfileDeleteAccountListener dialogListener) {
		this.dialogListener = dialogListener;
	}
	
	public void onClick(final DialogInterface dialog, final int which) {			//obsluga klikniecia
		switch (which){
		case DialogInterface.BUTTON_POSITIVE:									//usuniecie konta
			this.dialogListener.activity.deleteAccount();					//wywolanie usuniecia konta
			
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		}
	}
}
