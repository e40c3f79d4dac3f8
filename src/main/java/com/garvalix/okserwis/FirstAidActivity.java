/*
 * Builds a first-aid screen: a panel of ten items made from string and drawable resources, four
 * buttons wired to click listeners, and a popup that confirms a phone call. onCreate sets the
 * layout, starts network location updates only when a network is connected, wires the buttons, and
 * then fills the panel. The location listener is kept in a field so that onDestroy can stop its
 * updates. The static show and hide methods animate a view's height, with a duration tied to
 * screen density.
 */
package com.garvalix.okserwis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

@SuppressLint("RtlHardcoded")
public class FirstAidActivity extends Activity {
		
	// Views
	ImageView headerImage;
	RelativeLayout firstAidLayout;
	LinearLayout panelLayout;
	LayoutInflater inflater;
	View alarmPopupView;
	PopupWindow alarmPopup;
	RelativeLayout alarmPopupLayout;
	LinearLayout itemsLayout;
	LinearLayout.LayoutParams itemLayoutParams;
	TextView locationText;
	
	// Geocoding 
	Geocoder geocoder;
	List locationList;
	FirstAidLocationListener locationListener;
	
	// Data
	String currentLocation = "nieznane";
	/**
	 * Display width in pixels, read once in onCreate.
	 */
	int screenWidth;
	/**
	 * Consumed in order by populateItems, not one image per item. Item 2 uses two images, item 5
	 * uses two, and items 1 and 7 use none, so array index and item number differ: item 10 uses
	 * index 9.
	 */
	int[] aidImages = {R.drawable.first_aid_1,
						R.drawable.first_aid_2,
						R.drawable.first_aid_3,
						R.drawable.first_aid_4,
						R.drawable.first_aid_5,
						R.drawable.first_aid_6,
						R.drawable.first_aid_7,
						R.drawable.first_aid_8,
						R.drawable.first_aid_9,
						R.drawable.first_aid_10};
	
	/**
	 * One title per item. Its length sets how many items populateItems builds, and item i takes
	 * entry i - 1.
	 */
	int[] aidTitles = {R.string.firstAid_1,
			R.string.firstAid_2,
			R.string.firstAid_3,
			R.string.firstAid_4,
			R.string.firstAid_5,
			R.string.firstAid_6,
			R.string.firstAid_7,
			R.string.firstAid_8,
			R.string.firstAid_9,
			R.string.firstAid_10};
	
	
	/**
	 * CENTER_INSIDE shrinks a large image to fit and never enlarges a small one. itemLayoutParams
	 * is created in populateItems before the loop, and every image view shares that one instance.
	 */
	private ImageView createImageView(int id){

		ImageView iw = new ImageView(this);
		iw.setLayoutParams(itemLayoutParams);
		
		iw.setImageBitmap(BitmapFactory.decodeResource(getResources(), id));
		
		iw.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		iw.setBaselineAlignBottom(true);

		return iw;
	}
	
	
	/**
	 * Bold text uses the firstAid_textSizeB integer and a bold face, plain text uses
	 * firstAid_textSize; setTextSize(float) reads both values as sp. bold is a Boolean, so passing
	 * null throws on unboxing.
	 */
	private TextView createTextView(String s, Boolean bold){

		TextView tv = new TextView(this);
		
		tv.setText(s);

		if (bold){
			tv.setTextSize(getResources().getInteger(R.integer.firstAid_textSizeB));
			tv.setTypeface(null, Typeface.BOLD);
		} else {
			tv.setTextSize(getResources().getInteger(R.integer.firstAid_textSize));
		}
		tv.setTextColor(getResources().getColor(R.color.alarmcall_color));
        
		return tv;
	}
	
