/*
 * Opens ShowGuideActivity for the tapped guide. The guide's name and URL are passed as the
 * "guide_name" and "guide_url" extras.
 */
package com.garvalix.okserwis;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GuideItemClickListener implements AdapterView.OnItemClickListener {

    final GuidesActivity activity;

    GuideItemClickListener(GuidesActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos indexes activity.guides directly, so that list must stay in the same order as the
        // rows the adapter displays.
        String guideName = activity.guides.get(pos).name;
        String guideUrl = activity.guides.get(pos).url;

        Intent intent = new Intent(activity, ShowGuideActivity.class);
        intent.putExtra("guide_name", guideName);
        intent.putExtra("guide_url", guideUrl);
        activity.startActivity(intent);
    }
}
