package com.garvalix.okserwis;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Finds the workshop by comparing each name with marker.getTitle() and selects that row in the list.
 */
class MarkerClickListener implements GoogleMap.OnMarkerClickListener 
{
	final FindWorkshopActivity activity;
	
	MarkerClickListener(FindWorkshopActivity findWorkshopActivity)
	{
		activity = findWorkshopActivity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) 
	{ 	
		 // There is no break, so if several workshops share a name the last match wins, and the
		 // adapter is notified once per match.
		 for ( int j = 0;j < FindWorkshopActivity.workshops.size(); j++)
		 {
			 if ( FindWorkshopActivity.workshops.get(j).name.equals(marker.getTitle())	)
			 {
				FindWorkshopActivity.selectedPosition = j;
				activity.workshopAdapter.notifyDataSetChanged();
				activity.workshopList.setSelection(j);
			 }
		 }
		 
		 // It returns false on every path, whether or not a name matched.
		 return false;
	}
}
