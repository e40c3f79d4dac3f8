/*
 * Leaves profile editing for MainActivity. FLAG_ACTIVITY_CLEAR_TOP closes every activity above an
 * existing MainActivity in the task instead of stacking a new copy on top.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class EditProfileBackToMainListener implements View.OnClickListener {
	final EditProfileActivity activity;
	
	EditProfileBackToMainListener(final EditProfileActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(final View v) {											//obsluga klikniecia
		final Intent intent = new Intent(this.activity,MainActivity.class);				//utworzenie nowej intencji z nowa aktywnoscia
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		//usuniecie powrotu do wczesniejszych aktywnosci
		this.activity.startActivity(intent);						//rozpoczecie nowej aktywnosci
	}
}
