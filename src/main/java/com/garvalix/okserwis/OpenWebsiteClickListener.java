/*
 * Opens the fixed website in whatever app handles ACTION_VIEW for that address, usually a browser;
 * FirstAidActivity stays beneath it.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenWebsiteClickListener implements View.OnClickListener
{
	final FirstAidActivity activity;
	
	OpenWebsiteClickListener(FirstAidActivity firstAidActivity)
	{
		activity = firstAidActivity;
	}

	@Override
	public void onClick(View v) 
	{ 
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
           	Uri.parse("http://www.pck.pl/")));
	}
}
