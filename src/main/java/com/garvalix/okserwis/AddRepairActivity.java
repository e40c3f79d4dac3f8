/*
 * Collects a repair visit: the date, mileage, workshop, the repairs picked from server-loaded
 * categories with their costs and next-service data, and the summary costs, then sends it as a GET
 * query. onCreate restores the user, vehicle and workshop from the "user_data" preferences, wires
 * the views and starts loading categories on a background thread. loadRepairKinds fetches the
 * kinds for one category on another thread, and addRepairRow inflates one row per kind into
 * checkboxesLayout. Rows restore their state from selectedRepairs, the list that keeps choices
 * across category changes. buildRepairsJson serializes selectedRepairs into the "data" parameter
 * of buildAddRepairUrl, and onActivityResult replaces the workshop when request code 1 returns.
 */
package com.garvalix.okserwis;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvalix.okserwis.config.ServerConfig;
import com.garvalix.okserwis.model.Brand;
import com.garvalix.okserwis.model.RepairRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint warning is suppressed because addRepairRow inflates each row with a null parent.
 */
@SuppressLint("InflateParams")
public class AddRepairActivity extends android.support.v4.app.FragmentActivity {
	
	/* Formatka zbierająca dane o odbytych naprawach */
	
	Spinner categorySpinner;
	TextView dateText, summaryButton, workshopNameText, repairsListText;
	EditText mileageEdit, detailsEdit, commentEdit, detailsCostEdit, summaryCostEdit, otherWorkshopEdit;
	CheckBox otherWorkshopCheckBox;
	
	LinearLayout checkboxesLayout;
	
	/*Przechowuje dane pobrane z serwera - kategorie napraw oraz te z nich, na które naciśnięto*/
	List<String> categories;
	/**
	 * repairKinds is indexed by the repairNumber passed to addRepairRow and to the row listeners.
	 */
	List<Brand> categoryItems, repairKinds;
	/**
	 * This outlives any single set of rows; it is created once in onCreate and read when rows are
	 * rebuilt.
	 */
	List<RepairRecord> selectedRepairs;
	
	/*Do obsługi kalendarza*/
	int year, month, day;
	
	/*Dane użytkownika, z SharedPreferences*/
	SharedPreferences preferences;
	/**
	 * workshopId starts from the vehicle's stored workshop and is replaced by onActivityResult.
	 */
	String userId, vehicleId, vehicleName, vehicleMileage, workshopId;
	
	String getFixCategoriesUrl = ServerConfig.baseUrl + "servicebook/getfixcategories/";
	String addRepairUrl = ServerConfig.baseUrl + "servicebook/addrepair";
	/**
	 * The URL ends in "category_id=", so the category id must be appended directly after it.
	 */
	String getFixSubcategoriesUrl = ServerConfig.baseUrl + "servicebook/getfixsubcategories/?category_id=";
	
	/**
	 * repairs is the JSON text from buildRepairsJson. When the other-workshop box is checked,
	 * workshop_id is "0"; other_workshop_name is sent in every case.
	 */
	String buildAddRepairUrl(String repairs, Boolean changeMileage) {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("vehicle_id", vehicleId));
		if (otherWorkshopCheckBox.isChecked()) params.add(new BasicNameValuePair("workshop_id", "0"));
		else params.add(new BasicNameValuePair("workshop_id", workshopId));
		params.add(new BasicNameValuePair("other_workshop_name", otherWorkshopEdit.getText().toString()));
		params.add(new BasicNameValuePair("date", dateText.getText().toString()));
		params.add(new BasicNameValuePair("mileage", mileageEdit.getText().toString()));
		params.add(new BasicNameValuePair("details", detailsEdit.getText().toString()));
		params.add(new BasicNameValuePair("details_cost", detailsCostEdit.getText().toString()));
		params.add(new BasicNameValuePair("cost", summaryCostEdit.getText().toString()));
		params.add(new BasicNameValuePair("data", repairs));
		if (changeMileage) params.add(new BasicNameValuePair("change_mileage", "1"));
		else params.add(new BasicNameValuePair("change_mileage", "0"));
		params.add(new BasicNameValuePair("comment", commentEdit.getText().toString()));
		
