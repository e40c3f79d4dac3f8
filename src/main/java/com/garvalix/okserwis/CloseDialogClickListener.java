/*
 * Dismisses FirstAidActivity's alarm popup on click; the popup must already exist, since
 * alarmPopup is used directly.
 */
package com.garvalix.okserwis;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener
{
	final FirstAidActivity activity;
	
	CloseDialogClickListener(FirstAidActivity firstAidActivity)
	{
		activity = firstAidActivity;
	}

	@Override
	public void onClick(View v) 
	{ 
		activity.alarmPopup.dismiss();        
	}
}
