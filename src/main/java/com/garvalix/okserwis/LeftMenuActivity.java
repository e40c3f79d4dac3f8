/*
 * Base screen that wraps each subclass's layout in a side drawer holding the user header,
 * notification, social and site links, and the app version. A subclass calls setContentView, which
 * inflates the drawer, places the subclass layout in its frame, binds the menu views and loads the
 * "user_data" preferences. onResume and onActivityResult rely on those fields, so setContentView
 * must run first in onCreate. onResume refreshes the header from the stored login flag each time
 * the screen shows. isNetworkAvailable is package-visible for other classes to use.
 */
package com.garvalix.okserwis;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvalix.okserwis.config.ServerConfig;

@SuppressLint("InflateParams")
public class LeftMenuActivity extends FragmentActivity {

	/**
	 * loggedIn mirrors the "login" preference after each onResume.
	 */
	TextView userNameView, userDetailsView, profileButton, headerView, notificationsView;
	RelativeLayout leftMenuLayout, notificationsLayout;
	ImageView photoView;
	Boolean loggedIn = false;
	DrawerLayout drawerLayout;
	SharedPreferences preferences;
	FrameLayout drawerFrame;
	/**
	 * Ends in user_id=, so a user id is appended to form a request.
	 */
	String notificationsUrl = ServerConfig.baseUrl + "servicebook/getnotifications2/?user_id=";

	@Override
	public void setContentView(int layoutResID) {
	    // The drawer is inflated with no parent, which the InflateParams suppression covers. The
	    // screen's own layout is then attached inside drawer_frame and the whole drawer becomes
	    // the content, so findViewById finds both menu and screen views.
	    drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_left_menu, null); 
	    drawerFrame = (FrameLayout)drawerLayout.findViewById(R.id.drawer_frame); 
	    getLayoutInflater().inflate(layoutResID, drawerFrame, true); 
	    super.setContentView(drawerLayout);
	    
	    leftMenuLayout = (RelativeLayout) findViewById(R.id.rl_leftMenu);
	    userNameView = (TextView) findViewById(R.id.tv_userName);
	    userDetailsView = (TextView) findViewById(R.id.tv_userDetails);
	    profileButton = (TextView) findViewById(R.id.bt_profile);
	    headerView = (TextView) findViewById(R.id.tv_header);
	    photoView = (ImageView) findViewById(R.id.ivMainPhoto);
	    
		// the same "user_data" file other screens use
		preferences = getSharedPreferences("user_data", MODE_PRIVATE);
		profileButton.setOnClickListener(new LeftMenuProfileClickListener(this));
		
		// Podłączamy reagowanie na kliknięcie powiadomień:
		notificationsLayout = (RelativeLayout) findViewById(R.id.rl_notifications);
		notificationsLayout.setOnClickListener(new LeftMenuNotificationsClickListener(this));
		notificationsView = (TextView) findViewById(R.id.tv_notifications);
		
		// Podłączamy reagowanie na przycisk Facebooka:
		ImageView facebookIconView = (ImageView) findViewById(R.id.iv_facebookIcon);
		facebookIconView.setOnClickListener(new LeftMenuFacebookClickListener(this));
		
		// Podłączamy reagowanie na przycisk Twittera:
		ImageView twitterIconView = (ImageView) findViewById(R.id.iv_twitterIcon);
		twitterIconView.setOnClickListener(new LeftMenuTwitterClickListener(this));
		
		// Podłączamy reagowanie na przycisk Google:
		ImageView googleIconView = (ImageView) findViewById(R.id.iv_googleIcon);
		googleIconView.setOnClickListener(new LeftMenuGoogleClickListener(this));
		
		// Logo serwisu:
		ImageView logoView = (ImageView) findViewById(R.id.leftMenu_logo);
		logoView.setOnClickListener(new LeftMenuSiteClickListener(this));
		
		// Stopka:
		TextView homeButton = (TextView) findViewById(R.id.tv_footer);
		homeButton.setOnClickListener(new LeftMenuHomeClickListener(this));
		
		// Wersja aplikacji:
		TextView versionView = (TextView) findViewById(R.id.tv_appVersion); 
		
		// If the package lookup fails, the version text keeps whatever the layout sets and only
		// the stack trace is printed.
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionView.setText("Wersja aplikacji: " + packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 // See which child activity is calling us back.
         if (requestCode == 1) {  
             // data must be non-null here, since its extras are read without a check.
             if (resultCode == RESULT_OK) {
            	 String userName = data.getStringExtra("result_name");
            	 String userDetails = data.getStringExtra("result_details");
            	 
            	 // When the activity comes back, onResume runs after this method and re-reads the
            	 // login flag and the texts from preferences, so these values last only if the
            	 // preferences agree.
            	 loggedIn = true;
            	 userNameView.setText(userName);
            	 headerView.setText("Witaj " + userName);
            	 userDetailsView.setText(userDetails);
             	// After a successful result the profile screen opens straight away.
             	startActivity(new Intent(this, ProfileActivity.class));
             }
         }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// stan zalogowania z preferencji (ustawiaja go logowanie, wylogowanie i usuniecie konta)
		loggedIn = preferences.getBoolean("login", false);
		// When logged in, the header shows first and last name joined by a space, a greeting with
		// the same name, and the email; missing keys read as empty strings. When logged out, all
		// three texts are cleared.
		if (loggedIn) {
			userNameView.setText(preferences.getString("name", "") + " " + preferences.getString("lastname", ""));
			headerView.setText("Witaj " + preferences.getString("name", "") + " " + preferences.getString("lastname", ""));
			userDetailsView.setText(preferences.getString("email", ""));
		}
		else {
			userNameView.setText("");
			headerView.setText("");
			userDetailsView.setText("");
		}
	}
}
