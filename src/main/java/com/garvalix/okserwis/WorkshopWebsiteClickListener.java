/*
 * Opens a workshop's website with an ACTION_VIEW intent. The workshop is looked up by the
 * activity's position in the static FindWorkshopActivity.workshops list, so that list must still
 * hold it.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class WorkshopWebsiteClickListener implements View.OnClickListener {
    final WorkshopActivity activity;

    WorkshopWebsiteClickListener(WorkshopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String website = FindWorkshopActivity.workshops.get(activity.position).website;

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(website));
        activity.startActivity(i);
    }
}
