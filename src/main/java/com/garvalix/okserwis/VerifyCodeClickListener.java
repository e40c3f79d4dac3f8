/*
 * Checks the code typed into the popup against the code sent by SMS. On a match while the popup is
 * marked shown, it submits the visit. Otherwise it shows an error.
 */
package com.garvalix.okserwis;

import android.view.View;
import android.widget.EditText;

class VerifyCodeClickListener implements View.OnClickListener {
    final WorkshopVisitActivity activity;
    private final EditText codeField;
    private final int code;

    VerifyCodeClickListener(WorkshopVisitActivity activity, EditText codeField, int code) {
        this.activity = activity;
        this.codeField = codeField;
        this.code = code;
    }

    public void onClick(View button) {
        // The code is compared as text, so a typed "0123" does not match the number 123.
        if (codeField.getText().toString().equals(String.valueOf(code)) && activity.verificationShown) {
            // The flag is cleared before submitting, so a second tap cannot submit the visit
            // again.
            activity.verificationShown = false;
            activity.submitVisitAsync(activity.buildVisitUrl());
        } else activity.showMessage("Wpisany kod weryfikacyjny jest nieprawidłowy." +
                " Upewnij się, że jest zgodny z kodem, który otrzymałeś w wiadomości SMS.");
    }
}
