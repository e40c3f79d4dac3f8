/*
 * Opens the edit-expense screen for the clicked list position, which is passed as the "position"
 * extra.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class ExpenseEditClickListener implements View.OnClickListener {

    final ExpensesActivity activity;

    private final int position;

    ExpenseEditClickListener(ExpensesActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, EditExpenseActivity.class);
        intent.putExtra("position", position);
        // Request code 1 is the same one the add screen uses, so results from both screens arrive
        // under one code.
        activity.startActivityForResult(intent,1);
    }
}
