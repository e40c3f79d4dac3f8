/*
 * Pairs a message with the repair activity and, when run, shows the message as a long toast in
 * that activity.
 */
package com.garvalix.okserwis;

import android.widget.Toast;

/**
 * Shows a long toast. Must run on the UI thread.
 */
class AddRepairToastRunnable implements Runnable {
    private final String message;
    final AddRepairActivity activity;

    AddRepairToastRunnable(AddRepairActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity, this.message, Toast.LENGTH_LONG).show();
    }
}
