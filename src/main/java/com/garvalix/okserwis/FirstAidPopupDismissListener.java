/*
 * Popup dismiss listener that starts the shared fade-in animation on the first-aid activity's
 * layout.
 */
package com.garvalix.okserwis;

import android.widget.PopupWindow;

/**
 * Fades the first-aid layout back in whenever the popup closes, however it was closed.
 */
class FirstAidPopupDismissListener implements PopupWindow.OnDismissListener
{
	final FirstAidActivity activity;
	
	FirstAidPopupDismissListener(FirstAidActivity firstAidActivity)
	{
		activity = firstAidActivity;
	}

	@Override
	public void onDismiss() 
	{
		activity.firstAidLayout.startAnimation(MainActivity.fadeInAnimation);				
	}
}
