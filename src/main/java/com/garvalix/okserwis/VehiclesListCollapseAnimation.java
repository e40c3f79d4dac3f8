/*
 * Animation that shrinks a view's layout height linearly with interpolated time and hides the view
 * on the final frame; willChangeBounds returns true so the parent lays out again while it runs.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks from startHeight to 0. For example, 200 at time 0.75 gives 50 px.
 */
class VehiclesListCollapseAnimation extends Animation {
	private final View view;
	private final int startHeight;

	VehiclesListCollapseAnimation(View view, int startHeight) {
		this.view = view;
		this.startHeight = startHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Ends as GONE with the height left near 0. Showing the view again needs its height reset.
		if (interpolatedTime == 1f)
			view.setVisibility(View.GONE);
		else {
			// The cast truncates the removed amount, so the height rounds up: for example, 100 at
			// 0.333 gives 100 - 33 = 67.
			view.getLayoutParams().height = startHeight
					- (int) (startHeight * interpolatedTime);
			view.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
