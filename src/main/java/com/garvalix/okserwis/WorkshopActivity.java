/*
 * Shows one workshop, picked from FindWorkshopActivity.workshops by the "position" extra: its
 * contact details, a map marker, the service-type icons it offers and a certified badge when it
 * has one. onCreate fills the text fields at once, starts loadServiceTypes on a worker thread and
 * places the marker. addServiceImages then needs services to be filled before it builds the icon
 * row. The user's own location comes in the intent as lat, lng and a description, and the
 * send-position popup uses it. Buttons and rows are wired to listener objects that receive this
 * activity.
 */
package com.garvalix.okserwis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.garvalix.okserwis.model.Service;
import com.garvalix.okserwis.model.Workshop;
import com.garvalix.okserwis.util.ImageLoadTask;
import com.garvalix.okserwis.config.ServerConfig;
import com.garvalix.okserwis.network.ServerRequest;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class WorkshopActivity extends Activity {
	
	/**
	 * Index into FindWorkshopActivity.workshops. Every lookup here reads that list again, so it
	 * must still hold this entry for as long as the screen is open.
	 */
	int position;
	SharedPreferences preferences;
	/**
	 * The user's coordinates from the intent. When both are exactly 0, onCreate treats them as
	 * missing and disables the send-position button.
	 */
	Double lat;
	Double lng;
	String yourLocation;
	GoogleMap googleMap;
	TextView dialogText;
	RelativeLayout layout;
	LayoutInflater inflater;
	View popupView;
	PopupWindow popup;
	List<Service> services;
	LinearLayout servicesLayout;	
	
	/**
	 * The workshop id is appended after the parameter name when the request is built.
	 */
	String workshopDetailsUrl = ServerConfig.baseUrl + "services/getworkshopdetails?workshop_id=";
	String[] serviceTypes = {"naprawy_mechaniczne", "serwis_ogumienia", "serwis_ukladow_klimatyzacji", "stacja_kontroli_pojazdow"};		
	
	/**
	 * Decodes a drawable and scales both axes by scaledDensity / 3, so the aspect ratio is kept. A
	 * 90 px image becomes 60 px at scaledDensity 2.0 and stays 90 px at 3.0. Filtering is on for
	 * the resize.
	 */
	private Bitmap loadScaledBitmap(int resource)
	{		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
					
		Bitmap bt = BitmapFactory.decodeResource(getResources(), resource);
		int width = bt.getWidth();
		int height = bt.getHeight();
		float scale = dm.scaledDensity / 3;
		Matrix matrix = new Matrix();
		matrix.postScale(scale,scale);
		return Bitmap.createBitmap(bt, 0, 0, width, height, matrix, true);		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_workshop);		
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		((ImageView) findViewById(R.id.bt_home)).setOnClickListener(new WorkshopHomeClickListener(this));
	
		layout = (RelativeLayout) findViewById(R.id.rl_workshop);
		preferences=getSharedPreferences("user_data", MODE_PRIVATE);		
		Intent extras = getIntent();
		// Missing extras fall back to position 0 and coordinates 0.
		position=extras.getIntExtra("position", 0);
		lat=extras.getDoubleExtra("lat", 0);
		lng=extras.getDoubleExtra("lng", 0);
		yourLocation=extras.getStringExtra("your_location");
		
		LinearLayout emailLayout = (LinearLayout) findViewById(R.id.ll_workshopEmail);
		LinearLayout websiteLayout = (LinearLayout) findViewById(R.id.ll_workshopWWW);
		TextView nameView = (TextView) findViewById(R.id.tv_workshopName);
		TextView addressView = (TextView) findViewById(R.id.tv_workshopAddress);
		TextView phoneView = (TextView) findViewById(R.id.tv_workshopPhoneNumber);
		TextView emailView = (TextView) findViewById(R.id.tv_workshopEmail);
		TextView wwwView = (TextView) findViewById(R.id.tv_workshopWWW);
		TextView hoursView = (TextView) findViewById(R.id.tv_workshopHours);
		servicesLayout = (LinearLayout) findViewById(R.id.ll_services);
				
		// The name is appended to whatever label text the layout already holds.
		nameView.setText(nameView.getText() + " " + FindWorkshopActivity.workshops.get(position).name);
		
		// A city equal to the text "null" is left out, so the address shows alone rather than
		// ending in ", null".
		if (FindWorkshopActivity.workshops.get(position).city.equals("null"))
		{
			addressView.setText(FindWorkshopActivity.workshops.get(position).address);	
		} else {
			addressView.setText(FindWorkshopActivity.workshops.get(position).address + ", " + FindWorkshopActivity.workshops.get(position).city);
		}
				
		phoneView.setText(FindWorkshopActivity.workshops.get(position).phone);
		// The email and website rows are hidden when the value is empty or the text "null". Their
		// click listeners are attached in either case.
		if (FindWorkshopActivity.workshops.get(position).email.equals("null") || FindWorkshopActivity.workshops.get(position).email.equals("")) 
		{
			emailLayout.setVisibility(View.GONE);			
		} else {			
			emailView.setText(FindWorkshopActivity.workshops.get(position).email);
		}
		emailLayout.setOnClickListener(new SendEmailClickListener(this));
		
		if (FindWorkshopActivity.workshops.get(position).website.equals("null") || FindWorkshopActivity.workshops.get(position).website.equals("")) 
		{
			websiteLayout.setVisibility(View.GONE);			
		} else {
			wwwView.setText(FindWorkshopActivity.workshops.get(position).website);
		}
		websiteLayout.setOnClickListener(new WorkshopWebsiteClickListener(this));
		
		hoursView.setText(FindWorkshopActivity.workshops.get(position).hours);
		
		dialogText = (TextView) findViewById(R.id.tv_dialog);
		((TextView) findViewById(R.id.bt_navigate)).setOnClickListener(new NavigateClickListener(this));
		((TextView) findViewById(R.id.bt_call)).setOnClickListener(new CallClickListener(this));
		((TextView) findViewById(R.id.bt_sendSms)).setOnClickListener(new ContactSmsClickListener(this));
		TextView sendPositionButton = (TextView) findViewById(R.id.bt_sendPosition);
		// Both coordinates at exactly 0 means there is no user position. The button is dimmed and
		// disabled but still gets its listener.
		if (lat == 0 && lng == 0)
		{
			sendPositionButton.setAlpha(0.8f);
			sendPositionButton.setEnabled(false);
		}
		sendPositionButton.setOnClickListener(new ShowPopupClickListener(this));
		
		// The service types load on a worker thread, while the map is set up synchronously here.
		loadServiceTypes();
		showOnMap();
	}	
	
	private void loadServiceTypes()
	{		
		Thread serviceTypesThread = new Thread(new LoadServiceTypesRunnable(this));
		serviceTypesThread.start();
	}	
	
	/**
	 * Places the hint text near the tapped view and fades it in over 1500 ms;
	 * FadeOutAnimatorListener receives this activity for what follows. X is the view's screen x,
	 * minus half its width, plus the workshop_icon_move offset. For a view at x 200 that is 100 px
	 * wide, with an offset of 10, the hint lands at 160.
	 */
	@SuppressLint("NewApi")
	final void showHint(View view, String message)
	{
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		
		dialogText.setText(message);
		dialogText.setX(location[0] - view.getWidth()/2 + getResources().getInteger(R.integer.workshop_icon_move));
		dialogText.animate().setDuration(1500).alpha(1.0f).setListener(new FadeOutAnimatorListener(this));	
	}
	
	final void showMessage(String message) {
		runOnUiThread(new WorkshopToastRunnable(this,message));	
	}
	
	/**
	 * Must run on the UI thread, since it adds views, and only after services is set. Each icon
	 * first shows the cached bitmap for its URL and then loads from that URL: through
	 * ImageLoadTask on API level 17, and through SmartImageView's setImageUrl elsewhere. The click
	 * listener gets the index i, which is the icon's position in services.
	 */
	final void addServiceImages() {
		for (int i=0; i<services.size(); i++)
		{			
			SmartImageView imageView = new SmartImageView(this);
			imageView.setAdjustViewBounds(true);
			imageView.setImageBitmap(ServerRequest.loadCachedImage(getApplicationContext(), services.get(i).imageUrl));
	        // automatically handles setting loaded images on ImageView by url  	        
	        if (Build.VERSION.SDK_INT == 17)
	        {
	        	new ImageLoadTask().execute(getApplicationContext(), imageView, services.get(i).imageUrl);
	        } else {	        
	        	imageView.setImageUrl(services.get(i).imageUrl);
	        }
	        imageView.setOnClickListener(new WorkshopServiceTypeClickListener(this,i));
	        servicesLayout.addView(imageView);
		}

		// The badge is added last, so when certified is 1 it always sits after the service icons.
		if (FindWorkshopActivity.workshops.get(position).certified==1)
		{
			ImageView certifiedView = new ImageView(this);
			certifiedView.setAdjustViewBounds(true);
			certifiedView.setImageResource(R.drawable.certyfikowany);
			certifiedView.setOnClickListener(new CertifiedBadgeClickListener(this));	
			servicesLayout.addView(certifiedView);
		}
	}
	
	final void showSendPositionPopup()
	{
		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.popup_send_your_position);
		inflater = getLayoutInflater();
		popupView = inflater.inflate(R.layout.popup_send_your_position, viewGroup);
		
		popup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popup.setContentView(popupView);
		popup.setFocusable(true);
		popup.setAnimationStyle(R.style.popup_animation);	
		
		TextView locationView = (TextView) popupView.findViewById(R.id.tv_location);
		TextView sendSmsBt = (TextView) popupView.findViewById(R.id.bt1);
		TextView sendEmailBt = (TextView) popupView.findViewById(R.id.bt2);
		locationView.setText(yourLocation + "\n\nSzerokość geograficzna: " + lat + "\nDługość geograficzna: " + lng);
		popup.setOnDismissListener(new WorkshopPopupDismissListener(this));
		String mapsUrl = "www.maps.google.com/maps?q=loc:" + lat + "," + lng;
		sendSmsBt.setOnClickListener(new SendSmsClickListener(this,mapsUrl));
		if (FindWorkshopActivity.workshops.get(position).email.equals("null") || 
			FindWorkshopActivity.workshops.get(position).email.equals(""))
		{
			// Without a workshop email the email button is only faded to half opacity; it keeps
			// its listener.
			sendEmailBt.setAlpha(0.5f);
		}
		sendEmailBt.setOnClickListener(new SendEmailHtmlClickListener(this,mapsUrl));
		// The empty background lets the popup react to outside touches and Back on older platform
		// versions, as in the mileage popup.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);			
		layout.startAnimation(MainActivity.fadeOutAnimation);
	}
	
	@SuppressLint("NewApi")
	private void showOnMap()
	{
	    // getMap is asked for only while googleMap is still null, so a map obtained once is
	    // reused.
	    if (googleMap == null) {
	        googleMap = ((MapFragment) getFragmentManager().findFragmentById(
	                R.id.map_workshop)).getMap();
	    }
	 
	    // check if map is created successfully or not
	    if (googleMap == null) {
	        showMessage("Nie udało się wygenerować map.");
	    } else {
	    	// Turns on the user's own location layer, then places the workshop marker at the
	    	// workshop's coordinates, with its name as the title and an icon scaled by
	    	// loadScaledBitmap.
	    	googleMap.setMyLocationEnabled(true);
	    	MarkerOptions marker = new MarkerOptions().position(new LatLng(FindWorkshopActivity.workshops.get(position).latitude, FindWorkshopActivity.workshops.get(position).longitude));

			marker.title(FindWorkshopActivity.workshops.get(position).name);
			marker.icon(BitmapDescriptorFactory.fromBitmap(loadScaledBitmap(R.drawable.marker)));
			googleMap.addMarker(marker);
			
		    // The camera jumps to the workshop at zoom 12 without animating.
		    CameraPosition update = new CameraPosition.Builder().target(new LatLng(FindWorkshopActivity.workshops.get(position).latitude, FindWorkshopActivity.workshops.get(position).longitude)).zoom(12).build();			
			googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(update));
	    }
	}
}
