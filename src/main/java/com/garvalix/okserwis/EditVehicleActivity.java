/*
 * Edits one saved vehicle. onCreate reads the user and vehicle ids from the "user_data"
 * preferences, lets an int "vehicle_id" intent extra replace the stored vehicle id, binds the
 * views and starts loading the vehicle's details. Each background job (details, brands, models,
 * types, edit, delete) runs as a Runnable on a new thread and receives this activity, so it can
 * reach the package-visible fields and methods; parseResponse and showMessage hand results back to
 * the UI thread. A chosen or captured photo is shown at full size, while a copy scaled to 600 px
 * on its long side is JPEG-encoded into photoBase64, which buildEditUrl sends with the other
 * fields.
 */
package com.garvalix.okserwis;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvalix.okserwis.config.ServerConfig;
import com.garvalix.okserwis.model.Brand;
import com.garvalix.okserwis.model.VehicleModel;
import com.garvalix.okserwis.model.VehicleType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Edit form for one vehicle. The form is built by buildEditUrl as a query that VehicleEditTask
 * posts as a form body, so every field it reads must be set before save, including the brand,
 * model and version lists.
 */
public class EditVehicleActivity extends Activity {
	
	/**
	 * Package-visible, like REQUEST_WORKSHOP, so other classes in this package can start the
	 * photo request with the code onActivityResult checks.
	 */
	static int REQUEST_PHOTO = 1;
	/**
	 * Request code for the workshop search; onActivityResult reads the "workshop_name" and
	 * "workshop_id" extras from its result.
	 */
	static int REQUEST_WORKSHOP = 2;
	
	ImageView photoView;
	RelativeLayout photoLayout;
	TextView photoHint;
	Spinner brandSpinner;
	Spinner modelSpinner;
	Spinner typeSpinner;
	EditText yearField;
	Spinner fuelSpinner;
	TextView engineVersionView;
	TextView enginePowerView;
	Spinner transmissionSpinner;
	CheckBox airConditionCheck;
	EditText registrationField;
	EditText vinField;
	EditText mileageField;
	EditText kmPerYearField;
	TextView lastOverviewDateView;
	TextView validOverviewDateView;
	TextView insuranceDateView;
	TextView workshopView;
	CheckBox allWorkshopsCheck;
	TextView saveButton;
	
	/**
	 * buildEditUrl indexes these lists by spinner position, so each must keep the same order as
	 * its spinner's items; brands must hold the selected brand, while an empty models or versions
	 * list is sent as -1.
	 */
	List<Brand> brands;
	List<VehicleModel> models;
	List<VehicleType> versions;
	
	/**
	 * The info, models and types URLs end with an open query key, so an id is appended directly to
	 * them.
	 */
	String editVehicleUrl;
	String deleteVehicleUrl;
	String vehicleInfoUrl;
	String brandsUrl; 
	String modelsUrl;
	String typesUrl;
	
	/**
	 * buildEditUrl sends the selected index, not the text, as fuel_id and transmission_id, so each
	 * array's order fixes the ids the server gets: "Diesel" is sent as 2, "Automatyczna" as 1.
	 */
	String[] fuelTypes = {"Benzyna", "Benzyna + LPG", "Diesel", "Hybryda", "Elektryczny", "Inny"};
	String[] transmissionTypes = {"Manualna", "Automatyczna", "Półautomatyczna"};
	
	Bitmap photoBitmap;
	/**
	 * Stays empty until a photo is picked, so a save without a new photo sends an empty photo
	 * value.
	 */
	String photoBase64 = "";
	
	SharedPreferences userPrefs;
	String userId;
	String vehicleId;
	Boolean restoreSelection = true;
	float previousMileage = 0f;
	
	String savedVersion;
	String savedBrand;
	String savedModel;
	
	int paddingBottom;
	
	/**
	 * "0" marks no chosen workshop; onActivityResult replaces it, and a missing "workshop_id"
	 * extra also gives 0.
	 */
	String workshopId = "0";
	
	/**
	 * Today's date, taken once in onCreate and used as the opening date of every picker; initMonth
	 * is zero-based like Calendar.MONTH.
	 */
	int initYear;
	int initMonth;
	int initDay;
	
