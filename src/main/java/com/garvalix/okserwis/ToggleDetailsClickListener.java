/*
 * Gives first-aid items accordion behaviour: at most one item's details are open, tracked in
 * activity.itemsLayout and activity.headerImage. A click first collapses the open item, then opens
 * the clicked one unless it was that same item.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class ToggleDetailsClickListener implements View.OnClickListener
{
	final FirstAidActivity activity;
	private final RelativeLayout itemLayout;
	
	ToggleDetailsClickListener(FirstAidActivity firstAidActivity, RelativeLayout layout)
	{
		activity = firstAidActivity;
		itemLayout = layout;
	}

	@Override
	public void onClick(View v) 
	{ 
		// Collapsing the open item first is what keeps a click on a different item from leaving
		// two expanded.
		if ( activity.itemsLayout != null )
    	{
    		FirstAidActivity.hide(activity.itemsLayout);
    		activity.headerImage.setImageResource(R.drawable.arrow_red);
    	}
		
    	LinearLayout itemDetailsLayout = (LinearLayout)itemLayout.findViewById(R.id.rl_details );  
    	ImageView itemHeaderImage = (ImageView)itemLayout.findViewById(R.id.arrowIcon );  
    	
        if ( itemDetailsLayout != activity.itemsLayout )
        {
        	FirstAidActivity.show(itemDetailsLayout);    
        	itemHeaderImage.setImageResource(R.drawable.arrow_red_down);
        	
        	activity.itemsLayout = itemDetailsLayout;
        	activity.headerImage = itemHeaderImage;
        }
        else
        {
        	// Clicking the item that is already open closes it and clears the shared state, so the
        	// next click on any item opens it.
        	FirstAidActivity.hide(itemDetailsLayout);
        	itemHeaderImage.setImageResource(R.drawable.arrow_red);
        	
        	activity.itemsLayout = null;
        	activity.headerImage = null;
        }      
	}
}
