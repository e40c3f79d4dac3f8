/*
 * First step of account deletion. A click only shows a Yes/No confirmation dialog, and both of its
 * buttons go to EditProfileDeleteConfirmListener. That listener calls the activity's deleteAccount
 * for Yes alone, so nothing is deleted here.
 */
package com.garvalix.okserwis;

import android.app.AlertDialog;
import android.view.View;

class EditProfileDeleteAccountListener implements View.OnClickListener {
	final EditProfileActivity activity;
	
	EditProfileDeleteAccountListener(final EditProfileActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(final View v) {											//obsluga klikniecia
		// The dialog listener keeps this object so it can reach the activity through it.
		final EditProfileDeleteConfirmListener dialogListener = new EditProfileDeleteConfirmListener(this);	//utworzenie OnClickDialogListener'a
		final AlertDialog.Builder deleteAlert = new AlertDialog.Builder(this.activity);			//wyswietlenie okna dialogowego informujacego o usunieciu konta
		deleteAlert.setMessage("Czy napewno chcesz usunąć swoje konto?").setNegativeButton("Nie",dialogListener).setPositiveButton("Tak",dialogListener).show();	//utworzenie okna dialogowego potwierdzajacego usuniecie konta

	}

}
