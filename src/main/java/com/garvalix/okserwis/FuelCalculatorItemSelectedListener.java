/*
 * Shows the statistics for the entry picked in the fuel-type spinner. Spinner positions follow the
 * order in which the stats loader filled statsList, so position 0 is the first object in the
 * server's array.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.AdapterView;

class FuelCalculatorItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final FuelCalculatorActivity activity;

    FuelCalculatorItemSelectedListener(FuelCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        activity.showStatsItem(pos);
    }

    /**
     * Nothing is reset when the selection clears, so the last statistics shown stay on screen.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
