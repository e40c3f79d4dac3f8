/*
 * Reopens the search dialog over a faded-out content layout. It applies
 * activity.dialogLayoutParams and a transparent window background each time the dialog is shown.
 * The cancel paths fade the content back in.
 */
package com.garvalix.okserwis;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

class ShowSearchDialogClickListener implements View.OnClickListener
{
	final FindWorkshopActivity activity;
	
	ShowSearchDialogClickListener(FindWorkshopActivity findWorkshopActivity)
	{
		activity = findWorkshopActivity;
	}

	@Override
	public void onClick(View v) 
	{
		activity.contentLayout.startAnimation(MainActivity.fadeOutAnimation);  				
				 	
		activity.searchDialog.show(); 
		activity.searchDialog.getWindow().setAttributes(activity.dialogLayoutParams);
		activity.searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
	}
}
