/*
 * Each instance is bound to one index into WorkshopActivity.services, and a tap shows a hint with
 * that service's name. If the list later holds fewer entries, get throws
 * IndexOutOfBoundsException.
 */
package com.garvalix.okserwis;

import android.view.View;

class WorkshopServiceTypeClickListener implements View.OnClickListener {
    private final int position;
    final WorkshopActivity activity;

    WorkshopServiceTypeClickListener(WorkshopActivity workshopActivity, int position) {
        this.activity = workshopActivity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // position indexes services as loaded. The hint shows that service's name next to the
        // tapped icon.
        activity.showHint(v, activity.services.get(position).name);
    }
}
