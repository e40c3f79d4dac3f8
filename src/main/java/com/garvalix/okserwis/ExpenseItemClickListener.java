/*
 * On a tap on an expense row, fades out the costs summary and opens the detail popup for that
 * row's position.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.AdapterView;

class ExpenseItemClickListener implements AdapterView.OnItemClickListener {

    final ExpensesActivity activity;

    ExpenseItemClickListener(ExpensesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
        // The animation object is a static one shared from MainActivity.
        activity.costsSummaryLayout.startAnimation(MainActivity.fadeOutAnimation);
        activity.showExpensePopup(position);
    }
}
