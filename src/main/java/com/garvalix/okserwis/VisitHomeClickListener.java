/*
 * Goes back to MainActivity from the visit screen.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class VisitHomeClickListener implements View.OnClickListener {
    final WorkshopVisitActivity activity;

    VisitHomeClickListener(WorkshopVisitActivity workshopVisitActivity) {
        this.activity = workshopVisitActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity in the
        // task, so the visit screen is not left on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
