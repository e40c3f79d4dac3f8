/*
 * Closes the visit screen's popup window when its dismiss control is tapped, through
 * WorkshopVisitActivity.popupWindow.
 */
package com.garvalix.okserwis;

import android.view.View;

class DismissVisitDialogClickListener implements View.OnClickListener {
    final WorkshopVisitActivity activity;

    DismissVisitDialogClickListener(WorkshopVisitActivity workshopVisitActivity) {
        this.activity = workshopVisitActivity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
    }
}
