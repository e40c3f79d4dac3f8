/*
 * Sends one add-expense request to the server and reports the outcome to AddExpenseActivity. run
 * parses the JSON reply and either shows the server's statement or closes the screen with result
 * code 1; any exception shows a generic retry message.
 */
package com.garvalix.okserwis;

import android.content.Intent;

import org.json.JSONObject;

import com.garvalix.okserwis.network.ServerRequest;

class AddExpenseTask implements Runnable
{
	final AddExpenseActivity activity;
	private final String requestUrl;

	AddExpenseTask(AddExpenseActivity addExpenseActivity, String url)
	{
		activity = addExpenseActivity;
		requestUrl = url;
	}
		
	@Override
	public void run() 
	{	    	
		try 
        {      
        	String result = ServerRequest.request(activity.getApplicationContext(), requestUrl );
        	
        	JSONObject jsonData = new JSONObject(result);
        	
        	// A nonzero "result" field means the server refused the expense, so its "statement"
        	// text is shown and the screen stays open.
        	if ( jsonData.getInt("result") != 0 )
        	{
        		activity.showResult(jsonData.getString("statement"));	
        	}
        	else
        	{
    			Intent intent = new Intent();	    	
		    	activity.setResult(1, intent);		    	
		    	activity.finish();
		    	 	
		    	activity.showResult("Wydatek został dodany.");        		
        	}	
        } 	
        catch(Exception e)
        {
        	System.out.println("Blad podczas wysyłania zgłoszenia device id: " + e.getMessage());	        	
        	activity.showResult("Wystąpił niespodziewany błąd.\nProszę spróbować ponownie za chwilę");
        }	        	
	}
}
