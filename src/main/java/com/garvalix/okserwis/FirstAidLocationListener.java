package com.garvalix.okserwis;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Turns each location update into a readable address in currentLocation.
 */
class FirstAidLocationListener implements LocationListener 
{
	final FirstAidActivity activity;
	
	FirstAidLocationListener(FirstAidActivity firstAidActivity)
	{
		activity = firstAidActivity;
	}

	@Override
	public void onLocationChanged(Location location) 
	{
	    activity.geocoder = new Geocoder(activity, Locale.getDefault());
	    
	    // The lookup runs off the main thread, so a slow geocoder does not freeze the screen.
	    new Thread(new Runnable() {
	    	@Override
	    	public void run() {
        try 
	    {
        	// This is blocking I/O on every update. On IOException, currentLocation keeps its
        	// previous text.
        	// A list of its own, as each update's lookup runs on a thread of its own.
        	List found = activity.geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
	    	
        	// Only the lines the address has (at most three) are joined.
        	if ( found != null && !found.isEmpty() )
        	{
        		Address address = (Address) found.get(0);
        		String text = address.getAddressLine(0);
        		for (int i = 1; i <= Math.min(2, address.getMaxAddressLineIndex()); i++) text += ", " + address.getAddressLine(i);
        		activity.currentLocation = text;
        	}
	    	
	        // The popup's text is set on the main thread.
	        activity.runOnUiThread(new Runnable() {
	        	@Override
	        	public void run() {
	        if ( activity.locationText != null )
	    		activity.locationText.setText("Twoje po\u0142o\u017cenie: " + activity.currentLocation);
	        	}
	        });
	    } 
        catch (IOException e) 
	    {		
			e.printStackTrace();
	    }
	    	}
	    }).start();
	}

	/**
	 * Provider changes need no action; these empty bodies exist only to satisfy LocationListener.
	 */
	@Override
	public void onProviderDisabled(String provider) 
	{

	}

	@Override
	public void onProviderEnabled(String provider) 
	{

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) 
	{
	
	}
}
