/*
 * Click handler for WorkshopVisitActivity's date control. It sets the activity's dateView alpha
 * and firstPossibleDateBox directly before delegating to showDatePicker.
 */
package com.garvalix.okserwis;

import android.view.View;

class VisitDateClickListener implements View.OnClickListener {
    final WorkshopVisitActivity activity;

    VisitDateClickListener(WorkshopVisitActivity activity) {
        this.activity = activity;
    }

    /**
     * Puts the date view and checkbox back to their unchecked look before opening the date picker.
     */
    public void onClick(final View button) {
        activity.dateView.setAlpha(1.0f);
        activity.firstPossibleDateBox.setChecked(false);
        activity.showDatePicker(button);
    }
}
