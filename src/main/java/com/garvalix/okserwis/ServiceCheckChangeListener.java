package com.garvalix.okserwis;

import android.widget.CompoundButton;

class ServiceCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final WorkshopVisitActivity activity;

    ServiceCheckChangeListener(WorkshopVisitActivity activity) {
        this.activity = activity;
    }

    /**
     * Checked dims the date view to 0.5 alpha. Unchecked restores 1.0, the same state
     * ClearWorkshopClickListener resets to.
     */
    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        if(!checked)
            activity.dateView.setAlpha(1.0f);
        else activity.dateView.setAlpha(0.5f);
    }
}
