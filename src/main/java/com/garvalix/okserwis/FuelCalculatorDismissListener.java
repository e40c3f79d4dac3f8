package com.garvalix.okserwis;

import android.widget.PopupWindow;

class FuelCalculatorDismissListener implements PopupWindow.OnDismissListener {

    final FuelCalculatorActivity activity;

    FuelCalculatorDismissListener(FuelCalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.fuelCalculatorLayout.startAnimation(MainActivity.fadeInAnimation);
    }
}
