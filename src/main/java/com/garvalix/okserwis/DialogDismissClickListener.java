/*
 * Closes the message dialog and hides the loader. If a search dialog has been created, it then
 * fades the content out and reopens that dialog so the user can search again.
 */
package com.garvalix.okserwis;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

class DialogDismissClickListener implements DialogInterface.OnClickListener
{
	final FindWorkshopActivity activity;
	
	DialogDismissClickListener(FindWorkshopActivity findWorkshopActivity)
	{
		activity = findWorkshopActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		activity.messageDialog.dismiss();
		activity.loader.setVisibility(View.GONE);	
		 
		if ( activity.searchDialog != null )
		{
			activity.contentLayout.startAnimation(MainActivity.fadeOutAnimation);  				
						 	
			activity.searchDialog.show(); 
			// The window attributes and transparent background are applied after show, the same
			// steps ShowSearchDialogClickListener uses.
			activity.searchDialog.getWindow().setAttributes(activity.dialogLayoutParams);
			activity.searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));			
		}
	}
}
