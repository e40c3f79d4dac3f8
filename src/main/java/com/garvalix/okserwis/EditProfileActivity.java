/*
 * Shows the signed-in user's profile for editing, loading each field from the private "user_data"
 * preferences in onCreate and wiring every button and field to a separate listener object that
 * receives this activity. Saving, deleting and SMS sending each run as runnable tasks on new
 * background threads, and messages return to the screen through showMessage via runOnUiThread.
 * Telephone verification flows through sendSmsCode, then sendSms, then a task, and
 * showVerificationPopup receives the generated code so its confirm handler can compare the user's
 * entry with it. The handlers and tasks share the view fields, telephone, workshopId and padding
 * declared here.
 */
package com.garvalix.okserwis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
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

public class EditProfileActivity extends Activity {
	
	EditText nameEditText, lastNameEditText, oldPasswordEditText, passwordEditText, password2EditText, 
		addressEditText, cityEditText, postCodeEditText, postCode2EditText, telephoneEditText;
	Spinner provinceSpinner;
	CheckBox changePasswordCheckBox;
	TextView workshopTextView;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	/**
	 * telephone keeps the number as loaded in onCreate; workshopId is always a decimal string once
	 * onCreate runs, "0" when no workshop is stored or returned.
	 */
	String telephone, workshopId = "";
	/**
	 * Index 0 is the placeholder entry, so spinner positions line up with these names and a
	 * provinceIndex of 0 means nothing was picked.
	 */
	String[] provinces = new String[]{"--wybierz--", "dolnośląskie","kujawsko-pomorskie", "lubelskie", "lubuskie",
			"łódzkie", "małopolskie", "mazowieckie", "opolskie", "podlaskie", "podkarpackie",
			"pomorskie", "śląskie", "świętokrzyskie", "warmińsko-mazurskie", "wielkopolskie", "zachodniopomorskie"};
	View popupView;
	LayoutInflater inflater;
	PopupWindow popupWindow;
	RelativeLayout changePasswordLayout, editProfileLayout;
	/**
	 * Top padding of nameEditText captured before any background change, reapplied on all four
	 * sides after setBackgroundResource, which replaces a view's padding with the drawable's own.
	 */
	int padding;
	Boolean smsRequested = false;
	
	/**
	 * Built once per activity instance from ServerConfig.baseUrl.
	 */
	String editAccountUrl = ServerConfig.baseUrl + "servicebook/editaccount";
	String deleteAccountUrl = ServerConfig.baseUrl + "servicebook/deleteaccount";
	String sendSmsUrl = ServerConfig.baseUrl + "servicebook/sendsms2";
	
	/**
	 * Returns immediately; the task runs on its own thread and nothing keeps a handle to cancel
	 * it.
	 */
	final void deleteAccount(){
		new Thread(new EditProfileDeleteAccountTask(this)).start();
	}
	
	/**
	 * Inflates with a null parent, hence the InflateParams suppression; the window is focusable so
	 * the code EditText can take keyboard input, and outside touches don't dismiss it. The
	 * expected code travels to the confirm listener, the cancel button becomes the path that saves
	 * without the telephone, and the form layout fades out behind the popup.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	void showVerificationPopup(final int verificationCode){
		inflater = getLayoutInflater();
		popupView = inflater.inflate(R.layout.popup_verifi_telephone, null);
        popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popup_animation);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new EditProfilePopupDismissListener(this));
        EditText smsCode = (EditText) popupView.findViewById(R.id.et_smsCode);
        TextView confirm = (TextView) popupView.findViewById(R.id.bt_ok);
        confirm.setOnClickListener(new EditProfileVerificationCodeListener(this, smsCode, verificationCode));
        TextView cancel = (TextView) popupView.findViewById(R.id.bt_cancel);
        cancel.setText("Edytuj bez telefonu");
        cancel.setOnClickListener(new EditProfileWithoutTelephoneListener(this));
        editProfileLayout.startAnimation(MainActivity.fadeOutAnimation);
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}
	
	final void submitProfile(int provinceIndex, boolean includeTelephone){
		new Thread(new EditProfileUpdateTask(this, provinceIndex, includeTelephone)).start();
	}
	
	/**
	 * nextInt(900000) gives 0 to 899999, so adding 100000 always yields a six-digit code: 0
	 * becomes 100000 and 899999 becomes 999999.
	 */
	void sendSmsCode(final String recipient){
		SecureRandom r = new SecureRandom();
		int smsCode = r.nextInt(900000) + 100000;
		sendSms(recipient, "Twój kod potwierdzający rejestrację numeru telefonu w serwisie OK Serwis to: " + smsCode, smsCode);
	}
	
	/**
	 * The same code goes both into the SMS text and to the task, so the later comparison never
	 * needs the server.
	 */
	private void sendSms(String recipient, String message, int verificationCode){
		new Thread(new EditProfileVerificationTask(this, recipient, message, verificationCode)).start();
	}
	
