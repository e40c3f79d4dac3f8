/*
 * When a dialog is cancelled, dismisses it and fades FindWorkshopActivity's content layout back
 * in, as the cancel button does.
 */
package com.garvalix.okserwis;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener
{
	final FindWorkshopActivity activity;
	
	DialogCancelListener(FindWorkshopActivity findWorkshopActivity)
	{
		activity = findWorkshopActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) 
	{
		dialog.dismiss();
		activity.contentLayout.startAnimation(MainActivity.fadeInAnimation); 
	}
}
