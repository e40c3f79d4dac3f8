package com.garvalix.okserwis;

import android.view.View;

class FuelCalculatorFirstFilterClickListener implements View.OnClickListener {

    final FuelCalculatorActivity activity;

    FuelCalculatorFirstFilterClickListener(FuelCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDatePicker(view, activity.dateFromView.getText().toString().split("-"));
    }
}