	/**
	 * Each title is inflated from first_aid_item without a parent, given its title, filled with a
	 * fixed sequence of texts and images chosen by item number, and appended to panelLayout, which
	 * must be found first. The loop counts from 1 so that numbers match resource names, e.g. item
	 * 3 reads firstAid_3_1_1. Item 1 gets no details, no click listener and a hidden arrow; every
	 * other item gets a ToggleDetailsClickListener holding its view.
	 */
	@SuppressLint("InflateParams")
	private void populateItems(){
		
		// Set layout parameters
		itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are raw pixels, 15 above and 15 below, and are not scaled by density.
		itemLayoutParams.setMargins(0,15,0,15);
		
		for (int i = 1; i <= aidTitles.length; i++){
		
			RelativeLayout tmpView = (RelativeLayout) getLayoutInflater().inflate(R.layout.first_aid_item,null);
			
			// Fill item data
			((TextView)tmpView.findViewById(R.id.tv_title)).setText(getResources().getString(aidTitles[i-1]));
			LinearLayout innerLayout = (LinearLayout) tmpView.findViewById(R.id.rl_details);

			// Fill in texts and images from resources
			if (i == 2){
				innerLayout.addView(createTextView(getString(R.string.firstAid_2_1_1), true));
				innerLayout.addView(createTextView(getString(R.string.firstAid_2_1_2), false));
				innerLayout.addView(createImageView(aidImages[0]));
				innerLayout.addView(createTextView(getString(R.string.firstAid_2_2_1), true));
				innerLayout.addView(createTextView(getString(R.string.firstAid_2_2_2), false));
				innerLayout.addView(createImageView(aidImages[1]));
			} else if (i == 3){
				innerLayout.addView(createImageView(aidImages[2]));
				innerLayout.addView(createTextView(getString(R.string.firstAid_3_1_1), true));
				innerLayout.addView(createTextView(getString(R.string.firstAid_3_1_2), false));
				innerLayout.addView(createTextView(getString(R.string.firstAid_3_2_1), true));
				innerLayout.addView(createTextView(getString(R.string.firstAid_3_2_2), false));
			} else if (i == 4){
				innerLayout.addView(createImageView(aidImages[3]));
				innerLayout.addView(createTextView(getString(R.string.firstAid_4_1_2), false));
			} else if (i == 5){
				innerLayout.addView(createImageView(aidImages[4]));
				innerLayout.addView(createTextView(getString(R.string.firstAid_5_1_2), false));
				innerLayout.addView(createTextView(getString(R.string.firstAid_5_2_2), false));
				innerLayout.addView(createImageView(aidImages[5]));
			} else if (i == 6){
				innerLayout.addView(createImageView(aidImages[6]));
				innerLayout.addView(createTextView(getString(R.string.firstAid_6_1_2), false));
			} else if (i == 7){
				innerLayout.addView(createTextView(getString(R.string.firstAid_7_1_2), false));
			} else if (i == 8){
				innerLayout.addView(createImageView(aidImages[7]));
				innerLayout.addView(createTextView(getString(R.string.firstAid_8_1_2), false));
			} else if (i == 9){
				innerLayout.addView(createImageView(aidImages[8]));
				innerLayout.addView(createTextView(getString(R.string.firstAid_9_1_2), false));
			} else if (i == 10){
				innerLayout.addView(createTextView(getString(R.string.firstAid_10_1_1), true));
				innerLayout.addView(createTextView(getString(R.string.firstAid_10_1_2), false));
				innerLayout.addView(createTextView(getString(R.string.firstAid_10_2_1), true));
				innerLayout.addView(createTextView(getString(R.string.firstAid_10_2_2), false));
				innerLayout.addView(createImageView(aidImages[9]));
				innerLayout.addView(createTextView(getString(R.string.firstAid_10_3_1), true));
				innerLayout.addView(createTextView(getString(R.string.firstAid_10_3_2), false));
			}
			
			// Add click listeners to items
			if (i != 1){
				tmpView.setOnClickListener(new ToggleDetailsClickListener(this, tmpView));
			} else {
				((ImageView) tmpView.findViewById(R.id.arrowIcon)).setVisibility(View.GONE);
			}		
				
			// Add item to panel
			panelLayout.addView(tmpView);	
		}
	}
	
	/**
	 * With a minimum time and distance of 0, every fix the network provider produces is delivered
	 * to the listener. The listener is stored in the field so that onDestroy can remove it.
	 */
	private void startLocationUpdates(){
		
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
								
		locationListener = new FirstAidLocationListener(this);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
	}
	
