/*
 * UI-thread step after the history load: fills the repair views when any records exist, and
 * otherwise shows the empty-history text.
 */
package com.garvalix.okserwis;

import android.view.View;

class ServiceHistoryUpdateRunnable implements Runnable {
    final ServiceHistoryLoadRunnable loader;
    ServiceHistoryUpdateRunnable(ServiceHistoryLoadRunnable l) { loader = l; }

    @Override
    public void run() {
        if (loader.activity.repairRecords.size() > 0) {
            loader.activity.populateRepairs();
        }
        else {
            // This path only makes the text visible; nothing in this runnable hides it again.
            loader.activity.noHistoryText.setVisibility(View.VISIBLE);
        }
    }
}
