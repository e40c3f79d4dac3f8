/*
 * Grows a view's height from zero toward targetHeight as the animation runs, then hands the height
 * back to the layout at the end.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class HeightAnimation extends Animation {
	private final View view;
	private final int targetHeight;

	HeightAnimation(View view, int targetHeight) {
		this.view = view;
		this.targetHeight = targetHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: with targetHeight 200, time 0.5 gives 100 px. At exactly 1 the height becomes
		// WRAP_CONTENT, so the content decides the final size.
		view.getLayoutParams().height = (interpolatedTime == 1f ? LayoutParams.WRAP_CONTENT
				: (int) (targetHeight * interpolatedTime));
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		// Returning true tells the animation framework that the view's bounds change on every
		// frame.
		return true;
	}
}
