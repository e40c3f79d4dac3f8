/*
 * Click handler that opens the fuel calculator's date picker seeded with the "to" date split on
 * dashes.
 */
package com.garvalix.okserwis;

import android.view.View;

class FuelCalculatorDateToClickListener implements View.OnClickListener {

    final FuelCalculatorActivity activity;

    FuelCalculatorDateToClickListener(FuelCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Text with two dashes gives three parts; text without a dash gives a single part.
        activity.showDatePicker(view, activity.dateToView.getText().toString().split("-"));

    }
}
