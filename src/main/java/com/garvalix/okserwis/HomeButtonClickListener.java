/*
 * Returns to MainActivity. FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
 * MainActivity in the task, so the back stack does not grow.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

class HomeButtonClickListener implements View.OnClickListener
{
	final FirstAidActivity activity;
	
	HomeButtonClickListener(FirstAidActivity firstAidActivity)
	{
		activity = firstAidActivity;
	}

	@Override
	public void onClick(View v) 
	{ 
		Intent intent = new Intent(activity, MainActivity.class);	    			
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);						   			
		activity.startActivity(intent);
	}
}
