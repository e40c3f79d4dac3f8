/*
 * Loads the repair history of the stored vehicle in the background and turns each record into an
 * expandable card with its parts, costs, comment and the next planned replacement. The shared
 * "user_data" preferences supply the user and vehicle ids for the edit request that the popup's
 * submit listener sends through sendRepairCorrection. Listeners hold this activity and call its
 * package-private methods; showMessage lets worker threads post toasts. When the add-repair screen
 * returns result code 1, the list is cleared and loaded again.
 */
package com.garvalix.okserwis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import com.garvalix.okserwis.config.ServerConfig;
import com.garvalix.okserwis.model.RepairRecord;
import com.garvalix.okserwis.model.ServiceHistoryEntry;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class ServiceHistoryActivity extends Activity {
	
	/**
	 * onActivityResult compares against this value, so a result code of 1 from the add-repair
	 * screen triggers a reload.
	 */
	private static int editResultCode = 1;
	
	RelativeLayout rootLayout;
	TextView noHistoryText;
	LinearLayout repairsContainer;
	LinearLayout expandedDetails;
	
	SharedPreferences userPrefs;
	
	LayoutInflater inflater;
	PopupWindow popupWindow;
	View popupView;
	
	/**
	 * Filled by the background loader before populateRepairs reads it.
	 */
	List<ServiceHistoryEntry> repairRecords;
	List<RepairRecord> currentDetails;
	
	String repairsUrl = ServerConfig.baseUrl + "servicebook/getrepairs2/?vehicle_id=";
	String editRepairUrl = ServerConfig.baseUrl + "servicebook/editrepair";
	
	/**
	 * Builds a GET URL that carries the correction as a form-encoded query. user_id and vehicle_id
	 * come from preferences and fall back to -1 when missing, and a description such as "a b" is
	 * sent as "a+b".
	 */
	final String buildEditRepairUrl(int repairId, String description) {
		List<BasicNameValuePair> nameValuePairs = new LinkedList<BasicNameValuePair>();

		BasicNameValuePair userId = new BasicNameValuePair("user_id", String.valueOf(userPrefs.getInt("user_id", -1)));
		nameValuePairs.add(userId);
		
		BasicNameValuePair vehicleId = new BasicNameValuePair("vehicle_id", String.valueOf(userPrefs.getInt("vehicle_id", -1)));
		nameValuePairs.add(vehicleId);

		BasicNameValuePair repair_id = new BasicNameValuePair("repair_id", String.valueOf(repairId));
		nameValuePairs.add(repair_id);

		BasicNameValuePair descriptionPost = new BasicNameValuePair("description",description);
		nameValuePairs.add(descriptionPost);
		
		String url = editRepairUrl + "?" + URLEncodedUtils.format(nameValuePairs, "utf-8"); 
		return url;
	}
	
	
	/**
	 * Adds one card per loaded record to repairsContainer; it does not clear the container, so
	 * callers must remove old views first.
	 */
	@SuppressLint("InflateParams")
	final void populateRepairs() {
		
		for (int i = 0; i < repairRecords.size(); i++) {
			RelativeLayout repairLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.repair_item, null);
			// The record id is stored as the card's tag.
			repairLayout.setTag(repairRecords.get(i).id);
			
			TextView tvTitle = (TextView) repairLayout.findViewById(R.id.tv_title);
			
			String repairText = "Naprawa z " + repairRecords.get(i).date;
			
			// Absent server values arrive as the text "null", not Java null, so each optional part
			// is added only when it differs from that string. For example, amount "150.00" with
			// mileage "null" gives the date text, then the amount with " zł", and no mileage.
			if (!repairRecords.get(i).amount.equals("null")) {
				repairText += " na kwotę " + repairRecords.get(i).amount + " zł";
			}
			
			if (!repairRecords.get(i).mileage.equals("null")) {
				repairText += " przy przebiegu " + repairRecords.get(i).mileage + " km";
			}
			
			tvTitle.setText(repairText);
			
			TextView tvTitle2 = (TextView) repairLayout.findViewById(R.id.tv_title2);
			
			// When the workshop name is missing, the city is shown after the same label.
			if (!repairRecords.get(i).workshopName.equals("null")) {
				tvTitle2.setText("Warsztat: " + repairRecords.get(i).workshopName);
			} else {
				tvTitle2.setText("Warsztat: " + repairRecords.get(i).workshopCity);
			}//else if null
			
			TextView tvNoAuthorization = (TextView) repairLayout.findViewById(R.id.tv_noAuthorization);
			// Only state 1 hides the not-authorised notice; any other value leaves it visible.
			if (repairRecords.get(i).authorizationState == 1) {
				tvNoAuthorization.setVisibility(View.GONE);
			}//if state == 1
			
			TextView tvDetailsName = (TextView) repairLayout.findViewById(R.id.tv_detailsName);
			TextView tvDetails = (TextView) repairLayout.findViewById(R.id.tv_details);
			TextView tvDetailsCost = (TextView) repairLayout.findViewById(R.id.tv_detailsCost);
			// A cost of "null" or "0.00" hides the cost line; otherwise the amount is added after
			// the layout's own label text.
			if (!repairRecords.get(i).cost.equals("null") && !repairRecords.get(i).cost.equals("0.00")) {
				tvDetailsCost.setText(tvDetailsCost.getText() + " " + repairRecords.get(i).cost + " zł");
			} else {
				tvDetailsCost.setVisibility(View.GONE);
			}
			if (repairRecords.get(i).description.equals("")) {
				tvDetailsName.setVisibility(View.GONE);
				tvDetails.setVisibility(View.GONE);
			} else {
				tvDetails.setText(repairRecords.get(i).description);
			}
			
			TextView tvRepairsName = (TextView) repairLayout.findViewById(R.id.tv_repairsName);
			// With no parts, the heading over the parts list is hidden.
			if (repairRecords.get(i).parts.size() == 0) tvRepairsName.setVisibility(View.GONE);
			
			TextView tvCommentTitle = (TextView) repairLayout.findViewById(R.id.tv_commentTitle);
			TextView tvCommentContent = (TextView) repairLayout.findViewById(R.id.tv_commentContent);
			// A comment that is empty or "null" hides both the comment title and its text.
			if (!repairRecords.get(i).comment.equals("")  && !repairRecords.get(i).comment.equals("null") ) {
				tvCommentContent.setText(repairRecords.get(i).comment);
			} else {
				tvCommentTitle.setVisibility(View.GONE);
				tvCommentContent.setVisibility(View.GONE);
			}
		
			LinearLayout llDetails2 = (LinearLayout) repairLayout.findViewById(R.id.ll_details2);
			for (int j = 0; j < repairRecords.get(i).parts.size(); j++) {
					
				String nameCost = "• " + repairRecords.get(i).parts.get(j).name;
			
				if (!repairRecords.get(i).parts.get(j).price.equals("null")) {
					nameCost += " - " + repairRecords.get(i).parts.get(j).price + " zł";
				}
				
				String notifications = "";				
				// The heading line is added only if a next date or next mileage exists. For
				// example, nextDate "null" with nextMileage "90000" gives the heading plus only
				// the mileage line.
				if ( !repairRecords.get(i).parts.get(j).nextDate.equals("null") || !repairRecords.get(i).parts.get(j).nextMileage.equals("null")) {
							notifications += "\t\tNastępna wymiana planowana jest:";
				}
					
				if ( !repairRecords.get(i).parts.get(j).nextDate.equals("null")) {
					notifications += "\n\t\t- na dzień " + repairRecords.get(i).parts.get(j).nextDate;
				}
				
				if ( !repairRecords.get(i).parts.get(j).nextMileage.equals("null")) {
						notifications += "\n\t\t- przy przebiegu " + repairRecords.get(i).parts.get(j).nextMileage;
				}
				
				LinearLayout repairDetail = (LinearLayout) getLayoutInflater().inflate(R.layout.repair_details_item, null);
				
				TextView tvRepairName = (TextView) repairDetail.findViewById(R.id.tv_repairName);
				TextView tvRepairNotifications = (TextView) repairDetail.findViewById(R.id.tv_repairNotifications);
				
				tvRepairName.setText(nameCost);
				
				// A part with neither value has an empty string here, and its notification view is
				// hidden.
				if (notifications.equals("")) {
					tvRepairNotifications.setVisibility(View.GONE);
				} else tvRepairNotifications.setText(notifications);
				
				llDetails2.addView(repairDetail);
				
			}
			
		
			// Tapping a card toggles its details, and the edit button gets the same card so it can
			// work on that card.
			repairLayout.setOnClickListener(new DetailsToggleListener(this, repairLayout));
			
			TextView btEditRepair = (TextView) repairLayout.findViewById(R.id.btSendMessage);
			btEditRepair.setOnClickListener(new EditRepairClickListener(this, repairLayout));

			repairsContainer.addView(repairLayout);
			
		}//for records
		
	}
	
	
	/**
	 * Opens a popup where the user writes a correction for repair repairId; the submit listener
	 * gets the input and the id, so it can build the URL with buildEditRepairUrl.
	 */
	void showEditRepairPopup(int repairId) {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.popup_sendEditRepair);
		inflater = getLayoutInflater();
		popupView = inflater.inflate(R.layout.popup_send_edit_repair, rl);
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popupView);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.popup_animation);
		popupWindow.setOnDismissListener(new ServiceHistoryPopupDismissListener(this));

		EditText descriptionInput = (EditText) popupView.findViewById(R.id.et_description);

		TextView btnOpt1 = (TextView) popupView.findViewById(R.id.bt_send);
		btnOpt1.setOnClickListener(new DescriptionSubmitListener(this, descriptionInput, repairId));

		TextView btnOpt2 = (TextView) popupView.findViewById(R.id.bt_cancel);
		btnOpt2.setOnClickListener(new DialogDismissListener(this));

		// The root layout fades out behind the popup; the dismiss listener gets this activity so
		// it can act on that layout.
		rootLayout.startAnimation(MainActivity.fadeOutAnimation);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}
	
	
	/**
	 * Runs ReportSubmitTask on a new thread, since the request must not block the UI thread.
	 */
	void sendRepairCorrection(String url) {

		Thread thread = new Thread(new ReportSubmitTask(this,
				url));

		thread.start();
	}//sendRepairCorrection
	
	
	private void loadRepairs() {
		Thread thread = new Thread(new ServiceHistoryLoadRunnable(this));
		thread.start();
	}
	
	
	final void showMessage(String message) {
		runOnUiThread(new ServiceHistoryToastRunnable(this, message));
	}//showMessage
	
	/**
	 * Collapses v from its current measured height. The duration is that height in pixels divided
	 * by density, about 1 ms per dp: 300 px at density 2.0 gives 150 ms.
	 */
	public static void hide(final View v) {
		int initialHeight = v.getMeasuredHeight();

		Animation animation = new ServiceHistoryCollapseAnimation(v, initialHeight);
		animation.setDuration((int) (initialHeight / v.getContext().getResources()
				.getDisplayMetrics().density));
		v.startAnimation(animation);
	}// hide

	public static void show(final View v) {
		// The view is measured first so the target height is known before its height is set to 0.
		v.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int targetHeight = v.getMeasuredHeight();

		// Height 0 is set before the view becomes visible, so it appears empty and grows to
		// targetHeight with no flash of its full size.
		v.getLayoutParams().height = 0;
		v.setVisibility(View.VISIBLE);
		Animation animation = new HeightAnimation(v, targetHeight);
		animation.setDuration((int) (targetHeight / v.getContext().getResources()
				.getDisplayMetrics().density));
		v.startAnimation(animation);
	}// show



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (requestCode == 1) {
			if (resultCode == editResultCode) { 
				
				// Old cards and the empty-history text are removed first, because populateRepairs
				// only adds and the reload would otherwise repeat the cards.
				repairsContainer.removeAllViews();
				noHistoryText.setVisibility(View.GONE);
				loadRepairs();
			}
		}//requestCode == 1
		
	}//onActivityResult
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_service_history);
		
		ImageView btHome = (ImageView) findViewById(R.id.bt_home);
		btHome.setOnClickListener(new ServiceHistoryToMainClickListener(this));
		
		rootLayout = (RelativeLayout) findViewById(R.id.rl_serviceHistory);
		
		// userPrefs and both containers are assigned before loadRepairs starts the background
		// load, and buildEditRepairUrl reads userPrefs later.
		userPrefs = getSharedPreferences("user_data", Context.MODE_PRIVATE);
		
		LinearLayout addRepair = (LinearLayout) findViewById(R.id.bt_addRepair);
		addRepair.setOnClickListener(new ServiceHistoryAddRepairClickListener(this));
		
		noHistoryText = (TextView) findViewById(R.id.tv_noHistory);
		repairsContainer = (LinearLayout) findViewById(R.id.rl_repairs);
		loadRepairs();

	}//onCreate



}
