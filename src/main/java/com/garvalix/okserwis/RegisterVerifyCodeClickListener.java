/*
 * Confirm button of the SMS code popup: it compares the typed text with the expected code and, on
 * a match, closes the popup and registers with the phone number included.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.EditText;

class RegisterVerifyCodeClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	private final int expectedCode;
	private final EditText codeInput;

	RegisterVerifyCodeClickListener(RegisterActivity act, EditText code, int expected) {
        activity = act;
        codeInput = code;
        expectedCode = expected;
    }

	@Override
	public void onClick(View v) {
		// The comparison is an exact string match, so "0123" does not match a code of 123, and
		// trailing spaces also fail.
		if (codeInput.getText().toString().equals(String.valueOf(expectedCode))) {
			activity.popupWindow.dismiss();
			activity.registerAccount(activity.spinnerProvince.getSelectedItemPosition() - 1, true);
		}
		else {
			activity.showMessage("Wpisany kod weryfikacyjny jest nieprawidłowy. Upewnij się, że jest zgodny z kodem, który otrzymałeś w wiadomości SMS.");
		}
	}
}
