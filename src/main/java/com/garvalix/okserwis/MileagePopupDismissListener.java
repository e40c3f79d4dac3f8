/*
 * Restores the vehicles list after the mileage popup closes. MainActivity.fadeInAnimation is a
 * static shared across screens, so it must exist before this runs.
 */
package com.garvalix.okserwis;

import android.widget.PopupWindow;

class MileagePopupDismissListener implements PopupWindow.OnDismissListener {
    final VehiclesListActivity activity;

    MileagePopupDismissListener(VehiclesListActivity vehiclesListActivity) {
        activity = vehiclesListActivity;
    }

    @Override
    public void onDismiss() {
        // Fades the list back in once the popup closes, using MainActivity's shared animation.
        activity.vehiclesLayout.startAnimation(MainActivity.fadeInAnimation);
    }
}
