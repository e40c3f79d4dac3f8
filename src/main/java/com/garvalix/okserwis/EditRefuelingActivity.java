/*
 * Edits an existing refueling entry picked by the "position" intent extra, which indexes the
 * static list FuelCalculatorActivity.refuelingEntries. onCreate copies that entry into the form,
 * attaches focus, key and click listeners, and finally starts a background load of petrol
 * stations. On save, buildRefuelingUrl turns the form into an encoded query on the editrefueling
 * address and submitRefueling sends it on a worker thread. petrolStations and the station spinner
 * have to agree, because the chosen spinner position indexes that list.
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

public class EditRefuelingActivity extends Activity {

	TextView dateTextView, saveButton;
	EditText costEditText, refuelingNumberEditText, currentMileageEditText,
			lastMileageEditText, literPriceEditText;
	RadioGroup refuelingKindGroup, tyresKindGroup;
	Spinner fuelTypeSpinner, petrolStationSpinner;
	String[] fuelTypes = new String[] { "Benzyna Pb95", "Benzyna Pb98",
			"Diesel ON", "Diesel ON+", "LPG", "Inne" };
	String vehicleId, userId, vehicleName, vehicleMileage, getStationsUrl = ServerConfig.baseUrl
			+ "servicebook/getstations/", editUrl = ServerConfig.baseUrl
			+ "servicebook/editrefueling";
	/**
	 * Indexed by the station spinner's selected position in buildRefuelingUrl, so it must be
	 * non-null and hold at least that many entries before a save.
	 */
	List<Brand> petrolStations;
	SharedPreferences preferences;
	/**
	 * position is -1 when the intent carries no extra, which makes every refueling entry lookup
	 * throw.
	 */
	int year, month, day, position;

	/**
	 * Reads each form field at call time, URL-encodes the pairs as UTF-8 and appends them after
	 * "?"; for example a cost of "150.5" becomes "cost=150.5" and a space becomes "+". fuel_id is
	 * the spinner position, so it follows the order of fuelTypes.
	 */
	String buildRefuelingUrl(Boolean changeMileage) {
		List<NameValuePair> refuelingData = new LinkedList<NameValuePair>();
		refuelingData.add(new BasicNameValuePair("refueling_id", String
				.valueOf(FuelCalculatorActivity.refuelingEntries.get(position).id)));
		refuelingData.add(new BasicNameValuePair("user_id", userId));
		refuelingData.add(new BasicNameValuePair("vehicle_id", vehicleId));
		refuelingData.add(new BasicNameValuePair("date", dateTextView.getText()
				.toString()));
		refuelingData.add(new BasicNameValuePair("fuel_id", String
				.valueOf(fuelTypeSpinner.getSelectedItemPosition())));
		refuelingData.add(new BasicNameValuePair("petrol_id", petrolStations
				.get(petrolStationSpinner.getSelectedItemPosition()).id));
		refuelingData.add(new BasicNameValuePair("cost", costEditText.getText()
				.toString()));
		refuelingData.add(new BasicNameValuePair("liter_price",
				literPriceEditText.getText().toString()));
		refuelingData.add(new BasicNameValuePair("liters_number",
				refuelingNumberEditText.getText().toString()));
		refuelingData.add(new BasicNameValuePair("mileage",
				currentMileageEditText.getText().toString()));
		refuelingData.add(new BasicNameValuePair("last_mileage",
				lastMileageEditText.getText().toString()));
		// Position of the checked button among the group's children; with nothing checked the id
		// lookup returns null and the index is -1.
		int refKind = refuelingKindGroup.indexOfChild(refuelingKindGroup
				.findViewById(refuelingKindGroup.getCheckedRadioButtonId()));
		final int tyresKind = tyresKindGroup.indexOfChild(tyresKindGroup
				.findViewById(tyresKindGroup.getCheckedRadioButtonId()));
		// Only the first radio button sends "1"; any other choice, including none, sends "0".
		if (refKind == 0)
			refuelingData.add(new BasicNameValuePair("refueling_kind", "1"));
		else
			refuelingData.add(new BasicNameValuePair("refueling_kind", "0"));
		// Sent as the raw child index, so -1 when no tyre button is checked.
		refuelingData.add(new BasicNameValuePair("tyres_kind", String
				.valueOf(tyresKind)));

		if (changeMileage)
			refuelingData.add(new BasicNameValuePair("change_mileage", "1"));
		else
			refuelingData.add(new BasicNameValuePair("change_mileage", "0"));

		String url = editUrl + "?";
		String paramString = URLEncodedUtils.format(refuelingData, "utf-8");
		return url + paramString;
	}

	/**
	 * Must run after all views are looked up, since it dereferences each of them.
	 */
	private void setListeners() {

		dateTextView.setOnClickListener(new RefuelingDateClickListener(this));
		costEditText
				.setOnFocusChangeListener(new RefuelingQuantityFocusListener(
						this));
		literPriceEditText
				.setOnFocusChangeListener(new RefuelingPriceRecalcFocusListener(
						this));
		refuelingNumberEditText
				.setOnFocusChangeListener(new RefuelingLitersRecalcFocusListener(
						this));
		currentMileageEditText
				.setOnFocusChangeListener(new RefuelingDifferenceFocusListener(
						this));
		currentMileageEditText
				.setOnKeyListener(new RefuelingDifferenceKeyListener(this));
		lastMileageEditText
				.setOnFocusChangeListener(new RefuelingTotalFocusListener(this));
		lastMileageEditText
				.setOnKeyListener(new RefuelingTotalKeyListener(this));
		saveButton.setOnClickListener(new EditRefuelingSaveClickListener(this));
	}

	/**
	 * dataSplit is in display order day, month, year; the month is 1-based text and
	 * DatePickerDialog expects 0-based, hence the -1. Non-numeric parts throw
	 * NumberFormatException, and the maximum date of now blocks future dates.
	 */
	final void showDatePicker(View v, String[] dataSplit) {
		DatePickerDialog dpd = new DatePickerDialog(this, new RefuelingDateSetListener(this, v),
				Integer.valueOf(dataSplit[2]),
				Integer.valueOf(dataSplit[1]) - 1,
				Integer.valueOf(dataSplit[0]));
		dpd.getDatePicker().setMaxDate(new Date().getTime());
		dpd.show();
	}

	void submitRefueling(final String refuelingUrl) {
		new Thread(new RefuelingEditTask(this, refuelingUrl)).start();
	}

	private void loadPetrolStations() {
		Thread t = new Thread(new LoadStationsTask(this));
		t.start();
	}

	final void showMessage(final String msg) {
		runOnUiThread(new RefuelingToastRunnable(this, msg));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_refueling);
		
		// Keeps the keyboard closed when the screen opens even though EditTexts are present.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		ImageView backToMain = (ImageView) findViewById(R.id.bt_home);
		backToMain.setOnClickListener(new EditRefuelingBackToMainListener(this));

		preferences = getSharedPreferences("user_data", MODE_PRIVATE);
		userId = String.valueOf(preferences.getInt("user_id", 0));
		vehicleId = String.valueOf(preferences.getInt("vehicle_id", 0));
		vehicleName = preferences.getString("vehicle", "");

		position = getIntent().getIntExtra("position", -1);

		// The stored mileage may be the literal text "null", which is treated as "0".
		vehicleMileage = preferences.getString("vehicle_mileage", "0");
		if (vehicleMileage.equals("null"))
			vehicleMileage = "0";

		// Today's date; Calendar.MONTH is 0-based.
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);

		dateTextView = (TextView) findViewById(R.id.tv_refuelingDate);
		// The entry date is stored year-month-day; the three parts are reversed into
		// day-month-year for display, the order showDatePicker later parses.
		String[] dateSplit = FuelCalculatorActivity.refuelingEntries.get(position).date.split("-");
		dateTextView.setText(dateSplit[2] + "-" + dateSplit[1] + "-"
				+ dateSplit[0]);

		fuelTypeSpinner = (Spinner) findViewById(R.id.spinner_fuelType);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, fuelTypes);
		fuelTypeSpinner.setAdapter(adapter);
		// Matches the stored fuel label exactly; with no match the spinner keeps its first item.
		for (int i = 0; i < fuelTypes.length; i++) {
			if (fuelTypes[i].equals(FuelCalculatorActivity.refuelingEntries.get(position).fuelType))
				fuelTypeSpinner.setSelection(i);
		}

		petrolStationSpinner = (Spinner) findViewById(R.id.spinner_petrolStation);
		costEditText = (EditText) findViewById(R.id.et_refuelingCosts);
		// cost, literPrice and liters are objects whose toString is called, so a null value here
		// throws NullPointerException.
		costEditText.setText(String
				.valueOf(FuelCalculatorActivity.refuelingEntries.get(position).cost.toString()));
		literPriceEditText = (EditText) findViewById(R.id.et_literPrice);
		literPriceEditText.setText(String
				.valueOf(FuelCalculatorActivity.refuelingEntries.get(position).literPrice.toString()));
		refuelingNumberEditText = (EditText) findViewById(R.id.et_refuelingNumber);
		refuelingNumberEditText.setText(String
				.valueOf(FuelCalculatorActivity.refuelingEntries.get(position).liters.toString()));
		currentMileageEditText = (EditText) findViewById(R.id.et_currentMileage);
		currentMileageEditText.setText(String
				.valueOf(FuelCalculatorActivity.refuelingEntries.get(position).mileage));
		lastMileageEditText = (EditText) findViewById(R.id.et_lastMileage);
		lastMileageEditText.setText(String
				.valueOf(FuelCalculatorActivity.refuelingEntries.get(position).distance));
		refuelingKindGroup = (RadioGroup) findViewById(R.id.radioBts1);
		// Only full == 0 changes the check; otherwise the layout's own default stays.
		if (FuelCalculatorActivity.refuelingEntries.get(position).full == 0)
			refuelingKindGroup.check(R.id.rb12);
		tyresKindGroup = (RadioGroup) findViewById(R.id.radioBts2);
		// tyresType 1 checks rb3, 2 checks rb4, and any other value falls back to rb2.
		if (FuelCalculatorActivity.refuelingEntries.get(position).tyresType == 1)
			tyresKindGroup.check(R.id.rb3);
		else if (FuelCalculatorActivity.refuelingEntries.get(position).tyresType == 2)
			tyresKindGroup.check(R.id.rb4);
		else
			tyresKindGroup.check(R.id.rb2);
		saveButton = (TextView) findViewById(R.id.btSave);
		setListeners();

		// Started last, after the form is filled; the station list arrives asynchronously, while
		// buildRefuelingUrl reads petrolStations.
		loadPetrolStations();
	}
}
