/*
 * Handles the login button. It reads the email field, hashes the password field with the
 * activity's md5, and saves the hash in preferences. It then passes the email and the hash to
 * activity.login.
 */
package com.garvalix.okserwis;

import android.view.View;

class LoginSubmitClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginSubmitClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // pobierz email
        final String email = activity.emailField.getText().toString();

        // pobierz hash hasla
        final String password = activity.md5(activity.passwordField.getText().toString());

        // pobranie edytora ustawien
        activity.preferencesEditor = activity.preferences.edit();

        // informacja o aktualnym uzytkowniku
        activity.preferencesEditor.putString("password", password);

        // zapisz ustawienia
        activity.preferencesEditor.commit();

        // logowanie uzytkownika
        activity.login(email, password);
    }
}
