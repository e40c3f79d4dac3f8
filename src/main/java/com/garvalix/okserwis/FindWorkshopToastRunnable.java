/*
 * Runnable that shows a fixed message as a long toast on the workshop search activity.
 */
package com.garvalix.okserwis;

import android.widget.Toast;

/**
 * Wraps a long toast in a Runnable so it can be posted to the UI thread.
 */
class FindWorkshopToastRunnable implements Runnable
{
	/**
	 * Set once, so every run shows the same text.
	 */
	private final String message;	
	final FindWorkshopActivity  activity;
	
	FindWorkshopToastRunnable(FindWorkshopActivity findWorkshopActivity, String msg)
	{
		activity = findWorkshopActivity;
		
		message = msg;
	}

	@Override
	public void run() 
	{
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
