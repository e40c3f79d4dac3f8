/*
 * Shows a vehicle's expenses as a list, cost totals and a bar graph of monthly costs. onCreate
 * reads the user id, vehicle id and name from the "user_data" preferences, builds the date-filter
 * popup with a range from six months back to today, and starts loading expenses in mode 1 on a
 * worker thread. Loading, repair costs and deletes run as Runnable tasks that receive this
 * activity; drawGraph turns monthlyCosts into one bar per month counted back from a reference
 * month. showExpensePopup shows one row of the static expenses list, and an added or updated
 * result for request code 1 reloads it.
 */
package com.garvalix.okserwis;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.garvalix.okserwis.config.ServerConfig;
import com.garvalix.okserwis.model.MonthlyCost;
import com.garvalix.okserwis.model.Expense;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExpensesActivity extends Activity {
	
	/**
	 * Result codes checked for request code 1 in onActivityResult; both differ from
	 * RESULT_CANCELED (0), so a cancelled screen triggers no reload.
	 */
	private static int RESULT_ADDED = 1;
	private static int RESULT_UPDATED = 2;
	/**
	 * Number of bars and labels, read from a resource in onCreate; a month further back than this
	 * is not drawn.
	 */
	int graphMonths;
	/**
	 * Indexed by month minus one, so 0 is January.
	 */
	String[] monthNames = {"sty", "lut", "mar", "kwi", "maj", "cze", "lip", "sie", "wrz", "paź", "lis", "gru"};
	
	TextView vehicleNameView;
	TextView fuelCostsView;
	TextView repairCostsView;
	TextView othersCostsView;
	TextView costsSummaryView;
	TextView dateFromView;
	TextView dateToView;
	ListView expenseList;
	GraphView costGraph;
	
	TextView addExpenseButton;
	TextView filterButton;
	
	SharedPreferences prefs;
	String vehicleId;
	String userId;
	String vehicleName;
	
	/**
	 * Day-month-year text with "-" separators; in the code here only drawGraph mode 2 reads it.
	 */
	String filterDateTo;
	
	RelativeLayout popupContainer;
	View showExpensePopupView;
	View dateFilterPopupView;
	LayoutInflater inflater;
	PopupWindow showExpensePopup;
	PopupWindow dateFilterPopup;
	
	/**
	 * Each entry's date starts with the year, then the month, split on "-".
	 */
	List<MonthlyCost> monthlyCosts;
	
	RelativeLayout costsSummaryLayout;
	String expensesUrl;
	String repairsUrl;
	String deleteExpenseUrl;
	
	/**
	 * Static, so it outlives this activity instance; showExpensePopup indexes it by list row, so
	 * it must keep the rows' order.
	 */
	public static List<Expense> expenses;
	
	/**
	 * Today's date from onCreate; currentMonth is zero-based like Calendar.MONTH.
	 */
	int currentYear, currentMonth, currentDay;
	
	public ExpensesActivity() {
		expensesUrl = ServerConfig.baseUrl + "servicebook/getexpenses/?vehicle_id=";
		repairsUrl = ServerConfig.baseUrl + "servicebook/getrepairs2/?vehicle_id=";
		deleteExpenseUrl = ServerConfig.baseUrl + "servicebook/deleteexpense/?expense_id=";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_expenses_summary);
    	
		graphMonths = getResources().getInteger(R.integer.graph_months_number);
    	
    	ImageView buttonBackToMain = (ImageView) findViewById(R.id.bt_home);
    	buttonBackToMain.setOnClickListener(new ExpensesToMainClickListener(this));
    	
    	prefs = getSharedPreferences("user_data", MODE_PRIVATE);
    	userId = String.valueOf(prefs.getInt("user_id", 0));
    	vehicleId = String.valueOf(prefs.getInt("vehicle_id", 0));
    	// Empty text when no vehicle name is stored.
    	vehicleName = prefs.getString("vehicle", "");
    	
    	Calendar c = Calendar.getInstance();
    	currentYear = c.get(Calendar.YEAR);
    	currentMonth = c.get(Calendar.MONTH);
		currentDay = c.get(Calendar.DAY_OF_MONTH);
    	
		costsSummaryLayout = (RelativeLayout) findViewById(R.id.rl_costsSummary);
    	vehicleNameView = (TextView) findViewById(R.id.tv_vehicleName);
    	vehicleNameView.setText(vehicleName);
    	fuelCostsView = (TextView) findViewById(R.id.tv_fuelCosts);
    	repairCostsView = (TextView) findViewById(R.id.tv_repairCosts);
    	othersCostsView = (TextView) findViewById(R.id.tv_othersCosts);
    	costsSummaryView = (TextView) findViewById(R.id.tv_costsSummary);
    	expenseList = (ListView) findViewById(R.id.lv_othersExpenses);
    	expenseList.setOnItemClickListener(new ExpenseItemClickListener(this));
    	addExpenseButton = (TextView) findViewById(R.id.btAddExpense);
        addExpenseButton.setOnClickListener(new AddExpenseClickListener(this));
        filterButton = (TextView) findViewById(R.id.btFiltrExpense);
        filterButton.setOnClickListener(new ExpensesPopupClickListener(this));
		costGraph = (GraphView) findViewById(R.id.graph);

        // The filter popup is built once here, so its date views hold the default range from the
        // start.
        setupDateFilterPopup();
    	loadExpenses(1);
	}
	
	/*
	 * create date filter popup
	 */
	private void setupDateFilterPopup() {
		popupContainer = (RelativeLayout) findViewById(R.id.popup_dateFilter);
		inflater = this.getLayoutInflater();
		dateFilterPopupView = inflater.inflate(R.layout.popup_date_filter, popupContainer);
		dateFilterPopup = new PopupWindow(dateFilterPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dateFilterPopup.setContentView(dateFilterPopupView);
		dateFilterPopup.setFocusable(true);
		dateFilterPopup.setAnimationStyle(R.style.popup_animation);
		dateFilterPopup.setOnDismissListener(new ExpensesFilterDismissListener(this));
		
		TextView criteria = (TextView) dateFilterPopupView.findViewById(R.id.tv_criteria);
		criteria.setText("FILTRUJ WYDATKI");
		ImageView shadow = (ImageView) dateFilterPopupView.findViewById(R.id.ivPopUpShadow);
		shadow.setImageResource(R.drawable.expenses_shadow);
		
		dateFromView = (TextView) dateFilterPopupView.findViewById(R.id.tv_refuelingDateFrom);
		dateFromView.setText(formatDateFrom());
		dateFromView.setOnClickListener(new ExpensesDateFromClickListener(this));
		dateToView = (TextView) dateFilterPopupView.findViewById(R.id.tv_refuelingDateTo);
		dateToView.setText(formatDateTo());
		dateToView.setOnClickListener(new ExpensesDateToClickListener(this));
		TextView filterButton = (TextView) dateFilterPopupView.findViewById(R.id.bt_filter);
		filterButton.setOnClickListener(new ExpensesFilterClickListener(this));
		TextView cancelButton = (TextView) dateFilterPopupView.findViewById(R.id.bt_cancel);
		cancelButton.setOnClickListener(new ExpensesFilterCancelClickListener(this));
		// A background drawable lets the focusable popup close on a touch outside it, which fires
		// the dismiss listener.
		dateFilterPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	/*
	 * 	show selected expense details and options
	 */
	void showExpensePopup(int position) {
		// A new popup is built on every call and replaces showExpensePopup, the one
		// onActivityResult dismisses.
		popupContainer = (RelativeLayout) findViewById(R.id.popup_showExpense);
		inflater = this.getLayoutInflater();
		showExpensePopupView = inflater.inflate(R.layout.popup_show_expense, popupContainer);
		showExpensePopup = new PopupWindow(showExpensePopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		showExpensePopup.setContentView(showExpensePopupView);
		showExpensePopup.setFocusable(true);
		showExpensePopup.setAnimationStyle(R.style.popup_animation);
		showExpensePopup.setOnDismissListener(new ExpensesPopupDismissListener(this));
		
		((TextView) showExpensePopupView.findViewById(R.id.tv_date)).setText(expenses.get(position).date);
		((TextView) showExpensePopupView.findViewById(R.id.tv_expenseType)).setText(expenses.get(position).kind);
		((TextView) showExpensePopupView.findViewById(R.id.tv_details)).setText(expenses.get(position).details);
		((TextView) showExpensePopupView.findViewById(R.id.tv_cost)).setText(String.valueOf(expenses.get(position).cost));
		((TextView) showExpensePopupView.findViewById(R.id.tv_mileage)).setText(String.valueOf(expenses.get(position).mileage));
		((TextView) showExpensePopupView.findViewById(R.id.bt_remove)).setOnClickListener(new ExpenseDeleteClickListener(this, position));
		((TextView) showExpensePopupView.findViewById(R.id.bt_edit)).setOnClickListener(new ExpenseEditClickListener(this, position));
		((TextView) showExpensePopupView.findViewById(R.id.bt_cancel)).setOnClickListener(new ExpensePopupDismissClickListener(this));
		showExpensePopup.setBackgroundDrawable(new BitmapDrawable());
		showExpensePopup.showAtLocation(showExpensePopupView, Gravity.CENTER , 0, 0);
	}
	
	/**
	 * date holds day, month and year as text; the month is lowered by one for the zero-based
	 * picker, so "03" opens March. Future dates cannot be picked.
	 */
	void showDatePicker(View view, String[] date) {
		DatePickerDialog dpd = new DatePickerDialog(this, new ExpenseDateSetListener(this, view), Integer.valueOf(date[2]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[0]));
		dpd.getDatePicker().setMaxDate(new Date().getTime());
		dpd.show();
	}
	
	/**
	 * Posts through runOnUiThread so worker tasks may call it.
	 */
	void showMessage(String message) {
		runOnUiThread(new ShowExpensesToastRunnable(this, message));
	}
	
	void deleteExpense(String url, int expenseId) {
		new Thread(new ExpenseDeleteTask(this, url, expenseId)).start();
	}
	
	/**
	 * Builds dd-MM-yyyy for the same day six months back. With currentMonth 2 (March), 3 - 6 = -3,
	 * which wraps to month 9 of the previous year.
	 */
	private String formatDateFrom() {
		int dateFromMonth = currentMonth + 1 - 6;
		int dateFromYear = currentYear;
		
		if(dateFromMonth < 1) {
			dateFromMonth += 12;
			dateFromYear--;
		}
		
		String formattedDate = "";

		// Pads single digits, so day 7 becomes "07".
		if(currentDay < 10) formattedDate = formattedDate + 0;
		  
		formattedDate = formattedDate + currentDay + "-";

		if(dateFromMonth < 10) formattedDate = formattedDate + 0;
					  
		formattedDate = formattedDate + dateFromMonth + "-" + dateFromYear;
		
		return formattedDate;
	}

	/**
	 * The mode is passed through to ExpensesLoadTask, which runs on its own thread.
	 */
	final void loadExpenses(int mode) {
		new Thread(new ExpensesLoadTask(this, mode)).start();
	}
	
	/**
	 * Today's date as dd-MM-yyyy, using the one-based month.
	 */
	private String formatDateTo() {
		String formattedDate = "";
		  
		if(currentDay < 10) formattedDate = formattedDate + 0;
		  
		formattedDate = formattedDate + currentDay + "-";
		
		if(currentMonth + 1 < 10) formattedDate = formattedDate + 0;
		  
		formattedDate = formattedDate + (currentMonth + 1) + "-" + currentYear;
		
		return formattedDate;
	}

	final void loadRepairs(int mode) {
		new Thread(new RepairCostsLoadTask(this, mode)).start();
	}
	
	/**
	 * yValues[z] sums costs z months back from the reference month. Only modes 1 and 2 assign
	 * xLabels; any other value leaves it null for the label loop.
	 */
	final void drawGraph(int mode) {
		// One-based reference month; mode 2 replaces it with the filter's end month, and the label
		// loop below counts back from it.
		int curr = currentMonth + 1;
		String[] xLabels = null;
		double[] yValues = new double[graphMonths];
		
		for(int i = 0; i < graphMonths; i++) {
			yValues[i] = 0;
		}
		
		if(mode == 2) {
			// filterDateTo is dd-MM-yyyy: month second, year third.
			curr = Integer.parseInt(filterDateTo.split("-")[1]);
			int y = Integer.parseInt(filterDateTo.split("-")[2]);
			
			xLabels = new String[graphMonths];
			
			for(int i = 0; i < monthlyCosts.size(); i++) {
				int month = Integer.valueOf(monthlyCosts.get(i).date.split("-")[1]);
				int year = Integer.valueOf(monthlyCosts.get(i).date.split("-")[0]);

				Boolean filterCheck = true;
				
				// Entries twelve or more months old are dropped: from before last year, or from
				// last year in or before the reference month.
				if(year < y - 1 || year < y && month <= curr) {
					filterCheck = false;
				}
				
				if(filterCheck) {
					// With curr 7, a May entry lands at index 2. A November entry from last year
					// wraps to (12-10)+7-1 = 8.
					int z = curr - month;
							
					if(z < 0) z = (12 - (month - 1)) + curr - 1;
					
					if(z < graphMonths) yValues[z] += monthlyCosts.get(i).amount;
				}
			}
		} else if(mode == 1) {
			xLabels = new String[graphMonths];
			
			for(int i = 0; i < monthlyCosts.size(); i++) {
				int month = Integer.valueOf(monthlyCosts.get(i).date.split("-")[1]);
				int year = Integer.valueOf(monthlyCosts.get(i).date.split("-")[0]);

				Boolean filterCheck = true;
				
				// Mode 1 uses today as the reference, so entries twelve or more months old drop
				// out as in mode 2.
				if(year < currentYear - 1 || year < currentYear && month <= currentMonth + 1) {
					filterCheck = false;
				}
				
				if(filterCheck) {
					// With currentMonth 1 (curr 2), a November entry from last year gives 2 - 11 <
					// 0 and wraps to (12 - 10) + 1 = 3: January 1, December 2, November 3.
					int z = currentMonth + 1 - month;
							
					if(z < 0) {
						z = (12 - (month - 1)) + currentMonth;
					}
					
					if(z < graphMonths) {
						yValues[z] += monthlyCosts.get(i).amount;
					}
				}
			}
		}
		
		// values is reversed against yValues, so yValues[0], the reference month, becomes the
		// rightmost bar at x = graphMonths - 1; with 6 months that is x 5.
		DataPoint[] values = new DataPoint[graphMonths];
		int y = 0;
		
		for(int i = graphMonths - 1; i >= 0; i--) {
			values[i] = new DataPoint(i, yValues[y]);
			y++;
		}

		// Labels are filled right to left, starting at monthNames[curr-1]. With curr 2 this gives
		// "lut", "sty", then wraps to "gru". One label per point.
		int v = 1;
		
		for(int i = xLabels.length - 1; i >= 0; i--) {
			if(curr - v < 0) {
				// wrap from January back to December
				curr = 12;
				v = 1;
			}
			
			if(curr - v == 12) {
				xLabels[i] = monthNames[0];
			} else {
				xLabels[i] = monthNames[curr - v];
			}
			
			v++;
		}
		
		// One static label per bar replaces the numeric x axis.
		StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(costGraph);
		staticLabelsFormatter.setHorizontalLabels(xLabels);
		costGraph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
	    BarGraphSeries<DataPoint> series = new BarGraphSeries<DataPoint>(values);
	    series.setSpacing(50);
	    series.setDrawValuesOnTop(true);
	    series.setValuesOnTopColor(Color.BLACK);
		// Old series are removed so each draw replaces the graph instead of stacking bars.
		costGraph.removeAllSeries();
	    costGraph.addSeries(series);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An update also closes the detail popup, which is only created in showExpensePopup, so
		// that popup must have been opened first. Both results reload with mode 1, the default
		// range.
		if(requestCode == 1) {
			if(resultCode == RESULT_ADDED) {
				loadExpenses(1);
			} else if(resultCode == RESULT_UPDATED) {
				showExpensePopup.dismiss();
				loadExpenses(1);
			}
		}
	}
}
