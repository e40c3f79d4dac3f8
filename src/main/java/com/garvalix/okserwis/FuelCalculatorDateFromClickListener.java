/*
 * Click handler that opens the fuel calculator's date picker seeded with the "from" date split on
 * dashes.
 */
package com.garvalix.okserwis;

import android.view.View;

class FuelCalculatorDateFromClickListener implements View.OnClickListener {

    final FuelCalculatorActivity activity;

    FuelCalculatorDateFromClickListener(FuelCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Text with two dashes gives three parts; text without a dash gives a single part.
        activity.showDatePicker(view, activity.dateFromView.getText().toString().split("-"));
    }
}
