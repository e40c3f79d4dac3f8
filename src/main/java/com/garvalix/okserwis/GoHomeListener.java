/*
 * Click handler that goes from the expense screen back to the main screen.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class GoHomeListener implements View.OnClickListener {
    final AddExpenseActivity activity;

    GoHomeListener(AddExpenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP reuses a main screen already in the task and finishes the activities above it,
        // instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
