/*
 * Leaves AddRepairActivity for MainActivity. FLAG_ACTIVITY_CLEAR_TOP finishes the activities above
 * an existing MainActivity in the task rather than stacking a new one on top of them.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class HomeNavigationClickListener implements View.OnClickListener {
    final AddRepairActivity activity;

    HomeNavigationClickListener(AddRepairActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
