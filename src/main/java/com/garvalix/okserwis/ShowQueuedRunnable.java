package com.garvalix.okserwis;

/**
 * Hands the code of the queued SMS back to the activity on the main thread.
 */
class ShowQueuedRunnable implements Runnable {
    final SendMessageRunnable task;
    private final int smsCode;

    ShowQueuedRunnable(SendMessageRunnable task, int smsCode) {
        this.task = task;
        this.smsCode = smsCode;
    }

    public void run()
    {
        task.activity.showVerificationPopup(smsCode);
    }
}
