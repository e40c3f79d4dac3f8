/*
 * When a refueling row is tapped, fades out the calculator layout and opens the details popup for
 * that row. The row position is the same index the adapter uses into the refueling entries.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.AdapterView;

class FuelCalculatorItemClickListener implements AdapterView.OnItemClickListener {

    final FuelCalculatorActivity activity;

    FuelCalculatorItemClickListener(FuelCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.fuelCalculatorLayout.startAnimation(MainActivity.fadeOutAnimation);
        activity.showRefuelingPopup(position);
    }
}
