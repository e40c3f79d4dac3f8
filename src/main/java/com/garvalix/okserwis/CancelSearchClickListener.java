/*
 * Closes the search dialog and fades the content layout back in, undoing the fade-out played when
 * the dialog was opened.
 */
package com.garvalix.okserwis;

import android.view.View;

class CancelSearchClickListener implements View.OnClickListener
{
	final FindWorkshopActivity activity;
	
	CancelSearchClickListener(FindWorkshopActivity findWorkshopActivity)
	{
		activity = findWorkshopActivity;
	}

	@Override
	public void onClick(View v) 
	{ 		
		activity.searchDialog.dismiss();
		activity.contentLayout.startAnimation(MainActivity.fadeInAnimation);
	}
}
