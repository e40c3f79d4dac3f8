/*
 * Click handler that closes the profile popup and then submits the profile with the selected
 * province position and false as the second argument.
 */
package com.garvalix.okserwis;

import android.view.View;

class EditProfileWithoutTelephoneListener implements View.OnClickListener {
	final EditProfileActivity activity;
	
	EditProfileWithoutTelephoneListener(final EditProfileActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(final View v)	{										//obsluga zdarzenia
		this.activity.popupWindow.dismiss();										//zamkniecie okna wysuwanego
		// The popup is dismissed before submitting, so it is gone even if the submit fails.
		this.activity.submitProfile(this.activity.provinceSpinner.getSelectedItemPosition(),false);	//wywolanie wyslania zmian profilu
	}
}
