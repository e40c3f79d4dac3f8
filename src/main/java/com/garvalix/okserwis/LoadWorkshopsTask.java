/*
 * Runs one workshop lookup on whatever thread executes it: ServerRequest.request makes the network
 * call, and parseWorkshops gets the reply unparsed. Failures are printed to standard output and
 * reported through showMessage, so the caller never sees an exception.
 */
package com.garvalix.okserwis;

import com.garvalix.okserwis.network.ServerRequest;

/**
 * Fetches workshops for a prepared URL and passes the raw response to parseWorkshops. Any
 * exception from either step ends in the same generic message.
 */
class LoadWorkshopsTask implements Runnable
{
	final FindWorkshopActivity activity;
	private final String requestUrl;

	LoadWorkshopsTask(FindWorkshopActivity findWorkshopActivity, String url)
	{
		activity = findWorkshopActivity;
		requestUrl = url;
	}

	@Override
	public void run() 
	{	    	
		try 
        {      
        	// The URL is used exactly as given; no query parameters are added here.
        	String result = ServerRequest.request(activity.getApplicationContext(), requestUrl );
        	
        	activity.parseWorkshops(result);      	
        }
        catch(Exception e)
        {
        	System.out.println("Blad podczas wysyłania zgłoszenia device id: " + e.getMessage());	        	
        	// The message also appears when parseWorkshops has already done part of its work,
        	// because its exceptions are caught here too.
        	activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
        }	        	
	}
}
