/*
 * Opens the alarm popup with the value 999 only when no popup exists yet or the existing one is
 * hidden.
 */
package com.garvalix.okserwis;

import android.view.View;

class Emergency999ClickListener implements View.OnClickListener
{
	final FirstAidActivity activity;
	
	Emergency999ClickListener(FirstAidActivity firstAidActivity)
	{
		activity = firstAidActivity;
	}

	@Override
	public void onClick(View v) 
	{ 
		if ( activity.alarmPopup == null || !activity.alarmPopup.isShowing() )
			activity.showAlarmPopup(999);
	}
}
