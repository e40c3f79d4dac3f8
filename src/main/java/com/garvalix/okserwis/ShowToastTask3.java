package com.garvalix.okserwis;

import android.widget.Toast;

/**
 * Wraps a long toast in a Runnable so it can be posted to the UI thread.
 */
class ShowToastTask3 implements Runnable
{
	private final String message;	
	final FindWorkshopActivity  activity;
	
	ShowToastTask3(FindWorkshopActivity findWorkshopActivity, String msg)
	{
		activity = findWorkshopActivity;
		
		message = msg;
	}

	@Override
	public void run() 
	{
		int duration = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(activity, message, duration);
		toast.show();		
	}
}
