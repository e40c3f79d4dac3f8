package com.garvalix.okserwis;

class ExpenseListUpdateRunnable implements Runnable {

    final ExpenseListLoadTask task;

    /**
     * Receives the load mode and hands it to drawGraph.
     */
    private final int position;

    ExpenseListUpdateRunnable(ExpenseListLoadTask task, int position) {
        this.task = task;
        this.position = position;
    }

    @Override
    public void run() {
        task.activity.drawGraph(position);
    }
}
