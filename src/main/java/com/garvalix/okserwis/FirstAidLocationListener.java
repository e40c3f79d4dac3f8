package com.garvalix.okserwis;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import java.io.IOException;
import java.util.Locale;

/**
 * Turns each location update into a readable address in unknownLocation.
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
	    
        try 
	    {
        	// This is blocking I/O on every update. On IOException, unknownLocation keeps its
        	// previous text.
        	activity.locationList = activity.geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
	    	
        	// Lines 1 and 2 may be null for short addresses and then appear as "null" in the text.
        	if ( activity.locationList != null && !activity.locationList.isEmpty() )
        		activity.unknownLocation = ((Address) activity.locationList.get(0)).getAddressLine(0) + ", " + ((Address) activity.locationList.get(0)).getAddressLine(1) + ", " +  ((Address) activity.locationList.get(0)).getAddressLine(2);  
	    	
	        if ( activity.locationText != null )
	    		activity.locationText.setText("Twoje po\u0142o\u017cenie: " + activity.unknownLocation);
	    } 
        catch (IOException e) 
	    {		
			e.printStackTrace();
	    }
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
