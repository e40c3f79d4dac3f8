/*
 * Has the same two modes as the info-window tap, but keyed by the tapped list row. searchResult 1
 * returns the workshop's id and name with result code 1 and finishes. Otherwise WorkshopActivity
 * opens with the row position, the user's coordinates and the last geocoded address.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class WorkshopItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final FindWorkshopActivity activity;
	
	WorkshopItemClickListener(FindWorkshopActivity findWorkshopActivity)
	{
		activity = findWorkshopActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{	
		if ( activity.searchResult == 1 )
		{
			Intent intent = new Intent();
	    	
			intent.putExtra("workshop_id",FindWorkshopActivity.workshops.get(position).id);
			intent.putExtra("workshop_name",FindWorkshopActivity.workshops.get(position).name);
			
	    	activity.setResult(1, intent);
	    	
	    	activity.finish();
		}
		else
		{	    	
			Intent intent = new Intent(activity, WorkshopActivity.class);
		   	    			
			// Only the index is passed, and it refers into the static workshops list.
			intent.putExtra("position", position);
			intent.putExtra("lat", activity.userLatitude);
			intent.putExtra("lng", activity.userLongitude);
			intent.putExtra("your_location", activity.lastQuery);
				    			   			
			activity.startActivity(intent);
		}	
	}
}
