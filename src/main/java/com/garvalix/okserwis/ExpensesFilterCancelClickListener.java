/*
 * Closes the date filter popup without loading anything, so the list keeps whatever range it last
 * showed.
 */
package com.garvalix.okserwis;

import android.view.View;

class ExpensesFilterCancelClickListener implements View.OnClickListener {

    final ExpensesActivity activity;

    ExpensesFilterCancelClickListener(ExpensesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dateFilterPopup.dismiss();
    }
}
