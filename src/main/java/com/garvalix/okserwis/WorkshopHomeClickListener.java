/*
 * Goes back from the workshop screen to MainActivity.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class WorkshopHomeClickListener implements View.OnClickListener {
    final WorkshopActivity activity;

    WorkshopHomeClickListener(WorkshopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP removes the activities above an existing MainActivity in the task instead of
        // stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
