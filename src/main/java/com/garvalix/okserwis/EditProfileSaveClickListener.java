/*
 * Checks the profile form on save and chooses how to submit it. Required fields go through
 * validateFields. With password change ticked, the old password's md5 must match the stored hash,
 * and the new one must have at least 6 characters and be repeated identically. Each failure shows
 * a message and marks the fields. When all checks pass, the telephone decides: empty or unchanged
 * submits at once, while a different number first sends an SMS code through sendSmsCode.
 */
package com.garvalix.okserwis;

import android.view.View;

class EditProfileSaveClickListener implements View.OnClickListener {
	final EditProfileActivity activity;
	
	EditProfileSaveClickListener(final EditProfileActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(final View v) {											//obsluga klikniecia w przycisk zapisz
		// The flag gathers failures instead of returning early. That way every check still runs
		// and updates its field backgrounds, and one click can show more than one message.
		Boolean readyFlag = true;													//utworzenie flagi sprawdzajacej czy nie brakuje wymaganych danych
		
		if (!this.activity.validateFields())	{									//sprawdzanie poprawnosci danych
			readyFlag = false;														//wylaczenie flagi gotowosci
			this.activity.showMessage("Pola wymagane nie mogą być puste...");			//wyswietlenie wiadomosci
		}
		
		if (this.activity.changePasswordCheckBox.isChecked()) {
			// The typed old password is hashed with md5 and compared with the hash stored under
			// "password".
			if (!(this.activity.md5(this.activity.oldPasswordEditText.getText().toString())).equals(this.activity.preferences.getString("password", ""))) {	//walidacja starego hasla
				readyFlag = false;														//wylaczenie flagi gotowosci
				this.activity.showMessage("Stare hasło jest niepoprawne.");					//wyswietlenie wiadomosci
				this.activity.oldPasswordEditText.setBackgroundResource(R.drawable.bcg_space_wrong);
			} else {
				this.activity.oldPasswordEditText.setBackgroundResource(R.drawable.bcg_space2);	//przywrocenie poprawnego tla
				// Only the first new-password field is length-checked. A 5-character entry such as
				// "abc12" fails here, before the two fields are compared.
				if (this.activity.passwordEditText.getText().toString().length() < 6) {		//sprawdzenie dlugosci hasla
					readyFlag = false;
					this.activity.showMessage("Długość hasła musi zawierać minimum 6 znaków...");
					this.activity.passwordEditText.setBackgroundResource(R.drawable.bcg_space_wrong);
					this.activity.password2EditText.setBackgroundResource(R.drawable.bcg_space_wrong);
				} else {
					this.activity.passwordEditText.setBackgroundResource(R.drawable.bcg_space2);
					this.activity.password2EditText.setBackgroundResource(R.drawable.bcg_space2);
					if (!this.activity.passwordEditText.getText().toString().equals(this.activity.password2EditText.getText().toString())) {	//sprawdzenie czy hasla sa takie same
						readyFlag = false;														//wylaczenie flagi gotowosci
						this.activity.showMessage("Podane hasła są różne...");						//wyswietlenie wiadomosci
						this.activity.passwordEditText.setBackgroundResource(R.drawable.bcg_space_wrong);
						this.activity.password2EditText.setBackgroundResource(R.drawable.bcg_space_wrong);
					}
				}
			}
			// Padding is set again after the background changes, because setBackgroundResource
			// replaces the view's padding with that of the new drawable.
			this.activity.oldPasswordEditText.setPadding(this.activity.padding,this.activity.padding,this.activity.padding,this.activity.padding);
			this.activity.passwordEditText.setPadding(this.activity.padding,this.activity.padding,this.activity.padding,this.activity.padding);
			this.activity.password2EditText.setPadding(this.activity.padding,this.activity.padding,this.activity.padding,this.activity.padding);
		}
		if (readyFlag)	{														//jesli profil jest gotowy do wyslania sprawdzane jest czy nie zostal zmieniony telefon, poniewaz potrzebna jest wtedy weryfikacja
			// An empty number is submitted with includeTelephone false, so an empty telephone is
			// sent and stored.
			if (this.activity.telephoneEditText.getText().toString().equals(""))	//wysylanie zmian
				this.activity.submitProfile(this.activity.provinceSpinner.getSelectedItemPosition(),false);	//wyslanie zmian profilu
			else if (this.activity.telephoneEditText.getText().toString().equals(this.activity.telephone))	//jezeli jest zgodnosc nie wysylany jest sms weryfikacyjny
				this.activity.submitProfile(this.activity.provinceSpinner.getSelectedItemPosition(),true);	//wyslanie zmian profilu
			else {															//jezeli numer telefonu jest inny niz faktyczny (zbindowany z kontem)
				// The flag keeps repeated clicks from sending further SMS codes while one is
				// pending. The popup dismiss listener clears it, and so does
				// EditProfileVerificationTask when sending fails. The actual submit then comes
				// from EditProfileVerificationCodeListener.
				if (!this.activity.smsRequested)	{							//jesli flaga nie jest wlaczona (nie zostal wyslany jeszcze sms)
					this.activity.sendSmsCode(this.activity.telephoneEditText.getText().toString());	//wyslanie smsa weryfikacyjnego
					this.activity.smsRequested = true;				//wlaczenie flagi informujacej o tym ze wyslano sms
				}
			}
		}
	}
}
