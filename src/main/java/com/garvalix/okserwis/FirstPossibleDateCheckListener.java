/*
 * Checkbox listener that shows through the date view's opacity whether the first-possible-date
 * option is on.
 */
package com.garvalix.okserwis;

import android.widget.CompoundButton;

class FirstPossibleDateCheckListener implements CompoundButton.OnCheckedChangeListener {
    final WorkshopVisitActivity activity;

    FirstPossibleDateCheckListener(WorkshopVisitActivity activity) {
        this.activity = activity;
    }

    /**
     * Checked dims the date view to 0.5 alpha. Unchecked restores 1.0, the same state
     * VisitDateClickListener resets to.
     */
    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        // Only the opacity changes; the date view stays clickable either way.
        if(!checked)
            activity.dateView.setAlpha(1.0f);
        else activity.dateView.setAlpha(0.5f);
    }
}
