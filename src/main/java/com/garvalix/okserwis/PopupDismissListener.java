package com.garvalix.okserwis;

import android.widget.PopupWindow;

/**
 * Fades the first-aid layout back in whenever the popup closes, however it was closed.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener
{
	final FirstAidActivity activity;
	
	PopupDismissListener(FirstAidActivity firstAidActivity)
	{
		activity = firstAidActivity;
	}

	@Override
	public void onDismiss() 
	{
		activity.firstAidLayout.startAnimation(MainActivity.fadeInAnimation);				
	}
}
