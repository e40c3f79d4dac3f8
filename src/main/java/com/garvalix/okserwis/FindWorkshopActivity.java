/*
 * Shows workshops on a Google map and in a list, and lets the user filter them through a search
 * dialog. onCreate wires the views, starts a background load of workshop names, disables the
 * search button (showSearchPopup enables it again), warns when location services are off, and then
 * sets up the map and geocoder. Loads run on new threads through task objects that are given this
 * activity. parseWorkshops turns a JSON reply into the static workshops list and posts marker work
 * to the UI thread. buildSearchUrl turns the dialog's inputs into a query URL.
 */
package com.garvalix.okserwis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.garvalix.okserwis.adapter.WorkshopListAdapter;
import com.garvalix.okserwis.model.Service;
import com.garvalix.okserwis.model.Workshop;
import com.garvalix.okserwis.util.ImageLoadTask;
import com.garvalix.okserwis.config.ServerConfig;
import com.loopj.android.image.SmartImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class FindWorkshopActivity extends Activity {
	
	// URL
	String workshopsUrl = ServerConfig.baseUrl + "services/getworkshops";	
	String servicesUrl = ServerConfig.baseUrl + "services/getservices";	
	String namesUrl = ServerConfig.baseUrl + "services/getnames";	
	/**
	 * Base for buildSearchUrl, which appends "?" and the form-encoded parameters.
	 */
	String searchUrl = ServerConfig.baseUrl + "services/search";
	
	// Views
	ListView workshopList;
	RelativeLayout contentLayout;
	LinearLayout searchButton;
	TextView noResultsText;
	TextView tooltipText;
	EditText locationInput;
	RelativeLayout searchPopupLayout;
	View  searchPopupView;
	ProgressBar loader;
	/**
	 * Filled in showSearchPopup from a copy of the dialog window's attributes, with full width,
	 * wrapped height and the popup animation.
	 */
	WindowManager.LayoutParams dialogLayoutParams;
	AlertDialog messageDialog;
	Dialog searchDialog;
	
	// Map
	GoogleMap googleMap;
	
	// Data 
	public static List<Workshop> workshops;
	/**
	 * Both lists are read by showSearchPopup, one for the service icons and one for the name
	 * autocomplete, so both must be set before the dialog is built.
	 */
	List<Service> serviceList;
	List<String> workshopNames;
	/**
	 * Boxed so that null means no position yet; buildSearchUrl uses them only when both are
	 * non-null.
	 */
	Double userLatitude;
	Double userLongitude;
	String lastQuery;
	public static int selectedPosition = 100;
	WorkshopListAdapter workshopAdapter;
	int searchResult;
	String responseText;
	
	// Geocoding 
	Geocoder geocoder;
	List addresses;
	
	/**
	 * Decodes a drawable and scales both axes by scaledDensity / 3, so the image keeps its pixel
	 * size at scaledDensity 3 and shrinks below it: at 1.5 the factor is 0.5, and a 96×96 image
	 * becomes 48×48. id must name a decodable bitmap, because decodeResource returns null
	 * otherwise and getWidth then throws.
	 */
	Bitmap getMarkerBitmapFromView(int id) {
		 
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	float densityLevel = metrics.scaledDensity;
                
		Bitmap a = BitmapFactory.decodeResource(this.getResources() ,id);
		
        int w = a.getWidth();
        int h = a.getHeight();
        
        float scaleW = densityLevel/3;
        
        Matrix m = new Matrix();
 
        // resize the bit map
        m.postScale(scaleW, scaleW);
        // recreate the new Bitmap and set it back
        a = Bitmap.createBitmap(a, 0, 0, w , h, m, true);
        return a;
	}
		

	
	/**
	 * A typed location takes precedence over the user's position, and the geocoder is asked for
	 * one match. rdButton must be the id of a radio button inside searchPopupView, and its label
	 * is sent as the distance. Example: lat 52.2, lng 21.0, label 10, an empty name and services
	 * "1,2" give ?lat=52.2&lng=21.0&distance=10&name=&services=1%2C2.
	 */
	String buildSearchUrl(String name, int rdButton, String serviceTypeIds){
		
		String url = searchUrl + "?";
		
		RadioButton radioBt = (RadioButton) searchPopupView.findViewById(rdButton);
		
		List nameValuePairs = new LinkedList();
		
		if (locationInput.getText().toString().equals("")){
			if (userLatitude != null && userLongitude != null){
				nameValuePairs.add(new BasicNameValuePair("lat", userLatitude.toString()));
				nameValuePairs.add(new BasicNameValuePair("lng", userLongitude.toString()));
			} else {
				showMessage("Uzupe\u0142nij pole Twojej lokalizacji, aby znale\u017a\u0107 warsztat.");
				// The failure value is the literal string "null", not a null reference, so callers
				// must compare against that text.
				return "null";
			}
		} else {
			// getFromLocationName throws IOException when the geocoding service cannot be reached,
			// so a network failure leads to the same message as an unknown place.
			try {
				addresses = geocoder.getFromLocationName(locationInput.getText().toString(), 1);
				// A place with no match is handled like a failed lookup below.
				if (addresses == null || addresses.isEmpty()) throw new IOException("no match");
				nameValuePairs.add(new BasicNameValuePair("lat", String.valueOf(((Address) addresses.get(0)).getLatitude())));
				nameValuePairs.add(new BasicNameValuePair("lng", String.valueOf(((Address) addresses.get(0)).getLongitude())));
			} catch (IOException e) {
				e.printStackTrace();
				showMessage("Nie uda\u0142o si\u0119 odnale\u017a\u0107 podanej lokalizacji.");
				return "null";
			}
		}
		
		nameValuePairs.add(new BasicNameValuePair("distance", radioBt.getText().toString()));
		nameValuePairs.add(new BasicNameValuePair("name", name));
		nameValuePairs.add(new BasicNameValuePair("services", serviceTypeIds));
		
		String paramString = URLEncodedUtils.format(nameValuePairs, "utf-8");
		url = url + paramString;
				
		return url;
	}

	/**
	 * The task runs on its own thread, so onCreate returns without waiting for the names.
	 */
	private void loadWorkshopNames() {


		new Thread(new LoadWorkshopNamesTask(this)).start();
	}
	
	/**
	 * Places tooltipText just below view and fades it in over 1500 ms. With bounce, x is the
	 * view's window x minus half its width minus 70: a 100 px view at x 400 gives 280. Otherwise
	 * the findWorkshop_icons_move offset is added instead of subtracting 70. tooltipText is
	 * assigned in showSearchPopup, so that method must run first.
	 */
	@SuppressLint("NewApi")
	void showTooltip(View view, String string, boolean bounce){
		
		int location[] = new int[2];
		
		// Get view position on screen
		view.getLocationInWindow(location);
		
		// Set text content
		tooltipText.setText(string);
		
		// Position tooltip on viewed object ant animate alpha
		if (bounce){
			tooltipText.setX(location[0] - view.getWidth() / 2 - 70);
		} else {
			tooltipText.setX(location[0] - view.getWidth() / 2 + getResources().getInteger(R.integer.findWorkshop_icons_move));
		}
		tooltipText.setY(location[1] + view.getHeight());
		
		tooltipText.animate().setDuration(1500).alpha(1f)
		.setListener(new WorkshopFadeOutListener(this));

	}


	/**
	 * url is not checked here, so the "null" result of buildSearchUrl has to be filtered out
	 * before this is called.
	 */
	void loadWorkshops(String url) {
		
		new Thread(new LoadWorkshopsTask(this, url)).start();
	}
	
	/**
	 * The dialog is non-cancelable, so back and outside touches leave it open and only the OK
	 * button's listener acts. The method builds and shows the dialog directly, so it must be
	 * called on the UI thread.
	 */
	private void showAlert(String title, String message){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);   
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton("OK",  new DialogDismissClickListener(this));
		
		messageDialog = builder.create();
		messageDialog.show();
	}

	
	/**
	 * On API 19 and up, any mode except off counts as enabled. A missing setting leaves
	 * locationMode at 0, which equals LOCATION_MODE_OFF, so the result is false. Below 19, a
	 * providers string such as "network,gps" gives true, while "" or null gives false.
	 */
	@SuppressLint("InlinedApi")
	public static boolean isLocationEnabled(Context context) {
	    int locationMode = 0;
	    String locationProviders;

	    if (Build.VERSION.SDK_INT >= 19) {
	        try {
	            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

	        } catch (Settings.SettingNotFoundException e) {
	            e.printStackTrace();
	        }

	        return locationMode != Settings.Secure.LOCATION_MODE_OFF;

	    }else{
	        locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
	        return !TextUtils.isEmpty(locationProviders);
	    }
	}

	
	final void loadServiceTypes(){
		
		new Thread(new LoadServiceTypesTask(this)).start();
	}

	/**
	 * result must be a JSON array of objects with every key read below; a missing key or a value
	 * that cannot be converted throws JSONException and shows an error message. workshops is
	 * replaced before the loop, so after a failure it holds only the entries read so far. Markers
	 * are posted only once the whole array has been read.
	 */
	final void parseWorkshops(String result){
		// Parse data to list
		try{
			JSONArray jArray = new JSONArray(result);
     		
			workshops = new ArrayList();
    		
        	for(int i=0;i<jArray.length();i++){
        		workshops.add(new Workshop(jArray.getJSONObject(i).getInt("id_serwisu"), 
        				jArray.getJSONObject(i).getString("nazwa"),
        				jArray.getJSONObject(i).getString("adres"),
        				jArray.getJSONObject(i).getString("adres2"),
        				jArray.getJSONObject(i).getString("telefon"),
        				jArray.getJSONObject(i).getString("telefon2"),
        				jArray.getJSONObject(i).getString("www"),
        				jArray.getJSONObject(i).getString("email"),
        				jArray.getJSONObject(i).getString("godziny_otwarcia"),
        				jArray.getJSONObject(i).getDouble("lat"),
        				jArray.getJSONObject(i).getDouble("lng"),
        				jArray.getJSONObject(i).getInt("certyfikowany"),
        				jArray.getJSONObject(i).getDouble("distance")));
        	}     
        	// Running on UI 
        	runOnUiThread(new AddMarkersTask(this));
        	
    }catch(JSONException e){
		showMessage("B\u0142\u0105d parsowania odpowiedzi serwera");	
		e.printStackTrace();
	}
	        
	}
	
	/**
	 * Builds the dialog but does not show it, storing it in searchDialog. Each serviceList entry
	 * gets an icon at alpha 0.3 with a click listener that holds its index and view. The same icon
	 * list goes to SearchClickListener along with the name field and the radio group.
	 */
	final void showSearchPopup(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);

		searchPopupLayout = (RelativeLayout) findViewById(R.id.popup_search);
		
		searchPopupView = getLayoutInflater().inflate(R.layout.popup_search_workshop,searchPopupLayout);
			
		builder.setView(searchPopupView);
		searchDialog = builder.create();
		// Keeps the keyboard hidden when the dialog opens, even though the dialog holds text
		// fields.
		searchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		dialogLayoutParams = new WindowManager.LayoutParams();
		dialogLayoutParams.copyFrom(searchDialog.getWindow().getAttributes()); 
		dialogLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogLayoutParams.windowAnimations = R.style.popup_animation;

		searchDialog.setOnCancelListener(new DialogCancelListener(this));
		
		// Set tooltip text view
		tooltipText = (TextView) searchPopupView.findViewById(R.id.tv_dialog);
				
		LinearLayout servicesLayout = (LinearLayout) searchPopupView.findViewById(R.id.ll_services);

		// Create list for clickable images
		List imageList = new ArrayList();
		
		// Populate linear layout with images
		for (int i = 0; i < serviceList.size(); i++){
			
			SmartImageView iv = new SmartImageView(this);
			
			iv.setAdjustViewBounds(true);
			
			// Load images
			if (Build.VERSION.SDK_INT == 17){
				new ImageLoadTask().execute(getApplicationContext(), iv, serviceList.get(i).imageUrl);
			} else {
				iv.setImageUrl(serviceList.get(i).imageUrl);
			}

			iv.setAlpha(0.3f);
			iv.setOnClickListener(new ServiceTypeClickListener(this, i, iv));
			
			imageList.add(iv);
			
			servicesLayout.addView(iv);
		}
				
		// Assign auto complete dropdown from string list
		AutoCompleteTextView wsName = (AutoCompleteTextView) searchPopupView.findViewById(R.id.et_workshop_name);
		
		ArrayAdapter<String> a = new ArrayAdapter<String>(this, R.layout.spinner_item, workshopNames);
		wsName.setAdapter(a);
		
		locationInput = (EditText) searchPopupView.findViewById(R.id.et_yourLocation);

		RadioGroup radio = (RadioGroup)searchPopupView.findViewById(R.id.radioBts);
		
		// Submit search request
		TextView bt_search = (TextView) searchPopupView.findViewById(R.id.bt_filter);
		bt_search.setOnClickListener(new SearchClickListener(this, imageList, wsName, radio));
		
		TextView bt_cancel = (TextView) searchPopupView.findViewById(R.id.bt_cancel);
		bt_cancel.setOnClickListener(new CancelSearchClickListener(this));
		
	    searchButton.setEnabled(true);
	}
	
	/**
	 * Callable from any thread, because the runnable is posted to the UI thread.
	 */
	final void showMessage(String text){

		// Running on UI 
		runOnUiThread(new FindWorkshopToastRunnable(this, text));
	}
	
	/**
	 * Fits the camera to the smallest box containing every workshop, with 100 px padding.
	 * workshops must be non-empty, because LatLngBounds.Builder.build throws IllegalStateException
	 * when no point was included.
	 */
	final void zoomToWorkshops(){
		
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
		
		for (int i = 0; i < workshops.size(); i++){
			
			double latitude = workshops.get(i).latitude;
			double longitude = workshops.get(i).longitude;
			boundsBuilder.include(new LatLng(latitude, longitude)); 
		}
		
		LatLngBounds bounds = boundsBuilder.build();
		
		CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 100); 
		googleMap.moveCamera(cu);
	}
	
	
    /**
     * If the fragment yields no map, the method returns after a message, so no listeners are set
     * and geocoder stays null. Otherwise it moves the camera to a fixed start point at zoom 6 and
     * attaches the marker, info-window and location listeners.
     */
    @SuppressLint("NewApi")
	private void initMap(){
		
		if (googleMap == null){
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		}
		
		if (googleMap == null){
			showMessage("Nie uda\u0142o si\u0119 wygenerowa\u0107 map.");
			return;
		}
		
		googleMap.setMyLocationEnabled(true);
		
		CameraPosition cameraPosition = new CameraPosition.Builder().target(
				new LatLng(51.9189046, 19.1343786)).zoom(6.0F).build();
		
		googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		googleMap.setOnMarkerClickListener(new MarkerClickListener(this));
		googleMap.setOnInfoWindowClickListener(new WorkshopInfoClickListener(this));
		googleMap.setOnMyLocationChangeListener(new UserLocationListener(this));
		
		geocoder = new Geocoder(this, Locale.getDefault());
	}
    /**
     * requestWindowFeature must come before setContentView, and the views are looked up only after
     * the layout is set.
     */
    @Override
  	protected void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		requestWindowFeature(Window.FEATURE_NO_TITLE);
  		setContentView(R.layout.activity_find_workshop);
  		
		((ImageView) findViewById(R.id.bt_home)).setOnClickListener(new WorkshopToMainClickListener(this));
  		
		loader = (ProgressBar) findViewById(R.id.loader);
		
		Intent intent = getIntent();
		
		// Defaults to 0 when the launching intent has no "result" extra.
		searchResult = intent.getIntExtra("result", 0);
		
		contentLayout = (RelativeLayout) findViewById(R.id.rl_findWorkshop);
		
		
		noResultsText = (TextView) findViewById(R.id.tv_noResults);
		
		workshopList = (ListView) findViewById(R.id.lv_workshops);
		workshopList.setOnItemClickListener(new WorkshopItemClickListener(this));

		loadWorkshopNames();
		
		searchButton = (LinearLayout) findViewById(R.id.bt_search);
		searchButton.setEnabled(false);
		searchButton.setOnClickListener(new ShowSearchDialogClickListener(this));	
		
		if (!isLocationEnabled(this)){
			
			showAlert("Warsztat Plus", "Brak mo\u017cliwo\u015bci odczytania Twojej pozycji. Sprawd\u017a czy us\u0142ugi lokalizacyjne s\u0105 w\u0142\u0105czone.");
		}
		
		
		
  		// Get map
  		initMap();

  	}
}
