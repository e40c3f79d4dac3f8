/*
 * Clears the chosen workshop by emptying its label and resetting workshopId to "-1".
 * EditProfileUpdateTask then sends that value as workshop_id and stores it with Integer.valueOf.
 */
package com.garvalix.okserwis;

import android.view.View;

class EditProfileClearWorkshopListener implements View.OnClickListener {
	final EditProfileActivity activity;
	
	EditProfileClearWorkshopListener(final EditProfileActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(final View v) {											//obsluga klikniecia
		this.activity.workshopTextView.setText("");									//czyszczenie nazwy warsztatu
		this.activity.workshopId = "-1";											//nadanie domyslnej wartosci wskazującej na niewybrany warsztat
	}
}
