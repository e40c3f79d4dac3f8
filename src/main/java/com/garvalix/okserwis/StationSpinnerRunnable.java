/*
 * On the main thread, puts the station names loaded by LoadStationsRunnable into the activity's
 * spinner. It then selects the last used station.
 */
package com.garvalix.okserwis;

import android.widget.ArrayAdapter;

import java.util.List;

class StationSpinnerRunnable implements Runnable {
    final LoadStationsRunnable task;
    private final List stations;

    StationSpinnerRunnable(LoadStationsRunnable task, List stations) {
        this.task = task;
        this.stations = stations;
    }

    public void run()
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(task.activity.getApplication(), R.layout.spinner_item, stations);
        task.activity.petrolStationSpinner.setAdapter(adapter);
        // lastPetrolStation is taken as a position in the name list, which has the same order as
        // petrolStations.
        task.activity.petrolStationSpinner.setSelection(task.activity.lastPetrolStation);
    }
}
