package com.garvalix.okserwis;

/**
 * Hands the queued position back to the activity on the main thread.
 */
class ShowQueuedRunnable implements Runnable {
    final SendMessageRunnable task;
    private final int position;

    ShowQueuedRunnable(SendMessageRunnable task, int position) {
        this.task = task;
        this.position = position;
    }

    public void run()
    {
        task.activity.showQueued(position);
    }
}
