/*
 * Runs whenever the visit popup is dismissed, however that happens. It fades the root layout back
 * in with the shared MainActivity.fadeInAnimation and clears the activity's sending flag.
 */
package com.garvalix.okserwis;

import android.widget.PopupWindow;

class VisitPopupDismissListener implements PopupWindow.OnDismissListener {
    final WorkshopVisitActivity activity;

    VisitPopupDismissListener(WorkshopVisitActivity activity) {
        this.activity = activity;
    }

    /**
     * Restores the layout animation and clears sendingFlag, so the visit can be submitted again.
     */
    public void onDismiss() {
        activity.rootLayout.startAnimation(MainActivity.fadeInAnimation);
        activity.sendingFlag = false;
    }
}