	/**
	 * number is the one to be dialled. Only 112, 997, 998 and 999 get a name, and other
	 * values keep the layout's text.
	 */
	final void showAlarmPopup(int number){

	    // Each call inflates a fresh view into alarmPopupLayout and creates a new PopupWindow,
	    // replacing the references kept from any earlier call.
	    alarmPopupLayout = (RelativeLayout) findViewById(R.id.popup_alarm_call);
	    inflater = getLayoutInflater();
	    alarmPopupView = inflater.inflate(R.layout.popup_alarm_call, alarmPopupLayout);

	    // Create popupwindow
	    alarmPopup = new PopupWindow(alarmPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	    // Recreate view content
	    alarmPopup.setContentView(alarmPopupView);
	    alarmPopup.setFocusable(true);
	    
	    // Set animations
	    alarmPopup.setAnimationStyle(R.style.popup_animation);
		
		// FIll fields
    	TextView tv_name = (TextView) alarmPopupView.findViewById(R.id.tv_name);
    	locationText = (TextView) alarmPopupView.findViewById(R.id.tv_location);
    	
    	TextView bt_call = (TextView) alarmPopupView.findViewById(R.id.bt_call);
    	TextView bt_cancel = (TextView) alarmPopupView.findViewById(R.id.bt_cancel);
    	
    	if (number == 112){
        	tv_name.setText("TELEFON ALARMOWY 112");
    	} else if (number == 997){
    		tv_name.setText("POLICJA 997");
    	} else if (number == 998){
    		tv_name.setText("STRA\u017b PO\u017bARNA 998");
    	} else if (number == 999){
    		tv_name.setText("POGOTOWIE RATUNKOWE 999");
    	}
    	
    	// Appends to the label from the layout, e.g. 112 turns label X into "X 112". Because the
    	// view is freshly inflated on each call, numbers do not pile up.
    	bt_call.setText(bt_call.getText() + " " + number);
    	
    	// This shows currentLocation until something else sets locationText.
    	locationText.setText("Twoje po\u0142o\u017cenie: " + currentLocation);
    	
    	// ClickListeners
    	alarmPopup.setOnDismissListener(new FirstAidPopupDismissListener(this));
    	bt_call.setOnClickListener(new CallNumberClickListener(this, number));
    	bt_cancel.setOnClickListener(new CloseDialogClickListener(this));

        // Set background for outside clicks
	    alarmPopup.setBackgroundDrawable(new BitmapDrawable());
	    
	    // Show and hide underlying layout
	    alarmPopup.showAtLocation(alarmPopupView, Gravity.CENTER, 0, 0);
		// The screen's main layout runs MainActivity's shared fadeOutAnimation when the popup
		// appears.
		firstAidLayout.startAnimation(MainActivity.fadeOutAnimation);
	}
	
	
	/**
	 * Each of the four views gets a listener built with this activity.
	 */
	private void setupButtons(){

		RelativeLayout call112Layout = (RelativeLayout) findViewById(R.id.bt_112);
		RelativeLayout call999Layout = (RelativeLayout) findViewById(R.id.bt_999);
		TextView wwwText = (TextView) findViewById(R.id.btFirstAidWWW);
		TextView mailText = (TextView) findViewById(R.id.btFirstAidMail);
		
		call112Layout.setOnClickListener(new Emergency112ClickListener(this));
		call999Layout.setOnClickListener(new Emergency999ClickListener(this));
		wwwText.setOnClickListener(new OpenWebsiteClickListener(this));
		mailText.setOnClickListener(new MailClickListener(this));
		
	}
	
	/**
	 * ACTION_CALL starts the call at once with no dialer step, e.g. no 997 gives tel:997. Without
	 * the CALL_PHONE permission, startActivity throws SecurityException.
	 */
	final void callNumber(int no){
		
		Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + no));
		startActivity(i);	
	}
	
	/**
	 * A null active network, or one not yet connected, gives false.
	 */
	private boolean isNetworkConnected() {
     	  ConnectivityManager cm = 
     	    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
     	  NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
     	  return activeNetworkInfo != null && activeNetworkInfo.isConnected();
     	}
	
	/**
	 * Starts a CollapseAnimation from the view's current measured height. The duration is one
	 * millisecond per density-independent pixel: 300 px at density 2.0 lasts 150 ms. An unmeasured
	 * view has height 0 and so gets a zero duration.
	 */
	public static void hide(final View view){
		
		final int numOriginalHeight = view.getMeasuredHeight();

		Animation a = new CollapseAnimation(view, numOriginalHeight);
	 
		a.setDuration((int) (numOriginalHeight / view.getContext().getResources().getDisplayMetrics().density));
		view.startAnimation(a);
	 }
	
	/**
	 * Sets the height to 0 and makes the view visible so it starts closed, then runs an
	 * ExpandAnimation toward the measured height. The duration rule is the same as in hide: 480 px
	 * at density 3.0 lasts 160 ms. The parent must already be laid out, or its width is 0 and the
	 * measurement is wrong.
	 */
	public static void show(final View view){

		// Measured at its parent's width and any height, as the view will be laid out.
		view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int numOriginalHeight = view.getMeasuredHeight();

		view.getLayoutParams().height = 0;
		view.setVisibility(View.VISIBLE);

		Animation a = new ExpandAnimation(view, numOriginalHeight);

		a.setDuration((int) (numOriginalHeight / view.getContext().getResources().getDisplayMetrics().density));
		view.startAnimation(a);
	}

     @Override
     protected void onDestroy(){

       	super.onDestroy();
       	// The updates started in onCreate end with the screen, so they no longer hold it.
       	if (locationListener != null)
       		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
     }

     @Override
     public void onBackPressed(){

       	super.onBackPressed();
       	finish();
     }
     
 	/**
 	 * requestWindowFeature must precede setContentView. panelLayout must be assigned before
 	 * populateItems, which adds every item to it.
 	 */
 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		requestWindowFeature(Window.FEATURE_NO_TITLE);
 		setContentView(R.layout.activity_first_aid);
 		
 		((ImageView) findViewById(R.id.bt_home)).setOnClickListener(new HomeButtonClickListener(this));

  		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
  		
  		firstAidLayout = (RelativeLayout) findViewById(R.id.rl_firstAid);
  		
  		panelLayout = (LinearLayout) findViewById(R.id.ll_firstAidPanel);
  		
   		// Get location when a network connection is available
  		if (isNetworkConnected()) {
  			startLocationUpdates();
  		}
  		
  		setupButtons();
  		
  		populateItems();

 	}
}
