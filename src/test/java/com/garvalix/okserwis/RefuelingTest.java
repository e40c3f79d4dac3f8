/*
 * Runs the fuel calculator, the add form and the edit form against the stub server in AppTestBase.
 * Each test stores refuelings of vehicle 1 in the stub's tables, opens the screens directly or
 * through their buttons, waits for the asynchronous loads and checks the figures, the graph, the
 * form's computed fields and the rows written back. Screens pass work along through static fields
 * (the calculator's highest odometer, the vehicle list's refresh flag) and through result codes: 1
 * after an add, 2 after an edit. The calculator reloads when it receives either. A @Before step
 * resets that shared state and the preferences for every test.
 */
package com.garvalix.okserwis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.Series;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: the fuel calculator, add and edit refueling against the stub server. */
public class RefuelingTest extends AppTestBase {

	/**
	 * The day-month-year format the screens show dates in; the stub store keeps ISO dates
	 * (yyyy-MM-dd).
	 */
	static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");
	/**
	 * Read once per test instance, so all dates a test stores and expects are counted back from
	 * the same day.
	 */
	final LocalDate today = LocalDate.now();

	/** Vehicle 1 of user 1 at 10000 km, chosen in the vehicle list (the prefs the screens read); main screen seen. */
	@Before
	public void chooseVehicle() throws Exception {
		// Inserted first into an empty table, so this vehicle gets the id 1 that the preferences
		// point at.
		server.store.insert("vehicles", "vehicle_id", new JSONObject().put("user_id", 1).put("mileage", 10000).put("position", 0));
		RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).edit().putBoolean("licence_accept", true)
				.putInt("user_id", 1).putInt("vehicle_id", 1).putString("vehicle", "Fiat Punto").putString("vehicle_mileage", "10000").commit();
		// The main screen is run once so that it has been seen before the other screens open.
		Robolectric.buildActivity(MainActivity.class).setup();
		// the highest odometer seen by the calculator is kept in a static field: a new test starts from none
		FuelCalculatorActivity.maxMileage = 0;
		// Cleared so that a later assertTrue proves that a delete set it.
		VehiclesListActivity.needsRefresh = false;
	}

	/** A stored refueling of vehicle 1, daysBack days ago. */
	private void refueling(int daysBack, int fuelId, double cost, double liters, double mileage, double distance, boolean full) throws Exception {
		// Ids follow insertion order starting from 1, which the tests rely on when they look rows
		// up by id. liter_price is derived, e.g. 200 / 40 = 5. refueling_kind is 1 for full and 0
		// for partial.
		server.store.insert("refuelings", "refueling_id", new JSONObject().put("vehicle_id", 1).put("user_id", 1)
				.put("date", today.minusDays(daysBack).toString()).put("fuel_id", fuelId).put("petrol_id", "3").put("petrol", "Shell")
				.put("cost", cost).put("liter_price", cost / liters).put("liters_number", liters).put("mileage", mileage)
				.put("mileage_difference", distance).put("refueling_kind", full ? 1 : 0).put("tyres_kind", 1));
	}

	/** Full at 10000 km, partial at 10300 km, full at 10600 km: 50 l over 600 km. */
	private void threeRefuelings() throws Exception {
		// Gives ids 1, 2 and 3 when called on an empty table; the list shows them newest first, so
		// id 3 is at position 0.
		refueling(20, 0, 200, 40, 10000, 0, true);
		refueling(10, 0, 100, 20, 10300, 300, false);
		refueling(2, 0, 150, 30, 10600, 300, true);
	}

	private static FuelCalculatorActivity openCalculator(int entries) throws Exception {
		FuelCalculatorActivity calculator = Robolectric.buildActivity(FuelCalculatorActivity.class).setup().get();
		// Waits for both the list and the statistics, because they are filled separately and
		// either may come last.
		waitForList(calculator, entries);
		return calculator;
	}

	private static void waitForList(FuelCalculatorActivity calculator, int entries) throws Exception {
		ListView list = calculator.findViewById(R.id.lv_refueling);
		// Requires the exact entry count, so a stale list from before a reload does not satisfy
		// the wait.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == entries
				&& text(calculator, R.id.tv_refuelingNumber).length() > 0);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The sum of the bars of the monthly cost graph. */
	private static double graphSum(Activity activity) {
		Series<?> series = ((GraphView) activity.findViewById(R.id.graph)).getSeries().get(0);
		double sum = 0;
		// The range -100..100 on the x axis is wide enough to take every bar of the series.
		for (Iterator<? extends DataPoint> it = (Iterator<? extends DataPoint>) series.getValues(-100, 100); it.hasNext(); ) {
			sum += it.next().getY();
		}
		return sum;
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static View openDetails(FuelCalculatorActivity calculator, int position) {
		ListView list = calculator.findViewById(R.id.lv_refueling);
		// Uses a freshly inflated row from the adapter as the clicked view and the position as the
		// id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	/** Types into a field as a user would: focus it, then type (the field left before loses the focus). */
	private static void type(EditText field, String value) {
		field.requestFocus();
		field.setText(value);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static <T extends Activity> T child(Activity parent, Class<T> type) {
		Intent intent = shadowOf(parent).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void waitForStations(Activity form) throws Exception {
		Spinner stations = form.findViewById(R.id.spinner_petrolStation);
		waitUntil(() -> stations.getAdapter() != null && stations.getAdapter().getCount() > 0);
	}

	private AddRefuelingActivity openAdd(double lastOdometer) throws Exception {
		// Sets the calculator's static highest odometer as if the calculator had just loaded a
		// refueling at that reading, because the add form takes its starting mileage from there; 0
		// stands for no refuelings at all.
		FuelCalculatorActivity.maxMileage = (float) lastOdometer;
		AddRefuelingActivity add = Robolectric.buildActivity(AddRefuelingActivity.class).setup().get();
		waitForStations(add);
		return add;
	}

	// job 1
	@Test
	public void calculatorShowsRefuelingsStatisticsPerTypeAndMonthlyGraph() throws Exception {
		threeRefuelings();
		// fuel_id 4 is shown as LPG and keeps its own statistics, separate from the three fuel_id
		// 0 entries.
		refueling(1, 4, 90.5, 30, 10900, 300, true);
		FuelCalculatorActivity calculator = openCalculator(4);

		assertEquals("Fiat Punto", text(calculator, R.id.tv_vehicleName));
		View newest = ((ListView) calculator.findViewById(R.id.lv_refueling)).getAdapter().getView(0, null, null);
		assertEquals(today.minusDays(1).toString(), text(newest, R.id.tvRefuelingDate));
		assertEquals("LPG", text(newest, R.id.tvRefuelingFuelType));
		assertEquals("30.00", text(newest, R.id.tvRefuelingLiters));
		assertEquals("90.50", text(newest, R.id.tvRefuelingCost));

		Spinner types = calculator.findViewById(R.id.spinner_fuelType);
		// Only fuel types that have refuelings are offered, so there are two entries.
		assertEquals(2, types.getAdapter().getCount());
		assertEquals("Benzyna Pb95", types.getSelectedItem());
		assertEquals("3", text(calculator, R.id.tv_refuelingNumber));
		// Pb95 only: 40 + 20 + 30 = 90 l and 200 + 100 + 150 = 450 cost.
		assertEquals("90.0", text(calculator, R.id.tv_fuelLiters));
		assertEquals("450.0", text(calculator, R.id.tv_costsSummary));
		// Consumption runs from the first full refueling to the last: (20 + 30) l over 600 km is
		// 8.33 l/100 km; the cost per litre is 450 / 90 = 5.0.
		assertEquals("8.33", text(calculator, R.id.tv_averageFuel));
		assertEquals("5.0", text(calculator, R.id.tv_averageFuelCost));
		types.setSelection(1);
		waitUntil(() -> text(calculator, R.id.tv_refuelingNumber).equals("1"));
		assertEquals("90.5", text(calculator, R.id.tv_costsSummary));
		// For LPG the one entry gives 90.5 / 30 = 3.0167, shown as 3.02.
		assertEquals("3.02", text(calculator, R.id.tv_averageFuelCost));

		// The monthly graph adds up every type: 450 + 90.5 = 540.5.
		assertEquals(540.5, graphSum(calculator), 0.001);
		// drawn on screen, the newest bar (this month) is in view under this month's name
		GraphView graph = calculator.findViewById(R.id.graph);
		// The graph is drawn once into an off-screen bitmap so that the viewport and labels are
		// worked out as they would be on screen.
		graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals(5, graph.getViewport().getMaxX(false), 0.001);
		// x = 5 is labelled with the current month; monthNames is indexed from 0, hence
		// getMonthValue() - 1.
		assertEquals(calculator.monthNames[today.getMonthValue() - 1], graph.getGridLabelRenderer().getLabelFormatter().formatLabel(5, true));

		// entries twelve or more months old are not drawn: in a March five years on, only the October before counts
		calculator.currentYear = today.getYear() + 5;
		// currentMonth counts from 0, so 2 is March.
		calculator.currentMonth = 2;
		refueling(0, 0, 70, 10, 11200, 300, true);
		// Id 5 is dated October of year+3: 17 months before that March, so it is not drawn.
		server.store.find("refuelings", "refueling_id", 5).put("date", (today.getYear() + 3) + "-10-05");
		refueling(0, 0, 30, 10, 11500, 300, true);
		// Id 6 is dated October of year+4: 5 months before that March, so it is drawn. The four
		// older entries are about five years old and are dropped too.
		server.store.find("refuelings", "refueling_id", 6).put("date", (today.getYear() + 4) + "-10-05");
		click(calculator, R.id.btAddRefueling);
		// Handing back the add screen's result code 1 makes the calculator reload with the new
		// dates and the moved current month.
		shadowOf(calculator).receiveResult(shadowOf(calculator).getNextStartedActivity(), 1, new Intent());
		waitForList(calculator, 6);
		// Only id 6 remains in the graph: 30.
		assertEquals(30, graphSum(calculator), 0.001);
	}

	// job 2
	@Test
	public void filterByDatesPickedInThePopup() throws Exception {
		refueling(200, 0, 200, 40, 9000, 0, true);
		refueling(2, 0, 150, 30, 10600, 300, true);
		FuelCalculatorActivity calculator = openCalculator(2);

		click(calculator, R.id.btFiltrRefueling);
		View filter = latestPopup().getContentView();
		TextView from = filter.findViewById(R.id.tv_refuelingDateFrom);
		// The default start is six months back; only month and year are compared, because the day
		// may differ when months have different lengths.
		assertEquals(today.minusMonths(6).format(SHOWN).substring(3), from.getText().toString().substring(3));
		from.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate monthAgo = today.minusMonths(1);
		// DatePicker months count from 0, hence getMonthValue() - 1.
		picker.updateDate(monthAgo.getYear(), monthAgo.getMonthValue() - 1, monthAgo.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The picked date is written back into the popup's field in the display format.
		assertEquals(monthAgo.format(SHOWN), from.getText().toString());
		assertEquals(today.format(SHOWN), text(filter, R.id.tv_refuelingDateTo));

		filter.findViewById(R.id.bt_filter).performClick();
		// Pressing filter closes the popup before the reload starts.
		assertFalse(latestPopup().isShowing());
		waitUntil(() -> text(calculator, R.id.tv_refuelingNumber).equals("1"));
		waitForList(calculator, 1);
		// Only the refueling from 2 days ago lies in the last month; the one from 200 days ago is
		// left out.
		assertEquals("150.0", text(calculator, R.id.tv_costsSummary));
	}

	// job 3
	@Test
	public void detailsPopupMergesPartialRefuelingsAndDeleteRemovesTheEntry() throws Exception {
		threeRefuelings();
		FuelCalculatorActivity calculator = openCalculator(3);

		View details = openDetails(calculator, 0);
		assertEquals("Shell", text(details, R.id.tv_refuelingPetrolStation));
		// Position 0 is the newest entry (id 3, at 10600 km).
		assertEquals("10600.0", text(details, R.id.tv_mileage));
		assertEquals("300.0", text(details, R.id.tv_traveledDistance));
		assertEquals("Do pełna", text(details, R.id.tv_kindRefueling));
		assertEquals("Zimowe", text(details, R.id.tv_kindTyres));
		assertEquals("8.33", text(details, R.id.tv_averageFuel)); // (30 + 20) l / (300 + 300) km
		details.findViewById(R.id.bt_cancel).performClick();
		// The partial refueling has no consumption of its own, so the popup shows dashes.
		assertEquals("---", text(openDetails(calculator, 1), R.id.tv_averageFuel)); // partial

		details = openDetails(calculator, 0);
		details.findViewById(R.id.bt_remove).performClick();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Czy napewno chcesz usunąć wybrane tankowanie?", shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the delete removes id 3 on the server and reloads the list: 2 entries, and
		// the graph falls to 200 + 100 = 300.
		waitForList(calculator, 2);
		waitUntil(() -> text(calculator, R.id.tv_refuelingNumber).equals("2"));
		assertEquals(300, graphSum(calculator), 0.001);
		assertNull(server.store.find("refuelings", "refueling_id", 3));
		// A delete changes the vehicle's refuelings, so the vehicle list is marked to reload.
		assertTrue(VehiclesListActivity.needsRefresh);
		click(calculator, R.id.btAddRefueling);
		// The highest odometer is worked out again after the delete, so the add form now starts at
		// 10300.
		assertEquals("10300.0", child(calculator, AddRefuelingActivity.class).mileageEdit.getText().toString());
	}

	// job 4
	@Test
	public void addRefuelingComputesTheMissingValuesAndUpdatesTheMileage() throws Exception {
		refueling(2, 0, 150, 30, 10600, 300, true);
		FuelCalculatorActivity calculator = openCalculator(1);
		click(calculator, R.id.btAddRefueling);
		// Peeked, not taken, so that child() can still take the same intent and the test can later
		// return a result for it.
		Intent addIntent = shadowOf(calculator).peekNextStartedActivity();
		AddRefuelingActivity add = child(calculator, AddRefuelingActivity.class);
		waitForStations(add);

		assertEquals(today.format(SHOWN), text(add, R.id.tv_refuelingDate));
		// The form starts at the highest odometer the calculator has seen.
		assertEquals("10600.0", add.mileageEdit.getText().toString());
		((Spinner) add.findViewById(R.id.spinner_fuelType)).setSelection(2);
		((Spinner) add.findViewById(R.id.spinner_petrolStation)).setSelection(1);
		type(add.costEdit, "200");
		type(add.literPriceEdit, "5");
		// Moving the focus to the mileage field makes the form compute the litres from cost and
		// price: 200 / 5 = 40.
		type(add.mileageEdit, "11000");
		assertEquals("40.00", add.literAmountEdit.getText().toString());
		add.lastMileageEdit.requestFocus();
		// Focusing the distance field fills it from the odometer: 11000 - 10600 = 400.
		assertEquals("400.0", add.lastMileageEdit.getText().toString());
		add.findViewById(R.id.rb12).performClick();
		add.findViewById(R.id.rb4).performClick();
		// The new odometer, 11000, is above the vehicle's 10000 km, so the form asks whether to
		// update the vehicle before it saves.
		click(add, R.id.btAdd);

		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Czy zaktualizować przebieg samochodu Fiat Punto do wartości 11000 km?", shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "Tankowanie zostało dodane.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(add.isFinishing());
		// Result code 1 is what the calculator treats as an added refueling.
		assertEquals(1, shadowOf(add).getResultCode());
		// The only earlier row is id 1, so the new refueling is id 2.
		JSONObject saved = server.store.find("refuelings", "refueling_id", 2);
		assertEquals(today.toString(), saved.getString("date"));
		assertEquals(2, saved.getInt("fuel_id"));
		assertEquals("BP", saved.getString("petrol"));
		assertEquals(40, saved.getDouble("liters_number"), 0.001);
		assertEquals(400, saved.getDouble("mileage_difference"), 0.001);
		// The rb12 choice is stored as a partial refueling (kind 0) and rb4 as tyres kind 2.
		assertEquals(0, saved.getInt("refueling_kind"));
		assertEquals(2, saved.getInt("tyres_kind"));
		assertEquals(11000, server.store.find("vehicles", "vehicle_id", 1).getInt("mileage"));
		// Accepting the question updates the vehicle on the server and the mileage kept in the
		// preferences.
		assertEquals("11000", add.preferences.getString("vehicle_mileage", ""));

		shadowOf(calculator).receiveResult(addIntent, 1, new Intent());
		waitForList(calculator, 2);
	}

	// job 3 (edit from the popup) and job 5
	@Test
	public void editRefuelingFromThePopupFillsTheFormAndSaves() throws Exception {
		threeRefuelings();
		// Makes the partial refueling (id 2) Diesel so the edit form must select a type other than
		// the first.
		server.store.find("refuelings", "refueling_id", 2).put("fuel_id", 2);
		FuelCalculatorActivity calculator = openCalculator(3);
		// Position 1 in the newest-first list is id 2.
		View details = openDetails(calculator, 1);
		details.findViewById(R.id.bt_edit).performClick();
		Intent editIntent = shadowOf(calculator).peekNextStartedActivity();
		EditRefuelingActivity edit = child(calculator, EditRefuelingActivity.class);
		waitForStations(edit);

		assertEquals(today.minusDays(10).format(SHOWN), text(edit, R.id.tv_refuelingDate));
		assertEquals("Diesel ON", ((Spinner) edit.findViewById(R.id.spinner_fuelType)).getSelectedItem());
		assertEquals("Shell", ((Spinner) edit.findViewById(R.id.spinner_petrolStation)).getSelectedItem());
		assertEquals("20.0", edit.refuelingNumberEditText.getText().toString());
		assertEquals("10300.0", edit.currentMileageEditText.getText().toString());
		assertEquals("300.0", edit.lastMileageEditText.getText().toString());
		assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.rb12)).isChecked());
		assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.rb3)).isChecked());

		type(edit.costEditText, "120");
		edit.refuelingNumberEditText.requestFocus();
		// With the stored price of 100 / 20 = 5, a cost of 120 gives 24 litres once the focus
		// reaches the litres field.
		assertEquals("24.00", edit.refuelingNumberEditText.getText().toString());
		click(edit, R.id.btSave);
		// The negative answer saves the refueling but leaves the vehicle's mileage unchanged.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> "Tankowanie zostało wyedytowane.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(edit.isFinishing());
		// Result code 2 is what the calculator treats as an edited refueling.
		assertEquals(2, shadowOf(edit).getResultCode());
		JSONObject saved = server.store.find("refuelings", "refueling_id", 2);
		assertEquals(120, saved.getDouble("cost"), 0.001);
		assertEquals(24, saved.getDouble("liters_number"), 0.001);
		assertEquals(2, saved.getInt("fuel_id"));
		assertEquals(10000, server.store.find("vehicles", "vehicle_id", 1).getInt("mileage"));

		shadowOf(calculator).receiveResult(editIntent, 2, new Intent());
		// Receiving the edit result closes the details popup before the list reloads.
		assertFalse(latestPopup().isShowing());
		ListView list = calculator.findViewById(R.id.lv_refueling);
		waitUntil(() -> text(list.getAdapter().getView(1, null, list), R.id.tvRefuelingCost).equals("120.00"));
	}

	// job 6
	@Test
	public void homeButtonsReturnToTheMainScreen() throws Exception {
		refueling(2, 0, 150, 30, 10600, 300, true);
		FuelCalculatorActivity calculator = openCalculator(1);
		// The edit button's intent is left pending in the calculator's queue.
		openDetails(calculator, 0).findViewById(R.id.bt_edit).performClick();
		// The array is built left to right: openAdd builds its screen directly and starts nothing,
		// so child() then takes the pending edit intent.
		Activity[] screens = { calculator, openAdd(10600), child(calculator, EditRefuelingActivity.class) };
		for (Activity screen : screens) {
			click(screen, R.id.bt_home);
			Intent intent = shadowOf(screen).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
			assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}

	@Test
	public void costPriceAndLitresGiveTheThird() throws Exception {
		// Each step below focuses another field so the form computes the third value from the two
		// it has.
		AddRefuelingActivity add = openAdd(10600);
		// price field: cost and price give the litres
		type(add.costEdit, "100");
		type(add.literPriceEdit, "4");
		add.literAmountEdit.requestFocus();
		// 100 / 4 = 25 litres.
		assertEquals("25.00", add.literAmountEdit.getText().toString());
		// litres field: price and litres give the cost
		add.literAmountEdit.setText("30");
		add.mileageEdit.requestFocus();
		// 30 l × 4 = 120.
		assertEquals("120.00", add.costEdit.getText().toString());
		// cost field: cost and litres give the price
		add.literPriceEdit.setText("");
		type(add.costEdit, "165");
		add.mileageEdit.requestFocus();
		// With the price cleared, 165 / 30 = 5.50.
		assertEquals("5.50", add.literPriceEdit.getText().toString());

		// the edit screen: price field, price and litres give the cost; litres field, cost and litres give the price
		threeRefuelings();
		// The calculator is opened and its entries loaded before the edit screen is built for
		// position 0, the newest entry (30 l, 150).
		openCalculator(3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditRefuelingActivity.class).putExtra("position", 0);
		EditRefuelingActivity edit = Robolectric.buildActivity(EditRefuelingActivity.class, intent).setup().get();
		type(edit.literPriceEditText, "6");
		edit.refuelingNumberEditText.requestFocus();
		// 6 × 30 l = 180.
		assertEquals("180.00", edit.costEditText.getText().toString());
		edit.costEditText.setText("210");
		edit.literPriceEditText.setText("");
		edit.currentMileageEditText.requestFocus();
		// 210 / 30 l = 7.00.
		assertEquals("7.00", edit.literPriceEditText.getText().toString());
	}

	@Test
	public void odometerAndDistanceGiveEachOtherFromTheLastRefueling() throws Exception {
		AddRefuelingActivity add = openAdd(10600);
		assertTrue(add.lastMileageEdit.isEnabled());
		type(add.mileageEdit, "10850");
		add.lastMileageEdit.requestFocus();
		// 10850 - 10600 = 250.
		assertEquals("250.0", add.lastMileageEdit.getText().toString());
		add.lastMileageEdit.setText("420");
		add.costEdit.requestFocus();
		// 10600 + 420 = 11020.
		assertEquals("11020.0", add.mileageEdit.getText().toString());

		// no refueling yet: the base is the vehicle's mileage and the distance field is off
		AddRefuelingActivity first = openAdd(0);
		// Without a previous refueling the form starts from the vehicle mileage string in the
		// preferences, which has no decimal part.
		assertEquals("10000", first.mileageEdit.getText().toString());
		assertFalse(first.lastMileageEdit.isEnabled());
		type(first.mileageEdit, "10100");
		first.costEdit.requestFocus();
		// The distance is still derived from the vehicle mileage: 10100 - 10000 = 100.
		assertEquals("100.0", first.lastMileageEdit.getText().toString());
	}

	@Test
	public void statisticsCountConsumptionOnlyBetweenFullRefuelingsOfTheRange() throws Exception {
		refueling(40, 0, 60, 12, 9800, 0, false); // before the first full one: not in the consumption
		threeRefuelings();
		refueling(1, 0, 50, 10, 10700, 100, false); // after the last full one: not in the consumption
		FuelCalculatorActivity calculator = openCalculator(5);
		assertEquals("5", text(calculator, R.id.tv_refuelingNumber));
		// Every refueling counts towards the litres: 12 + 40 + 20 + 30 + 10 = 112.
		assertEquals("112.0", text(calculator, R.id.tv_fuelLiters));
		// Only the span from the full one at 10000 km to the full one at 10600 km counts: 50 l
		// over 600 km.
		assertEquals("8.33", text(calculator, R.id.tv_averageFuel));

		// only one full refueling in the range: no consumption
		server.store.find("refuelings", "refueling_id", 2).put("refueling_kind", 0);
		// Id 2 is the full refueling at 10000 km; with it made partial only one full refueling is
		// left, so consumption shows 0.0.
		assertEquals("0.0", text(openCalculator(5), R.id.tv_averageFuel));
	}

	private void fillForm(AddRefuelingActivity add) {
		type(add.costEdit, "100");
		type(add.literPriceEdit, "5");
		// Leaves 100 / 5 = 20 litres and a distance of 10800 - 10600 = 200 once the last focus
		// change runs.
		type(add.mileageEdit, "10800");
		add.lastMileageEdit.requestFocus();
	}

	@Test
	public void futureDateIsRefused() throws Exception {
		AddRefuelingActivity add = openAdd(10600);
		fillForm(add);
		// the form's today is the 10th, so that a later day of the same month exists
		add.day = 10;
		// Shows a date one day after the form's day, in the same month and year.
		add.dateText.setText(today.withDayOfMonth(11).format(SHOWN));
		click(add, R.id.btAdd);
		assertEquals("Data tankowania nie może pochodzić z przyszłości.", ShadowToast.getTextOfLatestToast());
		// The refusal comes before the mileage question, so no dialog is shown and nothing reaches
		// the server.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(server.store.table("refuelings").isEmpty());
	}

	@Test
	public void emptyRequiredFieldIsRefused() throws Exception {
		AddRefuelingActivity add = openAdd(10600);
		fillForm(add);
		// Cleared after the form's last computation, so the litres stay empty when Add is pressed.
		add.literAmountEdit.setText("");
		click(add, R.id.btAdd);
		assertEquals("Uzupełnij wszystkie pola...", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// After the refusal the form stays open and keeps what was typed.
		assertFalse(add.isFinishing());
	}
}
