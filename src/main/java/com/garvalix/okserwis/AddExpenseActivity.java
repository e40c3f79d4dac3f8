/*
 * Collects one vehicle expense and sends it to the server as a GET query. onCreate reads the user
 * id, vehicle id and mileage from the "user_data" preferences, fills the date and mileage fields,
 * attaches the listeners and starts a background thread that loads the expense kinds.
 * buildAddExpenseUrl turns the current form state into a request URL. sendExpense runs that
 * request on its own thread, and showResult hands any text back to the UI thread. Views must be
 * looked up in onCreate before any of these methods are used, because all of them read the view
 * fields directly.
 */
package com.garvalix.okserwis;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvalix.okserwis.config.ServerConfig;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class AddExpenseActivity extends Activity {
	
	/* UWAGA!!! W tym formularzu tablicą rozwijalną
	 * jest rodzaj wydatku (wartości pobierane z serwera)
	 * Nie mylić z wyborem kategorii przy wpisywaniu napraw !!! */
	
	TextView dateText, addButton;
	Spinner expenseTypeSpinner;
	EditText commentsEdit, costEdit, mileageEdit;
	
	/*Do obsługi kalendarza*/
	int year, month, day;
	
	List expenseKinds;
	
	/*Dane użytkownika, z SharedPreferences*/
	SharedPreferences preferences;
	/**
	 * Every value is kept as a String because it only goes into query parameters; a stored mileage
	 * of "null" is replaced by "0" in onCreate.
	 */
	String userId, vehicleId, vehicleName, vehicleMileage;
	
	String addExpenseUrl = ServerConfig.baseUrl + "servicebook/addexpense/";
	String getExpenseKindsUrl = ServerConfig.baseUrl + "servicebook/getexpenseskinds/";
	
	/**
	 * Each form field becomes one name/value pair. expense_id is the spinner position, not an id
	 * from the list, so the third item sends "2". changeMileage is unboxed, so a null argument
	 * throws NullPointerException.
	 */
	String buildAddExpenseUrl(Boolean changeMileage) {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("vehicle_id", vehicleId));
		params.add(new BasicNameValuePair("date", dateText.getText().toString()));
		params.add(new BasicNameValuePair("expense_id", String.valueOf(expenseTypeSpinner.getSelectedItemPosition())));
		params.add(new BasicNameValuePair("comments", commentsEdit.getText().toString()));
		params.add(new BasicNameValuePair("cost", costEdit.getText().toString()));
		// An empty mileage field sends the literal text "null" rather than leaving the parameter
		// out.
		if (!mileageEdit.getText().toString().equals("")) params.add(new BasicNameValuePair("mileage", mileageEdit.getText().toString()));
		else params.add(new BasicNameValuePair("mileage", "null"));
		if (changeMileage) params.add(new BasicNameValuePair("change_mileage", "1"));
		else params.add(new BasicNameValuePair("change_mileage", "0"));
		
		String url = addExpenseUrl + "?"; 
		// The pairs are form-encoded as UTF-8, so spaces in comments become "+" and characters
		// such as "&" are percent-escaped.
		String paramsString = URLEncodedUtils.format(params, "utf-8");
		return url + paramsString;
	}
	
	private void loadExpenseKinds() {
		LoadExpenseNamesTask loadExpenseNames = new LoadExpenseNamesTask(this);
		Thread thread = new Thread(loadExpenseNames);
		thread.start();
	}
	
	/**
	 * date must be {day, month, year} with a 1-based month, as getTodayDate produces. The month is
	 * lowered by one for the 0-based DatePickerDialog. Non-numeric parts throw
	 * NumberFormatException, and the maximum date blocks future days.
	 */
	final void showDatePicker(View v, String[] date) {
		DatePickerDialog dialog = new DatePickerDialog(this, 
				new AddExpenseDateSetListener(this, v), 
				Integer.valueOf(date[2]), 
				Integer.valueOf(date[1]) - 1, 
				Integer.valueOf(date[0]));
		dialog.getDatePicker().setMaxDate(new Date().getTime());
		dialog.show();
	}
	
	/**
	 * The request runs on a new thread so the UI thread is never blocked by network I/O.
	 */
	void sendExpense(String url) {
		Thread thread = new Thread(new AddExpenseTask(this, url));
	    thread.start();
	}

	private void setupListeners() {
		dateText.setOnClickListener(new AddExpenseDateClickListener(this));
		addButton.setOnClickListener(new ExpenseSaveClickListener(this));
	}
	
	/**
	 * Safe to call from worker threads, because the toast runnable is posted to the UI thread.
	 */
	final void showResult(String text) {
		AddExpenseActivity.this.runOnUiThread(new ExpenseToastRunnable(this, text));
	}
	
	/**
	 * Builds "DD-MM-YYYY" from the day, month and year fields, adding 1 to the 0-based Calendar
	 * month. For example, day 7 and month index 0 give "07-01-" followed by the year.
	 */
	private String getTodayDate() {
		String date = "";
		// Adding the int 0 to a String appends the character "0" as padding.
		if (day < 10) date += 0;
		date += day + "-";
		if (month + 1 < 10) date += 0;
		date += (month + 1) + "-" + year;
		return date;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_add_expense);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		ImageView homeButton = (ImageView) findViewById(R.id.bt_home);
		homeButton.setOnClickListener(new GoHomeListener(this));
		
		/*Pobranie danych z pamięci*/
		preferences = getSharedPreferences("user_data", MODE_PRIVATE);
		// The ids are stored as ints, default to 0 when missing, and are converted to text for the
		// URL.
		userId = String.valueOf(preferences.getInt("user_id", 0));
		vehicleId = String.valueOf(preferences.getInt("vehicle_id", 0));
		vehicleName = preferences.getString("vehicle", "");
		vehicleMileage = preferences.getString("vehicle_mileage", "0");
		if (vehicleMileage.equals("null")) {
			vehicleMileage = "0";
		}
		
		/* Przygotowanie kalendarza */
		Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
		
        /* Ustawienie daty do wyświetlenia */
		dateText = (TextView) findViewById(R.id.tv_expenseDate);
		dateText.setText(getTodayDate());
		
		expenseTypeSpinner = (Spinner) findViewById(R.id.spinner_expenseType);
		commentsEdit = (EditText) findViewById(R.id.et_expenseDetails);
		costEdit = (EditText) findViewById(R.id.et_expenseCost);
		mileageEdit = (EditText) findViewById(R.id.et_expenseMileage);
		// After the "null" replacement above this check always passes, so the field starts with
		// the stored mileage.
		if (!vehicleMileage.equals("null")) mileageEdit.setText(vehicleMileage);
		addButton = (TextView) findViewById(R.id.btAdd);
		
		// The listeners are attached only after dateText and addButton have been assigned.
		setupListeners();
		// The expense kinds arrive asynchronously, so the spinner may still be empty just after
		// onCreate returns.
		loadExpenseKinds();
	}
}
