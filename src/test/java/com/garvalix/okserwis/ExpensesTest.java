/*
 * Checks the expense screens against the stub server. Tests seed vehicles, refuelings, repairs and
 * expenses dated relative to today, choose vehicle 1 through the preferences, and open the
 * summary. They then read its totals, its list of other expenses and the bars of its monthly
 * graph. Add and edit forms are driven as separate activities, and their results are handed back
 * to the summary by hand. The new graph series, compared by identity, shows that the reload has
 * finished.
 */
package com.garvalix.okserwis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.Series;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: the cost summary, add, edit and delete expense against the stub server. */
public class ExpensesTest extends AppTestBase {

	/**
	 * The dd-MM-yyyy form in which the screens show dates, so expected texts can be built from
	 * LocalDate.
	 */
	static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");
	/**
	 * Every seeded date is computed from this value, so the expected bars and totals hold on
	 * whatever day the tests run.
	 */
	final LocalDate today = LocalDate.now();

	/** Vehicle 1 of user 1 at 15000 km, chosen in the vehicle list (the prefs the screens read); main screen seen. */
	private void chooseVehicle() throws Exception {
		// Vehicle 2 belongs to the same user with a different mileage. Tests use it to show that
		// only vehicle 1's rows and mileage are touched.
		server.store.insert("vehicles", "vehicle_id", new JSONObject().put("user_id", 1).put("mileage", 15000).put("position", 0));
		server.store.insert("vehicles", "vehicle_id", new JSONObject().put("user_id", 1).put("mileage", 80000).put("position", 1));
		RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).edit().putBoolean("licence_accept", true)
				.putInt("user_id", 1).putInt("vehicle_id", 1).putString("vehicle", "Fiat Panda").putString("vehicle_mileage", "15000").commit();
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** A row of vehicle's refuelings (cost), repairs (price) or expenses (cost, with a kind), monthsBack months ago. */
	private JSONObject row(String table, int vehicle, int monthsBack, double cost) throws Exception {
		// The date is always the first of the month monthsBack months ago, so bars are predictable
		// whatever day today is. Repairs keep their amount under price, the other tables under
		// cost.
		JSONObject row = new JSONObject().put("vehicle_id", vehicle).put("date", today.minusMonths(monthsBack).withDayOfMonth(1).toString());
		row.put(table.equals("repairs") ? "price" : "cost", cost);
		// The key is the table name minus its final s plus _id: refuelings gives refueling_id,
		// repairs repair_id, expenses expense_id.
		server.store.insert(table, table.substring(0, table.length() - 1) + "_id", row);
		return row;
	}

	private JSONObject expense(int vehicle, int monthsBack, double cost, int kind, String details, Object mileage) throws Exception {
		// The kind's name is copied from the stub's catalogue entry at index kind. In these tests
		// 3 is shown as Myjnia and 4 as Parking. The returned row is the stored one, so a later
		// put changes it on the server.
		return row("expenses", vehicle, monthsBack, cost).put("expense_kind_id", kind).put("comments", details).put("mileage", mileage)
				.put("expense_kind", server.store.catalogueArray("expenses", "expenses_kinds").getJSONObject(kind).getString("expense"));
	}

	private static ExpensesActivity openSummary() throws Exception {
		// An empty series list means the summary has not loaded yet. A series appears only after
		// the server has answered.
		ExpensesActivity summary = Robolectric.buildActivity(ExpensesActivity.class).setup().get();
		waitUntil(() -> !summary.costGraph.getSeries().isEmpty());
		return summary;
	}

	/** Reloads after a child screen's result and waits for the new graph. */
	private static void receive(ExpensesActivity summary, Intent child, int result) throws Exception {
		// Keeps the current series so the wait can tell the graph was rebuilt, not merely still
		// drawn.
		Series<?> old = summary.costGraph.getSeries().get(0);
		shadowOf(summary).receiveResult(child, result, new Intent());
		waitUntil(() -> !summary.costGraph.getSeries().isEmpty() && summary.costGraph.getSeries().get(0) != old);
	}

