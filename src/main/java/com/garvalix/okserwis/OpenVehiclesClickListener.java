/*
 * Opens VehiclesListActivity for a result with request code 2. The code keeps its reply apart from
 * the workshop finder's code 1 in the same activity.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class OpenVehiclesClickListener implements View.OnClickListener {
    final WorkshopVisitActivity activity;

    OpenVehiclesClickListener(WorkshopVisitActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, VehiclesListActivity.class);
        intent.putExtra("result", 1);
        activity.startActivityForResult(intent, 2);
    }
}
