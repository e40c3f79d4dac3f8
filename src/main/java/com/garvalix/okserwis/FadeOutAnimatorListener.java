package com.garvalix.okserwis;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Starts the fade-out of dialogText only after the animation this listener is attached to has
 * ended.
 */
class FadeOutAnimatorListener extends AnimatorListenerAdapter {
    final WorkshopActivity activity;

    FadeOutAnimatorListener(WorkshopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // dialogText goes to fully transparent over 1500 ms. The listener is taken off, or the end of
        // the fade-out would start it again, endlessly.
        activity.dialogText.animate().setDuration(1500).alpha(0).setListener(null);
    }
}
