/*
 * Click handler that hands a fixed list position to the first-aid activity's callNumber.
 */
package com.garvalix.okserwis;

import android.view.View;

/**
 * Calls the number at an index fixed when the listener was created.
 */
class CallNumberClickListener implements View.OnClickListener
{
	final FirstAidActivity activity;
	
	/**
	 * Copied from the constructor, so a recycled view keeps calling the old position.
	 */
	private final int index;

	CallNumberClickListener(FirstAidActivity firstAidActivity, int position)
	{
		activity = firstAidActivity;
		
		index = position;
	}

	@Override
	public void onClick(View v) 
	{ 
    	activity.callNumber(index);         
	}
}
