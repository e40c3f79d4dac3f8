/*
 * Applies the date filter: closes the filter popup, then reloads expenses in mode 2, which sends
 * the from and to dates.
 */
package com.garvalix.okserwis;

import android.view.View;

class ExpensesFilterClickListener implements View.OnClickListener {

    final ExpensesActivity activity;

    ExpensesFilterClickListener(ExpensesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dateFilterPopup.dismiss();
        activity.loadExpenses(2);
    }
}
