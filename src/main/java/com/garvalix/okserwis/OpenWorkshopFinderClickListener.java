/*
 * Opens FindWorkshopActivity for a result with request code 1. The code keeps its reply apart from
 * the vehicle list's code 2 in the same activity.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class OpenWorkshopFinderClickListener implements View.OnClickListener {
    final WorkshopVisitActivity activity;

    OpenWorkshopFinderClickListener(WorkshopVisitActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, FindWorkshopActivity.class);
        intent.putExtra("result", 1);
        activity.startActivityForResult(intent, 1);
    }
}
