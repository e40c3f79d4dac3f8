/*
 * Clears the chosen workshop.
 */
package com.garvalix.okserwis;

import android.view.View;

class RegisterClearWorkshopClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	RegisterClearWorkshopClickListener(RegisterActivity act) {
		activity = act;
	}

    @Override
    public void onClick(View v) {
        activity.workshopText.setText("");
        // "-1" is the value the submit step sends as workshop_id when no workshop is chosen.
        activity.workshopId = "-1";
    }
}
