/*
 * Closes the date filter popup and reloads the refuelings with the filter flag set to true, so the
 * loaders read the date-from and date-to fields.
 */
package com.garvalix.okserwis;

import android.view.View;

class FuelCalculatorApplyFilterListener implements View.OnClickListener {

    final FuelCalculatorActivity activity;

    FuelCalculatorApplyFilterListener(FuelCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dateFilterPopup.dismiss();
        activity.refreshRefuelings(true);
    }
}
