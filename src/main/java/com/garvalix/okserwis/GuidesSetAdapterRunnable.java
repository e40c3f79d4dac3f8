/*
 * Attaches the activity's guides adapter to its list view. It is posted to the UI thread once the
 * adapter has been built.
 */
package com.garvalix.okserwis;

class GuidesSetAdapterRunnable implements Runnable {

    final GuidesActivity activity;

    GuidesSetAdapterRunnable(GuidesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.guidesList.setAdapter(activity.guidesAdapter);
    }
}
