/*
 * Opens FindWorkshopActivity so the user can pick a workshop. The activity is started for a result
 * with request code 1, so the chosen workshop comes back to the profile activity under that code,
 * and the "result" extra is set to 1.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class EditProfileFindWorkshopListener implements View.OnClickListener {
	final EditProfileActivity activity;
	
	EditProfileFindWorkshopListener(final EditProfileActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(final View v) {											//obsluga klikniecia
		final Intent intent = new Intent(this.activity,FindWorkshopActivity.class);	//ustawienie intencji i przejscie do wyszukiwarki warsztatow
		intent.putExtra("result",1);												//wskazanie wyniku
		this.activity.startActivityForResult(intent,1);								//wywolanie aktywnosci wyszukiwarki warsztatow
	}
}
