/*
 * Dismisses the date filter popup without reloading, which leaves the current list and any dates
 * already picked as they are.
 */
package com.garvalix.okserwis;

import android.view.View;

class FuelCalculatorCloseFilterListener implements View.OnClickListener {

    final FuelCalculatorActivity activity;

    FuelCalculatorCloseFilterListener(FuelCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dateFilterPopup.dismiss();
    }
}
