/*
 * Shows the details of one vehicle, whose id, user id and name come from the "user_data"
 * preferences, and passes the sell, edit, service-history and expense buttons to listener objects
 * that receive this activity. Loading runs on a background thread through LoadVehicleTask.
 * parseVehicleDetails turns a response into a JSONArray and posts VehicleDetailsFiller to the UI
 * thread, which fills the views. When a child started with request code 1 returns, the details
 * either reload or the screen closes, and VehiclesListActivity.needsRefresh is set so the list
 * reloads on its next resume.
 */
package com.garvalix.okserwis;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvalix.okserwis.config.ServerConfig;

import org.json.JSONArray;
import org.json.JSONException;

public class VehicleActivity extends Activity {
	/**
	 * 0 is also the value of Activity.RESULT_CANCELED, so a child that finishes without setting a
	 * result triggers a reload as well.
	 */
	private static int RESULT_RELOAD=0;
	/**
	 * A child returning this code makes onActivityResult close this screen. It has the same value
	 * as RESULT_DELETED in VehiclesListActivity, which makes the list reload.
	 */
	private static int RESULT_CLOSE=1;
	SharedPreferences preferences;
	/**
	 * Filled from preferences in onCreate. A missing key gives 0 for the ids and an empty string
	 * for the name.
	 */
	int vehicleId;
	int userId;
	String vehicleName;
	
	TextView headerView;
	TextView vehicleNameView;
	TextView photoTextView;
	TextView yearView;
	TextView fuelTypeView;
	TextView engineVersionView;
	TextView enginePowerView;
	TextView transmissionView;
	TextView airConditionView;
	TextView registrationView;
	TextView vinView;
	TextView mileageView;
	TextView kmPerYearView;
	TextView lastOverviewView;
	TextView validOverviewView;
	TextView insuranceView;
	TextView workshopView;
	ImageView photoView;
	AlertDialog sellCodeDialog;
	RelativeLayout photoLayout;
	
	Bitmap photoBitmap;	
	
	/**
	 * Both URLs end with the user_id parameter name, so the caller appends the id when it builds
	 * the request.
	 */
	String getVehicleInfoUrl = ServerConfig.baseUrl + "servicebook/getvehicleinfo/?user_id=";
	String sellCarUrl = ServerConfig.baseUrl + "servicebook/sellcar/?user_id=";
	
	String[] fuelTypes = {"Benzyna", "Benzyna + LPG", "Diesel", "Hybryda", "Elektryczny", "Inny"};
	String[] transmissionTypes = {"Manualna", "Automatyczna", "Półautomatyczna"};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vehicle);
		((ImageView) findViewById(R.id.bt_home)).setOnClickListener(new VehicleBackToMainListener(this));
		preferences=getSharedPreferences("user_data", MODE_PRIVATE);		
		userId=preferences.getInt("user_id", 0);
		vehicleId=preferences.getInt("vehicle_id", 0);
		vehicleName=preferences.getString("vehicle", "");
		
		headerView = (TextView) findViewById(R.id.tv_header);
				
		vehicleNameView = (TextView) findViewById(R.id.tv_vehicleName);
		photoTextView = (TextView) findViewById(R.id.tv_vehiclePhoto);
		photoLayout = (RelativeLayout) findViewById(R.id.rl_vehiclePhoto);
		photoView = (ImageView) findViewById(R.id.iv_vehiclePhoto);
		
		yearView = (TextView) findViewById(R.id.tv_vehicleYear);
		fuelTypeView = (TextView) findViewById(R.id.tv_vehicleFuelType);
		engineVersionView = (TextView) findViewById(R.id.tv_vehicleEngineVersion);
		enginePowerView = (TextView) findViewById(R.id.tv_vehicleEnginePower);
		transmissionView = (TextView) findViewById(R.id.tv_vehicleTransmissionType);
		airConditionView = (TextView) findViewById(R.id.tv_vehicleAirCondition);
		registrationView = (TextView) findViewById(R.id.tv_vehicleRegistrationNumber);
		vinView = (TextView) findViewById(R.id.tv_vehicleVinNumber);
		mileageView = (TextView) findViewById(R.id.tv_vehicleMileage);
		kmPerYearView = (TextView) findViewById(R.id.tv_vehicleKmPerYear);
		lastOverviewView = (TextView) findViewById(R.id.tv_vehicleDateLastOverview);
		validOverviewView = (TextView) findViewById(R.id.tv_vehicleDateValidOverview);
		insuranceView = (TextView) findViewById(R.id.tv_vehicleDateOfInsurance);
		workshopView = (TextView) findViewById(R.id.tv_workshop);
		
		((ImageView) findViewById(R.id.btSellVehicle)).setOnClickListener(new SellVehicleClickListener(this));
		((ImageView) findViewById(R.id.btEditVehicle)).setOnClickListener(new EditVehicleClickListener(this));
		((ImageView) findViewById(R.id.btRepairs)).setOnClickListener(new ServiceHistoryClickListener(this));
		((ImageView) findViewById(R.id.btExpenses)).setOnClickListener(new ExpensesClickListener(this));
		
		// Called last, so every view field is assigned before anything can be posted back to fill
		// them.
		loadVehicle();		
	}
	
	/**
	 * Runs on a new thread so the UI thread is not blocked. Each call starts another thread.
	 */
	final void sellVehicle()
	{
		Thread sellThread = new Thread(new SellCodeFetcher(this));
		sellThread.start();	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		// Only request code 1 is handled. Results for any other request are ignored.
		if (requestCode == 1) {
	          if(resultCode == RESULT_CLOSE){
	             // finish() does not return early, so the needsRefresh assignment after it still
	             // runs. VehiclesListActivity.onResume reads that flag and clears it.
	             finish();
	             VehiclesListActivity.needsRefresh=true;
	          }
	          // 3 is a saved edit (VehicleEditTask): the details change, so they reload too.
	          if (resultCode == RESULT_RELOAD || resultCode == 3){
	        	  loadVehicle();
	        	  VehiclesListActivity.needsRefresh=true;
	          }
	     }
	}

	/**
	 * Each call starts a fresh thread, so reloads requested close together can run at the same
	 * time.
	 */
	private void loadVehicle()
	{
		Thread detailsThread = new Thread(new LoadVehicleTask(this));
		detailsThread.start();
	}
	
	/**
	 * Can be called from a worker thread, because views are touched only inside the runnable
	 * posted with runOnUiThread. A response that is not a JSON array shows a parse-error toast
	 * instead.
	 */
	final void parseVehicleDetails(String response)
	{		
		try {
			final JSONArray data=new JSONArray(response);
						
			runOnUiThread(new VehicleDetailsFiller(this,data));				
			
		} catch (JSONException e) {						
			showMessage("Błąd parsowania odpowiedzi serwera");
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts the toast through runOnUiThread so that worker threads can report errors.
	 */
	final void showMessage(String message) {
		runOnUiThread(new VehicleToastRunnable(this,message));	
	}
}
