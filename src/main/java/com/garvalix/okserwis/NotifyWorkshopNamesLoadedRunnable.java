/*
 * Runs on the main thread after the names have loaded, and starts the service-type load on the
 * same activity.
 */
package com.garvalix.okserwis;

class NotifyWorkshopNamesLoadedRunnable implements Runnable 
{
	final LoadWorkshopNamesTask task;

	NotifyWorkshopNamesLoadedRunnable(LoadWorkshopNamesTask loadWorkshopNamesTask) 
	{
		task = loadWorkshopNamesTask;
	}
	
	@Override
	public void run() 
	{
		task.activity.loadServiceTypes();		
	}	
}
