/*
 * Registers a new vehicle. onCreate finds the form views, fills the fuel and transmission spinners
 * from fixed arrays, preloads the workshop from the user_data preferences, starts the brand load
 * on a worker thread and binds listener objects that call back into the package-private methods
 * here. The brands, models and versions lists are filled by worker tasks and read by spinner
 * position. onActivityResult stores the chosen workshop in workshopId and the picked photo as
 * Base64 JPEG in photoBase64. buildRequestUrl gathers all of this into one encoded query, and
 * showMessage lets worker threads post toasts.
 */
package com.garvalix.okserwis;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

public class AddVehicleActivity extends Activity {
	
	/**
	 * Request codes that onActivityResult uses to tell a returned photo from a returned workshop
	 * choice, so the two values must stay distinct.
	 */
	static int REQUEST_PHOTO = 1;
	static int REQUEST_WORKSHOP = 2;
	
	TextView lastOverviewView;
	/**
	 * Today's date, set in onCreate, with the month zero-based as Calendar returns it;
	 * showDatePicker opens on this date.
	 */
	int year;
	int month;
	int day;
	
	RelativeLayout photoLayout;
	ImageView photoView;
	TextView photoPlaceholder;
	
	SharedPreferences prefs;
	
	/**
	 * buildRequestUrl indexes these lists by the selected spinner position, so each list must keep
	 * the same order as its spinner's items.
	 */
	List<Brand> brands;
	List<VehicleModel> models;
	List<VehicleType> versions;
	EditText registrationEdit;
	TextView validOverviewView;
	TextView insuranceView;
	CheckBox allWorkshopsCheck;
	TextView workshopName;
	EditText vinEdit;
	
	/**
	 * The models, types, take-over and set-workshop URLs end in an open query parameter, so an id
	 * has to be appended before use.
	 */
	String photoUrl = ServerConfig.baseUrl + "servicebook/" + "photo";
	String addVehicleUrl = ServerConfig.baseUrl + "servicebook/" + "addvehicle";
	String brandsUrl = ServerConfig.baseUrl + "cars/" + "getbrands/";
	String modelsUrl = ServerConfig.baseUrl + "cars/" + "getmodels/?brand_id=";
	String typesUrl = ServerConfig.baseUrl + "cars/" + "gettypes/?model_id=";
	String takeOverUrl =  ServerConfig.baseUrl + "servicebook/" + "takeovercar/?user_id=";
	String setWorkshopUrl =  ServerConfig.baseUrl + "servicebook/" + "setvehicleworkshop/?vehicle_id=";
	
	/**
	 * The selected position in these arrays is what gets sent as fuel_id and transmission_id, so
	 * reordering or inserting entries changes the ids sent.
	 */
	String[] fuelTypes = {"Benzyna", "Benzyna + LPG", "Diesel", "Hybryda", "Elektryczny", "Inny"};
	String[] transmissionTypes = {"Manualna", "Automatyczna", "Półautomatyczna"};
	
	/**
	 * Stays empty until a photo is read successfully, and in that case the photo parameter is sent
	 * empty.
	 */
	String photoBase64 = "";
	TextView engineVersionView;
	TextView enginePowerView;
	EditText yearEdit;
	Spinner brandSpinner;
	Spinner modelSpinner;
	Spinner typeSpinner;
	Spinner fuelSpinner;
	EditText mileageEdit;
	EditText kmPerYearEdit;
	Spinner transmissionSpinner;
	CheckBox airConditionCheck;
	
	TextView addButton;
	/**
	 * Read once in onCreate, but buildRequestUrl reads user_id from prefs again rather than using
	 * this field.
	 */
	int userId;
	