	/**
	 * The URLs are fixed when the activity object is constructed, so ServerConfig.baseUrl has to
	 * be set before then.
	 */
	public EditVehicleActivity() {
		editVehicleUrl = ServerConfig.baseUrl + "servicebook/editvehicle";
		deleteVehicleUrl = ServerConfig.baseUrl + "servicebook/deletevehicle";
		vehicleInfoUrl = ServerConfig.baseUrl + "servicebook/getvehicleinfo/?user_id=";
		brandsUrl = ServerConfig.baseUrl + "cars/getbrands/";
		modelsUrl = ServerConfig.baseUrl + "cars/getmodels/?brand_id=";
		typesUrl = ServerConfig.baseUrl + "cars/gettypes/?model_id=";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   	
    	setContentView(R.layout.activity_edit_vehicle);
    	
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    	
    	ImageView buttonBackToMain = (ImageView) findViewById(R.id.bt_home);
    	buttonBackToMain.setOnClickListener(new VehicleBackToMainClickListener(this));
    	
		userPrefs = getSharedPreferences("user_data", MODE_PRIVATE);
		// A missing key reads as 0, so the ids become "0" rather than null.
		userId = String.valueOf(userPrefs.getInt("user_id", 0));
		vehicleId = String.valueOf(userPrefs.getInt("vehicle_id", 0));
		
		Calendar c = Calendar.getInstance();
		initYear = c.get(Calendar.YEAR);
		initMonth = c.get(Calendar.MONTH);
		initDay = c.get(Calendar.DAY_OF_MONTH);
    	
    	photoView = (ImageView) findViewById(R.id.iv_vehiclePhoto);
    	photoHint = (TextView) findViewById(R.id.tv_vehiclePhoto);
    	photoLayout = (RelativeLayout) findViewById(R.id.rl_vehiclePhoto);
    	brandSpinner = (Spinner) findViewById(R.id.spinner_vehicleBrand);
    	modelSpinner = (Spinner) findViewById(R.id.spinner_vehicleModel);
    	typeSpinner = (Spinner) findViewById(R.id.spinner_vehicleType);
    	yearField = (EditText) findViewById(R.id.et_vehicleYear);
    	fuelSpinner = (Spinner) findViewById(R.id.spinner_vehicleFuelType);
    	engineVersionView = (TextView) findViewById(R.id.tv_vehicleEngineVersion);
    	enginePowerView = (TextView) findViewById(R.id.tv_vehicleEnginePower);
    	transmissionSpinner = (Spinner) findViewById(R.id.spinner_vehicleTransmissionType);
    	airConditionCheck = (CheckBox) findViewById(R.id.cb_vehicleAirCondition);
    	registrationField = (EditText) findViewById(R.id.et_vehicleRegistrationNumber);
    	vinField = (EditText) findViewById(R.id.et_vehicleVinNumber);
    	mileageField = (EditText) findViewById(R.id.et_vehicleMileage);
    	kmPerYearField = (EditText) findViewById(R.id.et_vehicleKmPerYear);
    	lastOverviewDateView = (TextView) findViewById(R.id.tv_vehicleDateLastOverview);
    	validOverviewDateView = (TextView) findViewById(R.id.tv_vehicleDateValidOverview);
    	insuranceDateView = (TextView) findViewById(R.id.tv_vehicleDateOfInsurance);
    	workshopView = (TextView) findViewById(R.id.tv_editWorkshop);
    	allWorkshopsCheck = (CheckBox) findViewById(R.id.cb_agreeAllWorkshops);
        saveButton = (TextView) findViewById(R.id.btSaveVehicleData);
    	
        // -1 means the intent carries no vehicle id, in which case the id from preferences is
        // kept.
        int editedVehicleId = getIntent().getIntExtra("vehicle_id", -1);

        if(editedVehicleId != -1) {
        	vehicleId = String.valueOf(getIntent().getIntExtra("vehicle_id", -1));
        }
        
        paddingBottom = yearField.getPaddingBottom();
		TextView deleteButton = (TextView) findViewById(R.id.btDeleteVehicle);
	    deleteButton.setOnClickListener(new VehicleDeleteClickListener(this));
        
    	ArrayAdapter<String> fuelTypesAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, fuelTypes);
    	fuelSpinner.setAdapter(fuelTypesAdapter);
    	
