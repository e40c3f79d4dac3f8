/*
 * Holds an activity and a message, and when run shows the message as a long toast using that
 * activity as context.
 */
package com.garvalix.okserwis;

import android.widget.Toast;

/**
 * Shows a long toast. Toasts need the main thread, so this is meant to be posted there.
 */
class AddRefuelingToastRunnable implements Runnable {
    final AddRefuelingActivity activity;
    /**
     * Fixed at construction, so every run of one instance shows the same text.
     */
    private final String message;

    AddRefuelingToastRunnable(AddRefuelingActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void run()
    {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
