/*
 * Shows a message as a long toast on the expenses screen; being a Runnable, it can be handed to
 * the UI thread from a worker.
 */
package com.garvalix.okserwis;

import android.widget.Toast;

class ShowExpensesToastRunnable implements Runnable {

    final ExpensesActivity activity;

    private final String message;

    ShowExpensesToastRunnable(ExpensesActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
