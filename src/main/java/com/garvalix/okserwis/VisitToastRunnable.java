/*
 * Wraps a long toast for WorkshopVisitActivity as a Runnable, so a message built on another thread
 * can be shown through runOnUiThread.
 */
package com.garvalix.okserwis;

import android.widget.Toast;

class VisitToastRunnable implements Runnable {
    private final String message;
    final WorkshopVisitActivity activity;

    VisitToastRunnable(WorkshopVisitActivity workshopVisitActivity, String message) {
        this.activity = workshopVisitActivity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
