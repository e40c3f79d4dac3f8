/*
 * Builds the account registration form, checks the required name fields, and starts registration
 * and SMS phone verification on background threads. onCreate binds every input and hands each
 * button to a listener that holds this activity and calls back into its package-private methods.
 * registerAccount and sendSmsCode only start Runnables, which report back through showMessage;
 * that method posts to the UI thread so workers can call it. Both popups write into the shared
 * inflater, popupView and popupWindow fields, so whichever popup opened last is the one those
 * fields point to.
 */
package com.garvalix.okserwis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvalix.okserwis.config.ServerConfig;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity {
	
	LayoutInflater inflater;
	PopupWindow popupWindow;
	View popupView;
	
	/**
	 * The adapter in onCreate shows this array in order, so index 0 is the first entry and
	 * registerAccount receives the spinner position as provinceIndex.
	 */
	String[] provinces = {"--wybierz--",
			"dolnośląskie",
			"kujawsko-pomorskie",
			"lubelskie",
			"lubuskie",
			"łódzkie",
			"małopolskie",
			"mazowieckie",
			"opolskie",
			"podlaskie",
			"podkarpackie",
			"pomorskie",
			"śląskie",
			"świętokrzyskie",
			"warmińsko-mazurskie",
			"wielkopolskie",
			"zachodniopomorskie"
			};
	
	/**
	 * Both endpoint strings are fixed when the activity is constructed, by appending a path to
	 * ServerConfig.baseUrl.
	 */
	String registerUrl = ServerConfig.baseUrl + "servicebook/register";
	/**
	 * Stays "-1" until onActivityResult stores a workshop id returned by the picker.
	 */
	String workshopId = "-1";
	TextView workshopText;
	EditText nameInput, lastNameInput, emailInput, passwordInput, password2Input,
	addressInput, cityInput, postCodeInput, postCode2Input, telephoneInput;
	CheckBox agreeCheckBox, agree2CheckBox;
	Spinner spinnerProvince;
	RelativeLayout rootLayout;
	
	/**
	 * Taken in onCreate from nameInput's bottom padding and used on all four sides in
	 * validateRequiredFields.
	 */
	int inputPadding;
	TextView agreeText, agree2Text;
	CheckBox agree4CheckBox;
	
	String sendSmsUrl = ServerConfig.baseUrl + "servicebook/sendsms2";
		
	Boolean smsRequested = false;
	
	/**
	 * Shows the contract from the bundled asset file in a full-screen popup, with an accept button
	 * and a back button.
	 */
	final void showLicence() {
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.popupLicence);
		inflater = getLayoutInflater();
		popupView = inflater.inflate(R.layout.popup_licence, rl);
		popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(popupView);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popup_animation);

		// The accept and back listeners get this activity, so they can reach popupWindow to close
		// it.
		TextView okButton = (TextView) popupView.findViewById(R.id.bt_ok);
		okButton.setOnClickListener(new RegisterAcceptTermsClickListener(this));

		TextView cancelButton = (TextView) popupView.findViewById(R.id.bt_cancel);
		cancelButton.setText("Powrót");
		cancelButton.setOnClickListener(new RegisterDismissClickListener(this));

		WebView webView = (WebView) popupView.findViewById(R.id.mainWebview);
		webView.loadUrl("file:///android_asset/umowa.html");
				

		// An empty BitmapDrawable is set as the popup background before it is shown.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0,0);
		
	}
	
	
	/**
	 * Inflates with a null parent, which is why the lint warning is suppressed.
	 */
	@SuppressLint("InflateParams")
	void showPhoneVerification(int verificationCode) {

		inflater = getLayoutInflater();
		popupView = inflater.inflate(R.layout.popup_verifi_telephone, null);
		popupWindow = new PopupWindow(popupView,
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popupView);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popup_animation);
		// Because the popup takes focus and ignores outside touches, the user can leave it only
		// through its two buttons.
		popupWindow.setOutsideTouchable(false);
		popupWindow.setOnDismissListener(new RegisterPopupDismissListener(this));
		
		EditText codeInput = (EditText) popupView.findViewById(R.id.et_smsCode);

		TextView okButton = (TextView) popupView.findViewById(R.id.bt_ok);
		// The expected code travels inside the listener, so the activity keeps no field holding
		// it.
		okButton.setOnClickListener(new RegisterVerifyCodeClickListener(
				this, codeInput, verificationCode));

		TextView cancelButton = (TextView) popupView.findViewById(R.id.bt_cancel);
		cancelButton.setOnClickListener(new RegisterVerifyLaterClickListener(this));

		// The fade-out is a shared static animation from MainActivity; the dismiss listener gets
		// this activity so it can act on the layout behind the popup.
		rootLayout.startAnimation(MainActivity.fadeOutAnimation);
		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

	}
	
	
	
	/**
	 * Returns at once; RegisterSubmitRunnable does the network work off the UI thread.
	 */
	final void registerAccount(int provinceIndex, boolean withTelephone) {

		new Thread(new RegisterSubmitRunnable(this,
				provinceIndex, withTelephone)).start();
	}

	void sendSmsCode(String telephoneNumber) {
		// generate random verification code
		Random r = new SecureRandom();
		// nextInt(900000) gives 0..899999, so adding 100000 always yields a six-digit code, from
		// 100000 (draw 0) up to 999999 (draw 899999).
		int number = r.nextInt(900000) + 100000;

		String message = "Twój kod potwierdzający rejestrację numeru telefonu w serwisie O.K. Serwis to: " + number;
		
		// The same number goes into the SMS text and to the runnable, so the later check compares
		// against exactly what was sent.
		sendSms(telephoneNumber, message, number);
	}//sendSmsCode
	
	
	private void sendSms(String telephoneNumber, String message, int verificationCode) {
		new Thread(new RegisterSmsRunnable(this, telephoneNumber, message, verificationCode)).start();
	}
	
	/**
	 * Hashes the UTF-8 bytes of s1 and returns lowercase hex; "%032x" pads with leading zeros so a
	 * digest whose top byte is 0 still gives 32 characters.
	 */
	final String md5(String s1)
	{
		String digest = "";
		try
		{
			MessageDigest m = java.security.MessageDigest.getInstance("MD5");
			m.update(s1.getBytes(StandardCharsets.UTF_8));
			digest = String.format("%032x", new BigInteger(1,m.digest()));
		}
		catch(NoSuchAlgorithmException ex)
		{ex.printStackTrace();}

		return digest;
	}// md5
	
	
	/**
	 * Checks only the first and last name; each empty field gets the error background, each filled
	 * one gets the normal one, and both are checked so every error shows at once.
	 */
	final boolean validateRequiredFields() {
		Boolean isValid = true;
		
		if(nameInput.getText().toString().equals("")) {
			isValid = false;
			nameInput.setBackgroundResource(R.drawable.bcg_space_wrong);
		} else nameInput.setBackgroundResource(R.drawable.bcg_space2);
		
		if(lastNameInput.getText().toString().equals("")) {
			isValid = false;
			lastNameInput.setBackgroundResource(R.drawable.bcg_space_wrong);
		} else lastNameInput.setBackgroundResource(R.drawable.bcg_space2);
		
		// Setting a background resource can replace a view's padding with the drawable's, so the
		// padding taken in onCreate is put back after every check.
		nameInput.setPadding(inputPadding, inputPadding, inputPadding, inputPadding);
		lastNameInput.setPadding(inputPadding, inputPadding, inputPadding, inputPadding);
		
		return isValid;
	}
	
	
	
	final boolean isValidEmail(String target) {
		Pattern emailPattern = Pattern.compile("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$");	
		
		return emailPattern.matcher(target).matches();
	}
	
	
	
	final void showMessage(String message) {
		runOnUiThread(new RegisterToastRunnable(this, message));
	}//showMessage
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request code 1 is the workshop picker; any result other than RESULT_CANCELED is taken to
		// carry both extras.
		if (requestCode == 1) {
			if (resultCode != RESULT_CANCELED) { 
				
				workshopText.setText(data.getStringExtra("workshop_name"));
				// If the id extra is absent, getIntExtra gives 0, so workshopId becomes "0", not
				// "-1".
				workshopId = String.valueOf(data.getIntExtra("workshop_id", 0));
			}
		}//requestCode == 1
		
	}//onActivityResult
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, and setContentView before any
		// findViewById.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		
		ImageView homeButton = (ImageView) findViewById(R.id.bt_home);
		homeButton.setOnClickListener(new RegisterToMainClickListener(this));
		
		rootLayout = (RelativeLayout) findViewById(R.id.rl_register);
		spinnerProvince = (Spinner) findViewById(R.id.spinner_insertProvince);
		ArrayAdapter<String> provinceList = new ArrayAdapter<String>(RegisterActivity.this,
		        R.layout.spinner_item, provinces);
		spinnerProvince.setAdapter(provinceList);
		
		nameInput = (EditText) findViewById(R.id.et_insertName);
		lastNameInput = (EditText) findViewById(R.id.et_insertLastName);
		emailInput = (EditText) findViewById(R.id.et_insertEmail);
		passwordInput = (EditText) findViewById(R.id.et_insertPassword);
		password2Input = (EditText) findViewById(R.id.et_insertPassword2);
		addressInput = (EditText) findViewById(R.id.et_insertAddress);
		cityInput = (EditText) findViewById(R.id.et_insertCity);
		postCodeInput = (EditText) findViewById(R.id.et_insertPostCode);
		postCode2Input = (EditText) findViewById(R.id.et_insertPostCode2);
		telephoneInput = (EditText) findViewById(R.id.et_insertTelephone);
		workshopText = (TextView) findViewById(R.id.tv_insertWorkshop);
		agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
		agree2CheckBox = (CheckBox) findViewById(R.id.cb_agree2);
		agree4CheckBox = (CheckBox) findViewById(R.id.cb_agree4);
		agreeText = (TextView) findViewById(R.id.tv_agree);
		agree2Text = (TextView) findViewById(R.id.tv_agree2);
		
		// Taken before any background is changed, so it records the layout's own padding.
		inputPadding = nameInput.getPaddingBottom();
		
		workshopText.setOnClickListener(new RegisterFindWorkshopClickListener(this));
		
		ImageView ivDocument = (ImageView) findViewById(R.id.iv_document);
		ivDocument.setOnClickListener(new RegisterShowLicenceClickListener(this));
		
		ImageView ivDeleteWorkshop = (ImageView) findViewById(R.id.iv_deleteWorkshop);
		ivDeleteWorkshop.setOnClickListener(new RegisterClearWorkshopClickListener(this));
		
		TextView btnCreateAccount = (TextView) findViewById(R.id.btCreateAccount);
		btnCreateAccount.setOnClickListener(new RegisterValidateClickListener(this));
		
	}//onCreate
	
	
	

}//activity