	/**
	 * BigInteger(1, ...) reads the digest as a positive number and %032x pads with leading zeros,
	 * so the result is always 32 lowercase hex digits even when the first digest byte is below
	 * 0x10. Returns the empty string if MD5 is unavailable; a null argument throws
	 * NullPointerException.
	 */
	final String md5(String in) {
	    MessageDigest digest;
	    String ret = "";
	    try {
	        digest = MessageDigest.getInstance("MD5");
	        digest.update(in.getBytes(StandardCharsets.UTF_8));
	        ret = String.format("%032x", new BigInteger(1, digest.digest()));
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return ret;
	}
	
	/**
	 * Both fields are checked without stopping at the first failure, so every empty field is
	 * highlighted at once; only exact emptiness fails, and whitespace-only text passes.
	 */
	final boolean validateFields(){
		Boolean valid = true;
	    
	    if(nameEditText.getText().toString().equals("")){
	    	valid = false;
	    	nameEditText.setBackgroundResource(R.drawable.bcg_space_wrong);
	    }
	    else{
	    	nameEditText.setBackgroundResource(R.drawable.bcg_space2);
	    }
	    nameEditText.setPadding(padding, padding, padding, padding);
	    
	    if(lastNameEditText.getText().toString().equals("")){
	    	valid = false;
	    	lastNameEditText.setBackgroundResource(R.drawable.bcg_space_wrong);
	    }
	    else{
	    	lastNameEditText.setBackgroundResource(R.drawable.bcg_space2);
	    }
	    lastNameEditText.setPadding(padding, padding, padding, padding);
	    
	    return valid;
	}
	
	/**
	 * Posts the toast to the UI thread, so background tasks can call it directly.
	 */
	final void showMessage(final String msg){
		runOnUiThread(new EditProfileToastTask(this, msg));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only request code 1 with a non-cancelled result is handled; a missing workshop_id extra
		// becomes "0".
		if(resultCode != RESULT_CANCELED && requestCode == 1){
			workshopTextView.setText(data.getStringExtra("workshop_name"));
			workshopId = String.valueOf(data.getIntExtra("workshop_id", 0));
		}
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_profile);
		
		ImageView backToMain = (ImageView) findViewById(R.id.bt_home);
		backToMain.setOnClickListener(new EditProfileBackToMainListener(this));
		editProfileLayout = (RelativeLayout) findViewById(R.id.rl_editProfile);
		
		preferences = getSharedPreferences("user_data", MODE_PRIVATE);
		provinceSpinner = (Spinner) findViewById(R.id.spinner_editProvince);
		ArrayAdapter<String> provinceSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, provinces); 
		provinceSpinner.setAdapter(provinceSpinnerAdapter);
		// Selects the entry equal to the stored province; with no match the spinner stays on the
		// placeholder at index 0.
		for(int i = 0; i < provinces.length; i++){
			if(provinces[i].equals(preferences.getString("province", "")))
				provinceSpinner.setSelection(i);
		}
		nameEditText = (EditText) findViewById(R.id.et_editName);
		lastNameEditText = (EditText) findViewById(R.id.et_editLastName);
		oldPasswordEditText = (EditText) findViewById(R.id.et_editOldPassword);
		passwordEditText = (EditText) findViewById(R.id.et_editPassword);
		password2EditText = (EditText) findViewById(R.id.et_editPassword2);
		addressEditText = (EditText) findViewById(R.id.et_editAddress);
		cityEditText = (EditText) findViewById(R.id.et_editCity);
		postCodeEditText = (EditText) findViewById(R.id.et_editPostCode);
		postCode2EditText = (EditText) findViewById(R.id.et_editPostCode2);
		telephoneEditText = (EditText) findViewById(R.id.et_editTelephone);
		workshopTextView = (TextView) findViewById(R.id.tv_editWorkshop);
		// Read here, before validateFields can change any background.
		padding = nameEditText.getPaddingTop();
		nameEditText.setText(preferences.getString("name", ""));
		lastNameEditText.setText(preferences.getString("lastname", ""));
		addressEditText.setText(preferences.getString("address", ""));
		cityEditText.setText(preferences.getString("city", ""));
		// The post code is stored as two parts joined by a dash, for example "12-345", which
		// splits into "12" and "345". Without a dash, index 1 throws and is swallowed, leaving the
		// first field filled and the second empty.
		if(!preferences.getString("post_code", "").equals("")){
			try{
				postCodeEditText.setText(preferences.getString("post_code", "").split("-")[0]);
				postCode2EditText.setText(preferences.getString("post_code", "").split("-")[1]);
			}
			catch(Exception ex){}
		}
		telephoneEditText.setText(preferences.getString("telephone", ""));
		telephone = preferences.getString("telephone", "");
		workshopTextView.setText(preferences.getString("workshop","") );
		workshopId = String.valueOf(preferences.getInt("workshop_id", 0));
		changePasswordLayout = (RelativeLayout) findViewById(R.id.rl_changePassword);
		
		workshopTextView.setOnClickListener(new EditProfileFindWorkshopListener(this));
		
        ImageView deleteWorkshop = (ImageView) findViewById(R.id.iv_deleteWorkshop);
        deleteWorkshop.setOnClickListener(new EditProfileClearWorkshopListener(this));
		
		changePasswordCheckBox = (CheckBox) findViewById(R.id.cb_changePassword);
		changePasswordCheckBox.setOnCheckedChangeListener(new EditProfilePasswordCheckedListener(this));
		TextView deleteAccountButton = (TextView) findViewById(R.id.btDeleteAccount);
		deleteAccountButton.setOnClickListener(new EditProfileDeleteAccountListener(this));
		TextView saveButton = (TextView) findViewById(R.id.btSaveAccountData);
		saveButton.setOnClickListener(new EditProfileSaveClickListener(this));
	}
}
