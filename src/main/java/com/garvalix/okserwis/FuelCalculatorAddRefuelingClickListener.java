/*
 * Opens the add-refueling screen from the fuel calculator with request code 1, so the outcome
 * returns to the calculator's result handling.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class FuelCalculatorAddRefuelingClickListener implements View.OnClickListener {

    final FuelCalculatorActivity activity;

    FuelCalculatorAddRefuelingClickListener(FuelCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(activity, AddRefuelingActivity.class);

        activity.startActivityForResult(intent, 1);
    }
}
