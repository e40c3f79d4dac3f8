/*
 * Opens the send-position popup on tap unless it is already visible.
 */
package com.garvalix.okserwis;

import android.view.View;

class ShowPopupClickListener implements View.OnClickListener {
    final WorkshopActivity activity;

    ShowPopupClickListener(WorkshopActivity workshopActivity) {
        this.activity = workshopActivity;
    }

    @Override
    public void onClick(View v) {
        // A null popup has never been created, and a dismissed one may be shown again.
        if (activity.popup == null || !activity.popup.isShowing())
            activity.showSendPositionPopup();
    }
}
