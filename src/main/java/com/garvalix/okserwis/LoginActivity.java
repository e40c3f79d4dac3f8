/*
 * Signs a user in and records the result for the rest of the app. login starts LoginRunnable on a
 * new thread with the entered credentials. handleLoginResponse reads the server's JSON reply,
 * stores the profile in the user_data preferences, hands the name and email back to the caller
 * through setResult and finishes. showError goes through runOnUiThread, so it can be called from a
 * background thread. onCreate reads the stored push registration ID and registers a receiver for
 * display-message broadcasts; onDestroy cancels any pending task and unregisters that receiver.
 */
package com.garvalix.okserwis;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvalix.okserwis.config.ServerConfig;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Intent;

public class LoginActivity extends Activity {
	/**
	 * Result code from the screen started with request code 1 that triggers the confirmation
	 * dialog in onActivityResult; its value 1 equals Activity.RESULT_FIRST_USER.
	 */
	private static int        registrationResultCode = 1;
    /**
     * Static, so other classes in the package can read it without an instance; it is set on every
     * successful login.
     */
    static  int               userId;
    String                    registrationId;
	String                    loginUrl               = ServerConfig.baseUrl + "servicebook/login";
	static String             notificationsUrl       = ServerConfig.baseUrl + "servicebook/addnotifications";
	SharedPreferences         preferences;
	SharedPreferences.Editor  preferencesEditor;
	EditText                  emailField;
	EditText                  passwordField;
	TextView                  loginButton;
	AsyncTask                 task;
	/**
	 * Created once per activity instance, so the same object is passed to registerReceiver in
	 * onCreate and unregisterReceiver in onDestroy.
	 */
	final BroadcastReceiver   receiver = new LoginNotificationReceiver(this);

	/**
	 * Static, so it needs only a Context; the runnable runs on its own new thread rather than the
	 * caller's.
	 */
	public static void sendInBackground(final Context context, final String deviceId) {
		new Thread(new DeviceIdSendRunnable(deviceId, context)).start();
	}

	/**
	 * A result of 0 means success and any other value shows the reply's statement text. On success
	 * every listed key must be present. A missing key throws JSONException before commit, so none
	 * of the preference edits are saved and the parse error is shown, although userId has already
	 * been assigned.
	 */
	final void handleLoginResponse(String jsonResponse) {
		try {
			JSONObject responseObject = new JSONObject(jsonResponse);
			int result = responseObject.getInt("result");
			if (result != 0) {
				showError(responseObject.getString("statement"));
			}
			else {
				userId = responseObject.getInt("user_id");
				preferencesEditor = preferences.edit();
				preferencesEditor.putBoolean("login", true);
				preferencesEditor.putInt("user_id", userId);
				preferencesEditor.putString("name", responseObject.getString("name"));
				preferencesEditor.putString("lastname", responseObject.getString("lastname"));
				preferencesEditor.putString("email", responseObject.getString("email"));
				preferencesEditor.putString("province", responseObject.getString("province"));
				preferencesEditor.putString("address", responseObject.getString("address"));
				preferencesEditor.putString("post_code", responseObject.getString("post_code"));
				preferencesEditor.putString("city", responseObject.getString("city"));
				preferencesEditor.putString("telephone", responseObject.getString("telephone"));
				preferencesEditor.putInt("workshop_id", responseObject.getInt("workshop_id"));
				preferencesEditor.putString("workshop", responseObject.getString("workshop"));
				preferencesEditor.putString("account_type", responseObject.getString("account_type"));
				// commit writes synchronously, so the stored login is on disk before finish
				// returns control to the caller.
				preferencesEditor.commit();
				// no push registration yet: register this device
				if(registrationId.equals("")) {
					com.google.android.gcm.GCMRegistrar.register(getApplicationContext(), "YOUR_SENDER_ID");
				}
				// The caller of startActivityForResult receives "result_name" as name, a space and
				// last name, and "result_details" as the email.
				Intent resultData = new Intent();
				resultData.putExtra("result_name", responseObject.getString("name") + " " + responseObject.getString("lastname"));
				resultData.putExtra("result_details", responseObject.getString("email"));
				setResult(RESULT_OK, resultData);
				finish();
			}
		}
		catch (JSONException e) {
			showError("Błąd parsowania odpowiedzi serwera");
			e.printStackTrace();
		}
	}

	void login(final String username, final String password) {
		new Thread(new LoginRunnable(this, username, password)).start();
	}

	/**
	 * BigInteger with signum 1 treats the 16 digest bytes as a positive number. %032x restores
	 * leading zeros that BigInteger drops: a digest starting with byte 0x0a yields "0a…" rather
	 * than "a…". Returns an empty string if MD5 is unavailable.
	 */
	final String md5(final String s) {
		String md5 = "";
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes(StandardCharsets.UTF_8));
			md5 = String.format("%032x", new BigInteger(1, digest.digest()));
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5;
	}

	final void showError(String message) {
		runOnUiThread(new LoginErrorRunnable(this, message));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 combined with result code 1 shows the dialog; every other result is
		// ignored.
		if (requestCode == 1 && resultCode == registrationResultCode) {
			MainActivity.showDialog(this, "Potwierdzenie rejestracji", "Na adres e-mail podany podczas rejestracji została wysłana wiadomość "
			        + "potwierdzająca utworzenie konta wraz z linkiem aktywacyjnym. Po aktywacji konta oraz zalogowaniu będziesz mógł"
			        + " korzystać z wszystkich możliwości serwisu.");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		preferences = getSharedPreferences("user_data", MODE_PRIVATE);
		emailField = (EditText) findViewById(R.id.et_login);
		passwordField = (EditText) findViewById(R.id.et_password);
		loginButton = (TextView) findViewById(R.id.btLogin);
		// Read once here, so handleLoginResponse compares against the value present when the
		// screen opened.
		registrationId = com.google.android.gcm.GCMRegistrar.getRegistrationId(getApplicationContext());
		((ImageView) findViewById(R.id.iv_logo)).setOnClickListener(new LoginSiteClickListener(this));
		loginButton.setOnClickListener(new LoginSubmitClickListener(this));
		((RelativeLayout) findViewById(R.id.bt_register)).setOnClickListener(new LoginRegisterClickListener(this));
		IntentFilter messages = new IntentFilter(GCMIntentService.DISPLAY_MESSAGE_ACTION);
		// From API 33 a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, while older versions use
		// the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, messages, Context.RECEIVER_NOT_EXPORTED);
		else registerReceiver(receiver, messages);
	}

	@Override
	protected void onDestroy() {
		if (task != null) {
			// cancel(true) may interrupt the task's thread if it is running.
			task.cancel(true);
		}
		// Both calls share one try, so if unregisterReceiver throws, GCMRegistrar.onDestroy is
		// skipped; the error is only logged and super.onDestroy still runs.
		try {
			unregisterReceiver(receiver);
			com.google.android.gcm.GCMRegistrar.onDestroy(getApplicationContext());
		}
		catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}
}
