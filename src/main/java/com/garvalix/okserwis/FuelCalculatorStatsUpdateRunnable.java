/*
 * Runs on the UI thread after the stats loader finishes: it puts the fuel-type names into the
 * spinner and shows the first entry's statistics.
 */
package com.garvalix.okserwis;

import android.widget.ArrayAdapter;

import java.util.List;

class FuelCalculatorStatsUpdateRunnable implements Runnable {

    final FuelCalculatorLoadStatsRunnable loader;

    private final List<String> items;

    FuelCalculatorStatsUpdateRunnable(FuelCalculatorLoadStatsRunnable loader, List<String> items) {
        this.loader = loader;
        this.items = items;
    }

    public void run() {
        // With an empty stats array, the spinner keeps its previous adapter and nothing new is
        // shown.
        if (loader.activity.statsList.size() > 0) {
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(loader.activity,
                    R.layout.spinner_item_right, items);
            loader.activity.fuelTypeSpinner.setAdapter(adapter);
            // The first entry is shown straight away instead of waiting for a selection event.
            loader.activity.showStatsItem(0);
        }
    }
}
