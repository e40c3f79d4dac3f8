/*
 * Shows the given message as a long toast over the guides screen. It touches the UI, so it is
 * meant to be posted to the UI thread.
 */
package com.garvalix.okserwis;

import android.widget.Toast;

class GuidesToastRunnable implements Runnable {

    final GuidesActivity activity;

    private final String message;

    GuidesToastRunnable(GuidesActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
