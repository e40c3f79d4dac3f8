/*
 * Closes the expense detail popup when its view is clicked, leaving the list and its data
 * unchanged.
 */
package com.garvalix.okserwis;

import android.view.View;

class ExpensePopupDismissClickListener implements View.OnClickListener {

    final ExpensesActivity activity;

    ExpensePopupDismissClickListener(ExpensesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showExpensePopup.dismiss();
    }
}
