/*
 * Returns to the main screen from the expenses screen.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class ExpensesToMainClickListener implements View.OnClickListener {

    final ExpensesActivity activity;

    ExpensesToMainClickListener(ExpensesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // closed instead of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
