/*
 * Shows the service type's name as a tooltip and toggles its icon between selected (alpha 1) and
 * deselected (alpha 0.3). SearchClickListener reads that alpha to build the filter.
 */
package com.garvalix.okserwis;

import android.view.View;

import com.loopj.android.image.SmartImageView;

class ServiceTypeClickListener implements View.OnClickListener
{
	final FindWorkshopActivity activity;
	private final int serviceTypePosition;
	private final SmartImageView image;
	
	ServiceTypeClickListener(FindWorkshopActivity findWorkshopActivity, int position, SmartImageView smartImageView)
	{
		activity = findWorkshopActivity;
		serviceTypePosition = position;
		image = smartImageView;
	}

	@Override
	public void onClick(View v) 
	{
		activity.showTooltip(v, activity.serviceList.get(serviceTypePosition).name, false); 			
		 
		// Any alpha other than exactly 1 switches back to 1.
		if ( image.getAlpha() == 1 )
			image.setAlpha(0.3f);
		else
			image.setAlpha(1f);
	}
}