	/** A tap on a dialog's button (its handler runs on the main looper). */
	private static void press(AlertDialog dialog, int button) {
		// The button's handler is posted to the main looper, so one idle pass runs it before the
		// caller checks the result.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String rowText(ExpensesActivity summary, int position, int id) {
		ListView list = summary.expenseList;
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** The bar of the month monthsBack before the graph's last month. */
	private static double bar(ExpensesActivity summary, int monthsBack) {
		// Looks at the x range 0 to graphMonths. With graphMonths of n, this month is at n-1 and
		// two months back at n-3. A missing bar throws instead of reading as zero.
		Iterator<DataPoint> points = ((Series<DataPoint>) summary.costGraph.getSeries().get(0)).getValues(0, summary.graphMonths);
		double x = summary.graphMonths - 1 - monthsBack;
		while (points.hasNext()) {
			DataPoint point = points.next();
			if (point.getX() == x) {
				return point.getY();
			}
		}
		throw new AssertionError("no bar " + x);
	}

	private static ExpensesActivity openSummaryAndPopup(int position) throws Exception {
		ExpensesActivity summary = openSummary();
		// Tapping a row opens the expense details popup for that position.
		summary.expenseList.performItemClick(null, position, position);
		assertTrue(summary.showExpensePopup.isShowing());
		return summary;
	}

	private static Spinner kinds(Activity form) throws Exception {
		Spinner spinner = (Spinner) form.findViewById(R.id.spinner_expenseType);
		// The kinds come from the server, so the spinner has no adapter until they arrive.
		waitUntil(() -> spinner.getAdapter() != null);
		return spinner;
	}

	/**
	 * Totals per category are summed. The list holds only other expenses, newest first. The bars
	 * add repairs and other expenses per month but leave out fuel.
	 */
	@Test
	public void summaryShowsCostsPerCategoryListAndMonthlyGraph() throws Exception {
		chooseVehicle();
		row("refuelings", 1, 0, 200.5);
		row("refuelings", 1, 2, 100);
		row("repairs", 1, 0, 300);
		expense(1, 0, 50.25, 3, "Mycie", 15000);
		expense(1, 2, 20, 4, "Parking", "null");

		VehicleActivity details = Robolectric.buildActivity(VehicleActivity.class).setup().get();
		details.findViewById(R.id.btExpenses).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();
		assertEquals(ExpensesActivity.class.getName(), intent.getComponent().getClassName());
		ExpensesActivity summary = Robolectric.buildActivity(ExpensesActivity.class, intent).setup().get();
		waitUntil(() -> !summary.costGraph.getSeries().isEmpty());

		assertEquals("Fiat Panda", text(summary, R.id.tv_vehicleName));
		// Fuel 200.5 and 100 make 300.50. Other expenses 50.25 and 20 make 70.25. With repairs of
		// 300, the total is 670.75.
		assertEquals("300.50", text(summary, R.id.tv_fuelCosts));
		assertEquals("300.00", text(summary, R.id.tv_repairCosts));
		assertEquals("70.25", text(summary, R.id.tv_othersCosts));
		assertEquals("670.75", text(summary, R.id.tv_costsSummary));
		// the other expenses, newest first
		assertEquals(2, summary.expenseList.getAdapter().getCount());
		assertEquals(today.withDayOfMonth(1).toString(), rowText(summary, 0, R.id.tvExpenseDate));
		assertEquals("Myjnia", rowText(summary, 0, R.id.tvExpenseKind));
		assertEquals("50.25", rowText(summary, 0, R.id.tvExpenseCost));
		assertEquals("Parking", rowText(summary, 1, R.id.tvExpenseKind));
		// monthly bars of other expenses and repairs (no fuel), this month rightmost
		assertEquals(350.25, bar(summary, 0), 0.001);
		assertEquals(0, bar(summary, 1), 0.001);
		assertEquals(20, bar(summary, 2), 0.001);
		// drawn: every bar in view, the last one under this month's name
		summary.costGraph.draw(new Canvas(Bitmap.createBitmap(summary.costGraph.getWidth(), summary.costGraph.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals(summary.graphMonths - 1, summary.costGraph.getViewport().getMaxX(false), 0);
		assertEquals(summary.monthNames[today.getMonthValue() - 1],
				summary.costGraph.getGridLabelRenderer().getLabelFormatter().formatLabel(summary.graphMonths - 1, true));

		// entries twelve or more months old are not drawn: in a March five years on, the October before is the fifth
		// bar back, and the October a year earlier and the entries above are dropped
		summary.currentYear = today.getYear() + 5;
		// currentMonth counts from 0, so 2 is March. From a March in year+5, October of year+4 is
		// five months back and shows 30. October of year+3 is 17 months back and is dropped, like
		// all the older seeded rows.
		summary.currentMonth = 2;
		expense(1, 0, 70, 4, "Parking", "null").put("date", (today.getYear() + 3) + "-10-05");
		expense(1, 0, 30, 4, "Parking", "null").put("date", (today.getYear() + 4) + "-10-05");
		summary.findViewById(R.id.btAddExpense).performClick();
		// Handing an add result of 1 back to the summary makes it reload with the two new rows.
		receive(summary, shadowOf(summary).getNextStartedActivityForResult().intent, 1);
		assertEquals(30, bar(summary, 5), 0.001);
	}

	/**
	 * A date range picked in the filter popup limits the totals, the list and the bars. A second
	 * range shows that bars are counted back from the range's end, not from today.
	 */
	@Test
	public void filterLimitsSummaryListAndGraphToDateRange() throws Exception {
		chooseVehicle();
		row("refuelings", 1, 0, 100);
		row("refuelings", 1, 3, 40);
		row("repairs", 1, 1, 250);
		row("repairs", 1, 8, 900);
		expense(1, 1, 30, 0, "OC", "null");
		expense(1, 3, 60, 1, "Badanie", "null");
		ExpensesActivity summary = openSummary();
		// Without a filter, fuel 140, repairs 1150 and other expenses 90 make 1380.
		assertEquals("1380.00", text(summary, R.id.tv_costsSummary));

		summary.findViewById(R.id.btFiltrExpense).performClick();
		assertTrue(summary.dateFilterPopup.isShowing());
		View popup = summary.dateFilterPopup.getContentView();
		assertEquals("FILTRUJ WYDATKI", ((TextView) popup.findViewById(R.id.tv_criteria)).getText().toString());
		assertEquals(today.format(SHOWN), ((TextView) popup.findViewById(R.id.tv_refuelingDateTo)).getText().toString());
		// from the first day of last month, picked in the date picker
		LocalDate from = today.minusMonths(1).withDayOfMonth(1);
		pickDate(popup, R.id.tv_refuelingDateFrom, from);
		assertEquals(from.format(SHOWN), ((TextView) popup.findViewById(R.id.tv_refuelingDateFrom)).getText().toString());
		Series<?> old = summary.costGraph.getSeries().get(0);
		popup.findViewById(R.id.bt_filter).performClick();
		assertFalse(summary.dateFilterPopup.isShowing());
		waitUntil(() -> summary.costGraph.getSeries().get(0) != old);

		// From the first of last month to today, fuel keeps only 100 and repairs only 250. Of the
		// other expenses only the 30 remains, giving 380.
		assertEquals("100.00", text(summary, R.id.tv_fuelCosts));
		assertEquals("250.00", text(summary, R.id.tv_repairCosts));
		assertEquals("30.00", text(summary, R.id.tv_othersCosts));
		assertEquals("380.00", text(summary, R.id.tv_costsSummary));
		assertEquals(1, summary.expenseList.getAdapter().getCount());
		assertEquals(0, bar(summary, 0), 0.001);
		// Last month's bar adds repairs 250 and the 30 expense. This month's bar is 0 because fuel
		// is not graphed, and three months back is 0 because its expense is filtered out.
		assertEquals(280, bar(summary, 1), 0.001);
		assertEquals(0, bar(summary, 3), 0.001);

		// entries twelve or more months before the range's end are not drawn: up to March of last year, the October
		// before is the fifth bar back and the October a year earlier is dropped
		int year = today.getYear() - 1;
		// year is last year. The range ends in March of it, so October of year-1 is five bars back
		// and shows 200. October of year-2 is 17 months back and is not drawn, although it lies
		// inside the range.
		expense(1, 0, 70, 4, "Parking", "null").put("date", (year - 2) + "-10-05");
		expense(1, 0, 200, 4, "Parking", "null").put("date", (year - 1) + "-10-05");
		summary.findViewById(R.id.btFiltrExpense).performClick();
		pickDate(summary.dateFilterPopup.getContentView(), R.id.tv_refuelingDateFrom, LocalDate.of(year - 2, 1, 1));
		pickDate(summary.dateFilterPopup.getContentView(), R.id.tv_refuelingDateTo, LocalDate.of(year, 3, 31));
		Series<?> before = summary.costGraph.getSeries().get(0);
		summary.dateFilterPopup.getContentView().findViewById(R.id.bt_filter).performClick();
		waitUntil(() -> summary.costGraph.getSeries().get(0) != before);
		assertEquals(200, bar(summary, 5), 0.001);
	}

	private static void pickDate(View popup, int id, LocalDate date) {
		popup.findViewById(id).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker counts months from 0, so LocalDate's month value is lowered by one.
		picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		press(picker, DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * The popup shows the stored cost and mileage as plain double text, not with two decimals. The
	 * negative button keeps the expense. The positive button deletes it, closes the popup and
	 * reloads the summary.
	 */
	@Test
	public void expensePopupShowsDetailsAndDeletesAfterConfirmation() throws Exception {
		chooseVehicle();
		expense(1, 0, 45.5, 3, "Mycie i woskowanie", 14900);
		expense(1, 1, 12, 4, "Parking", "null");
		ExpensesActivity summary = openSummaryAndPopup(0);
		View popup = summary.showExpensePopup.getContentView();
		assertEquals("Myjnia", ((TextView) popup.findViewById(R.id.tv_expenseType)).getText().toString());
		assertEquals("Mycie i woskowanie", ((TextView) popup.findViewById(R.id.tv_details)).getText().toString());
		assertEquals("45.5", ((TextView) popup.findViewById(R.id.tv_cost)).getText().toString());
		assertEquals("14900.0", ((TextView) popup.findViewById(R.id.tv_mileage)).getText().toString());

		// "Nie" keeps it
		popup.findViewById(R.id.bt_remove).performClick();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Czy napewno chcesz usunąć wybrany wydatek?", shadowOf(question).getMessage().toString());
		// The negative button closes only the question. The details popup stays open.
		press(question, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(summary.showExpensePopup.isShowing());

		Series<?> old = summary.costGraph.getSeries().get(0);
		popup.findViewById(R.id.bt_remove).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(summary.showExpensePopup.isShowing());
		waitUntil(() -> summary.costGraph.getSeries().get(0) != old);
		assertEquals(1, server.store.table("expenses").size());
		assertEquals(1, summary.expenseList.getAdapter().getCount());
		assertEquals("Parking", rowText(summary, 0, R.id.tvExpenseKind));
		assertEquals("12.00", text(summary, R.id.tv_othersCosts));
		// The remaining 12 parking is from last month, so this month's bar drops to 0.
		assertEquals(0, bar(summary, 0), 0.001);
	}

	/**
	 * A mileage above the vehicle's 15000 asks whether to update it. Yes updates vehicle 1 on the
	 * server and in the preferences while vehicle 2 stays at 80000. The new expense then shows in
	 * the summary.
	 */
	@Test
	public void addExpenseWithHigherMileageUpdatesVehicleAndSummary() throws Exception {
		chooseVehicle();
		ExpensesActivity summary = openSummary();
		assertEquals(0, summary.expenseList.getAdapter().getCount());
		summary.findViewById(R.id.btAddExpense).performClick();
		Intent intent = shadowOf(summary).getNextStartedActivityForResult().intent;
		AddExpenseActivity add = Robolectric.buildActivity(AddExpenseActivity.class, intent).setup().get();
		Spinner kinds = kinds(add);
		assertEquals(server.store.catalogueArray("expenses", "expenses_kinds").length(), kinds.getAdapter().getCount());
		assertEquals(today.format(SHOWN), text(add, R.id.tv_expenseDate));
		// The mileage field starts from the vehicle_mileage preference set in chooseVehicle.
		assertEquals("15000", text(add, R.id.et_expenseMileage));

		kinds.setSelection(3);
		((EditText) add.findViewById(R.id.et_expenseDetails)).setText("Mycie & woskowanie");
		((EditText) add.findViewById(R.id.et_expenseCost)).setText("45.50");
		((EditText) add.findViewById(R.id.et_expenseMileage)).setText("15500");
		add.findViewById(R.id.btAdd).performClick();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Czy zaktualizować przebieg samochodu Fiat Panda do wartości 15500 km?", shadowOf(question).getMessage().toString());
		press(question, DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> "Wydatek został dodany.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(add.isFinishing());
		// Result code 1 marks an added expense, and receive passes it on to the summary.
		assertEquals(1, shadowOf(add).getResultCode());

		JSONObject stored = server.store.find("expenses", "expense_id", 1);
		assertEquals("Myjnia", stored.getString("expense_kind"));
		assertEquals("Mycie & woskowanie", stored.getString("comments"));
		assertEquals(45.5, stored.getDouble("cost"), 0.001);
		assertEquals(today.toString(), stored.getString("date"));
		assertEquals(15500, server.store.find("vehicles", "vehicle_id", 1).getInt("mileage"));
		assertEquals(80000, server.store.find("vehicles", "vehicle_id", 2).getInt("mileage"));
		assertEquals("15500", add.getSharedPreferences("user_data", 0).getString("vehicle_mileage", null));

		receive(summary, intent, shadowOf(add).getResultCode());
		assertEquals(1, summary.expenseList.getAdapter().getCount());
		assertEquals("45.50", text(summary, R.id.tv_othersCosts));
		assertEquals(45.5, bar(summary, 0), 0.001);
	}

	/**
	 * Edit opens from the details popup with the row's position. The form is filled from that
	 * entry, and the date stays as stored. A mileage not above the vehicle's needs no question,
	 * and the form finishes with result code 2.
	 */
	@Test
	public void editExpenseFillsFormFromEntryAndSaves() throws Exception {
		chooseVehicle();
		expense(1, 2, 30, 4, "Parking lotnisko", 14000);
		ExpensesActivity summary = openSummaryAndPopup(0);
		summary.showExpensePopup.getContentView().findViewById(R.id.bt_edit).performClick();
		Intent intent = shadowOf(summary).getNextStartedActivityForResult().intent;
		assertEquals(0, intent.getIntExtra("position", -1));
		EditExpenseActivity edit = Robolectric.buildActivity(EditExpenseActivity.class, intent).setup().get();
		Spinner kinds = kinds(edit);
		assertEquals("Parking", kinds.getSelectedItem());
		assertEquals(today.minusMonths(2).withDayOfMonth(1).format(SHOWN), text(edit, R.id.tv_expenseDate));
		assertEquals("Parking lotnisko", text(edit, R.id.et_expenseDetails));
		// Cost and mileage come into the form as double text, so 30 shows as 30.0.
		assertEquals("30.0", text(edit, R.id.et_expenseCost));
		assertEquals("14000.0", text(edit, R.id.et_expenseMileage));

		kinds.setSelection(3);
		((EditText) edit.findViewById(R.id.et_expenseCost)).setText("35");
		// The kind was changed to index 3 and the cost to 35 above. The mileage of 14000 is below
		// the vehicle's 15000.
		edit.findViewById(R.id.btSave).performClick();
		// not above the vehicle's mileage: no question
		waitUntil(() -> "Wydatek został wyedytowany.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(edit.isFinishing());
		assertEquals(2, shadowOf(edit).getResultCode());
		JSONObject stored = server.store.find("expenses", "expense_id", 1);
		assertEquals("Myjnia", stored.getString("expense_kind"));
		assertEquals(35, stored.getDouble("cost"), 0.001);
		assertEquals(today.minusMonths(2).withDayOfMonth(1).toString(), stored.getString("date"));
		assertEquals(15000, server.store.find("vehicles", "vehicle_id", 1).getInt("mileage"));

		// After result code 2 the summary reloads and closes the details popup.
		receive(summary, intent, 2);
		assertFalse(summary.showExpensePopup.isShowing());
		assertEquals("Myjnia", rowText(summary, 0, R.id.tvExpenseKind));
		assertEquals("35.00", text(summary, R.id.tv_othersCosts));
	}

	/**
	 * Each expense screen's home button starts the main screen with FLAG_ACTIVITY_CLEAR_TOP. The
	 * edit form gets position 0, which the summary opened before it has loaded.
	 */
	@Test
	public void homeButtonsReturnToMainScreen() throws Exception {
		chooseVehicle();
		expense(1, 0, 10, 0, "", "null");
		ExpensesActivity summary = openSummary();
		Intent edit = new Intent().putExtra("position", 0);
		for (Activity screen : new Activity[] {summary, Robolectric.buildActivity(AddExpenseActivity.class).setup().get(),
				Robolectric.buildActivity(EditExpenseActivity.class, edit).setup().get()}) {
			screen.findViewById(R.id.bt_home).performClick();
			Intent main = shadowOf(screen).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
			assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}

	/**
	 * Both forms refuse an empty cost, and refuse a date later than their own today, whether later
	 * in the same month or in the next month. Nothing reaches the server, so the seeded expense
	 * keeps its cost of 10.
	 */
	@Test
	public void emptyCostAndFutureDateAreRefused() throws Exception {
		chooseVehicle();
		expense(1, 0, 10, 0, "", "null");
		openSummary();
		AddExpenseActivity add = Robolectric.buildActivity(AddExpenseActivity.class).setup().get();
		EditExpenseActivity edit = Robolectric.buildActivity(EditExpenseActivity.class, new Intent().putExtra("position", 0)).setup().get();
		// the forms' today is the 10th, so that a later day of the same month exists
		add.day = 10;
		edit.day = 10;
		kinds(add);
		kinds(edit);
		for (Activity form : new Activity[] {add, edit}) {
			int save = form == add ? R.id.btAdd : R.id.btSave;
			((EditText) form.findViewById(R.id.et_expenseCost)).setText("");
			// Save with the cost field emptied above must stop at the cost check.
			form.findViewById(save).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("Uzupełnij koszt wydatku...", ShadowToast.getTextOfLatestToast());

			((EditText) form.findViewById(R.id.et_expenseCost)).setText("20");
			((TextView) form.findViewById(R.id.tv_expenseDate)).setText(today.withDayOfMonth(11).format(SHOWN));
			// The cost is now 20 and the date is the 11th of this month.
			form.findViewById(save).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("Data wydatku nie może pochodzić z przyszłości.", ShadowToast.getTextOfLatestToast());
			// and a day of a later month
			((TextView) form.findViewById(R.id.tv_expenseDate)).setText(today.plusMonths(1).withDayOfMonth(1).format(SHOWN));
			// The same toast text is expected again, so the toast record is reset first. Otherwise
			// the earlier toast could satisfy the check.
			ShadowToast.reset();
			form.findViewById(save).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("Data wydatku nie może pochodzić z przyszłości.", ShadowToast.getTextOfLatestToast());
			assertFalse(form.isFinishing());
		}
		assertEquals(1, server.store.table("expenses").size());
		assertEquals(10, server.store.find("expenses", "expense_id", 1).getDouble("cost"), 0.001);
	}

	/**
	 * Only vehicle 1's rows count. Fuel 0.1 and 0.2 show as 0.30 with two decimals, and the
	 * 14-month-old refueling is still summed. The total 0.30 plus 1000.99 plus 0.45 gives 1001.74.
	 * The bar leaves out fuel: 1000.99 plus 0.45 is 1001.44.
	 */
	@Test
	public void sumsCountOnlyTheVehiclesEntriesPerCategory() throws Exception {
		chooseVehicle();
		row("refuelings", 1, 0, 0.1);
		row("refuelings", 1, 14, 0.2);
		row("refuelings", 2, 0, 500);
		row("repairs", 1, 0, 1000.99);
		row("repairs", 2, 0, 700);
		expense(1, 0, 0.45, 8, "", "null");
		expense(2, 0, 300, 8, "", "null");
		ExpensesActivity summary = openSummary();
		assertEquals("0.30", text(summary, R.id.tv_fuelCosts));
		assertEquals("1000.99", text(summary, R.id.tv_repairCosts));
		assertEquals("0.45", text(summary, R.id.tv_othersCosts));
		assertEquals("1001.74", text(summary, R.id.tv_costsSummary));
		assertEquals(1, summary.expenseList.getAdapter().getCount());
		assertEquals(1001.44, bar(summary, 0), 0.001);
	}
}
