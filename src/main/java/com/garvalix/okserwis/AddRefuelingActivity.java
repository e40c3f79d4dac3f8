/*
 * Collects one refueling record and sends it as a GET query to the server. onCreate restores the
 * user and vehicle data and the last fuel type and station from the "user_data" preferences. It
 * fills the fixed fuel-type spinner, prefills the date, the mileage and a tyre radio choice that
 * depends on the month, attaches the calculation listeners on the price, amount, cost and mileage
 * fields, and starts a background thread that loads petrol stations. buildAddRefuelingUrl reads
 * every field, including the selected station from petrolStations, and also saves the current
 * spinner positions back to preferences. sendRefueling and showResult move work onto a worker
 * thread and back to the UI thread.
 */
package com.garvalix.okserwis;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvalix.okserwis.config.ServerConfig;
import com.garvalix.okserwis.model.Brand;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class AddRefuelingActivity extends Activity {

	TextView dateText, addButton;
	Spinner fuelTypeSpinner, petrolStationSpinner;
	EditText costEdit, literPriceEdit, literAmountEdit, mileageEdit, lastMileageEdit;
	RadioGroup refuelingKindRadio, tyresRadio;
	
	/**
	 * The fuel_id sent is a position in this array, so reordering the entries changes which id
	 * each label submits.
	 */
	String[] fuelTypes = {"Benzyna Pb95", "Benzyna Pb98", "Diesel ON", "Diesel ON+", "LPG", "Inne"};
	/**
	 * Indexed by the position selected in petrolStationSpinner when the URL is built, so it must
	 * match the spinner's items one to one.
	 */
	List<Brand> petrolStations;
	
	/**
	 * These are the spinner positions remembered from the previous submission, read from
	 * preferences.
	 */
	int lastFuelType, lastPetrolStation;
	
	/*Do obsługi kalendarza*/
	int year, month, day;
	
	/*Dane użytkownika, z SharedPreferences*/
	SharedPreferences preferences;
	String userId, vehicleId, vehicleName, vehicleMileage;
	
	String addRefuelingUrl = ServerConfig.baseUrl + "servicebook/addrefueling";
	String getStationsUrl = ServerConfig.baseUrl + "servicebook/getstations/";
	
	/**
	 * Apart from building the URL, this persists the selected fuel type and station positions, so
	 * every call changes the stored defaults. petrolStations must be set and must hold an entry at
	 * the selected position; a null list or an empty spinner (position -1) throws.
	 */
	String buildAddRefuelingUrl(Boolean changeMileage) {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("vehicle_id", vehicleId));
		params.add(new BasicNameValuePair("date", dateText.getText().toString()));
		params.add(new BasicNameValuePair("fuel_id", String.valueOf(fuelTypeSpinner.getSelectedItemPosition())));
		params.add(new BasicNameValuePair("petrol_id", petrolStations.get(petrolStationSpinner.getSelectedItemPosition()).id));
		params.add(new BasicNameValuePair("cost", costEdit.getText().toString()));
		params.add(new BasicNameValuePair("liter_price", literPriceEdit.getText().toString()));
		params.add(new BasicNameValuePair("liters_number", literAmountEdit.getText().toString()));
		params.add(new BasicNameValuePair("mileage", mileageEdit.getText().toString()));
		params.add(new BasicNameValuePair("last_mileage", lastMileageEdit.getText().toString()));
		// The checked button id is turned into that button's index within its group. With nothing
		// checked, the id is -1, findViewById returns null and indexOfChild gives -1.
		int refuelingKind = refuelingKindRadio.indexOfChild(refuelingKindRadio.findViewById(refuelingKindRadio.getCheckedRadioButtonId()));
		int tyresKind = tyresRadio.indexOfChild(tyresRadio.findViewById(tyresRadio.getCheckedRadioButtonId()));
		// Only the first radio button maps to "1"; any other index, including -1, maps to "0".
		if (refuelingKind == 0) params.add(new BasicNameValuePair("refueling_kind", "1"));
		else params.add(new BasicNameValuePair("refueling_kind", "0"));
		// The tyre choice is sent as its raw index, so the third button sends "2".
		params.add(new BasicNameValuePair("tyres_kind", String.valueOf(tyresKind)));
		if (changeMileage) params.add(new BasicNameValuePair("change_mileage", "1"));
		else params.add(new BasicNameValuePair("change_mileage", "0"));
		// Each commit writes synchronously and separately, so the two keys are saved one after the
		// other.
		preferences.edit().putInt("last_fuel_type", fuelTypeSpinner.getSelectedItemPosition()).commit();
		preferences.edit().putInt("last_petrol_station", petrolStationSpinner.getSelectedItemPosition()).commit();
		
		String url = addRefuelingUrl + "?"; 
		String paramsString = URLEncodedUtils.format(params, "utf-8");
		return url + paramsString;
	}
	
	private void loadPetrolStations() {
		LoadStationsRunnable loadStations = new LoadStationsRunnable(this);
		Thread thread = new Thread(loadStations);
		thread.start();
	}
	
	/**
	 * date is {day, month, year} with a 1-based month, as shown in dateText. The month is lowered
	 * by one for the dialog, and dates after today cannot be picked.
	 */
	final void showDatePicker(View v, String[] date) {
		DatePickerDialog dialog = new DatePickerDialog(this, 
				new DatePickedListener(this, v), 
				Integer.valueOf(date[2]), 
				Integer.valueOf(date[1]) - 1, 
				Integer.valueOf(date[0]));
		dialog.getDatePicker().setMaxDate(new Date().getTime());
		dialog.show();
	}
	
	/**
	 * The submission runs on a new thread to keep network I/O off the UI thread.
	 */
	void sendRefueling(String url) {
		RefuelingSubmitRunnable sendRefueling = new RefuelingSubmitRunnable(this, url);
		Thread thread = new Thread(sendRefueling);
	    thread.start();
	}

	/**
	 * Focus-change listeners on the price, amount, cost and both mileage fields drive the
	 * automatic cross-field values. The mileage fields also get key listeners, so they react to
	 * typing as well as to losing focus.
	 */
	private void setupListeners() {
		dateText.setOnClickListener(new DateFieldClickListener(this));
		/* Zaimplementowanie kalkulacji automatycznej */
		literPriceEdit.setOnFocusChangeListener(new LitersCalcFocusListener(this));
		literAmountEdit.setOnFocusChangeListener(new CostCalcFocusListener(this));
		costEdit.setOnFocusChangeListener(new PriceCalcFocusListener(this));
		mileageEdit.setOnFocusChangeListener(new DistanceDiffFocusListener(this));
		mileageEdit.setOnKeyListener(new DistanceDiffKeyListener(this));
		lastMileageEdit.setOnFocusChangeListener(new DistanceSumFocusListener(this));
		lastMileageEdit.setOnKeyListener(new DistanceSumKeyListener(this));
		addButton.setOnClickListener(new RefuelingSaveListener(this));
	}
	
	/**
	 * Callable from worker threads; the toast runnable is posted to the UI thread.
	 */
	final void showResult(String text) {
		AddRefuelingActivity.this.runOnUiThread(new AddRefuelingToastRunnable(this, text));
	}
	
	/**
	 * Produces "DD-MM-YYYY" with zero padding and the 0-based Calendar month raised by one.
	 */
	private String getTodayDate() {
		String date = "";
		if (day < 10) date += 0;
		date += day + "-";
		if (month + 1 < 10) date += 0;
		date += (month + 1) + "-" + year;
		return date;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_add_refueling);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		ImageView homeButton = (ImageView) findViewById(R.id.bt_home);
		homeButton.setOnClickListener(new RefuelingHomeListener(this));
		
		/*Pobranie danych z pamięci*/
		preferences = getSharedPreferences("user_data", MODE_PRIVATE);
		userId = String.valueOf(preferences.getInt("user_id", 0));
		vehicleId = String.valueOf(preferences.getInt("vehicle_id", 0));
		vehicleName = preferences.getString("vehicle", "");
		vehicleMileage = preferences.getString("vehicle_mileage", "0");
		if (vehicleMileage.equals("null")) vehicleMileage = "0";
		// Restored positions default to 0, the first entry, when nothing has been saved yet.
		lastFuelType = preferences.getInt("last_fuel_type", 0);
		// This is only stored here; the station spinner is still empty at this point.
		lastPetrolStation = preferences.getInt("last_petrol_station", 0);  /*Służy do ustawienia ostatniej używanej stacji*/
		/* Przygotowanie kalendarza */
		Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
		dateText = (TextView) findViewById(R.id.tv_refuelingDate);
		dateText.setText(getTodayDate());
		
		fuelTypeSpinner = (Spinner) findViewById(R.id.spinner_fuelType);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, fuelTypes);
		fuelTypeSpinner.setAdapter(adapter);
		// Restores the last fuel type, which is safe to apply now because the adapter above is
		// already set.
		fuelTypeSpinner.setSelection(lastFuelType);
		petrolStationSpinner = (Spinner) findViewById(R.id.spinner_petrolStation);
		costEdit = (EditText) findViewById(R.id.et_refuelingCosts);
		literPriceEdit = (EditText) findViewById(R.id.et_literPrice);
		literAmountEdit = (EditText) findViewById(R.id.et_refuelingNumber);
		mileageEdit = (EditText) findViewById(R.id.et_currentMileage);
		lastMileageEdit = (EditText) findViewById(R.id.et_lastMileage);
		refuelingKindRadio = (RadioGroup) findViewById(R.id.radioBts1);
		tyresRadio = (RadioGroup) findViewById(R.id.radioBts2);
		addButton = (TextView) findViewById(R.id.btAdd);
		
		// A nonzero static maxMileage from FuelCalculatorActivity overrides the stored mileage as
		// a double string, so 12345 becomes "12345.0". With 0.0, the last-mileage field is
		// disabled and dimmed instead.
		if (FuelCalculatorActivity.maxMileage != 0.0) {
			vehicleMileage = String.valueOf(FuelCalculatorActivity.maxMileage);
		}
		else {
			lastMileageEdit.setEnabled(false);
			lastMileageEdit.setAlpha(0.7f);
		}
		
		// vehicleMileage is never "null" by this point, so the current mileage is always
		// prefilled.
		if (!vehicleMileage.equals("null")) mileageEdit.setText(vehicleMileage);
		/* Opcja zamiany opon */
		if (month + 1 >= 4 && month + 1 <= 10) {
			tyresRadio.check(R.id.rb2);
		}
		else tyresRadio.check(R.id.rb3);
		
		// This must run after every view above is assigned, because the listeners are attached to
		// those fields.
		setupListeners();
		
		// Stations load last, on a background thread, after the form is fully wired.
		loadPetrolStations();
	}
}
