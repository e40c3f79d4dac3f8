/*
 * Shows the password-change fields while the checkbox is ticked and hides them with GONE
 * otherwise, so they take no layout space. The save listener and the update task read the same
 * checkbox to decide whether passwords are checked and sent.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.CompoundButton;

class EditProfilePasswordCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final EditProfileActivity activity;
	
	EditProfilePasswordCheckedListener(final EditProfileActivity activity) {
		this.activity = activity;
	}
	
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {		//obsluga stanu zaznaczenia
		if (isChecked)	{										//jezeli pole bylo zaznaczone
			this.activity.changePasswordLayout.setVisibility(View.VISIBLE);	//wyswietlanie zmian danych dotyczacych hasel
		} else	{											//w przeciwnym wypadku
			this.activity.changePasswordLayout.setVisibility(View.GONE);					//ukrycie pol z danymi dotyczacymi hasel
		}
	}
}
