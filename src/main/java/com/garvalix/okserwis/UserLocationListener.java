package com.garvalix.okserwis;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Handles a location fix. It stores the coordinates, tries to name the address, and starts the
 * workshop search.
 */
class UserLocationListener implements GoogleMap.OnMyLocationChangeListener 
{
	final FindWorkshopActivity activity;
	
	UserLocationListener(FindWorkshopActivity findWorkshopActivity)
	{
		activity = findWorkshopActivity;
	}

	@Override
	public void onMyLocationChange(Location location) 
	{
		activity.userLatitude = location.getLatitude();
        activity.userLongitude = location.getLongitude();
        
        Geocoder gcd = new Geocoder(activity, Locale.getDefault());
	    
        // The lookup runs off the main thread, so a slow geocoder does not freeze the screen.
        new Thread(new Runnable() {
        	@Override
        	public void run() {
        try 
	    {
        	// getFromLocation blocks on I/O and throws IOException when the geocoding service
        	// cannot be reached. lastQuery then keeps its earlier value.
        	// A list of its own: activity.addresses belongs to the search form on the main thread.
        	List addresses = gcd.getFromLocation(activity.userLatitude, activity.userLongitude, 1);    
	    	
        	// Only the lines the address has (at most three) are joined.
        	if ( addresses != null && !addresses.isEmpty() )
        	{
        		Address address = (Address) addresses.get(0);
        		String query = address.getAddressLine(0);
        		for (int i = 1; i <= Math.min(2, address.getMaxAddressLineIndex()); i++) query += ", " + address.getAddressLine(i);
        		activity.lastQuery = query;
        	}
	    } 
        catch (IOException e) 
	    {		
			e.printStackTrace();
	    }
        	}
        }).start();
                   
        // Doubles are joined with plain concatenation, e.g. "?lat=52.1&lng=21.0". Values under
        // 0.001 in magnitude print in E notation, such as "1.0E-4".
        String url = activity.workshopsUrl + "?lat=" + activity.userLatitude + "&lng=" + activity.userLongitude; 
        
        activity.loader.setVisibility(View.VISIBLE);
                                                  
        // The search starts even when geocoding failed; only lastQuery is affected.
        activity.loadWorkshops(url);
        
        // only the first location fix is needed
        activity.googleMap.setOnMyLocationChangeListener(null);
	}
}
