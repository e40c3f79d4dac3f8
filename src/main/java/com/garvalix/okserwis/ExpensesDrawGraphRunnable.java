/*
 * Runnable that, when run, asks the activity of a RepairCostsLoadTask to draw its graph for a
 * position fixed at construction.
 */
package com.garvalix.okserwis;

class ExpensesDrawGraphRunnable implements Runnable {

    /**
     * Only its activity is read, at run time.
     */
    final RepairCostsLoadTask task;

    /**
     * Receives the load position and hands it to drawGraph.
     */
    private final int position;

    ExpensesDrawGraphRunnable(RepairCostsLoadTask task, int position) {
        this.task = task;
        this.position = position;
    }

    @Override
    public void run() {
        task.activity.drawGraph(position);
    }
}
