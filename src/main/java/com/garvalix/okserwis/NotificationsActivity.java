/*
 * Lists and edits the user's service reminders and how they are delivered. onCreate fills three
 * spinners from dayOptions, mileageOptions and timeOptions, binds the checkboxes and the list, and
 * starts loadNotifications. Each network action (load, add, delete, change settings) runs its
 * runnable on a new thread, and showMessage returns results through runOnUiThread.
 * buildSettingsQuery turns the checkbox and spinner state into a GET URL, indexing the option
 * arrays by spinner position. The add popup pre-fills a date one week ahead as dd-MM-yyyy, the
 * format showDatePicker takes apart again.
 */
package com.garvalix.okserwis;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvalix.okserwis.config.ServerConfig;
import com.garvalix.okserwis.adapter.NotificationListAdapter;
import com.garvalix.okserwis.model.NotificationItem;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class NotificationsActivity extends Activity {
	RelativeLayout               rootLayout;
	LinearLayout                 settingsLayout;
	Spinner                      daysSpinner;
	Spinner                      mileageSpinner;
	Spinner                      timeSpinner;
	ListView                     notificationsList;
	CheckBox                     notificationsCheckBox;
	CheckBox                     smsCheckBox;
	CheckBox                     mailCheckBox;
	CheckBox                     applicationCheckBox;
	TextView                     noNotificationsText;
	PopupWindow                  addNotificationPopup;
	List<NotificationItem>       notifications;
	NotificationListAdapter      notificationAdapter;
	SharedPreferences            preferences;
	/**
	 * resultNone equals Activity.RESULT_CANCELED (0), so backing out of the child screen also
	 * reloads the list; RESULT_OK (-1) does not.
	 */
	private static int           resultNone    = 0;
	private static int           resultChanged = 1;
	/**
	 * Each array is both its spinner's adapter data and the source of the value sent. A spinner
	 * position indexes straight into it, so the adapter and the query must use the same array.
	 */
	String[]                     dayOptions      = new String[] {"3", "7", "14", "30", "90"};
	String[]                     mileageOptions  = new String[] {"500", "1000", "2000", "5000", "10000"};
	String[]                     timeOptions     = new String[] {"10:00", "12:00", "15:00", "18:00", "21:00"};
	/**
	 * Ends with "user_id=", so the id is appended directly to the string.
	 */
	String                       getNotificationsUrl    = ServerConfig.baseUrl + "servicebook/getnotifications2/?user_id=";
	String                       changeNotificationsUrl = ServerConfig.baseUrl + "servicebook/changenotifications";
	String                       deleteNotificationUrl  = ServerConfig.baseUrl + "servicebook/deletenotification";
	String                       addNotificationUrl     = ServerConfig.baseUrl + "servicebook/addnotification";
	Boolean                      settingsShown = false;

	// returns today's date moved by the given days, as dd-MM-yyyy
	public static String dateAfterDays(int days) {
		Calendar    calendar = Calendar.getInstance();
		// add rolls over into the next month or year; adding 7 to day 28 of a 30-day month gives
		// day 5 of the following month.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		int         year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1.
		int         month = calendar.get(Calendar.MONTH) + 1;
		int         dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		String      dateString = "";
		if (dayOfMonth < 10) {
			// Appending the int 0 adds the character "0", so day 5 and month 3 become "05" and
			// "03".
			dateString += 0;
		}
		dateString += dayOfMonth + "-";
		if (month < 10) {
			dateString += 0;
		}
		dateString +=  month + "-";
		dateString += year;
		return dateString;
	}

	/**
	 * Dims rootLayout with MainActivity's static fadeOutAnimation, which is non-null only if
	 * MainActivity.onCreate has already run in this process.
	 */
	final void showAddNotificationPopup() {
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.popup_addNotification);
		LayoutInflater layoutInflater = getLayoutInflater();
		View popupView = layoutInflater.inflate(R.layout.popup_add_notification, mainLayout);
		addNotificationPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addNotificationPopup.setContentView(popupView);
		// Focusable so the content EditText can take text input and the popup receives back and
		// outside touches.
		addNotificationPopup.setFocusable(true);
		addNotificationPopup.setAnimationStyle(R.style.popup_animation);
		TextView notificationDateView = (TextView) popupView.findViewById(R.id.tv_notificationDate);
		// The default reminder date is seven days from today.
		notificationDateView.setText(dateAfterDays(7));
		notificationDateView.setOnClickListener(new NotificationDateClickListener(this, notificationDateView));
		addNotificationPopup.setOnDismissListener(new NotificationsPopupDismissListener(this));
		EditText contentView = (EditText) popupView.findViewById(R.id.etContent);
		((TextView) popupView.findViewById(R.id.bt_save)).setOnClickListener(new NotificationSendClickListener(this,
		        notificationDateView, contentView));
		((TextView) popupView.findViewById(R.id.bt_cancel)).setOnClickListener(new NotificationsPopupCancelListener(this));
		rootLayout.startAnimation(MainActivity.fadeOutAnimation);
		addNotificationPopup.setBackgroundDrawable(new BitmapDrawable());
		addNotificationPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}

	/**
	 * date holds day, month and year strings in that order, as produced by splitting "dd-MM-yyyy"
	 * on "-". The month is made zero-based for DatePickerDialog, so "05-03-…" opens on day 5,
	 * month index 2. A non-numeric part throws NumberFormatException.
	 */
	void showDatePicker(final TextView view, final String[] date) {
		int year = Integer.valueOf(date[2]);
		int month = Integer.valueOf(date[1]) - 1;
		int day = Integer.valueOf(date[0]);
		new DatePickerDialog(this, new NotificationDatePickedListener(this, view), year, month, day).show();
	}

	/**
	 * query is the complete URL built by buildSettingsQuery, not only its parameters.
	 */
	void changeNotificationsInBackground(final String query) {
		new Thread(new ChangeNotificationsRunnable(this, query)).start();
	}

	void addNotificationInBackground(final String date, final String content) {
		new Thread(new AddNotificationRunnable(this, date, content)).start();
	}

	final void loadNotifications() {
		new Thread(new LoadNotificationsRunnable(this)).start();
	}

	void deleteNotificationInBackground(final int id) {
		new Thread(new DeleteNotificationRunnable(this, id)).start();
	}

	void showMessage(final String message) {
		runOnUiThread(new NotificationsMessageRunnable(this, message));
	}

	/**
	 * Adds the pairs in a fixed order, with each checkbox sent as 1 or 0. For user 12 with only
	 * mail checked and the first option in every spinner, the result is
	 * "...changenotifications?user_id=12&notifications=0&sms=0&mail=1&application=0&days=3&mileage=500&time=10%3A00".
	 * Form encoding turns the colon into %3A. A missing user_id preference sends 0.
	 */
	final String buildSettingsQuery() {
		List<NameValuePair> queryList  = new LinkedList<NameValuePair>();
		queryList.add(new BasicNameValuePair("user_id", String.valueOf(preferences.getInt("user_id", 0))));
		if (notificationsCheckBox.isChecked()) {
			queryList.add(new BasicNameValuePair("notifications", "1"));
		}
		else {
			queryList.add(new BasicNameValuePair("notifications", "0"));
		}
		if (smsCheckBox.isChecked()) {
			queryList.add(new BasicNameValuePair("sms", "1"));
		}
		else {
			queryList.add(new BasicNameValuePair("sms", "0"));
		}
		if (mailCheckBox.isChecked()) {
			queryList.add(new BasicNameValuePair("mail", "1"));
		}
		else {
			queryList.add(new BasicNameValuePair("mail", "0"));
		}
		if (applicationCheckBox.isChecked()) {
			queryList.add(new BasicNameValuePair("application", "1"));
		}
		else {
			queryList.add(new BasicNameValuePair("application", "0"));
		}
		// Spinner positions run from 0 to 4 because each adapter was built from the same
		// five-element array.
		queryList.add(new BasicNameValuePair("days", dayOptions[daysSpinner.getSelectedItemPosition()]));
		queryList.add(new BasicNameValuePair("mileage", mileageOptions[mileageSpinner.getSelectedItemPosition()]));
		queryList.add(new BasicNameValuePair("time", timeOptions[timeSpinner.getSelectedItemPosition()]));
		return changeNotificationsUrl + "?" + URLEncodedUtils.format(queryList, "utf-8");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 reloads the list for either result code; any other result is ignored.
		if (requestCode == 1 && (resultCode == resultChanged || resultCode == resultNone)) {
			loadNotifications();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notifications);
		((ImageView) findViewById(R.id.bt_home)).setOnClickListener(new NotificationsHomeClickListener(this));
		rootLayout = (RelativeLayout) findViewById(R.id.rl_notifications);
		// Same user_data file that LoginActivity fills; user_id for the queries comes from here.
		preferences = getSharedPreferences("user_data", MODE_PRIVATE);
		settingsLayout = (LinearLayout) findViewById(R.id.ll_settings);
		((TextView) findViewById(R.id.bt_notificationsSettings)).setOnClickListener(new SettingsToggleClickListener(this));
		((TextView) findViewById(R.id.bt_notificationsAddNew)).setOnClickListener(new AddNewNotificationClickListener(this));
		daysSpinner = (Spinner) findViewById(R.id.spinner_notificationsDays);
		ArrayAdapter<String> daysAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, dayOptions);
		daysSpinner.setAdapter(daysAdapter);
		mileageSpinner = (Spinner) findViewById(R.id.spinner_notificationsMileage);
		ArrayAdapter<String> mileageAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, mileageOptions);
		mileageSpinner.setAdapter(mileageAdapter);
		timeSpinner = (Spinner) findViewById(R.id.spinner_notificationsTime);
		ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, timeOptions);
		timeSpinner.setAdapter(timeAdapter);
		notificationsCheckBox = (CheckBox) findViewById(R.id.cb_changeNotifications);
		smsCheckBox = (CheckBox) findViewById(R.id.cb_changeSms);
		mailCheckBox = (CheckBox) findViewById(R.id.cb_changeMail);
		applicationCheckBox = (CheckBox) findViewById(R.id.cb_changeAplication);
		notificationsList = (ListView) findViewById(R.id.lv_notifications);
		noNotificationsText = (TextView) findViewById(R.id.tv_noNotifications);
		((TextView) findViewById(R.id.bt_save)).setOnClickListener(new SaveSettingsClickListener(this));
		notificationsList.setOnItemClickListener(new NotificationItemClickListener(this));
		// The first load happens at creation; later reloads come from onActivityResult.
		loadNotifications();
	}
}
