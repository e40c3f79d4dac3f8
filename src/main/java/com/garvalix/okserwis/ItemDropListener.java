/*
 * Moves a dropped vehicle to its new place in the list adapter and then asks the activity to store
 * the new order.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.dslv.DropListener;
import com.garvalix.okserwis.model.Vehicle;

class ItemDropListener implements DropListener {
    final VehiclesListActivity activity;

    ItemDropListener(VehiclesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int fromPosition, int toPosition) {
        // poskladanie dragged elementu w nowa kolejnosc
        if (fromPosition != toPosition) {
            // Removing and then inserting shifts the items in between by one place; e.g. a move
            // from 0 to 2 turns A,B,C into B,C,A.
            Vehicle item = activity.adapter.getItem(fromPosition);
            activity.adapter.remove(item);
            activity.adapter.insert(item, toPosition);

            // zapisanie nowej kolejnosci na serwerze
            activity.saveList(fromPosition, toPosition);
        }
    }
}
