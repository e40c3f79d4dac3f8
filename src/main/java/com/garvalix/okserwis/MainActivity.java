/*
 * Home screen that routes to the app's features. onCreate builds the two static fade animations,
 * wires the feature buttons and social icons to their listeners, and loads a JavaScript-enabled
 * banner page. When the user_data flag licence_accept is not yet true, onCreate also queues the
 * licence popup. Other activities use showDialog, isNetworkAvailable and the animations
 * statically, so the animations exist only after this activity's onCreate has run. Back closes the
 * left menu when it is shown and otherwise asks before exiting.
 */
package com.garvalix.okserwis;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvalix.okserwis.config.ServerConfig;

public class MainActivity extends LeftMenuActivity {
	String               bannerUrl   = ServerConfig.bannerUrl;
	/**
	 * Static and null until onCreate assigns them; fadeOut goes from alpha 1.0 to 0.3 over 1000 ms
	 * and fadeIn reverses it, each keeping its end value.
	 */
	public static AlphaAnimation    fadeOutAnimation;
	public static AlphaAnimation    fadeInAnimation;
	/**
	 * Holds the last dialog built by showDialog; each call replaces it.
	 */
	public static AlertDialog       dialog;
	SharedPreferences        preferences2;
	RelativeLayout           serviceBookButton;
	RelativeLayout           firstAidKitButton;
	RelativeLayout           findWorkshopButton;
	RelativeLayout           guidesButton;
	WebView                  bannerWebView;
	LayoutInflater           inflater;
	View                     licencePopupView;
	PopupWindow              licencePopup;

	/**
	 * Not cancelable, so back presses and outside taps do not close it; only the OK button does.
	 */
	public static void showDialog(Context context, String title, String message) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(message);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setPositiveButton("OK", new OkDialogClickListener());
		dialog = dialogBuilder.create();
		dialog.show();
	}

	/**
	 * getActiveNetworkInfo returns null when there is no default network, so true needs both a
	 * non-null result and a connected state.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			return true;
		}
		else {
			return false;
		}
	}

	final void showLicencePopup() {
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.popupLicence);
		inflater = getLayoutInflater();
		// With a non-null root, inflate attaches the layout to that root and returns the root;
		// with a null root it returns the inflated layout itself.
		licencePopupView = inflater.inflate(R.layout.popup_licence, mainLayout);
		licencePopup = new PopupWindow(licencePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		licencePopup.setContentView(licencePopupView);
		// Not focusable, so the popup does not take keyboard focus or the back key.
		licencePopup.setFocusable(false);
		licencePopup.setAnimationStyle(R.style.popup_animation);
		((TextView) licencePopupView.findViewById(R.id.bt_ok)).setOnClickListener(new LicenceOkClickListener(this));
		((TextView) licencePopupView.findViewById(R.id.bt_cancel)).setOnClickListener(new LicenceCancelClickListener(this));
		((WebView) licencePopupView.findViewById(R.id.mainWebview)).loadUrl("file:///android_asset/umowa.html");
		licencePopup.setBackgroundDrawable(new BitmapDrawable());
		licencePopup.showAtLocation(licencePopupView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Needs the four button fields to be assigned first, which is why onCreate calls it only after
	 * its findViewById lookups.
	 */
	private void setClickListeners() {
		serviceBookButton.setOnClickListener(new ServiceBookClickListener(this));
		firstAidKitButton.setOnClickListener(new FirstAidKitClickListener(this));
		findWorkshopButton.setOnClickListener(new FindWorkshopClickListener(this));
		guidesButton.setOnClickListener(new GuidesClickListener(this));
		((ImageView) findViewById(R.id.iv_facebook)).setOnClickListener(new FacebookClickListener(this));
		((ImageView) findViewById(R.id.iv_twitter)).setOnClickListener(new TwitterClickListener(this));
		((ImageView) findViewById(R.id.iv_google)).setOnClickListener(new GoogleClickListener(this));
	}

	private void showExitDialog() {
		// One listener instance serves both the yes and no buttons.
		ExitDialogClickListener exitDialog = new ExitDialogClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Czy na pewno chcesz zamknąć aplikację O.K. Serwis?").setPositiveButton("Tak", exitDialog).setNegativeButton("NIE", exitDialog).show();
	}

	@Override
	public void onBackPressed() {
		// isShown is true only when the menu and all its ancestors are visible.
		if (leftMenuLayout.isShown()) {
			drawerLayout.closeDrawer(leftMenuLayout);
		}
		else {
			showExitDialog();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// Mode 0 is MODE_PRIVATE; this is the same user_data file LoginActivity writes, so the
		// licence flag sits next to the login data.
		preferences2 = getSharedPreferences("user_data", 0);
		fadeOutAnimation = new AlphaAnimation(1f, 0.3f);
		fadeOutAnimation.setDuration(1000);
		fadeOutAnimation.setFillAfter(true);
		// setFillEnabled together with setFillAfter keeps the final alpha once the animation ends,
		// instead of snapping back.
		fadeOutAnimation.setFillEnabled(true);
		fadeInAnimation = new AlphaAnimation(0.3f, 1f);
		fadeInAnimation.setDuration(1000);
		fadeInAnimation.setFillAfter(true);
		fadeInAnimation.setFillEnabled(true);
		((ImageView) findViewById(R.id.iv_logo)).setOnClickListener(new MainLogoClickListener(this));
		((ImageView) findViewById(R.id.bt_LeftMenu)).setOnClickListener(new LeftMenuClickListener(this));
		serviceBookButton  = (RelativeLayout) findViewById(R.id.bt_serwisBook);
		firstAidKitButton  = (RelativeLayout) findViewById(R.id.bt_firstAidKit);
		findWorkshopButton = (RelativeLayout) findViewById(R.id.bt_findWorkshop);
		guidesButton       = (RelativeLayout) findViewById(R.id.bt_guides);
		bannerWebView = (WebView) findViewById(R.id.webView_banner);
		bannerWebView.getSettings().setJavaScriptEnabled(true);
		bannerWebView.getSettings().setLoadWithOverviewMode(true);
		bannerWebView.getSettings().setUseWideViewPort(true);
		// LOAD_NO_CACHE makes the banner fetch fresh content from the network on every load.
		bannerWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		bannerWebView.setWebViewClient(new BannerWebViewClient(this));
		bannerWebView.loadUrl(bannerUrl);
		setClickListeners();
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.rlMain);
		// the licence has to be accepted once before the app is used
		if (!preferences2.getBoolean("licence_accept", false)) {
			// post defers the popup until the layout is attached to a window; showAtLocation needs
			// a window token that is not yet available during onCreate.
			mainLayout.post(new LicencePopupRunnable(this));
		}
	}
}
