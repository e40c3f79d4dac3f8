/*
 * Dims the calculator layout with the shared fade-out animation, then shows the date filter popup.
 * The apply and close listeners dismiss it.
 */
package com.garvalix.okserwis;

import android.view.Gravity;
import android.view.View;

class FuelCalculatorShowPopupClickListener implements View.OnClickListener {

    final FuelCalculatorActivity activity;

    FuelCalculatorShowPopupClickListener(FuelCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.fuelCalculatorLayout.startAnimation(MainActivity.fadeOutAnimation);
        // Gravity.CENTER with zero offsets centres the popup in the window that holds
        // dateFilterView.
        activity.dateFilterPopup.showAtLocation(activity.dateFilterView, Gravity.CENTER, 0, 0);
    }
}
