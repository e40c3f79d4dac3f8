package com.garvalix.okserwis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvalix.okserwis.config.ServerConfig;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Booking form for a workshop visit. It collects vehicle, workshop, date or "first possible date",
 * preferred hours, phone and contact type, then sends them as query parameters to the addvisit
 * address.
 */
public class WorkshopVisitActivity extends Activity {

	// Deklaracje obiektów
	
	String addVisitUrl = ServerConfig.baseUrl + "servicebook/addvisit";
	String sendSmsUrl = ServerConfig.baseUrl + "servicebook/sendsms2";
	
	String userId;
	String workshopId;
	String vehicleId;
	
	TextView workshopNameView;
	TextView dateView;
	TextView vehicleNameView;
	CheckBox firstPossibleDateBox;
	EditText detailsField;
	EditText preferredHoursField;
	EditText phoneField;
	TextView addVisitButton;
	
	RelativeLayout rootLayout;
	RelativeLayout popupVerifiLayout;
	RadioGroup contactRadioGroup;
	
	LayoutInflater layoutInflater;
	View popupView;
	PopupWindow popupWindow;
	
	SharedPreferences userPrefs;
	
	// Zmienne informacji o dacie
	int year;
	int month;
	int day;
	
	Boolean sendingFlag = false;
	Boolean verificationShown;
	
	AlertDialog alertDialog;

	/* Funkcja tworzy url dodawania wizyty.
	 * Do obiektu listy dodawane są parametry dodania wizyty.
	 * Do zainicjowanego obiektu listy dodawane sa:
	 *  userId - ID użytkownika
	 *  vehicleId - ID samochodu, o który pyta użytkownik
	 *  workshopId - ID warsztatu, do którego ma być przesłane zgłoszenie
	 *  details - treść zgłoszenia - szczegóły zlecenia
	 *  date - data
	 *  firstPossibleDate - 1 - gdy użytkownik zaznaczył "Pierwszy możliwy termin",
	 *  					0 - gdy data jest zdefiniowana przez użytkownika
	 *  prefHours - preferowane godziny (np. 11-13)
	 *  phone - numer telefonu
	 *  contactType - 1 gdy zaznaczony jest drugi przycisk w grupie kontaktu, w przeciwnym razie 0
	 * Korzystając z obiektu list i obiektu URLEncodedUtils tworzony jest urlQueryString
	 */
	@SuppressLint("NewApi")
	 final String buildVisitUrl() {
		 // The list keeps insertion order, so the query string lists the parameters in the order
		 // they are added here.
		 List<NameValuePair> parameters = new LinkedList<NameValuePair>();
		 parameters.add(new BasicNameValuePair("user_id", userId));
		 parameters.add(new BasicNameValuePair("vehicle_id", vehicleId));
		 parameters.add(new BasicNameValuePair("workshop_id", workshopId));
		 parameters.add(new BasicNameValuePair("details", detailsField.getText().toString()));
		 if (firstPossibleDateBox.isChecked()) {
			 // When "first possible date" is checked, the shown date is ignored and the literal
			 // text "null" is sent in its place.
			 parameters.add(new BasicNameValuePair("date", "null"));
			 parameters.add(new BasicNameValuePair("first_possible_date", "1"));
		 }
		 else {
			 parameters.add(new BasicNameValuePair("date", dateView.getText().toString()));
			 parameters.add(new BasicNameValuePair("first_possible_date", "0"));
		 }
		 parameters.add(new BasicNameValuePair("pref_hours", preferredHoursField.getText().toString()));
		 parameters.add(new BasicNameValuePair("phone", phoneField.getText().toString()));
		 // This is the position of the checked button among the group's children, not its view id.
		 int selectedButton = contactRadioGroup.indexOfChild(
				 contactRadioGroup.findViewById(contactRadioGroup.getCheckedRadioButtonId()));
		 // Only the second child (index 1) sends contact_type 1. Every other result sends 0.
		 if (selectedButton == 1) { 
			 parameters.add(new BasicNameValuePair("contact_type", "1")); }
		 else { parameters.add(new BasicNameValuePair("contact_type", "0")); }

		 String url = addVisitUrl + "?";
		 // Values are form-encoded as UTF-8, so spaces, '&' or '=' typed into the details stay
		 // inside one parameter.
		 String urlQueryString = URLEncodedUtils.format(parameters,"utf-8");
		 url += urlQueryString;
		 return url;
	}
	
	
	/* PopupWindow weryfikacji numeru telefonu kodem z SMS.
	 */
	final void showVerificationPopup(int smsCode) {
		// Set before the popup is built. Until the first call, this field stays null.
		verificationShown = true;
		popupVerifiLayout = (RelativeLayout) findViewById(R.id.popup_verifiTelephone);
		layoutInflater = getLayoutInflater();
		// Podłączenie układu PopupWindow
		popupView = layoutInflater.inflate(R.layout.popup_verifi_telephone, popupVerifiLayout);
		// Tworzenie obiektu PopupWindow
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popupView);
		// Focusable so the code field inside the popup can take keyboard input.
		popupWindow.setFocusable(true);
		// Animacja otwarcia/zamknięcia
		popupWindow.setAnimationStyle(R.style.popup_animation);
		// Ustawienie zachowania po naciśnięciu poza PopupWindow
		popupWindow.setOutsideTouchable(false);
		// Start listener'a zamknięcia PopupWindow
		popupWindow.setOnDismissListener(new VisitPopupDismissListener(this));
		// Deklaracja TextField z wprowadzonym kodem z SMS
		EditText smsCodeText = (EditText) popupView.findViewById(R.id.et_smsCode);

