package com.garvalix.okserwis;

import android.view.View;

class ServiceHistoryUpdateRunnable implements Runnable {
    final ServiceHistoryLoadRunnable loader;
    ServiceHistoryUpdateRunnable(ServiceHistoryLoadRunnable l) { loader = l; }

    @Override
    public void run() {
        if (loader.activity.repairs.size() > 0) {
            loader.activity.showRepairs();
        }
        else {
            loader.activity.noRecordsText.setVisibility(View.VISIBLE);
        }
    }
}
