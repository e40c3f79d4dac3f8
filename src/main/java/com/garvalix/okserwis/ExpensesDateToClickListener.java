/*
 * Opens the date picker for the filter's end date, passing the clicked view and the current
 * end-date text split on "-" into its parts.
 */
package com.garvalix.okserwis;

import android.view.View;

class ExpensesDateToClickListener implements View.OnClickListener {

    final ExpensesActivity activity;

    ExpensesDateToClickListener(ExpensesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDatePicker(view, activity.dateToView.getText().toString().split("-"));
    }
}
