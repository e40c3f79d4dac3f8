/*
 * Turns the search dialog's inputs into a workshop search. It collects the selected service-type
 * ids and passes them, with the typed text and checked radio button, to activity.buildSearchUrl.
 * If the URL is accepted, it shows the loader, starts loadWorkshops and closes the dialog.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RadioGroup;

import java.util.List;

class SearchClickListener implements View.OnClickListener
{
	final FindWorkshopActivity activity;
	
	private final AutoCompleteTextView searchField;
	private final RadioGroup radioGroup;
	private final List serviceTypeImages;
	
	SearchClickListener(FindWorkshopActivity findWorkshopActivity, List imagesList, AutoCompleteTextView textView, RadioGroup group)
	{
		activity = findWorkshopActivity;
		
		serviceTypeImages = imagesList;
		searchField = textView;
		radioGroup = group;
	}

	@Override
	public void onClick(View v) 
	{
	    String serviceTypeIds = "";
			    
	    for ( int i = 0;i < serviceTypeImages.size(); i++)
	    {		    	 
	    	// An icon at full alpha counts as selected. Image i maps to serviceList entry i, so
	    	// both lists must share one order. Selecting ids 3 and 7 gives "3,7," with a trailing
	    	// comma.
	    	if ( ((ImageView)serviceTypeImages.get(i)).getAlpha() == 1 )
	    		serviceTypeIds += activity.serviceList.get(i).id + ","; 
	    }
			    
	    String url = activity.buildSearchUrl(searchField.getText().toString(), radioGroup.getCheckedRadioButtonId(), serviceTypeIds);
			    
	    // buildSearchUrl signals a rejected query with the text "null". The dialog then stays open
	    // and nothing loads.
	    if ( !url.equals("null") )
	    {    	
	    	activity.loader.setVisibility(View.VISIBLE);
	    	    	   
	    	activity.loadWorkshops(url);
	    	    	
	    	activity.searchDialog.dismiss();
			activity.contentLayout.startAnimation(MainActivity.fadeInAnimation);
	    } 
	}
}