		// Obsługa przycisku "OK" na Popup
		TextView popupOkButton = (TextView) popupView.findViewById(R.id.bt_ok);
		// The expected code travels with the OK listener, so each popup holds the code it was
		// opened with.
		popupOkButton.setOnClickListener(new VerifyCodeClickListener(this, smsCodeText, smsCode));

		// Obsługa przycisku "Anuluj"
		TextView popupCancelButton = (TextView) popupView.findViewById(R.id.bt_cancel);
		popupCancelButton.setText("Anuluj");
		popupCancelButton.setOnClickListener(new DismissVisitDialogClickListener(this));

		// Start animacji zanikania tła
		rootLayout.startAnimation(MainActivity.fadeOutAnimation);
		// The popup is shown centred over the window once the background fade has started.
		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}
	
	// Start okna wybierania daty
	final void showDatePicker(View v) {
		// Opens on the date held in year, month and day. The month is zero-based, as in Calendar.
		DatePickerDialog datePickerDialog = new DatePickerDialog(
				this, new VisitDateSetListener(this, v), year, month, day);
		// 360000 ms is six minutes, so today stays selectable even after a little time has passed.
		datePickerDialog.getDatePicker().setMinDate(new Date().getTime() - 360000);
		// 86400000 ms is one day. 86400000 * 15 = 1296000000 still fits in an int, so the latest
		// selectable date is 15 days ahead.
		datePickerDialog.getDatePicker().setMaxDate(new Date().getTime() + 86400000 * 15);
		datePickerDialog.show();
	}
	
	/* Start wątku wysyłania SMS ze zdefiniowaną wiadomością (SMS_text),
	 * wylosowanywm kodem SMS (smsCode) oraz numerem weryfikowanego numeru telefonu (phone)
	 */
	final void verifyPhoneNumber(String phone)  {
		int smsCode;
		// The code is created on the device. The same number goes into the SMS text and is handed
		// to the background sender.
		smsCode = new SecureRandom().nextInt(900000) + 100000;
		String SMS_text = "Twój kod potwierdzający umówienie wizyty w warsztacie Auto Centrum to: " + smsCode;
		sendSmsInBackground(phone, SMS_text, smsCode);
	}
	
	final void showAlert(String title, String message) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(title);
    	builder.setMessage(message);
    	// Not cancelable: the dialog closes only through its OK button.
    	builder.setCancelable(false);
    	builder.setPositiveButton("OK", new VisitDialogOkListener(this));
    	alertDialog = builder.create();
    	alertDialog.show();
    }
	
	// Start wątku wysyłającego SMS na podstawie przekazanych parametrów 
	private void sendSmsInBackground(String phone, String SMS_text, int smsCode) {
		// Runs on a new thread so this work stays off the UI thread.
		new Thread(new SendMessageRunnable(this, phone, SMS_text, smsCode)).start();
	}
	
	// Tworzy aktualną datę w formacie dd-mm-rrrr
	private String formatTodayDate() {
		String todayDate = "";
		
		// Pads to two digits. For example, day 5 with month index 2 gives "05-03-" followed by the
		// year.
		if (day < 10) { todayDate += 0; }
		todayDate += day + "-";
		// Calendar months run from 0 to 11, hence the +1 before padding.
		if (month+1 < 10) { todayDate += 0; }
		todayDate += month+1 + "-" + year;

		return todayDate;
	}
	
	// Start wątku dodającego wizytę na podstawie utworzonego urla
	final void submitVisitAsync(String visitUrl) {
		new Thread(new SubmitVisitRunnable(this, visitUrl)).start();
	}
	
	// Powiadomienie o danej wiadomości
	final void showMessage(String message) {
		// The toast is posted to the UI thread, so background threads may call this method.
		runOnUiThread(new VisitToastRunnable(this, message));
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A cancelled result is ignored. Otherwise the request code tells which picker answered: 1
    	// is the workshop, 2 is the vehicle.
    	if (resultCode != RESULT_CANCELED){
    		// Otrzymywanie danych z wywołanej przez startActivityForResult() aktywności
    		if (requestCode == 1){
    			workshopNameView.setText(data.getStringExtra("workshop_name"));
    			// A missing id extra becomes "0".
    			workshopId = String.valueOf(data.getIntExtra("workshop_id", 0));
    		}
    		else if (requestCode == 2){
    			vehicleNameView.setText(data.getStringExtra("vehicle_name"));
    			vehicleId = String.valueOf(data.getIntExtra("vehicle_id", 0));
    		}
    	}
    }

    /* Inicjalizacja obiektów, przypisanie obiektom interfejsu zmiennych, przypisanie standardowych parametrów użytkownika,
     * uruchomienie listener'ów interefjsu, wczytanie danych z shared preferences
     */
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_workshop_visit);
        
        // Obsługa przycisku "Home"
        ImageView homeButton = (ImageView) findViewById(R.id.bt_home);
        homeButton.setOnClickListener(new VisitHomeClickListener(this));
        
        rootLayout = (RelativeLayout) findViewById(R.id.rl_workshopVisit);

        userPrefs = getSharedPreferences("user_data", MODE_PRIVATE);
        // Ids missing from preferences become the string "0".
        userId = String.valueOf(userPrefs.getInt("user_id", 0));  
        workshopId = String.valueOf(userPrefs.getInt("vehicle_workshop_id", 0));
        vehicleId = String.valueOf(userPrefs.getInt("vehicle_id", 0));

		// The date fields must be filled before formatTodayDate and the date picker read them.
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		
		vehicleNameView = (TextView) findViewById(R.id.tv_selectVehicle);
		detailsField = (EditText) findViewById(R.id.et_selectServices);
		workshopNameView = (TextView) findViewById(R.id.tv_selectWorkshop);
		dateView = (TextView) findViewById(R.id.tv_selectDate);
		firstPossibleDateBox = (CheckBox) findViewById(R.id.cb_selectFirstPossibleDate);
		preferredHoursField = (EditText) findViewById(R.id.et_preferredHours);
		phoneField = (EditText) findViewById(R.id.et_insertTelephone);
		// Prefilled with the stored phone number, or left empty if none is stored.
		phoneField.setText(userPrefs.getString("telephone", ""));
		contactRadioGroup = (RadioGroup) findViewById(R.id.radioBts);
        
		addVisitButton = (TextView) findViewById(R.id.btAddVisit);
		
		// Ustawienie danych samochodu wybranego przez użytkownika
		vehicleNameView.setText(userPrefs.getString("vehicle", ""));
		vehicleNameView.setOnClickListener(new OpenVehiclesClickListener(this));
		
		// Jeśli został wcześniej wybrany to zaczytanie nazwy warsztatu
		String workshopName = userPrefs.getString("vehicle_workshop", "");
		// The stored workshop name can be the literal text "null". In that case the view keeps its
		// layout text.
		if (!workshopName.equals("null")) {
			workshopNameView.setText(workshopName);
		}
	    // Listener wyboru warsztatu
		workshopNameView.setOnClickListener(new OpenWorkshopFinderClickListener(this));
		
		// Wczytanie aktualnej daty
		dateView.setText(formatTodayDate());
		// Obsługa kliknięcia pola daty
		dateView.setOnClickListener(new VisitDateClickListener(this));
		// Obsługa checkbox'a "Pierwszy dostępny termin"
		firstPossibleDateBox.setOnCheckedChangeListener(new FirstPossibleDateCheckListener(this));
		
		// Obsługa przycisku dodania wizyty
		addVisitButton.setOnClickListener(new VisitSubmitClickListener(this));
    }

}
