/*
 * Switches AddRepairActivity between picking a known workshop and typing one in, following the
 * toggle's checked state.
 */
package com.garvalix.okserwis;

import android.widget.CompoundButton;

class OtherWorkshopToggleListener implements CompoundButton.OnCheckedChangeListener {
    final AddRepairActivity activity;

    OtherWorkshopToggleListener(AddRepairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, the workshop picker is dimmed and unclickable, and the free-text workshop
        // field is enabled.
        if (isChecked) {
            // Checking changes only the picker's clickability and opacity; its text stays, so a
            // workshop chosen earlier still shows.
            this.activity.workshopNameText.setClickable(false);
            this.activity.workshopNameText.setAlpha(0.4F);
            this.activity.otherWorkshopEdit.setAlpha(1.0F);
            this.activity.otherWorkshopEdit.setEnabled(true);
        } else {
            this.activity.workshopNameText.setClickable(true);
            this.activity.workshopNameText.setAlpha(1.0F);
            // Unchecking clears the free text, so no typed name remains.
            this.activity.otherWorkshopEdit.setText("");
            // The free-text field is dimmed to the same 0.4 alpha that the picker gets when it is
            // the inactive one.
            this.activity.otherWorkshopEdit.setAlpha(0.4F);
            this.activity.otherWorkshopEdit.setEnabled(false);
        }
    }
}
