package com.garvalix.okserwis;

import android.view.View;

class ClearWorkshopClickListener implements View.OnClickListener {
    final WorkshopVisitActivity activity;

    ClearWorkshopClickListener(WorkshopVisitActivity activity) {
        this.activity = activity;
    }

    /**
     * Puts the date view and checkbox back to their unchecked look before clearing the form.
     */
    public void onClick(final View button) {
        activity.dateView.setAlpha(1.0f);
        activity.firstPossibleDateBox.setChecked(false);
        activity.clearForm(button);
    }
}
