/*
 * Animation that grows a view's layout height linearly from 0 toward targetHeight, requesting a
 * layout on each frame; willChangeBounds returns true so the parent lays out again during it.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Expands from 0 to targetHeight. For example, a target of 300 at time 0.25 gives 75 px.
 */
class VehiclesListExpandAnimation extends Animation {
	private final View view;
	private final int targetHeight;

	VehiclesListExpandAnimation(View view, int targetHeight) {
		this.view = view;
		this.targetHeight = targetHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The last frame uses WRAP_CONTENT so the view resizes with its content afterwards.
		view.getLayoutParams().height = (interpolatedTime == 1f ? LayoutParams.WRAP_CONTENT
				: (int) (targetHeight * interpolatedTime));
		// targetHeight is used only before the last frame, so the final size is whatever
		// WRAP_CONTENT measures, which can differ from targetHeight.
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
