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
        // dialogText goes to fully transparent over 1500 ms.
        activity.dialogText.animate().setDuration(1500).alpha(0);
    }
}
