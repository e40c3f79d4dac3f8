/*
 * Shows a message as a long toast on the vehicle edit screen; being a Runnable, it can be handed
 * to the UI thread from a worker.
 */
package com.garvalix.okserwis;

import android.widget.Toast;

class ShowVehicleToastRunnable implements Runnable {

    final EditVehicleActivity activity;

    private final String message;

    ShowVehicleToastRunnable(EditVehicleActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
