/*
 * Lists the user's vehicles in a drag-sortable list and keeps it in step with the server. Loading,
 * saving a new order after a drop and saving an edited mileage each run on their own thread,
 * through runnables that receive this activity. The list reloads when a child started with request
 * code 1 reports an add, edit or delete. It also reloads when another screen has set the static
 * needsRefresh flag before this one resumes. A popup edits one vehicle's mileage, and the static
 * hide and show helpers animate a view's height to collapse or expand it.
 */
package com.garvalix.okserwis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvalix.okserwis.adapter.VehicleListAdapter;
import com.garvalix.okserwis.dslv.DragSortListView;
import com.garvalix.okserwis.config.ServerConfig;
import com.garvalix.okserwis.model.Vehicle;

import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class VehiclesListActivity extends Activity {
	/**
	 * Result codes that children return. The value 3 is also treated as a saved edit by
	 * VehicleActivity, and 1 matches its RESULT_CLOSE.
	 */
	private static int RESULT_ADDED=2;
	private static int RESULT_EDITED=3;	
	private static int RESULT_DELETED=1;
	/**
	 * Shared across activities: VehicleActivity sets it when its vehicle changed, and onResume
	 * here reloads the list and clears it.
	 */
	public static Boolean needsRefresh=false;
	RelativeLayout vehiclesLayout;
	DragSortListView vehiclesListView;	
	List<Vehicle> vehicles;
	VehicleListAdapter adapter;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	int resultExtra;
	View emptyView;
	TextView titleView;
	LinearLayout expandedButtons;
	TextView detailsButton;
	LayoutInflater inflater;
	View popupView;
	PopupWindow editMileagePopup;
	
	String vehiclesUrl = ServerConfig.baseUrl + "servicebook/getvehicles/?user_id=";
	String editMileageUrl = ServerConfig.baseUrl + "servicebook/editmileage?vehicle_id=";
	String sortVehiclesUrl = ServerConfig.baseUrl + "servicebook/sortvehicles/?user_id=";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_vehicles_list);
		((ImageView) findViewById(R.id.bt_home)).setOnClickListener(new VehiclesListMainClickListener(this));
		
		vehiclesLayout = (RelativeLayout) findViewById(R.id.rl_vehiclesList);		
		preferences=getSharedPreferences("user_data", MODE_PRIVATE);		
		// Defaults to 0 when the intent carries no "result" extra.
		resultExtra=getIntent().getIntExtra("result", 0);				
		vehiclesListView = (DragSortListView) findViewById(R.id.lv_cars);
		vehiclesListView.setOnItemClickListener(new VehicleItemClickListener(this));
		vehiclesListView.setDragListener(new DragStartListener(this));
		vehiclesListView.setDropListener(new ItemDropListener(this));
		needsRefresh=false;	// the list loads here, so onResume must not load it a second time
		loadVehicles();		
		
		((LinearLayout) findViewById(R.id.btAddVehicle)).setOnClickListener(new AddVehicleClickListener(this));
		
	}
	
	final void loadVehicles()
	{	
		Thread loadThread = new Thread(new VehiclesLoader(this));
		loadThread.start();
	}	
	
	/**
	 * from and to are list positions passed to the runnable, and the save runs off the UI thread.
	 */
	final void saveList(int from, int to)
	{
		Thread sortThread = new Thread(new SaveVehicleOrderRunnable(this,from,to));
		sortThread.start();
	}
	

	/**
	 * Builds a new popup on every call and stores it in editMileagePopup, replacing any earlier
	 * one. mileage is the current value as text; the literal string "null" leaves the field empty
	 * instead of showing that word. The save listener receives the field, the old value and the
	 * vehicle id.
	 */
	final void updateMileage(final int vehicleId, String mileage) {
		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.popup_editMileage);
		inflater = this
		        .getLayoutInflater();
		popupView = inflater.inflate(R.layout.popup_edit_mileage, viewGroup);		
		
		editMileagePopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		editMileagePopup.setContentView(popupView);
		editMileagePopup.setFocusable(true);
		editMileagePopup.setAnimationStyle(R.style.popup_animation);
		editMileagePopup.setOnDismissListener(new MileagePopupDismissListener(this));
		final EditText edMileage = (EditText) popupView.findViewById(R.id.et_mileage);
		if (!mileage.equals("null"))
		{
			edMileage.setText(mileage);
		}
		((TextView) popupView.findViewById(R.id.bt_save)).setOnClickListener(new MileageConfirmClickListener(this,edMileage,mileage,vehicleId));
		((TextView) popupView.findViewById(R.id.bt_cancel)).setOnClickListener(new MileagePopupCancelClickListener(this));		
		// Fades the list behind the popup while it is open.
		vehiclesLayout.startAnimation(MainActivity.fadeOutAnimation);
		// On older platform versions a PopupWindow reacts to outside touches and Back only when it
		// has a background, so an empty BitmapDrawable is set before it is shown.
		editMileagePopup.setBackgroundDrawable(new BitmapDrawable());
		editMileagePopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}
	
	final void showMessage(String message) {
		runOnUiThread(new ToastRunnable(this,message));	
	}
	
	final void saveMileage(int id, String mileage)
	{
		Thread updateThread = new Thread(new VehicleMileageUpdater(this, id, mileage));
		updateThread.start();
	}	
	
	/**
	 * Collapses a view from its current measured height. The duration is one millisecond per
	 * density-independent pixel, so 300 px at density 2.0 gives 150 ms, and a view with no
	 * measured height gets a 0 ms animation.
	 */
	public static void hide(final View view)
	{		
	    final int initialHeight = view.getMeasuredHeight();

	    Animation anim = new VehiclesListCollapseAnimation(view,initialHeight);

	    int duration = (int)(initialHeight / view.getContext().getResources().getDisplayMetrics().density);
	    anim.setDuration(duration);
	    view.startAnimation(anim);
	}
	
	public static void show(final View view)
	{
	    // Measures at the parent's exact width with unbounded height to get the natural height.
	    // The parent must be a View that has already been laid out.
	    view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
	    		View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	    final int measuredHeight = view.getMeasuredHeight();

	    // Height is forced to 0 before the view becomes visible so it starts from nothing rather
	    // than appearing at full size before the animation grows it.
	    view.getLayoutParams().height = 0;
	    view.setVisibility(View.VISIBLE);
	    Animation anim = new VehiclesListExpandAnimation(view,measuredHeight);
	    
	    // Uses the same one-millisecond-per-dp rule as hide: 240 px at density 1.5 takes 160 ms.
	    int duration = (int)(measuredHeight / view.getContext().getResources().getDisplayMetrics().density);
	    anim.setDuration(duration);
	    view.startAnimation(anim);	  
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCode: " + resultCode);
		if (requestCode == 1) {
	          // Any other result, including a cancelled child, leaves the list as it is.
	          if(resultCode == RESULT_ADDED || resultCode == RESULT_EDITED || resultCode == RESULT_DELETED){	             
	        	  loadVehicles();        	  
	          }	         
	     }
	}

	@Override
	protected void onResume() {
		super.onResume();	
		if (needsRefresh)
		{
			loadVehicles();
			// Cleared after the load starts, so a later resume does not reload again unless
			// another screen sets the flag.
			needsRefresh=false;
		}
	}
	
}
