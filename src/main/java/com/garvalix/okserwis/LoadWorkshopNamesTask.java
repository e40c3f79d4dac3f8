/*
 * Fetches workshop names from activity.namesUrl into a new activity.workshopNames list. It then
 * hands control to the main thread, where NotifyWorkshopNamesLoadedRunnable starts the
 * service-type load. It is the first of two background loads that end with the search popup.
 */
package com.garvalix.okserwis;

import java.util.ArrayList;

import org.json.JSONArray;

import com.garvalix.okserwis.network.ServerRequest;

class LoadWorkshopNamesTask implements Runnable
{
	final FindWorkshopActivity activity;
	
	LoadWorkshopNamesTask(FindWorkshopActivity findWorkshopActivity)
	{
		activity = findWorkshopActivity;
	}

	@Override
	public void run() 
	{	    	
		try 
        {      
        	String result = ServerRequest.request(activity.getApplicationContext(), activity.namesUrl );
        	
        	JSONArray jsonData = new JSONArray(result);
        		                	        	
        	// The list is replaced rather than cleared, so each load starts empty; each entry is
        	// one element's "name" field, in server order.
        	activity.workshopNames = new ArrayList<String>();
        		        	        	        	
        	for ( int i = 0;i < jsonData.length(); i++)
        	{
        		activity.workshopNames.add(jsonData.getJSONObject(i).getString("name"));        						                		
        	}
        	
        	// loadServiceTypes runs only after a successful parse; failures show a message
        	// instead.
        	activity.runOnUiThread(new NotifyWorkshopNamesLoadedRunnable(this));       	        	        	        	        	        	        	        	        	        	             	
        }
        catch(Exception e)
        {
        	System.out.println("Blad podczas wysyłania zgłoszenia device id: " + e.getMessage());	        	
        	activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
        }	        	
	}	
}
