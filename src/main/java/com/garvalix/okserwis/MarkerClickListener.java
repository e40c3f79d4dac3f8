package com.garvalix.okserwis;

import com.google.android.gms.maps.h;
import com.google.android.gms.maps.b.j;

/**
 * Finds the workshop by comparing each name with marker.a() and selects that row in the list.
 */
class MarkerClickListener implements h 
{
	final FindWorkshopActivity activity;
	
	MarkerClickListener(FindWorkshopActivity findWorkshopActivity)
	{
		activity = findWorkshopActivity;
	}

	@Override
	public boolean a(j marker) 
	{ 	
		 // There is no break, so if several workshops share a name the last match wins, and the
		 // adapter is notified once per match.
		 for ( int j = 0;j < FindWorkshopActivity.workshops.size(); j++)
		 {
			 if ( FindWorkshopActivity.workshops.get(j).name.equals(marker.a())	)
			 {
				FindWorkshopActivity.boundsPadding = j;
				activity.workshopAdapter.notifyDataSetChanged();
				activity.workshopList.setSelection(j);
			 }
		 }
		 
		 // It returns false on every path, whether or not a name matched.
		 return false;
	}
}
