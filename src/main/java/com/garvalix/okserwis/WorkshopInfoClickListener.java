/*
 * Handles a tap on a marker's info window by finding the workshop whose name equals the marker
 * title. In pick mode (searchResult 1) it returns that workshop's id and name with result code 1
 * and finishes. Otherwise it opens WorkshopActivity with the position and the user's location.
 */
package com.garvalix.okserwis;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class WorkshopInfoClickListener implements GoogleMap.OnInfoWindowClickListener 
{
	final FindWorkshopActivity activity;
	
	WorkshopInfoClickListener(FindWorkshopActivity findWorkshopActivity)
	{
		activity = findWorkshopActivity;
	}

	@Override
	public void onInfoWindowClick(Marker marker) 
	{   		      	
		int k = 0;
		
	    // If no name matches, k stays 0 and the first workshop is used; with duplicate names, the
	    // last match wins.
	    for ( int i = 0;i < FindWorkshopActivity.workshops.size(); i++)
    	{
    		if ( FindWorkshopActivity.workshops.get(i).name.equals(marker.getTitle())	)
    		{
    			k = i;
    		}
    	}
	        
	    if ( activity.searchResult == 1 )
		{
			Intent intent = new Intent();
	    	
			intent.putExtra("workshop_id",FindWorkshopActivity.workshops.get(k).id);
			intent.putExtra("workshop_name",FindWorkshopActivity.workshops.get(k).name);
			
	    	activity.setResult(1, intent);
	    	
	    	activity.finish();
		}
		else
		{	    	
			Intent intent = new Intent(activity, WorkshopActivity.class);
		   	    			
			intent.putExtra("position", k);
			intent.putExtra("lat", activity.userLatitude);
			intent.putExtra("lng", activity.userLongitude);
			intent.putExtra("your_location", activity.lastQuery);
				    			   			
			activity.startActivity(intent);
		}
	}
}
