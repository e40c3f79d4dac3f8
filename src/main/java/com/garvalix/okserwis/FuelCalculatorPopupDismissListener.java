/*
 * Fades the calculator layout back in when a popup closes. This undoes the fade-out that the
 * show-popup and item-click listeners start.
 */
package com.garvalix.okserwis;

import android.widget.PopupWindow;

class FuelCalculatorPopupDismissListener implements PopupWindow.OnDismissListener {

    final FuelCalculatorActivity activity;

    FuelCalculatorPopupDismissListener(FuelCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.fuelCalculatorLayout.startAnimation(MainActivity.fadeInAnimation);
    }
}
