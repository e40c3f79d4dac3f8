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


        activity.privacyLabel.setTextColor(Color.BLACK);
        activity.termsLabel.setTextColor(Color.BLACK);

        if (!activity.validateFields()) {
        	activity.showMessage("Pola wymagane nie mogą być puste...");
        	allOk = false;
        }

        if (!activity.isValidEmail(activity.emailEditText.getText().toString())) {
            activity.showMessage("Niepoprawny adres e-mail...");
            activity.emailEditText.setBackgroundResource(R.drawable.bcg_space_wrong);
            allOk = false;
        }
        else {
            activity.emailEditText.setBackgroundResource(R.drawable.bcg_space2);
        }



        if (activity.passwordEditText.getText().toString().length() < 6) {
            activity.showMessage("Długość hasła musi zawierać minimum 6 znaków...");
            activity.passwordEditText.setBackgroundResource(R.drawable.bcg_space_wrong);
            activity.password2EditText.setBackgroundResource(R.drawable.bcg_space_wrong);
            allOk = false;
        }
        else {
            activity.passwordEditText.setBackgroundResource(R.drawable.bcg_space2);
            activity.password2EditText.setBackgroundResource(R.drawable.bcg_space2);
        	if (!activity.passwordEditText.getText().toString().equals(activity.password2EditText.getText().toString())) {
        		activity.showMessage("Podane hasła są różne...");
            	activity.passwordEditText.setBackgroundResource(R.drawable.bcg_space_wrong);
                activity.password2EditText.setBackgroundResource(R.drawable.bcg_space_wrong);
                allOk = false;
        	}
        }


        activity.emailEditText.setPadding(activity.padding, activity.padding, activity.padding, activity.padding);
        activity.passwordEditText.setPadding(activity.padding, activity.padding, activity.padding, activity.padding);
        activity.password2EditText.setPadding(activity.padding, activity.padding, activity.padding, activity.padding);

        if (allOk) {
            allOk = true;
            
            if (!activity.privacyCheckBox.isChecked()) {
            	activity.showMessage("Musisz wyrazić zgodę na przetwarzanie Twoich danych osobowych.");
            	activity.privacyLabel.setTextColor(Color.RED);
            	allOk = false;
            }
            if (!activity.termsCheckBox.isChecked()) {
            	activity.showMessage("Musisz zaakceptować warunki regulaminu serwisu AutoDemo.");
            	activity.termsLabel.setTextColor(Color.RED);
            	allOk = false;
            }
            
            if (allOk) {
                // rejestracja moze byc bez numeru telefonu, ale bez niego nie jest weryfikowana!
                if (activity.telephoneEditText.getText().toString().equals("")) {
                	activity.submitRegistration(activity.provinceSpinner.getSelectedItemPosition() - 1, false);
                }
                else {
                	if (!activity.smsRequested) {
                		activity.sendSmsCode(activity.telephoneEditText.getText().toString());
                		activity.smsRequested = true;
                	}
                }
            }
        }
	}
}
