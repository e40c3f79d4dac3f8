/*
 * Checks the code typed in the verification popup against the code generated when the SMS was
 * requested. On a match it dismisses the popup, which through the dismiss listener fades the
 * layout back and clears smsRequested. It then submits the profile with the telephone included. On
 * a mismatch the popup stays open for another try.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.EditText;

class EditProfileVerificationCodeListener implements View.OnClickListener {
	final EditProfileActivity activity;
	private final EditText codeField;
	private final int expectedCode;
	
	EditProfileVerificationCodeListener(final EditProfileActivity activity, final EditText codeField, final int expectedCode) {
		this.activity = activity;
		this.codeField = codeField;
		this.expectedCode = expectedCode;
	}
	
	public void onClick(final View v) {										//obsluga zatwierdzenia podanego kodu
		// Text is compared with the int's decimal form, so "0123" or a code with spaces does not
		// match 123.
		if (this.codeField.getText().toString().equals(String.valueOf(this.expectedCode)))	{
			this.activity.popupWindow.dismiss();										//zamkniecie okna wysuwanego dla kodu
			this.activity.submitProfile(this.activity.provinceSpinner.getSelectedItemPosition(),true);	//wyslanie zmian profilu
		} else
			this.activity.showMessage("Wpisany kod weryfikacyjny jest nieprawidłowy. Upewnij się, że jest zgodny z kodem, który otrzymałeś w wiadomości SMS.");	//wyswietlenie wiadomosci
	}
}
