/*
 * Opens FirstAidActivity's alarm popup with the value 112 unless one is showing; a null popup
 * means none was made yet.
 */
package com.garvalix.okserwis;

import android.view.View;

class Emergency112ClickListener implements View.OnClickListener
{
	final FirstAidActivity activity;
	
	Emergency112ClickListener(FirstAidActivity firstAidActivity)
	{
		activity = firstAidActivity;
	}

	@Override
	public void onClick(View v) 
	{ 
		if ( activity.alarmPopup == null || !activity.alarmPopup.isShowing() )
			activity.showAlarmPopup(112);
	}
}
