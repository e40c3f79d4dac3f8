/*
 * Shows the signed-in user's profile, read from the user_data preferences written at login, and
 * lists their notifications. onCreate fills the text fields once. When the screen started with
 * request code 1 returns resultNone, the same fields are refilled from preferences; resultLogout
 * closes this screen instead. onResume reloads the notification list on every return, so changes
 * made on other screens appear. Logout and list loading run their runnables on new threads, and
 * showMessage posts back through runOnUiThread.
 */
package com.garvalix.okserwis;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvalix.okserwis.config.ServerConfig;
import com.garvalix.okserwis.adapter.NotificationListAdapter;
import com.garvalix.okserwis.model.NotificationItem;

import java.util.List;

public class ProfileActivity extends Activity {
	TextView                     nameText;
	TextView                     emailText;
	TextView                     addressText;
	TextView                     cityText;
	TextView                     postCodeText;
	TextView                     provinceText;
	TextView                     telephoneText;
	TextView                     workshopText;
	TextView                     noNotificationsText;
	List<NotificationItem>       notifications;
	NotificationListAdapter      notificationAdapter;
	ListView                     notificationsList;
	SharedPreferences            preferences;
	SharedPreferences.Editor     preferencesEditor;
	/**
	 * resultNone equals Activity.RESULT_CANCELED (0), so backing out of the child screen also
	 * refreshes the fields; resultLogout is 1.
	 */
	private static int           resultNone   = 0;
	private static int           resultLogout = 1;
	/**
	 * Both URLs end with "user_id=" so the id can be appended. The list endpoint here is
	 * getnotifications, not the getnotifications2 that NotificationsActivity uses.
	 */
	String                       logoutUrl          = ServerConfig.baseUrl + "servicebook/logout?user_id=";
	String                       notificationsUrl   = ServerConfig.baseUrl + "servicebook/getnotifications/?user_id=";

	final void logout() {
		new Thread(new ProfileLogoutRunnable(this)).start();
	}

	final void showMessage(final String message) {
		runOnUiThread(new ProfileToastRunnable(this, message));
	}

	/**
	 * Called only from onResume, which also runs right after onCreate.
	 */
	private void loadNotifications() {
		new Thread(new ProfileNotificationsLoadRunnable(this)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == resultLogout) {
				finish();
			}
			else if (resultCode == resultNone) {
				// Repeats the field filling done in onCreate; any change to one block must be
				// mirrored in the other.
				nameText.setText(preferences.getString("name", "") + " " + preferences.getString("lastname", ""));
				emailText.setText(preferences.getString("email", ""));
				addressText.setText(preferences.getString("address", ""));
				cityText.setText(preferences.getString("city", ""));
				postCodeText.setText(preferences.getString("post_code", ""));
				// Province is blanked for either of two stored values. LoginActivity saves it with
				// getString, which on Android turns a JSON null into the text "null".
				if (preferences.getString("province", "").equals("--wybierz--") || preferences.getString("province", "").equals("null")) {
					provinceText.setText("");
				}
				else {
					provinceText.setText(preferences.getString("province", ""));
				}
				telephoneText.setText(preferences.getString("telephone", ""));
				workshopText.setText(preferences.getString("workshop", ""));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_profile);
		((ImageView) findViewById(R.id.bt_home)).setOnClickListener(new ProfileToMainClickListener(this));
		preferences = getSharedPreferences("user_data", MODE_PRIVATE);
		nameText = (TextView) findViewById(R.id.tv_header);
		emailText = (TextView) findViewById(R.id.tv_userEmail);
		addressText = (TextView) findViewById(R.id.tv_userAddress);
		cityText = (TextView) findViewById(R.id.tv_userCity);
		postCodeText = (TextView) findViewById(R.id.tv_userPostCode);
		provinceText = (TextView) findViewById(R.id.tv_userProvince);
		telephoneText = (TextView) findViewById(R.id.tv_userTelephone);
		workshopText = (TextView) findViewById(R.id.tv_userWorkshop);
		// The name and last name are joined with a space, so two missing values display as a
		// single space.
		nameText.setText(preferences.getString("name", "") + " " + preferences.getString("lastname", ""));
		emailText.setText(preferences.getString("email", ""));
		addressText.setText(preferences.getString("address", ""));
		cityText.setText(preferences.getString("city", ""));
		postCodeText.setText(preferences.getString("post_code", ""));
		if (preferences.getString("province", "").equals("--wybierz--") || preferences.getString("province", "").equals("null")) {
			provinceText.setText("");
		}
		else {
			provinceText.setText(preferences.getString("province", ""));
		}
		telephoneText.setText(preferences.getString("telephone", ""));
		workshopText.setText(preferences.getString("workshop", ""));
		((TextView) findViewById(R.id.btEditProfile)).setOnClickListener(new ProfileToEditClickListener(this));
		((TextView) findViewById(R.id.btLogout)).setOnClickListener(new ProfileLogoutClickListener(this));
		((TextView) findViewById(R.id.btAddCar)).setOnClickListener(new ProfileToNotificationsClickListener(this));
		notificationsList = (ListView) findViewById(R.id.lv_notifications);
		noNotificationsText = (TextView) findViewById(R.id.tv_noNotifications);
	}

	@Override
	protected void onResume() {
		// onResume runs after onCreate and after every return to this screen, so the list is never
		// loaded from onCreate as well.
		super.onResume();
		loadNotifications();
	}
}
