/*
 * Popup dismiss listener for the fuel filter that fades the calculator layout back in with the
 * shared animation.
 */
package com.garvalix.okserwis;

import android.widget.PopupWindow;

class FuelCalculatorFilterDismissListener implements PopupWindow.OnDismissListener {

    final FuelCalculatorActivity activity;

    FuelCalculatorFilterDismissListener(FuelCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.fuelCalculatorLayout.startAnimation(MainActivity.fadeInAnimation);
    }
}