	/**
	 * 0 stands for no workshop and is also the fallback when preferences or a workshop result
	 * carry no id.
	 */
	int workshopId = 0;
	int paddingBottom;
	
	
	/**
	 * Fits the bitmap into a 600 by 600 box while keeping its aspect ratio. The longer side
	 * becomes 600 and the shorter side is scaled with integer division: 1200x800 gives 600x400,
	 * 800x1200 gives 400x600, and a square goes to the else branch and becomes 600x600. Images
	 * smaller than 600 pixels are scaled up, because 600 is always the target.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap){
		int dstWidth = 600;
		int dstHeight = 600;
		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		if(width > height){
			//img is landscape
			dstHeight = height * dstHeight / width;
		}else{
			//img is portrait
			dstWidth = width * dstWidth / height;
		}
		
		return Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
	}
	
	
	/**
	 * Decodes the image straight from the content resolver's file descriptor. The result is null
	 * when BitmapFactory cannot decode the data, and onActivityResult turns that null into an
	 * IOException.
	 */
	private Bitmap loadBitmapFromUri(Uri uri) throws IOException {
	    ParcelFileDescriptor parcelFileDescriptor =
	         getContentResolver().openFileDescriptor(uri, "r");
	    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
	    Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
	    parcelFileDescriptor.close();
	    return image;
	}
	
	
	/**
	 * Every call returns the same fixed path in the app's external DCIM folder, so each new
	 * capture overwrites the last one. When the photo result comes back without data or its URI,
	 * onActivityResult reads the picture from this same file.
	 */
	final File getImageFile(Context ctx) {
		   // Concatenating with an empty string turns the directory into its path text. mkdir
		   // creates only the last folder, so the parent folder must already exist.
		   File imagePath = new File(getExternalFilesDir(Environment.DIRECTORY_DCIM)+"");
		   if(!imagePath.exists())
		       imagePath.mkdir();
		   return new File(imagePath, "image.tmp");
	}
	
	
	/**
	 * Each call starts its own thread, even while an earlier model load is still running.
	 */
	final void startLoadModels(int brandPosition){
		Thread thread = new Thread(new LoadVehicleModelsTask(this, brandPosition));
		thread.start();
	}
	
	
	/**
	 * Runs AttachWorkshopTask for the given vehicle and workshop ids on a new thread.
	 */
	final void startAttachWorkshop(int vehicleId, int workshopId){
		Thread thread = new Thread(new AttachWorkshopTask(this, vehicleId, workshopId));
		thread.start();
	}
	
	
	/**
	 * The dialog cannot be cancelled, so the user must answer TAK or NIE. The workshop name
	 * argument is inserted into the message text.
	 */
	final void showAssignWorkshopDialog(int vehicleId, int workshopId, String workshopName){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddVehicleActivity.this);
		alertDialogBuilder.setTitle("Przypisz pojazd do warsztatu sieci AutoPunkt");
		alertDialogBuilder.setMessage("Czy chcesz, aby warsztat "+workshopName+" (przez który został dodany pojazd) został przypisany jako warsztat domyślny dla danego pojazdu?");
		alertDialogBuilder.setCancelable(false);
		// TAK hands both ids to ConfirmSelectionListener, while NIE uses
		// AddVehicleConfirmListener, which gets no ids.
		alertDialogBuilder.setPositiveButton("TAK", new ConfirmSelectionListener(AddVehicleActivity.this, vehicleId, workshopId));
		alertDialogBuilder.setNegativeButton("NIE", new AddVehicleConfirmListener(AddVehicleActivity.this));
		alertDialogBuilder.show();
	}
	
	
	/**
	 * The initial date comes from the year, month and day fields set to today in onCreate. The
	 * month is zero-based, as DatePickerDialog expects. limitToToday must not be null, because it is
	 * unboxed.
	 */
	final void showDatePicker(View view, Boolean limitToToday){
		DatePickerDialog.OnDateSetListener pickerListener = new DateSetListener(this, view);
		DatePickerDialog dpDialog = new DatePickerDialog(this, pickerListener, year, month, day);
		// Caps the picker at the current moment, so later days cannot be chosen.
		if(limitToToday){
			dpDialog.getDatePicker().setMaxDate(new Date().getTime());
		}
		dpDialog.show();
	}
	
	
	/**
	 * Runs AddVehicleTask for the given URL on a new thread, so the UI thread does not wait on the
	 * network.
	 */
	final void startAddVehicle(String url){
		Thread thread = new Thread(new AddVehicleTask(this, url));
		thread.start();
	}
	
	
	/**
	 * The input field is handed to TakeOverCodeConfirmListener so it can read the code after the user
	 * confirms. The dialog cannot be cancelled.
	 */
	final void showTakeOverDialog(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AddVehicleActivity.this);
        alertDialogBuilder.setTitle("Przejmij pojazd od innego użytkownika AutoPunkt");
        alertDialogBuilder.setMessage("Wprowadź kod przekazania pojazdu:");
        // A new field is built for each dialog, so each dialog reads only its own input.
        // Single-line mode keeps Enter from adding a line break to the code.
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        alertDialogBuilder.setView(input);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Przejmij", new TakeOverCodeConfirmListener(AddVehicleActivity.this, input));
        alertDialogBuilder.setNegativeButton("Anuluj", new DismissDialogListener(AddVehicleActivity.this));
        alertDialogBuilder.show();
	}
	
	
	/**
	 * Each call starts its own thread for the model at the given spinner position.
	 */
	final void startLoadTypes(int modelPosition){
		Thread thread = new Thread(new LoadVehicleTypesTask(this, modelPosition));
		thread.start();
	}
	
	
	/**
	 * Runs TakeOverVehicleTask on a new background thread with the code the user entered.
	 */
	final void startSubmitTakeOver(String keyCode){
		Thread thread = new Thread(new TakeOverVehicleTask(this, keyCode));
		thread.start();
	}
	
	
	/**
	 * Must run after onCreate has looked up the views, because the listeners are attached to the
	 * fields set there and these would otherwise still be null.
	 */
	private void bindListeners(){
		((LinearLayout)findViewById(R.id.btBuyVehicle)).setOnClickListener(new TakeOverClickListener(AddVehicleActivity.this));
		
		photoLayout.setOnClickListener(new AddVehiclePhotoClickListener(AddVehicleActivity.this));
		brandSpinner.setOnItemSelectedListener(new BrandSelectedListener(AddVehicleActivity.this));
		modelSpinner.setOnItemSelectedListener(new ModelSelectedListener(AddVehicleActivity.this));
		typeSpinner.setOnItemSelectedListener(new TypeSelectedListener(AddVehicleActivity.this));
		
		lastOverviewView.setOnClickListener(new OpenLastOverviewDateListener(AddVehicleActivity.this));
		validOverviewView.setOnClickListener(new OpenValidOverviewDateListener(AddVehicleActivity.this));
		insuranceView.setOnClickListener(new OpenInsuranceDateListener(AddVehicleActivity.this));
		
		workshopName.setOnClickListener(new AddVehicleWorkshopSearchListener(AddVehicleActivity.this));
		((ImageView)findViewById(R.id.iv_deleteWorkshop)).setOnClickListener(new ClearWorkshopListener(AddVehicleActivity.this));
		
		addButton.setOnClickListener(new SaveVehicleClickListener(this));
	}
	
	
	/**
	 * Lets worker threads show a toast by posting it with runOnUiThread. On the UI thread the
	 * toast runs at once.
	 */
	final void showMessage(String message){
		class ShowMessageRunnable implements Runnable {
		    
			private String message;
			
		    public ShowMessageRunnable(String message){
		    	this.message = message;
		    }
		    
		    @Override
		    public void run(){
		        Toast.makeText(AddVehicleActivity.this, this.message, Toast.LENGTH_SHORT).show();
		    }
		}
		
		runOnUiThread(new ShowMessageRunnable(message));
	}
	
	
	/**
	 * Puts every field, including the Base64 photo, in a query that AddVehicleTask posts as a form
	 * body. URLEncodedUtils percent-encodes the line breaks that Base64.DEFAULT inserts. The brands
	 * list must already be loaded and a brand selected, otherwise the index lookup throws.
	 */
	final String buildRequestUrl(){
		
		List<NameValuePair> params = new LinkedList<NameValuePair>();		
		
		// user_id falls back to 0 when the preferences have none stored.
		params.add(new BasicNameValuePair("user_id", String.valueOf(prefs.getInt("user_id", 0))));
		params.add(new BasicNameValuePair("brand_id", brands.get(brandSpinner.getSelectedItemPosition()).id));
		// -1 is sent when the list is empty, for example before any models have loaded for the
		// chosen brand. The same rule applies to version_id below.
		String modelId = "-1";
		if(models.size() > 0){
			modelId = models.get(modelSpinner.getSelectedItemPosition()).id;
		}
		params.add(new BasicNameValuePair("model_id", modelId));
		String versionId = "-1";
		if(versions.size() > 0){
			versionId = versions.get(typeSpinner.getSelectedItemPosition()).id;
		}
		params.add(new BasicNameValuePair("version_id", versionId));
		params.add(new BasicNameValuePair("year", yearEdit.getText().toString()));
		// Fuel and transmission are sent as spinner positions, so Diesel is sent as 2 and
		// Automatyczna as 1.
		params.add(new BasicNameValuePair("fuel_id", String.valueOf(fuelSpinner.getSelectedItemPosition())));
		params.add(new BasicNameValuePair("transmission_id", String.valueOf(transmissionSpinner.getSelectedItemPosition())));
		if(airConditionCheck.isChecked()){
			params.add(new BasicNameValuePair("air_condition", "1"));
		}else{
			params.add(new BasicNameValuePair("air_condition", "0"));
		}
		params.add(new BasicNameValuePair("registration_number", registrationEdit.getText().toString()));
		params.add(new BasicNameValuePair("vin_number", vinEdit.getText().toString()));	
		params.add(new BasicNameValuePair("mileage", mileageEdit.getText().toString()));
		params.add(new BasicNameValuePair("km_per_year", kmPerYearEdit.getText().toString()));
		// Each date is sent as its view's text, unchanged.
		params.add(new BasicNameValuePair("date_last_overview", lastOverviewView.getText().toString()));
		params.add(new BasicNameValuePair("date_valid_overview", validOverviewView.getText().toString()));
		params.add(new BasicNameValuePair("date_insurance", insuranceView.getText().toString()));
		params.add(new BasicNameValuePair("workshop_id", String.valueOf(workshopId)));
		
		if(allWorkshopsCheck.isChecked()){
			params.add(new BasicNameValuePair("all_workshops", "1"));
		}else{
			params.add(new BasicNameValuePair("all_workshops", "0"));
		}		
		
		params.add(new BasicNameValuePair("photo", photoBase64));
		
		// format joins the pairs with ampersands and form-encodes each name and value as UTF-8, so
		// a registration typed as WA 123 is sent as WA+123.
		return addVehicleUrl + "?" + URLEncodedUtils.format(params, "utf-8");						
	}
	
	
	private void startLoadBrands(){
		Thread thread = new Thread(new LoadBrandsTask(this));
		thread.start();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Any workshop result except a cancel is taken. The id falls back to 0 when the extra is
		// absent.
		if(requestCode == REQUEST_WORKSHOP && resultCode != RESULT_CANCELED){
			workshopName.setText(data.getStringExtra("workshop_name"));
			workshopId = data.getIntExtra("workshop_id", 0);
		}else if(requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK){ 
			// Stretches the image view to fill its parent before the picture is shown.
			photoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			Bitmap bitmap;
			try {
				if (data == null || data.getData() == null) {
					// no data or URI returned: read the photo from the temp file
					File file = getImageFile(AddVehicleActivity.this);
					Uri uri = Uri.fromFile(file);
					bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
				} else {
					bitmap = loadBitmapFromUri(data.getData());
				}
				// Either loader can yield null, so a null result is raised as an IOException and
				// handled by the same catch.
				if (bitmap == null) {
					throw new IOException("Nie można odczytać zdjęcia.");
				}
				// The full-size bitmap is shown on screen; only the copy for upload is scaled down
				// to 600 pixels.
				photoView.setImageBitmap(bitmap);
				photoPlaceholder.setVisibility(View.GONE);
				bitmap = scaleBitmap(bitmap);
				ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
				// JPEG quality 70 at no more than 600 by 600 keeps the Base64 text short, which
				// matters because it travels inside the query.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArray);
				byte[] jpegByteArray = byteArray.toByteArray();
				photoBase64 = Base64.encodeToString(jpegByteArray, Base64.DEFAULT);
		    } catch (IOException e) {
		       // On failure the error is only logged, so photoBase64 keeps its earlier value.
		       e.printStackTrace();
		    }
		}   
	}
	

	/**
	 * An empty VIN is accepted. Any length other than 17 shows a toast and returns false, so 16
	 * characters fails and 17 passes.
	 */
	final Boolean validateVin(){
		Boolean valid = true;
		if(vinEdit.getText().toString().length() == 0){
			valid = true;
		}else if(vinEdit.getText().toString().length() != 17){
			showMessage("Numer VIN musi składać się z 17 znaków.");
			valid = false;
		}
		return valid;
	}
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_vehicle);
        // Keeps the soft keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ImageView bt_home = (ImageView)findViewById(R.id.bt_home); 
        bt_home.setOnClickListener(new ReturnToMainListener(AddVehicleActivity.this));  
        prefs = getSharedPreferences("user_data", Context.MODE_PRIVATE);
        userId = prefs.getInt("user_id", 0);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
        photoLayout = (RelativeLayout)findViewById(R.id.rl_vehiclePhoto);
        photoView = (ImageView)findViewById(R.id.iv_vehiclePhoto);      
        photoPlaceholder = (TextView)findViewById(R.id.tv_vehiclePhoto);      
        brandSpinner = (Spinner)findViewById(R.id.spinner_vehicleBrand);
        modelSpinner = (Spinner)findViewById(R.id.spinner_vehicleModel);
        typeSpinner = (Spinner)findViewById(R.id.spinner_vehicleType);
        yearEdit = (EditText)findViewById(R.id.et_vehicleYear);
        fuelSpinner = (Spinner)findViewById(R.id.spinner_vehicleFuelType);
       
        engineVersionView = (TextView)findViewById(R.id.tv_vehicleEngineVersion);
        enginePowerView = (TextView)findViewById(R.id.tv_vehicleEnginePower);
		
        transmissionSpinner = (Spinner)findViewById(R.id.spinner_vehicleTransmissionType);
        airConditionCheck = (CheckBox)findViewById(R.id.cb_vehicleAirCondition);
        registrationEdit = (EditText)findViewById(R.id.et_vehicleRegistrationNumber);
        vinEdit = (EditText)findViewById(R.id.et_vehicleVinNumber);
        mileageEdit = (EditText)findViewById(R.id.et_vehicleMileage); 
        kmPerYearEdit = (EditText)findViewById(R.id.et_vehicleKmPerYear); 
        lastOverviewView = (TextView)findViewById(R.id.tv_vehicleDateLastOverview);
        validOverviewView = (TextView)findViewById(R.id.tv_vehicleDateValidOverview);
        insuranceView = (TextView)findViewById(R.id.tv_vehicleDateOfInsurance);
        allWorkshopsCheck = (CheckBox)findViewById(R.id.cb_agreeAllWorkshops);
        workshopName = (TextView)findViewById(R.id.tv_editWorkshop);
        // Preselects the workshop stored in preferences; an id of 0 and an empty name mean that
        // none is stored.
        workshopId = prefs.getInt("workshop_id", 0);
        workshopName.setText(prefs.getString("workshop", ""));
        addButton = (TextView)findViewById(R.id.btAddVehicle);
        paddingBottom = yearEdit.getPaddingBottom();        
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, fuelTypes);
        fuelSpinner.setAdapter(adapter);
        
        adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, transmissionTypes);
        transmissionSpinner.setAdapter(adapter);        
        
        // Starts the brand load on a worker thread while onCreate goes on to bind the listeners.
        startLoadBrands();                
        
        bindListeners();
	}
}
