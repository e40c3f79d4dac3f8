/*
 * Runs on the main thread once service types have loaded, and opens the search popup through the
 * task's activity.
 */
package com.garvalix.okserwis;

class NotifyServiceTypesLoadedRunnable implements Runnable 
{
	final LoadServiceTypesTask task;

	NotifyServiceTypesLoadedRunnable(LoadServiceTypesTask loadServiceTypesTask) 
	{
		task = loadServiceTypesTask;
	}
	
	@Override
	public void run() 
	{
		task.activity.showSearchPopup();		
	}	
}
