/*
 * Opens the add-expense screen when its view is clicked, started for a result with request code 1
 * so the expenses activity hears when it finishes.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class AddExpenseClickListener implements View.OnClickListener {

    final ExpensesActivity activity;

    AddExpenseClickListener(ExpensesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, AddExpenseActivity.class);
        activity.startActivityForResult(intent,1);
    }
}
