/*
 * Reacts to a new category choice in the spinner by clearing the current repair checkboxes and
 * asking the activity to load repair kinds for the chosen category's id.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.AdapterView;

class CategorySelectedListener implements AdapterView.OnItemSelectedListener {
    final AddRepairActivity activity;

    CategorySelectedListener(AddRepairActivity repairActivity) {
        activity = repairActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int k, long l) {
        // Existing rows are removed before the load starts, whatever category was shown before.
        activity.checkboxesLayout.removeAllViews();
        // Position k matches categoryItems because both lists were filled in the same order.
        this.activity.loadRepairKinds((activity.categoryItems.get(k)).id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
