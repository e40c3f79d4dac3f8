/*
 * Shows refueling history and cost statistics for the vehicle whose id and name are read from the
 * "user_data" preferences. onCreate binds views and listeners, builds the date-filter popup from
 * the current date, and calls refreshRefuelings. refreshRefuelings starts the stats runnable and
 * the entries runnable on two new threads, passing both the same filter flag. showRefuelingPopup
 * and drawGraph both read the static refuelingEntries list, so it must already hold entries when
 * they run. drawGraph sums costs per month, counting back from a start month, into graphMonths
 * bars. Child screens started with request code 1 report back through onActivityResult, which
 * reloads the data without the filter.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.BarGraphSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.garvalix.okserwis.adapter.RefuelingListAdapter;
import com.garvalix.okserwis.config.ServerConfig;
import com.garvalix.okserwis.model.RefuelingEntry;
import com.garvalix.okserwis.model.RefuelingStats;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FuelCalculatorActivity extends Activity {

	/**
	 * Static and public, so the list outlives the activity instance. showRefuelingPopup reads it
	 * by position and drawGraph reads it whole. Each entry's date must split on "-" into year and
	 * then month.
	 */
	public static List<RefuelingEntry> refuelingEntries;
	public static float averageConsumption, maxMileage;
	/**
	 * Result codes expected from the child started with request code 1: 1 means saved, 2 means
	 * edited.
	 */
	private static int resultSaved = 1, resultEdited = 2;
	/**
	 * graphMonths is read from a resource in onCreate and sizes the cost array, data points and
	 * labels in drawGraph. The other three hold today's date, with currentMonth zero-based as
	 * Calendar returns it.
	 */
	int currentYear, currentMonth, currentDay, graphMonths;
	ListView refuelingList;
	/**
	 * The URLs end in a query key, so an id is appended to form a request. vehicleId is the saved
	 * vehicle id as text. filterDateFrom must be year first and then month, because that is how
	 * drawGraph reads it.
	 */
	String deleteRefuelingUrl = ServerConfig.baseUrl + "servicebook/deleterefueling/?refueling_id=",
			getRefuelingUrl = ServerConfig.baseUrl + "servicebook/getrefueling/?vehicle_id=",
			getRefuelingStatsUrl = ServerConfig.baseUrl + "servicebook/getrefuelingstats/?vehicle_id=",
			vehicleId, vehicleName, filterDateFrom;
	String fuelTypes[] = { "Benzyna Pb95", "Benzyna Pb98", "Diesel ON",
			"Diesel ON+", "LPG", "Inne" };
	/**
	 * Month abbreviations indexed 0 to 11, matching the zero-based month numbers drawGraph uses
	 * for its labels.
	 */
	String monthNames[] = {"sty", "lut", "mar", "kwi", "maj", "cze", "lip", "sie", "wrz", "paź", "lis", "gru" };
	RelativeLayout popupLayout, fuelCalculatorLayout;
	LayoutInflater layoutInflater;
	PopupWindow refuelingPopup, dateFilterPopup;
	View refuelingPopupView, dateFilterView;
	SharedPreferences preferences;
	Spinner fuelTypeSpinner;
	TextView vehicleNameView, refuelingNumberView, costsSummaryView, averageFuelView, fuelLitersView,
			averageFuelCostView, dateFromView, dateToView,
			addRefuelingButton, filterRefuelingButton;
	/**
	 * Set to zero in onCreate. showRefuelingPopup declares locals named totalDistance and
	 * totalLiters that shadow these fields.
	 */
	Float totalCost, totalLiters, totalDistance;
	List<RefuelingStats> statsList;
    GraphView graphView;
    RefuelingListAdapter refuelingAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fuel_calculator);
        graphMonths = getResources().getInteger(R.integer.graph_months_number);

		// Przycisk powrotu
		ImageView backButton = (ImageView) findViewById(R.id.bt_home);
		backButton.setOnClickListener(new ReturnToMainClickListener(this));

		// The "user_data" file is the same one LeftMenuActivity reads.
		preferences = getSharedPreferences("user_data", MODE_PRIVATE);
		
		// Inicjalizacja wartości tankowań:
		totalDistance = (float) 0;
		totalLiters = (float) 0;
		totalCost = (float) 0;
		
		// Ustawienie daty dla PopupDateFilter:
		Calendar calendar = Calendar.getInstance();
		// Captured once here. getDateFrom, getDateTo and drawGraph all use these values, so they
		// must be set before initDateFilterPopup runs below.
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		averageConsumption = 0f;
		
		fuelCalculatorLayout = (RelativeLayout) findViewById(R.id.rl_fuelCalculator);
		
		// Nazwa pojazdu:
		vehicleId = "" + preferences.getInt("vehicle_id", 0);
		vehicleName = preferences.getString("vehicle", "");
		vehicleNameView = (TextView) findViewById(R.id.tv_vehicleName);
		vehicleNameView.setText(vehicleName);

		// Spinner rodzaju paliwa:
		fuelTypeSpinner = (Spinner) findViewById(R.id.spinner_fuelType);
		fuelTypeSpinner.setOnItemSelectedListener(new FuelCalculatorItemSelectedListener(this));
		
		// Statystyki tankowań:
		refuelingNumberView = (TextView) findViewById(R.id.tv_refuelingNumber);
		fuelLitersView = (TextView) findViewById(R.id.tv_fuelLiters);
		costsSummaryView = (TextView) findViewById(R.id.tv_costsSummary);
		averageFuelView = (TextView) findViewById(R.id.tv_averageFuel);
		averageFuelCostView = (TextView) findViewById(R.id.tv_averageFuelCost);
		
		// Lista tankowań:
		refuelingList = (ListView) findViewById(R.id.lv_refueling);
		refuelingList.setOnItemClickListener(new FuelCalculatorItemClickListener(this));
		
		// Przycisk dodawania tankowania:
		addRefuelingButton = (TextView) findViewById(R.id.btAddRefueling);
		addRefuelingButton.setOnClickListener(new FuelCalculatorAddRefuelingClickListener(this));
		
		// Przycisk filtrowania tankowań:
		filterRefuelingButton = (TextView) findViewById(R.id.btFiltrRefueling);
		filterRefuelingButton.setOnClickListener(new FuelCalculatorShowPopupClickListener(this));
		
		// Wykres:
        graphView = (GraphView) findViewById(R.id.graph);
		
		// Ustawiamy popup z filtrem
		initDateFilterPopup();
		
		// Załadowanie listy zatankowań i statystyk:
		refreshRefuelings(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	 // See which child activity is calling us back.
         if (requestCode == 1) {  
             // Any other result code or request code is ignored. Both handled cases reload with
             // filter false, so any date filter in use is dropped.
             if (resultCode == resultSaved) {
                 refreshRefuelings(false);
             }
             else if (resultCode == resultEdited) {
             	// refuelingPopup is created only in showRefuelingPopup, so an "edited" result is
             	// expected only after that popup has been shown.
             	refuelingPopup.dismiss();
            	refreshRefuelings(false);
             }
         }
	}

	/**
	 * A fresh thread is started on every call, so two quick calls can run at the same time.
	 */
	void loadStats(boolean filter) {
		new Thread(new FuelCalculatorLoadStatsRunnable(this, filter)).start();
	}

	/**
	 * Funkcja obliczająca datę rozpoczęcia filtrowania.
	 * Ustawia domyślnie okres o długości 6 miesięcy.
	 */
	private String getDateFrom() {
		// Goes six months back from today and keeps the same day. For day 5 of month 3 in year Y:
		// fromMonth = 3 - 6 = -3, which wraps to 9 and year Y-1, giving "05-09-(Y-1)".
		int fromMonth = (currentMonth + 1) - 6;
		int fromYear = currentYear;
		String dateFrom = "";
		
		// Months here run 1 to 12, so any value below 1 wraps into the previous year; for example,
		// 0 becomes 12.
		if (fromMonth < 1) {
			fromMonth = 12 + fromMonth;
			--fromYear;
		}
		
		// Day and month are padded to two digits, giving day-month-year, which is the order
		// showDatePicker reads back.
		if (currentDay < 10)
			dateFrom += 0;
		dateFrom += currentDay + "-";
		
		if (fromMonth < 10)
			dateFrom += 0;
		dateFrom += fromMonth + "-";
		
		dateFrom += fromYear;
		return dateFrom;
	}

	/**
	 * Builds today's date as dd-MM-yyyy, turning the zero-based month into 1 to 12. For day 7 and
	 * month index 2 in year Y it gives "07-03-Y".
	 */
	private String getDateTo() {
		String dateTo = "";
		
		if (currentDay < 10)
			dateTo += 0;
		dateTo += currentDay + "-";
		
		if (currentMonth + 1 < 10)
			dateTo += 0;
		dateTo += (currentMonth + 1) + "-";
		
		dateTo += currentYear;
		return dateTo;
	}
	
	void showDatePicker(View v, String dateStrings[]) {
		// dateStrings must be day, month (1 to 12) and year, as split from the dd-MM-yyyy text.
		// The month is made zero-based for the dialog. A non-numeric part makes Integer.valueOf
		// throw NumberFormatException.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new FuelCalculatorDateSetListener(this, v),
				Integer.valueOf(dateStrings[2]), Integer.valueOf(dateStrings[1]) - 1, Integer.valueOf(dateStrings[0]));
		// The picker cannot go past today.
		datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
		datePickerDialog.show();
	}

	/**
	 * Akcja uruchamiana w głównym wątku interfejsu.
	 * @param errMessage - komunikat błędu
	 */
	void showMessage(String errMessage) {
		// Posting through runOnUiThread lets worker threads call this method.
		runOnUiThread(new FuelCalculatorToastRunnable(this, errMessage));
	}

	/**
	 * Inflates the filter popup once and fills its from and to fields with the six-month default
	 * range. It also wires the date, apply and cancel buttons. The popup is created here but not
	 * shown.
	 */
	private void initDateFilterPopup() {
	    popupLayout = (RelativeLayout) findViewById(R.id.popup_dateFilter);

		layoutInflater = getLayoutInflater();
		dateFilterView = layoutInflater.inflate(R.layout.popup_date_filter, popupLayout);

		dateFilterPopup = new PopupWindow(dateFilterView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dateFilterPopup.setContentView(dateFilterView);
		dateFilterPopup.setFocusable(true);
		dateFilterPopup.setAnimationStyle(R.style.popup_animation);
		dateFilterPopup.setOnDismissListener(new FuelCalculatorFilterDismissListener(this));

		// Data od:
		dateFromView = (TextView) dateFilterView.findViewById(R.id.tv_refuelingDateFrom);
		dateFromView.setText(getDateFrom());
		dateFromView.setOnClickListener(new FuelCalculatorDateFromClickListener(this));
		
		// Data do:
		dateToView = (TextView) dateFilterView.findViewById(R.id.tv_refuelingDateTo);
		dateToView.setText(getDateTo());
		dateToView.setOnClickListener(new FuelCalculatorDateToClickListener(this));
		
		// Przycisk filtrowania:
		((TextView) dateFilterView.findViewById(R.id.bt_filter)).setOnClickListener(new FuelCalculatorApplyFilterListener(this));
		
		// Przycisk anulowania:
		((TextView) dateFilterView.findViewById(R.id.bt_cancel)).setOnClickListener(new FuelCalculatorCloseFilterListener(this));

		// A non-null background lets the popup close on outside touches and the back key on older
		// platform versions.
		dateFilterPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	void showStatsItem(int position) {
		// position must be a valid index into statsList, otherwise get throws
		// IndexOutOfBoundsException.
		RefuelingStats statsData = statsList.get(position);
		refuelingNumberView.setText("" + statsData.refuelingCount);
		fuelLitersView.setText("" + statsData.fuelLiters);
		costsSummaryView.setText("" + statsData.costsSummary);
		averageFuelView.setText("" + statsData.averageFuel);
		averageFuelCostView.setText("" + statsData.averageFuelCost);
	}

	/**
	 * Metoda do wyświetlania popup-u ze szczegółami danego tankowania. <br/>
	 * Wyświetla informacje: <br/>
	 * - Data <br/>
	 * - Rodzaj paliwa <br/>
	 * - Stacja benzynowa <br/>
	 * - Liczba litrów tankowania <br/>
	 * - Cena zatankowanego paliwa <br/>
	 * - Liczba kilometrów przejechanych <br/>
	 * - Przebieg w chwili tankowania <br/>
	 */
	void showRefuelingPopup(int position) {
	    // popupLayout and refuelingPopup are replaced on every call, so onActivityResult dismisses
	    // only the popup built last.
	    popupLayout = (RelativeLayout) findViewById(R.id.popup_showRefueling);

		layoutInflater = getLayoutInflater();
		refuelingPopupView = layoutInflater.inflate(R.layout.popup_show_refueling, popupLayout);

	    refuelingPopup = new PopupWindow(refuelingPopupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	    refuelingPopup.setContentView(refuelingPopupView);
	    refuelingPopup.setFocusable(true);
	    refuelingPopup.setAnimationStyle(R.style.popup_animation);
	    refuelingPopup.setOnDismissListener(new FuelCalculatorPopupDismissListener(this));

		// Data zatankowania:
		((TextView) refuelingPopupView.findViewById(R.id.tv_refuelingDate)).setText(refuelingEntries.get(position).date);
		
		// Rodzaj paliwa:
		((TextView) refuelingPopupView.findViewById(R.id.tv_refuelingFuelType)).setText(refuelingEntries.get(position).fuelType);
		
		// Stacja zatankowania:
		((TextView) refuelingPopupView.findViewById(R.id.tv_refuelingPetrolStation)).setText(refuelingEntries.get(position).petrolStation);
		
		// Koszt zatankowania:
		((TextView) refuelingPopupView.findViewById(R.id.tv_refuelingCost)).setText(refuelingEntries.get(position).cost.toString());
		
		// Cena za litr paliwa:
		((TextView) refuelingPopupView.findViewById(R.id.tv_literPrice)).setText(refuelingEntries.get(position).literPrice.toString());

		// Liczba litrów paliwa w zatankowaniu:
		((TextView) refuelingPopupView.findViewById(R.id.tv_refuelingNumber)).setText(refuelingEntries.get(position).liters.toString());
		
		// Przebieg:
		((TextView) refuelingPopupView.findViewById(R.id.tv_mileage)).setText(String.valueOf(refuelingEntries.get(position).mileage));
		
		// Przejeżdzona droga:
		TextView distanceView = (TextView) refuelingPopupView.findViewById(R.id.tv_traveledDistance);
		distanceView.setText(String.valueOf(refuelingEntries.get(position).distance));
		
		// A zero distance prints as "0.0", so it is shown as "---" instead.
		if (distanceView.getText().toString().equals("0.0") || distanceView.getText().toString().equals("0.00"))
			distanceView.setText("---");

		// Średnie spalanie:
		TextView averageFuelView = (TextView) refuelingPopupView.findViewById(R.id.tv_averageFuel);
		
		// Rodzaj tankowania:
		TextView refuelingKindView = (TextView) refuelingPopupView.findViewById(R.id.tv_kindRefueling);
		// Consumption per 100 km covers this entry plus each following entry flagged split and not
		// full, stopping at the first that breaks that rule or at the end of the list. For 40 L
		// over 500 km alone, 40 / 500 * 100 = 8.00. Adding one split entry of 10 L over 100 km
		// gives 50 / 600 * 100 = 8.33.
		float totalDistance = refuelingEntries.get(position).distance;
		float totalLiters = refuelingEntries.get(position).liters;
		// Obliczanie spalania pomiędzy tankowaniami "Split":
		int i = 1;
		while (position + i < refuelingEntries.size() && refuelingEntries.get(position + i).split == 1 && refuelingEntries.get(position + i).full == 0) {
			totalDistance += refuelingEntries.get(position + i).distance;
			totalLiters += refuelingEntries.get(position + i).liters;
			++i;
		}
		final Float result;
		// i is still 1 when no split entry followed, so the entry's own values are used, and these
		// equal the totals.
		if (i != 1)
			result = (totalLiters / totalDistance * 100);
		else
			result = (refuelingEntries.get(position).liters / refuelingEntries.get(position).distance * 100);
		averageFuelView.setText(String.format(Locale.ENGLISH, "%.2f", result));

		// Only a full refueling shows a consumption figure; a partial one shows "---" whatever was
		// computed.
		if (refuelingEntries.get(position).full == 1)
			refuelingKindView.setText(R.string.full);
		else {
			refuelingKindView.setText(R.string.no_full);
			averageFuelView.setText("---");
		}

		// A zero distance with non-zero litres divides to Infinity, which is replaced by "---".
		if (averageFuelView.getText().toString().contains("Infinity"))
			averageFuelView.setText("---");
		
		// The entry at the last index shows "---" for both consumption and distance, regardless of
		// its values.
		if (position == refuelingEntries.size() - 1) {
			averageFuelView.setText("---");
			distanceView.setText("---");
		}

		// Rodzaj opon:
		TextView tiresTypeView = (TextView) refuelingPopupView.findViewById(R.id.tv_kindTyres);
		// 0 maps to summer and 1 to winter; every other value falls through to year-round.
		if (refuelingEntries.get(position).tyresType == 0)
			tiresTypeView.setText(R.string.summer);
		else if (refuelingEntries.get(position).tyresType == 1)
			tiresTypeView.setText(R.string.winter);
		else
			tiresTypeView.setText(R.string.year_round);
		
		// Usunięcie tankowania:
		TextView deleteRefueling = (TextView) refuelingPopupView.findViewById(R.id.bt_remove);
		// The delete and edit listeners receive the same position, so they act on the
		// refuelingEntries index this popup shows.
		deleteRefueling.setOnClickListener(new RefuelingDeleteClickListener(this, position));
		
		// Edycja tankowania:
		TextView editRefueling = (TextView) refuelingPopupView.findViewById(R.id.bt_edit);
		editRefueling.setOnClickListener(new EditRefuelingClickListener(this, position));
		
		// Anulowanie:
		TextView closeRefuelingDialog = (TextView) refuelingPopupView.findViewById(R.id.bt_cancel);
		closeRefuelingDialog.setOnClickListener(new RefuelingPopupDismissClickListener(this));

		refuelingPopup.setBackgroundDrawable(new BitmapDrawable());
		// Shown in the centre of the screen with no offset.
		refuelingPopup.showAtLocation(refuelingPopupView, Gravity.CENTER, 0, 0);
	}
	
	void deleteRefueling(String url, int refuelingId) {
		new Thread(new DeleteRefuelingTask(this, url, refuelingId)).start();
	}

	/**
	 * Stats and entries load on separate threads, so they may finish in either order.
	 */
	void refreshRefuelings(boolean filter) {
		loadStats(filter);
		new Thread(new FuelCalculatorLoadEntriesRunnable(this, filter)).start();
	}

	/**
	 * Index z in monthCosts counts months back from the start month, with 0 being the start month
	 * itself. Entries twelve or more months old, or with z of at least graphMonths, are left out.
	 * The two branches differ only in where the start comes from: filterDateFrom or today.
	 */
	final void drawGraph(boolean filter) {
		int startMonth = currentMonth;
		String graphLabels[];
		double monthCosts[] = new double[graphMonths];
		
		for (int i = 0; i < graphMonths; ++i)
			monthCosts[i] = 0;
		
		// Sumowanie kosztów tankowań w kolejnych miesiącach wstecz od miesiąca początkowego:
		if (filter) {
			// The second part of filterDateFrom is the month, made zero-based to match
			// currentMonth; the first part is the year.
			startMonth = Integer.parseInt(filterDateFrom.split("-")[1]) - 1;
			int startYear = Integer.parseInt(filterDateFrom.split("-")[0]);
			
			graphLabels = new String[graphMonths];
			for (int i = 0; i < refuelingEntries.size(); ++i) {
				int refuelingMonth = Integer.valueOf(refuelingEntries.get(i).date.split("-")[1]);
				int refuelingYear = Integer.valueOf(refuelingEntries.get(i).date.split("-")[0]);
				
				Boolean inRange = true;
				// Drops entries twelve or more months old: from before last year, or from last
				// year at or before the start month.
				if (refuelingYear < startYear - 1 || refuelingYear < startYear && refuelingMonth <= startMonth + 1)
					inRange = false;

				if (inRange) {
					// With start month index 4, an entry in month 3 of the start year gives z = 5
					// - 3 = 2. An entry in month 8 of the previous year gives 5 - 8 = -3, so z =
					// (12 - 7) + 4 = 9, which is nine months back.
					int z = startMonth + 1 - refuelingMonth;
					if (z < 0) {
						z = (12 - (refuelingMonth - 1)) + startMonth;
					}
					// Months at or beyond graphMonths are skipped, which keeps z inside
					// monthCosts.
					if (z < graphMonths)
						monthCosts[z] += refuelingEntries.get(i).cost;
				}
			}
		}
		else {
			graphLabels = new String[graphMonths];
			for (int i = 0; i < refuelingEntries.size(); ++i) {
				int refuelingMonth = Integer.valueOf(refuelingEntries.get(i).date.split("-")[1]);
				int refuelingYear = Integer.valueOf(refuelingEntries.get(i).date.split("-")[0]);
				
				Boolean inRange = true;
				// Same window as the filter branch: an entry from last year counts only if its
				// month comes after today's month.
				if (refuelingYear < currentYear - 1 || refuelingYear < currentYear && refuelingMonth <= currentMonth + 1)
					inRange = false;

				if (inRange) {
					// Same arithmetic as the filter branch, counted from today's month.
					int z = currentMonth + 1 - refuelingMonth;
					if (z < 0) {
						z = (12 - (refuelingMonth - 1)) + currentMonth;
					}
					if (z < graphMonths)
						monthCosts[z] += refuelingEntries.get(i).cost;
				}
			}
		}
		
		// Pętla ustawia poprawne punkty wykresu:
		DataPoint[] mDataSet = new DataPoint[graphMonths];
		int j = 0;
		// Bars are filled right to left, so x = graphMonths - 1 holds the start month and x = 0
		// the oldest. With 6 months, x 5 is the start month and x 0 is five months earlier.
		for (int i = graphMonths - 1; i >= 0; --i) {
			mDataSet[i] = new DataPoint(i, monthCosts[j]);
			++j;
		}
		
		// Ustawia opis osi X:
		j = 0;
		// Labels walk back from startMonth in step with the bars. When the index would drop below
		// 0 it restarts at 11, so starting from startMonth 1 the labels read, from the right, lut,
		// sty, gru, lis.
		for (int i = graphLabels.length - 1; i >= 0; --i) {
			if (startMonth - j < 0) {
				startMonth = 11;
				j = 0;
			}
			
			if (startMonth - j == 12)
				graphLabels[i] = monthNames[0];
			else
				graphLabels[i] = monthNames[startMonth - j];

			++j;
		}
		
        StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graphView);  
        staticLabelsFormatter.setHorizontalLabels(graphLabels);  
        
        graphView.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        
        BarGraphSeries<DataPoint> s = new BarGraphSeries<DataPoint>(mDataSet);
		
		s.setSpacing(50);  
        s.setDrawValuesOnTop(true);  
        s.setValuesOnTopColor(Color.BLACK);
		
        // Old series are removed first, so each call replaces the bars rather than stacking a new
        // set over them.
        graphView.removeAllSeries();
        graphView.addSeries(s);
	}
}
