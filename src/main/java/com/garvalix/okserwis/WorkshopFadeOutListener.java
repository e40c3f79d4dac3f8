package com.garvalix.okserwis;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class WorkshopFadeOutListener extends AnimatorListenerAdapter {

    final FindWorkshopActivity activity;

    WorkshopFadeOutListener(FindWorkshopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // The tooltip fades to alpha 0 over 1500 ms and stays in the layout. The listener is taken
        // off, or the end of the fade-out would start it again, endlessly.
        activity.tooltipText.animate().setDuration(1500).alpha(0).setListener(null);
    }
}