		String url = addRepairUrl + "?"; 
		String paramsString = URLEncodedUtils.format(params, "utf-8");
		return url + paramsString;
	}
	
	/*Uzupełnienie z pliku xml układu dla jednej pozycji wpisanych napraw*/
	void addRepairRow(int repairNumber) {
		LayoutInflater inflater = LayoutInflater.from(this);
		// With a null parent, the root's XML layout parameters are not applied and the row is
		// attached later by addView.
		LinearLayout checkbox = (LinearLayout) inflater.inflate(R.layout.repair_checkbox_item, null);
		TextView name = (TextView) checkbox.findViewById(R.id.tv_repair);
		name.setText(repairKinds.get(repairNumber).name);
		EditText cost = (EditText )checkbox.findViewById(R.id.et_cost);
		LinearLayout nextRepairData = (LinearLayout) checkbox.findViewById(R.id.ll_nextRepair);
		TextView nextDate = (TextView) checkbox.findViewById(R.id.tv_nextDate);
		EditText nextMileage = (EditText) checkbox.findViewById(R.id.et_nextMileage);
		/* Przygotowanie - puste i niedostępne do edycji, dopóki nie zostanie zaznaczona pierwsza checkbox */
		cost.setEnabled(false);
		cost.setAlpha(0.5f);
		nextDate.setEnabled(false);
		nextDate.setAlpha(0.5f);
		nextMileage.setEnabled(false);
		nextMileage.setAlpha(0.5f);
		nextDate.setOnClickListener(new NextDateClickListener(this, repairNumber));
		// Separate listener instances are created for the key listener and the text watcher, each
		// bound to this row's repairNumber.
		nextMileage.setOnKeyListener(new NextMileageKeyListener(this, repairNumber, nextMileage));
		nextMileage.addTextChangedListener(new NextMileageKeyListener(this, repairNumber, nextMileage));
		CheckBox checkNextRepair = (CheckBox) checkbox.findViewById(R.id.cb_nextRepair);
		checkNextRepair.setOnClickListener(new NextRepairCheckboxListener(this, checkNextRepair, nextDate, nextMileage, repairNumber));
		cost.setOnKeyListener(new CostKeyListener(this, repairNumber, cost));
		cost.addTextChangedListener(new CostKeyListener(this, repairNumber, cost));
		CheckBox repairBox = (CheckBox) checkbox.findViewById(R.id.cb_repair);
		repairBox.setOnClickListener(new ItemSelectionListener(this, repairBox, repairNumber, cost, nextRepairData, checkNextRepair, nextDate, nextMileage));
		/* Przywraca dane jeśli naprawa została zaznaczona, ale przełączyły się tablice z nazwami */
		for (int i = 0; i < selectedRepairs.size(); i++) {
			if (selectedRepairs.get(i).id == Integer.valueOf(repairKinds.get(repairNumber).id)) {
				repairBox.setChecked(true);
				cost.setEnabled(true);
				cost.setAlpha(1.0f);
				cost.setText(selectedRepairs.get(i).price);
				nextRepairData.setVisibility(View.VISIBLE);
				checkNextRepair.setChecked(true);
				nextDate.setEnabled(true);
				nextDate.setAlpha(1.0f);
				nextDate.setText(selectedRepairs.get(i).nextDate);
				nextMileage.setEnabled(true);
				nextMileage.setAlpha(1.0f);
				nextMileage.setText(selectedRepairs.get(i).nextMileage);
			}
		}
		/* Naprawa wstawiona jako dziecko layoutu */
		checkboxesLayout.addView(checkbox);
	}
	
	/**
	 * The dialog opens on the current date. With pastOnly, future dates are blocked. Otherwise the
	 * minimum is now minus 360000 ms (six minutes), which keeps today itself selectable.
	 */
	void showDatePicker(View v, int repairNumber, Boolean pastOnly) {
		DatePickerDialog dialog = new DatePickerDialog(this, 
				new RepairDateSetListener(this, pastOnly, v, repairNumber), 
				year, month, day);
		if (pastOnly) dialog.getDatePicker().setMaxDate(new Date().getTime());
		else dialog.getDatePicker().setMinDate(new Date().getTime() - 360000);
		dialog.show();
	}
	
	/**
	 * The upload runs on a new thread, keeping network I/O off the UI thread.
	 */
	final void sendRepair(String url) {
		AddRepairTask addRepair = new AddRepairTask(this, url);
		Thread thread = new Thread(addRepair);
		thread.start();
	}
	
	/**
	 * May be called from worker threads; the toast runnable is posted to the UI thread.
	 */
	final void showMessage(String text) {
		AddRepairActivity.this.runOnUiThread(new AddRepairToastRunnable(this, text));
	}
	
	/**
	 * Each call starts a new thread for one category id; nothing here cancels an earlier load.
	 */
	final void loadRepairKinds(String categoryId) {
		LoadSubcategoriesTask loadKinds = new LoadSubcategoriesTask(this, categoryId);
		Thread thread = new Thread(loadKinds);
		thread.start();
	}
	
	/* Buduje JSON z zaznaczonych napraw */
	final String buildRepairsJson() {
		JSONArray array = new JSONArray();
		for (int i = 0; i < selectedRepairs.size(); i++) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("id", selectedRepairs.get(i).id);
				obj.put("price", selectedRepairs.get(i).price);
				obj.put("next_date", selectedRepairs.get(i).nextDate);
				obj.put("next_mileage", selectedRepairs.get(i).nextMileage);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(obj);
		}
		return array.toString();
	}
	
	private void loadCategories() {
		LoadCategoriesTask task = new LoadCategoriesTask(this);
		Thread thread = new Thread(task);
		thread.start();
	}

	/**
	 * Produces zero-padded "DD-MM-YYYY" text, raising the 0-based Calendar month by one.
	 */
	private String getTodayDate() {
		String date = "";
		if (day < 10) date += 0;
		date += this.day + "-";
		if (month + 1 < 10) date += 0;
		date += (month + 1) + "-" + year;
		return date;
	}
	
	/* Uaktualnia listę wybranych potencjalnych napraw, dostępnych do zatwierdzenia */
	final void updateSummary() {
		String repairs = "";
		for (int i = 0; i < selectedRepairs.size(); i++) {
			if (i == 0) repairs += "- " + selectedRepairs.get(i).name;
			else repairs += "\n- " + selectedRepairs.get(i).name;
		}
		repairsListText.setText(repairs);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 1 is handled, and only if it was not cancelled. A missing workshop_id
		// extra yields "0".
		if (resultCode != RESULT_CANCELED && requestCode == 1) {
			workshopNameText.setText(intent.getStringExtra("workshop_name"));
			workshopId = String.valueOf(intent.getIntExtra("workshop_id", 0));
		}	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must precede setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_add_repair);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		ImageView homeButton = (ImageView) findViewById(R.id.bt_home);
		homeButton.setOnClickListener(new HomeNavigationClickListener(this));
		
		/*Pobranie danych z pamięci*/
		preferences = getSharedPreferences("user_data", MODE_PRIVATE);
		userId = String.valueOf(preferences.getInt("user_id", 0));
		vehicleId = String.valueOf(preferences.getInt("vehicle_id", 0));
		// The stored workshop id defaults to 0 when no workshop is saved.
		workshopId = String.valueOf(preferences.getInt("vehicle_workshop_id", 0));
		vehicleName = preferences.getString("vehicle", "");
		vehicleMileage = preferences.getString("vehicle_mileage", "0");
		// A stored "null" mileage is normalized, so the check further down always prefills the
		// field.
		if (vehicleMileage.equals("null")) vehicleMileage = "0";
		/* Przygotowanie kalendarza */
		Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
		/* Pole z listą wybranych napraw */
        repairsListText = (TextView) findViewById(R.id.tvRepairsList);
        /* Ustawienie daty do wyświetlenia */
		dateText = (TextView) findViewById(R.id.tv_repairDate);
		dateText.setText(getTodayDate());
		dateText.setOnClickListener(new ShowDatePickerListener(this));
		/* Dodanie przebiegu */
		mileageEdit = (EditText) findViewById(R.id.et_repairMileage);
		if (!vehicleMileage.equals("null")) mileageEdit.setText(vehicleMileage);
		mileageEdit.setOnKeyListener(new HideKeyboardOnEnterListener(this));
		/* Nazwa i id warsztatu */
		workshopNameText = (TextView) findViewById(R.id.tv_workshopName);
		String workshopName = preferences.getString("vehicle_workshop", "");
		// A stored "null" name leaves the layout's text in place, and a missing key shows an empty
		// name.
		if (!workshopName.equals("null")) workshopNameText.setText(workshopName);
		workshopNameText.setOnClickListener(new OpenWorkshopFinderListener(this));
		otherWorkshopEdit = (EditText) findViewById(R.id.et_otherWorkshop);
		otherWorkshopCheckBox = (CheckBox) findViewById(R.id.cb_otherWorkshop);
		otherWorkshopCheckBox.setOnCheckedChangeListener(new OtherWorkshopToggleListener(this));
		/* Dobór układu - wybór kategorii */
		categorySpinner = (Spinner) findViewById(R.id.spinner_reapirCategory);
		/* Aby móc zresetować przy zmianie jednej kategorii na inną */
		checkboxesLayout = (LinearLayout) findViewById(R.id.ll_checkboxes);
		/* Do przechowywania informacji o wybranych naprawach */
		selectedRepairs = new ArrayList();
		// The listener is attached before the categories exist, because they are only requested at
		// the end of onCreate.
		categorySpinner.setOnItemSelectedListener(new CategorySelectedListener(this));
		/* Dodanie opisu, komentarza i informacji o koszcie pozostałych napraw */
		detailsEdit = (EditText) findViewById(R.id.et_repairDetails);
		commentEdit = (EditText) findViewById(R.id.et_repairComment);
		detailsCostEdit = (EditText) findViewById(R.id.et_othersCost);
		summaryCostEdit = (EditText) findViewById(R.id.et_summaryCosts);
		/* Obsługa przycisku Podsumowanie*/
		summaryButton = (TextView) findViewById(R.id.bt_summary);
		summaryButton.setOnClickListener(new TotalCostCalculator(this));
		TextView addButton = (TextView) findViewById(R.id.btAddRepair);
		addButton.setOnClickListener(new SubmitRepairListener(this));
		
		/* Pobranie nazw wszystkich kategorii i następnie ich wyświetlenie w funkcji */
		loadCategories();
	}
}
