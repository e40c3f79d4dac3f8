/*
 * Fetches service types from activity.servicesUrl and fills activity.serviceList with one Service
 * per JSON object. It then posts NotifyServiceTypesLoadedRunnable to the main thread to open the
 * search popup. Any failure shows an error message instead.
 */
package com.garvalix.okserwis;

import java.util.ArrayList;

import org.json.JSONArray;

import com.garvalix.okserwis.model.Service;
import com.garvalix.okserwis.network.ServerRequest;

class LoadServiceTypesTask implements Runnable
{
	final FindWorkshopActivity activity;
	
	LoadServiceTypesTask(FindWorkshopActivity findWorkshopActivity)
	{
		activity = findWorkshopActivity;
	}

	@Override
	public void run() 
	{	    	
		try 
        {      
        	String result = ServerRequest.request(activity.getApplicationContext(), activity.servicesUrl );
        	
        	JSONArray jsonData = new JSONArray(result);
        	        	
        	// A fresh list replaces the old one, so a repeated load starts empty. Its order
        	// follows the server array, which SearchClickListener and ServiceTypeClickListener
        	// index by position.
        	activity.serviceList = new ArrayList<Service>();
        	
        	for ( int i = 0;i < jsonData.length(); i++)
        	{
        		activity.serviceList.add(new Service(jsonData.getJSONObject(i).getInt("servicetype_id"),jsonData.getJSONObject(i).getString("servicetype"),jsonData.getJSONObject(i).getString("icon_url")));
        	}   
        	
        	activity.runOnUiThread(new NotifyServiceTypesLoadedRunnable(this));
        }
        catch(Exception e)
        {
        	System.out.println("Blad podczas wysyłania zgłoszenia device id: " + e.getMessage());	        	
        	activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
        }	        	
	}
}
