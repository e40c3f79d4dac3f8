/*
 * Returns to MainActivity. FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
 * MainActivity in the task instead of stacking a new copy on top.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class GuidesBackClickListener implements View.OnClickListener {

    final GuidesActivity activity;

    GuidesBackClickListener(GuidesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity,
                MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
