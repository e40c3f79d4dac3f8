/*
 * The back button of refueling editing. It starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so
 * when MainActivity already exists in the task, the activities above it, this one included, are
 * closed instead of a new copy being stacked on top.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class EditRefuelingBackToMainListener implements View.OnClickListener {
	final EditRefuelingActivity activity;
	
	EditRefuelingBackToMainListener(final EditRefuelingActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(final View v)	{										//obsluga klikniecia w przycisk Wstecz
		final Intent intent = new Intent(this.activity,MainActivity.class);				//utworzenie intencji przejscia do glownej aktywnosci
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		//usuniecie powrotu do wczesniejszych aktywnosci
		this.activity.startActivity(intent);						//rozpoczecie nowej aktywnosci
	}
}
