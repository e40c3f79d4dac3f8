/*
 * Create-account handler that checks the form in two stages. The first stage covers required
 * fields, email format, password length and password match. The consent checkboxes are checked
 * only if the first stage passed. Each failed check shows a message and marks its field or label.
 * When everything passes, it registers at once if there is no phone number. With a phone number,
 * it requests an SMS code once per smsRequested cycle.
 */
package com.garvalix.okserwis;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;

class RegisterValidateClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	RegisterValidateClickListener(RegisterActivity act) { activity = act; }

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
        Boolean allOk = true;


        // Label colors are reset first, so labels turned red on an earlier click go back to black
        // once the box is ticked.
        activity.agree2Text.setTextColor(Color.BLACK);
        activity.agreeText.setTextColor(Color.BLACK);

        if (!activity.validateRequiredFields()) {
        	activity.showMessage("Pola wymagane nie mogą być puste...");
        	allOk = false;
        }

        if (!activity.isValidEmail(activity.emailInput.getText().toString())) {
            activity.showMessage("Niepoprawny adres e-mail...");
            activity.emailInput.setBackgroundResource(R.drawable.bcg_space_wrong);
            allOk = false;
        }
        else {
            activity.emailInput.setBackgroundResource(R.drawable.bcg_space2);
        }



        // Fewer than 6 characters marks both fields, and the match test runs only when the length
        // is fine, e.g. "abc" and "abd" report only the length.
        if (activity.passwordInput.getText().toString().length() < 6) {
            activity.showMessage("Długość hasła musi zawierać minimum 6 znaków...");
            activity.passwordInput.setBackgroundResource(R.drawable.bcg_space_wrong);
            activity.password2Input.setBackgroundResource(R.drawable.bcg_space_wrong);
            allOk = false;
        }
        else {
            activity.passwordInput.setBackgroundResource(R.drawable.bcg_space2);
            activity.password2Input.setBackgroundResource(R.drawable.bcg_space2);
        	if (!activity.passwordInput.getText().toString().equals(activity.password2Input.getText().toString())) {
        		activity.showMessage("Podane hasła są różne...");
            	activity.passwordInput.setBackgroundResource(R.drawable.bcg_space_wrong);
                activity.password2Input.setBackgroundResource(R.drawable.bcg_space_wrong);
                allOk = false;
        	}
        }


        // Padding is reapplied after the backgrounds are swapped, because setting a background
        // resource can replace a view's padding with the drawable's.
        activity.emailInput.setPadding(activity.inputPadding, activity.inputPadding, activity.inputPadding, activity.inputPadding);
        activity.passwordInput.setPadding(activity.inputPadding, activity.inputPadding, activity.inputPadding, activity.inputPadding);
        activity.password2Input.setPadding(activity.inputPadding, activity.inputPadding, activity.inputPadding, activity.inputPadding);

        if (allOk) {
            allOk = true;
            
            if (!activity.agree2CheckBox.isChecked()) {
            	activity.showMessage("Musisz wyrazić zgodę na przetwarzanie Twoich danych osobowych.");
            	activity.agree2Text.setTextColor(Color.RED);
            	allOk = false;
            }
            // Both consent checks always run, so two unticked boxes give two messages and two red
            // labels.
            if (!activity.agreeCheckBox.isChecked()) {
            	activity.showMessage("Musisz zaakceptować warunki regulaminu serwisu AutoDemo.");
            	activity.agreeText.setTextColor(Color.RED);
            	allOk = false;
            }
            
            if (allOk) {
                // rejestracja moze byc bez numeru telefonu, ale bez niego nie jest weryfikowana!
                if (activity.telephoneInput.getText().toString().equals("")) {
                	// Passes the spinner position minus one; the submit step adds one back.
                	activity.registerAccount(activity.spinnerProvince.getSelectedItemPosition() - 1, false);
                }
                else {
                	// smsRequested stops repeat taps from sending another code until a failed send
                	// or the popup's dismissal resets it.
                	if (!activity.smsRequested) {
                		activity.sendSmsCode(activity.telephoneInput.getText().toString());
                		activity.smsRequested = true;
                	}
                }
            }
        }
	}
}
