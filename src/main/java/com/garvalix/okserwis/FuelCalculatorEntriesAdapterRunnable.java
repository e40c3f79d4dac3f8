/*
 * Runs on the UI thread once the entries loader has built the adapter: it attaches that adapter to
 * the refueling list and then redraws the graph with false.
 */
package com.garvalix.okserwis;

class FuelCalculatorEntriesAdapterRunnable implements Runnable {

    final FuelCalculatorLoadEntriesRunnable loader;

    FuelCalculatorEntriesAdapterRunnable(FuelCalculatorLoadEntriesRunnable loader) {
        this.loader = loader;
    }

    public void run() {
        loader.activity.refuelingList.setAdapter(loader.activity.refuelingAdapter);
        loader.activity.drawGraph(false);
    }
}