    	ArrayAdapter<String> transmissionTypesAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, transmissionTypes);
    	transmissionSpinner.setAdapter(transmissionTypesAdapter);
    	
    	loadVehicleInfo();

    	setListeners();
	}
	
	/*
	 *	save photo from file to bitmap
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Any result other than RESULT_CANCELED counts as a chosen workshop; its name is shown and
    	// its id kept for buildEditUrl.
    	if(requestCode == REQUEST_WORKSHOP && resultCode != RESULT_CANCELED) {
    		workshopView.setText(data.getStringExtra("workshop_name"));
    		workshopId = String.valueOf(data.getIntExtra("workshop_id", 0));
    	} else if(requestCode == REQUEST_PHOTO && resultCode == RESULT_OK) {
    		// The photo view is stretched to fill its layout before decoding.
    		photoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    		try {
    			Bitmap image;
    			
    			// With no result intent or URI the picture is read back from the fixed temp file;
    			// otherwise it is decoded from the returned URI.
    			if(data == null || data.getData() == null) {
    				File outFile = getTempPhotoFile(this);
    		    	image = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(outFile));
    			} else {
    				image = loadBitmap(data.getData());
    			}
    			// A failed decode returns null; turning it into an IOException sends it to the
    			// same catch, which leaves photoBase64 as it was.
    			if(image == null) {
    				throw new IOException("Nie można odczytać zdjęcia.");
    			}
    			
    			photoView.setImageBitmap(image);
    			photoHint.setVisibility(View.GONE);
    			
    			// Only the scaled copy is compressed at JPEG quality 70 and Base64-encoded; the
    			// view keeps the full-size bitmap. Base64.DEFAULT breaks lines every 76
    			// characters, and buildEditUrl URL-encodes those breaks with the rest.
    			Bitmap scaledBitmap = scaleBitmap(image);
    			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
    	 
    			byte[] byteArray = byteArrayOutputStream .toByteArray();

    			photoBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
    			
    		} catch(IOException e) {
    			e.printStackTrace();
    		}
    	}
	}
	
	/**
	 * Fits the bitmap so its longer side is 600 px, keeping the aspect ratio with integer
	 * division: 4000x3000 becomes 600x450, 1000x3000 becomes 200x600, and a square takes the else
	 * branch as 600x600. Smaller images are enlarged the same way.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
    	
    	int maxSize = 600;
    	int originalWidth = bitmap.getWidth();
    	int originalHeight = bitmap.getHeight();
    	int width;
    	int height;
    	
    	if(originalWidth > originalHeight) {
    		width = maxSize;
    		height = maxSize * originalHeight / originalWidth;
    	} else {
    		height = maxSize;
    		width = maxSize * originalWidth / originalHeight;
    	}
    	
    	return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
	
	/**
	 * Opens the URI read-only through the content resolver and decodes from its file descriptor;
	 * BitmapFactory returns null for data it cannot decode, which the caller checks.
	 */
	private Bitmap loadBitmap(Uri imageUri) throws IOException {
		Bitmap image = null;
		ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(imageUri, "r");
        FileDescriptor fd = pfd.getFileDescriptor();
        
        image = BitmapFactory.decodeFileDescriptor(fd);
        pfd.close();
        
        return image;
	}
	
	/**
	 * The photo always goes to the same "image.tmp" in the app's external DCIM folder, so each
	 * capture replaces the last one; mkdir creates only the last folder level.
	 */
	final File getTempPhotoFile(Context context) {
    	File outDir = new File("" + getExternalFilesDir(Environment.DIRECTORY_DCIM));

      	if(!outDir.exists()) {
    		outDir.mkdir();
    	}
      	
    	return new File(outDir, "image.tmp");
    }
	
    /**
     * Runs VehicleModelsLoadTask on a new thread with the given spinner position; since the task
     * holds this activity, any view change it makes has to go through runOnUiThread.
     */
    final void loadModels(int position) {
    	new Thread(new VehicleModelsLoadTask(this, position)).start();
    }
	
	/**
	 * The picker opens on today's date; with limitToToday the latest selectable date is the
	 * current moment.
	 */
	final void showDatePicker(View view, Boolean limitToToday) {
		DatePickerDialog dpd = new DatePickerDialog(this, new VehicleDateSetListener(this, view), initYear, initMonth, initDay);
		if(limitToToday) dpd.getDatePicker().setMaxDate(new Date().getTime());
		dpd.show();
	}
	
	final void sendEdit(String url) {
		new Thread(new VehicleEditTask(this, url)).start();
	}
	
	/*
	 * 	listeners 
	 */
	private void setListeners() {
		// Each listener receives this activity so it can reach the fields and methods above.
		photoLayout.setOnClickListener(new PhotoClickListener(this));
		brandSpinner.setOnItemSelectedListener(new EditBrandSelectedListener(this));
		modelSpinner.setOnItemSelectedListener(new EditModelSelectedListener(this));
		typeSpinner.setOnItemSelectedListener(new EditTypeSelectedListener(this));
		lastOverviewDateView.setOnClickListener(new LastOverviewDateClickListener(this));
		validOverviewDateView.setOnClickListener(new ValidOverviewDateClickListener(this));
		insuranceDateView.setOnClickListener(new InsuranceDateClickListener(this));
		workshopView.setOnClickListener(new VehicleWorkshopSearchClickListener(this));
		ImageView deleteWorkshop = (ImageView) findViewById(R.id.iv_deleteWorkshop);
		deleteWorkshop.setOnClickListener(new VehicleWorkshopClearClickListener(this));
	    saveButton.setOnClickListener(new VehicleSaveClickListener(this));
	}
	
	final void loadTypes(int position) {
		new Thread(new VehicleTypesLoadTask(this, position)).start();
	}
	
	/**
	 * Can be called from any thread: only the parse runs here, while VehicleDetailsFillTask runs
	 * on the UI thread with the parsed array. A response that is not a JSON array shows an error
	 * toast and changes nothing.
	 */
	final void parseResponse(String result) {
		try {
			final JSONArray data = new JSONArray(result);
			
			runOnUiThread(new VehicleDetailsFillTask(this, data));
		} catch(JSONException e) {
			showMessage("Błąd parsowania odpowiedzi serwera");
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Collects the form as name-value pairs in a fixed order and returns them as a UTF-8
	 * URL-encoded query on editVehicleUrl. Date fields go as the text currently shown, the check
	 * boxes as "1" or "0", and workshopId and photoBase64 as held.
	 */
	final String buildEditUrl() {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
	    params.add(new BasicNameValuePair("user_id", userId));
	    params.add(new BasicNameValuePair("vehicle_id", vehicleId));
	    // Needs a non-empty brands list and a selected brand; getSelectedItemPosition gives -1
	    // with no selection, and the list lookup then throws.
	    params.add(new BasicNameValuePair("brand_id", brands.get(brandSpinner.getSelectedItemPosition()).id));
	    
		// With no models loaded, "-1" is sent in place of a model id; versions below follow the
		// same rule.
		if(models.size() > 0) {
			params.add(new BasicNameValuePair("model_id", models.get(modelSpinner.getSelectedItemPosition()).id));
	    } else {
	    	params.add(new BasicNameValuePair("model_id", "-1"));
	    }
		
	    if(versions.size() > 0) {
			params.add(new BasicNameValuePair("version_id", versions.get(typeSpinner.getSelectedItemPosition()).id));
	    } else {
			params.add(new BasicNameValuePair("version_id", "-1"));
	    }
	    
	    params.add(new BasicNameValuePair("year", yearField.getText().toString()));
	    params.add(new BasicNameValuePair("fuel_id", String.valueOf(fuelSpinner.getSelectedItemPosition())));
	    params.add(new BasicNameValuePair("transmission_id", String.valueOf(transmissionSpinner.getSelectedItemPosition())));
	    
	    if(airConditionCheck.isChecked()) {
	    	params.add(new BasicNameValuePair("air_condition", "1"));
	    } else {
	    	params.add(new BasicNameValuePair("air_condition", "0"));
	    }
	    
	    params.add(new BasicNameValuePair("registration_number", registrationField.getText().toString()));
	    params.add(new BasicNameValuePair("vin_number", vinField.getText().toString()));
	    params.add(new BasicNameValuePair("mileage", mileageField.getText().toString()));
	    params.add(new BasicNameValuePair("km_per_year", kmPerYearField.getText().toString()));
	    params.add(new BasicNameValuePair("date_last_overview", lastOverviewDateView.getText().toString()));
	    params.add(new BasicNameValuePair("date_valid_overview", validOverviewDateView.getText().toString()));
	    params.add(new BasicNameValuePair("date_insurance", insuranceDateView.getText().toString()));
	    params.add(new BasicNameValuePair("workshop_id", String.valueOf(workshopId)));
	    
	    if(allWorkshopsCheck.isChecked()) {
	    	params.add(new BasicNameValuePair("all_workshops", "1"));
	    } else {
	    	params.add(new BasicNameValuePair("all_workshops", "0"));
	    }
	    
	    params.add(new BasicNameValuePair("photo", photoBase64));
	    
		return editVehicleUrl + "?" + URLEncodedUtils.format(params, "utf-8");
	}
	
	/**
	 * Posts the toast through runOnUiThread so worker threads may call it.
	 */
	final void showMessage(String message) {
		runOnUiThread(new ShowVehicleToastRunnable(this, message));
	}
	
	final void loadBrands() {
		new Thread(new VehicleBrandsLoadTask(this)).start();
	}
	
	private void loadVehicleInfo() {
		new Thread(new VehicleDetailsLoadTask(this)).start();
	}
	
	final void deleteVehicle() {
		new Thread(new VehicleDeleteTask(this)).start();
	}
	
	/**
	 * An empty VIN passes; any length other than 17 fails and shows a toast, so "ABC" returns
	 * false. The characters themselves are not checked.
	 */
	final Boolean isVinValid() {
		Boolean isValid = true;
		
		if(vinField.getText().toString().length() == 0) {
    		isValid = true;
    	} else if(vinField.getText().toString().length() != 17) {
    		isValid = false;
    		showMessage("Numer VIN musi składać się z 17 znaków.");
    	}
		
		return isValid;
	}
}
