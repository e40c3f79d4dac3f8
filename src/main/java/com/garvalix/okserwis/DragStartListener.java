/*
 * Collapses the currently expanded vehicle tile when a drag begins in the sortable list.
 */
package com.garvalix.okserwis;

import android.view.View;

import com.garvalix.okserwis.dslv.DragListener;

class DragStartListener implements DragListener {
    final VehiclesListActivity activity;

    DragStartListener(VehiclesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drag(int from, int to) {
        // zwin otwarty kafel przy dragowaniu
        if (activity.expandedButtons != null) {
            VehiclesListActivity.hide(activity.expandedButtons);
            activity.detailsButton.setVisibility(View.GONE);
            // Clearing both references keeps the next item click from trying to collapse a tile
            // that is already hidden.
            activity.expandedButtons = null;
            activity.detailsButton = null;
        }
    }
}
