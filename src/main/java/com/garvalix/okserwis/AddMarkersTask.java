/*
 * Rebuilds the workshop map and list from the static FindWorkshopActivity.workshops. run clears
 * old markers and adds one marker per workshop, titled with its name. It then replaces the list
 * adapter, sets the no-results text and hides the loader. The marker and info-window click
 * handlers match workshops against those titles.
 */
package com.garvalix.okserwis;

import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garvalix.okserwis.adapter.WorkshopListAdapter;

class AddMarkersTask implements Runnable
{
	final FindWorkshopActivity activity;
	
	AddMarkersTask(FindWorkshopActivity findWorkshopActivity)
	{
		activity = findWorkshopActivity;
	}

	@Override
	public void run()
	{
		activity.googleMap.clear(); 
	    
	    for ( int i = 0;i < FindWorkshopActivity.workshops.size(); i++)
		{
		    MarkerOptions mapOptions = new MarkerOptions().position(new com.google.android.gms.maps.model.LatLng(FindWorkshopActivity.workshops.get(i).latitude,FindWorkshopActivity.workshops.get(i).longitude))
	       		.title(FindWorkshopActivity.workshops.get(i).name)
	       		.icon(BitmapDescriptorFactory.fromBitmap(activity.getMarkerBitmapFromView(R.drawable.marker)));       	
	    	
	       	// A city stored as the literal text "null" is left out, giving "address\t\tOdległość:
	       	// 3.2 km" instead of "address, city\t\tOdległość: 3.2 km".
	       	if ( FindWorkshopActivity.workshops.get(i).city.equals("null") )
	       	{
	       		mapOptions.snippet(FindWorkshopActivity.workshops.get(i).address + "\t\tOdległość: " +  FindWorkshopActivity.workshops.get(i).distance + " km");
	       	}
	        else
	        {
	        	mapOptions.snippet(FindWorkshopActivity.workshops.get(i).address + ", " + FindWorkshopActivity.workshops.get(i).city + "\t\tOdległość: " +  FindWorkshopActivity.workshops.get(i).distance + " km");
	        }
	        
		    activity.googleMap.addMarker(mapOptions);	       	    	
		}	           

	    activity.workshopAdapter = new WorkshopListAdapter(activity, R.layout.workshop_item, FindWorkshopActivity.workshops);		    	
	    activity.workshopList.setAdapter(activity.workshopAdapter);
	    
	    // The map zooms only when there is at least one workshop; with none, the no-results text
	    // is shown instead.
	    if ( FindWorkshopActivity.workshops.size() > 0 )
	    {
	    	activity.zoomToWorkshops();
	    	activity.noResultsText.setVisibility(View.GONE);
	    }
	    else
	    	activity.noResultsText.setVisibility(View.VISIBLE);
	    
	    activity.loader.setVisibility(View.GONE);
	}	
}
