/*
 * Shrinks a view's height from startHeight to zero over the animation, then hides the view with
 * GONE on the last frame.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ServiceHistoryCollapseAnimation extends Animation
{
    private final View target;
    private final int startHeight;
    
    ServiceHistoryCollapseAnimation(View view, int startHeight) {
        this.target = view;
        this.startHeight = startHeight;
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            target.setVisibility(View.GONE);
        }
        else {
            // Height falls in step with interpolated time: startHeight 200 at 0.25 gives 200 - 50
            // = 150.
            target.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime);
            target.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        // Returning true tells the framework that the view's bounds change on each frame.
        return true;
    }
}
