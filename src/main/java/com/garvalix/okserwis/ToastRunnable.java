/*
 * Wraps a long toast for VehiclesListActivity as a Runnable, so code off the UI thread can hand it
 * to runOnUiThread.
 */
package com.garvalix.okserwis;

import android.widget.Toast;

class ToastRunnable implements Runnable {

    private final String message;
    final VehiclesListActivity activity;

    ToastRunnable(VehiclesListActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
