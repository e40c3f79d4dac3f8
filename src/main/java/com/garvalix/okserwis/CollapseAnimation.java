/*
 * Shrinks a view's height from targetHeight down to zero as the animation runs, then hides the
 * view with GONE on the last frame.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation
{
	private final int targetHeight;
	private final View target;

	CollapseAnimation(View v, int targetHeight) 
	{
		this.target = v;
	    this.targetHeight = targetHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) 
	{		
		if ( interpolatedTime == 1 )
			target.setVisibility(View.GONE);
		else
		{		
	    	// Height falls linearly with time: a targetHeight of 200 at time 0.25 gives 200 - 50 =
	    	// 150.
	    	target.getLayoutParams().height = targetHeight - (int) (targetHeight * interpolatedTime);
	    	target.requestLayout();
		}
	}
	
	@Override
	public boolean willChangeBounds() 
	{
		return true;
	}
}
