/*
 * Sends a delete request built from a prefix and a record id, parses the JSON reply and either
 * shows the server's text or closes the refueling popup and refreshes the list. Any exception,
 * from the network, bad JSON or a missing key, ends in the generic message.
 */
package com.garvalix.okserwis;

import org.json.JSONObject;

import com.garvalix.okserwis.network.ServerRequest;

/**
 * Deletes one refueling record, then reloads the list on success.
 */
class DeleteRefuelingTask implements Runnable
{
	final FuelCalculatorActivity activity;
	/**
	 * Used as given, so it must already end with whatever separator the id needs.
	 */
	private final String urlPrefix;
	/**
	 * The refueling record's id, fixed at construction.
	 */
	private final int recordId;
	
	DeleteRefuelingTask(FuelCalculatorActivity fuelCalculatorActivity, String prefix, int id)
	{
		activity = fuelCalculatorActivity;
		urlPrefix = prefix;
		recordId = id;
	}
		
	@Override
	public void run() 
	{	    	
		try 
        {      
        	// The id is appended as decimal text with no separator, so prefix "x/" and id 42 give
        	// "x/42".
        	String result = ServerRequest.request(activity.getApplicationContext(), urlPrefix + recordId );
        	
        	JSONObject jsonData = new JSONObject(result);
        	
        	// A "result" of 0 means success; any other value shows the server's "statement".
        	if ( jsonData.getInt("result") != 0 )        	
        		activity.showMessage(jsonData.getString("statement"));        	
        	else      	
        	{
        		// The popup belongs to the activity, so closing it here assumes the popup is still
        		// showing.
        		activity.refuelingPopup.dismiss();
	        	// The list is reloaded only after the popup has been closed.
	        	activity.refreshRefuelings(false);
        	}	       
        }
        catch(Exception e)
        {
        	System.out.println("Blad podczas wysyłania zgłoszenia device id: " + e.getMessage());	        	
        	activity.showMessage("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
        }	        	
	}	
}
