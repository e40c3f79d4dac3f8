/*
 * Offers a chooser of the apps that accept a text/plain send; the intent carries no subject or
 * body either, so the user writes the whole message.
 */
package com.garvalix.okserwis;

import android.content.Intent;
import android.view.View;

/**
 * Opens a plain-text mail in the mail app the user picks. No recipient is set: the user fills it in.
 */
class MailClickListener implements View.OnClickListener
{
	final FirstAidActivity activity;
	
	MailClickListener(FirstAidActivity firstAidActivity)
	{
		activity = firstAidActivity;
	}

	@Override
	public void onClick(View v) 
	{ 
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		activity.startActivity(Intent.createChooser(emailIntent, "Send Email"));
	}
}
