/*
 * Grows a view's height from zero toward targetHeight as the animation runs.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation
{
	private final int targetHeight;
	private final View target;

	ExpandAnimation(View v, int targetHeight) 
	{
		this.target = v;
	    this.targetHeight = targetHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) 
	{		
	    // Mid-animation, the height is targetHeight times the time, so 200 at 0.5 gives 100. The
	    // last frame switches to WRAP_CONTENT so the view settles at its natural height.
	    target.getLayoutParams().height = interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
	    target.requestLayout();
	}
	
	@Override
	 public boolean willChangeBounds() 
	{
		return true;
	}
}
