/*
 * Shows the given message as a long toast over the service history activity, wrapped in a runnable
 * so it can be posted to the UI thread.
 */
package com.garvalix.okserwis;

import android.widget.Toast;

class ServiceHistoryToastRunnable implements Runnable {
    final ServiceHistoryActivity activity;
    private final String message;
    ServiceHistoryToastRunnable(ServiceHistoryActivity act, String msg) { activity = act; message = msg; }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
