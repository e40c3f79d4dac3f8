/*
 * Robolectric tests drive the service-history, correction-request and add-repair screens against
 * the base class's server store. Before each test, a vehicle row and the "user_data" preferences
 * are seeded, and some tests also insert repair rows through visit. Each test builds the screens,
 * clicks their views and waits with waitUntil for work that finishes later. It then checks view
 * text, toasts, dialogs and the rows that reached the store.
 */
package com.garvalix.okserwis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Service history, correction requests and adding a repair (issue 8). */
public class RepairsTest extends AppTestBase {

	/**
	 * Set anew before every test; both the preferences and every inserted repair point at this id,
	 * so the screens load this vehicle's data.
	 */
	int vehicleId;

	@Before
	public void vehicle() throws Exception {
		// The store's insert returns the new key, and it becomes the vehicle the screens treat as
		// current; stored mileage 1000 is the baseline the mileage-update checks compare against.
		vehicleId = server.store.insert("vehicles", "vehicle_id",
				new JSONObject().put("user_id", 5).put("mileage", 1000).put("position", 0).put("workshop_id", 3));
		// commit writes synchronously, so the preferences are in place before any activity is
		// built in the test body.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_data", Context.MODE_PRIVATE).edit()
				.putBoolean("licence_accept", true).putInt("user_id", 5).putInt("vehicle_id", vehicleId)
				.putString("vehicle", "Ford Focus").putString("vehicle_mileage", "1000")
				.putString("vehicle_workshop", "Auto Serwis").putInt("vehicle_workshop_id", 3).commit();
	}

	/** A visit as addrepair keeps it. */
	JSONObject visit(String date, Object mileage, int workshopId, Object otherName, double price, JSONArray parts) throws Exception {
		// Every field of a stored visit is filled, with empty or NULL defaults, so the history
		// screen never meets a missing key; callers pass JSONObject.NULL for an absent mileage or
		// workshop name.
		JSONObject row = new JSONObject().put("vehicle_id", vehicleId).put("user_id", 5).put("date", date)
				.put("mileage", mileage).put("workshop_id", workshopId).put("other_workshop_name", otherName)
				.put("details", "").put("details_cost", JSONObject.NULL).put("price", price)
				.put("parts", parts).put("comment", "").put("authorization", 0);
		server.store.insert("repairs", "repair_id", row);
		return row;
	}

	/**
	 * Reads the one-line summary of the i-th history row.
	 */
	static String title(LinearLayout rows, int i) {
		return ((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText().toString();
	}

	/**
	 * String.valueOf turns a missing toast into the text "null" instead of a null reference, so
	 * startsWith can be polled inside waitUntil before any toast exists.
	 */
	static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	// job 1: the history, one row per visit, one open at a time
	@Test
	public void historyShowsVisitsAndExpandsOneAtATime() throws Exception {
		// workshop_id 0 with a name marks a workshop typed by hand; part 1 carries a price and
		// both reminders, while part 2 has them all NULL to exercise the hidden-reminder case.
		visit("2026-03-10", 152000, 0, "Warsztat u Zenka", 250.5, new JSONArray()
				.put(new JSONObject().put("id", 1).put("price", 200.0).put("next_date", "10-03-2027").put("next_mileage", 167000))
				.put(new JSONObject().put("id", 2).put("price", JSONObject.NULL).put("next_date", JSONObject.NULL).put("next_mileage", JSONObject.NULL)))
				.put("details", "Mycie silnika").put("details_cost", 50.5).put("comment", "Szybko i sprawnie");
		// An older visit with NULL mileage and NULL workshop name checks that the summary simply
		// drops the mileage clause.
		visit("2025-01-05", JSONObject.NULL, 0, JSONObject.NULL, 80, new JSONArray());

		// from the vehicle's details screen
		VehicleActivity vehicle = Robolectric.buildActivity(VehicleActivity.class).setup().get();
		// Opening from the details screen and building the history from that same intent means any
		// extras it carries reach the screen.
		vehicle.findViewById(R.id.btRepairs).performClick();
		Intent open = shadowOf(vehicle).getNextStartedActivity();
		assertEquals(ServiceHistoryActivity.class.getName(), open.getComponent().getClassName());
		ServiceHistoryActivity activity = Robolectric.buildActivity(ServiceHistoryActivity.class, open).setup().get();
		LinearLayout rows = activity.findViewById(R.id.rl_repairs);
		// The rows arrive after loading finishes, so the test waits for both before reading them.
		waitUntil(() -> rows.getChildCount() == 2);

		// The price 250.5 is shown with two decimals as 250.50, followed by the mileage clause.
		assertEquals("Naprawa z 2026-03-10 na kwotę 250.50 zł przy przebiegu 152000 km", title(rows, 0));
		View first = rows.getChildAt(0);
		assertEquals("Warsztat: Warsztat u Zenka", ((TextView) first.findViewById(R.id.tv_title2)).getText().toString());
		LinearLayout parts = first.findViewById(R.id.ll_details2);
		assertEquals(2, parts.getChildCount());
		// Part id 1 is shown by its name, and its price 200.0 is formatted as 200.00 zł.
		assertEquals("• Wymiana oleju silnikowego - 200.00 zł",
				((TextView) parts.getChildAt(0).findViewById(R.id.tv_repairName)).getText().toString());
		String reminder = ((TextView) parts.getChildAt(0).findViewById(R.id.tv_repairNotifications)).getText().toString();
		assertTrue(reminder, reminder.contains("na dzień 10-03-2027") && reminder.contains("przy przebiegu 167000"));
		// A part whose reminder fields are all NULL hides the reminder line entirely.
		assertEquals(View.GONE, parts.getChildAt(1).findViewById(R.id.tv_repairNotifications).getVisibility());
		assertEquals("Mycie silnika", ((TextView) first.findViewById(R.id.tv_details)).getText().toString());
		assertTrue(((TextView) first.findViewById(R.id.tv_detailsCost)).getText().toString().endsWith(" 50.50 zł"));
		assertEquals("Szybko i sprawnie", ((TextView) first.findViewById(R.id.tv_commentContent)).getText().toString());
		// a visit without mileage or workshop still shows
		assertEquals("Naprawa z 2025-01-05 na kwotę 80.00 zł", title(rows, 1));
		assertEquals(View.GONE, activity.findViewById(R.id.tv_noHistory).getVisibility());

		View details0 = first.findViewById(R.id.ll_details);
		View details1 = rows.getChildAt(1).findViewById(R.id.ll_details);
		// The first click opens row 0 immediately; opening row 1 then closes row 0.
		first.performClick();
		assertEquals(View.VISIBLE, details0.getVisibility());
		rows.getChildAt(1).performClick();
		// Idling the main looper for three seconds lets the open and close transitions finish
		// before visibility is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, details1.getVisibility());
		assertEquals(View.GONE, details0.getVisibility());
		// Clicking the row that is already open closes it, leaving no row expanded.
		rows.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, details1.getVisibility());
	}

	@Test
	public void historyWithoutVisitsSaysSo() throws Exception {
		// No repairs are inserted here, so loading ends with the empty-history message visible and
		// no rows.
		ServiceHistoryActivity activity = Robolectric.buildActivity(ServiceHistoryActivity.class).setup().get();
		waitUntil(() -> activity.findViewById(R.id.tv_noHistory).getVisibility() == View.VISIBLE);
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.rl_repairs)).getChildCount());
	}

	// job 2: ask the administrator to correct a visit
	@Test
	public void correctionRequestIsSent() throws Exception {
		// As the only repair in a fresh store it gets id 1, which the correction request must
		// carry.
		visit("2026-03-10", 152000, 3, JSONObject.NULL, 100, new JSONArray());
		// the popup dims the screen with the animations that the main screen makes
		Robolectric.buildActivity(MainActivity.class).setup();
		ServiceHistoryActivity activity = Robolectric.buildActivity(ServiceHistoryActivity.class).setup().get();
		LinearLayout rows = activity.findViewById(R.id.rl_repairs);
		waitUntil(() -> rows.getChildCount() == 1);

		rows.getChildAt(0).findViewById(R.id.btSendMessage).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		// An empty description is refused with a toast and leaves the popup open.
		content.findViewById(R.id.bt_send).performClick();
		assertEquals("Pole opisu nie może pozostać puste...", toast());
		assertTrue(popup.isShowing());

		((EditText) content.findViewById(R.id.et_description)).setText("Przebieg to 125000 km");
		content.findViewById(R.id.bt_send).performClick();
		// A valid description closes the popup at once; the confirming toast only comes after the
		// server answers, hence the wait.
		assertFalse(popup.isShowing());
		waitUntil(() -> toast().startsWith("Administrator otrzymał Twoją wiadomość"));
		JSONObject request = server.store.table("repair_corrections").get(0);
		assertEquals("Przebieg to 125000 km", request.getString("description"));
		assertEquals(1, request.getInt("repair_id"));
	}

	// job 3: add a repair from the history, which reloads on result 1
	@Test
	public void addRepairSavesVisitAndUpdatesMileage() throws Exception {
		ServiceHistoryActivity history = Robolectric.buildActivity(ServiceHistoryActivity.class).setup().get();
		waitUntil(() -> history.findViewById(R.id.tv_noHistory).getVisibility() == View.VISIBLE);
		history.findViewById(R.id.bt_addRepair).performClick();
		Intent started = shadowOf(history).getNextStartedActivity();
		assertEquals(AddRepairActivity.class.getName(), started.getComponent().getClassName());

		AddRepairActivity activity = Robolectric.buildActivity(AddRepairActivity.class, started).setup().get();
		LinearLayout kinds = activity.findViewById(R.id.ll_checkboxes);
		// The default category lists five repair kinds; the category spinner also holds five
		// entries.
		waitUntil(() -> kinds.getChildCount() == 5);
		assertEquals(5, ((Spinner) activity.findViewById(R.id.spinner_reapirCategory)).getCount());

		// the workshop from the finder
		activity.findViewById(R.id.tv_workshopName).performClick();
		Intent finder = shadowOf(activity).getNextStartedActivity();
		assertEquals(FindWorkshopActivity.class.getName(), finder.getComponent().getClassName());
		// The finder is started with the extra result=1; receiveResult then plays back its answer
		// with result code 1, carrying the workshop id and name.
		assertEquals(1, finder.getIntExtra("result", 0));
		shadowOf(activity).receiveResult(finder, 1, new Intent().putExtra("workshop_id", 7).putExtra("workshop_name", "Serwis Kowalski"));
		assertEquals("Serwis Kowalski", ((TextView) activity.findViewById(R.id.tv_workshopName)).getText().toString());

		View oil = kinds.getChildAt(0);
		// Ticking a kind enables its cost; ticking next repair enables the reminder date and
		// mileage fields.
		oil.findViewById(R.id.cb_repair).performClick();
		((EditText) oil.findViewById(R.id.et_cost)).setText("120.50");
		oil.findViewById(R.id.cb_nextRepair).performClick();
		// the picker's calendar runs on Robolectric's clock: bring it to the real time of day
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		oil.findViewById(R.id.tv_nextDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// the first day of the next month is after today, though its day of the month is not
		Calendar next = new GregorianCalendar(activity.year, activity.month + 1, 1);
		picker.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), 1);
		// Confirming the picker writes the date as dd-MM-yyyy, for example 01-01-2027.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(String.format("01-%02d-%d", next.get(Calendar.MONTH) + 1, next.get(Calendar.YEAR)),
				((TextView) oil.findViewById(R.id.tv_nextDate)).getText().toString());
		((EditText) oil.findViewById(R.id.et_nextMileage)).setText("16000");
		// The summary list names each ticked kind with a "- " prefix.
		assertEquals("- Wymiana oleju silnikowego", ((TextView) activity.findViewById(R.id.tvRepairsList)).getText().toString());
		((EditText) activity.findViewById(R.id.et_repairDetails)).setText("Mycie silnika");
		((EditText) activity.findViewById(R.id.et_othersCost)).setText("30");
		((EditText) activity.findViewById(R.id.et_repairComment)).setText("Bez uwag");
		activity.findViewById(R.id.bt_summary).performClick();
		// Ticked part 120.50 plus other work 30 gives 150.50.
		assertEquals("150.50", ((EditText) activity.findViewById(R.id.et_summaryCosts)).getText().toString());
		((EditText) activity.findViewById(R.id.et_repairMileage)).setText("2000");

		// Mileage 2000 is above the stored 1000, so saving first asks whether to update the car's
		// mileage; the positive button agrees.
		activity.findViewById(R.id.btAddRepair).performClick();
		AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Czy zaktualizować przebieg samochodu Ford Focus do wartości 2000 km?",
				shadowOf(question).getMessage().toString());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(activity.isFinishing());
		assertEquals("Naprawa została dodana.", toast());
		// Result code 1 is what makes the history reload.
		assertEquals(1, shadowOf(activity).getResultCode());

		JSONObject repair = server.store.table("repairs").get(0);
		// The repair date was never set, so it defaults to today from the screen's day, zero-based
		// month and year fields; the store keeps yyyy-MM-dd, which shown converts for comparison.
		assertEquals(String.format("%02d-%02d-%d", activity.day, activity.month + 1, activity.year),
				shown(repair.getString("date")));
		assertEquals(150.5, repair.getDouble("price"), 0.001);
		assertEquals(2000, repair.getInt("mileage"));
		assertEquals(7, repair.getInt("workshop_id"));
		assertEquals("Mycie silnika", repair.getString("details"));
		// Agreeing to the question rewrites the vehicle's mileage and flags the vehicles list for
		// a refresh.
		assertEquals(2000, server.store.find("vehicles", "vehicle_id", vehicleId).getInt("mileage"));
		assertTrue(VehiclesListActivity.needsRefresh);

		// Playing back result 1 to the history makes it load the new visit.
		shadowOf(history).receiveResult(started, 1, new Intent());
		LinearLayout rows = history.findViewById(R.id.rl_repairs);
		waitUntil(() -> rows.getChildCount() == 1);
		assertTrue(title(rows, 0), title(rows, 0).endsWith("na kwotę 150.50 zł przy przebiegu 2000 km"));
	}

	/** yyyy-MM-dd as the dd-MM-yyyy the screen shows. */
	static String shown(String iso) {
		// Assumes exactly three dash-separated fields, e.g. "2026-03-10" becomes "10-03-2026";
		// fewer fields would throw ArrayIndexOutOfBoundsException.
		String[] p = iso.split("-");
		return p[2] + "-" + p[1] + "-" + p[0];
	}

	// job 4: the home buttons
	@Test
	public void homeButtonsReturnToMain() throws Exception {
		ServiceHistoryActivity history = Robolectric.buildActivity(ServiceHistoryActivity.class).setup().get();
		AddRepairActivity add = Robolectric.buildActivity(AddRepairActivity.class).setup().get();
		// Both screens' home buttons must start the main screen with FLAG_ACTIVITY_CLEAR_TOP, so
		// the screens above it are dropped.
		for (Activity activity : new Activity[] {history, add}) {
			activity.findViewById(R.id.bt_home).performClick();
			Intent home = shadowOf(activity).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
			assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}

	// rule: the total is the ticked parts' costs plus the other work's cost
	@Test
	public void totalSumsTickedPartsAndOtherWork() throws Exception {
		AddRepairActivity activity = Robolectric.buildActivity(AddRepairActivity.class).setup().get();
		LinearLayout kinds = activity.findViewById(R.id.ll_checkboxes);
		waitUntil(() -> kinds.getChildCount() == 5);
		// Ticks the first three kinds with costs 100, 25.25 and 40.
		for (int i = 0; i < 3; i++) {
			kinds.getChildAt(i).findViewById(R.id.cb_repair).performClick();
			((EditText) kinds.getChildAt(i).findViewById(R.id.et_cost)).setText(new String[] {"100", "25.25", "40"}[i]);
		}
		// Unticking the third kind drops its typed 40 from the total even though the text stays.
		kinds.getChildAt(2).findViewById(R.id.cb_repair).performClick();
		((EditText) activity.findViewById(R.id.et_othersCost)).setText("10.5");
		activity.findViewById(R.id.bt_summary).performClick();
		// 100 + 25.25 + other work 10.5 = 135.75.
		assertEquals("135.75", ((EditText) activity.findViewById(R.id.et_summaryCosts)).getText().toString());
	}

	// rule: a repair date in the future is refused
	@Test
	public void futureDateIsRefused() throws Exception {
		// Two future dates are tried: the first of next month, and tomorrow in the current month.
		AddRepairActivity activity = Robolectric.buildActivity(AddRepairActivity.class).setup().get();
		// the first day of the next month is after today, though its day of the month is not
		Calendar next = new GregorianCalendar(activity.year, activity.month + 1, 1);
		((TextView) activity.findViewById(R.id.tv_repairDate)).setText(
				String.format("01-%02d-%d", next.get(Calendar.MONTH) + 1, next.get(Calendar.YEAR)));
		activity.findViewById(R.id.btAddRepair).performClick();
		assertEquals("Data naprawy nie może pochodzić z przyszłości.", toast());
		ShadowToast.reset();
		((TextView) activity.findViewById(R.id.tv_repairDate)).setText(
				String.format("%02d-%02d-%d", activity.day + 1, activity.month + 1, activity.year));
		activity.findViewById(R.id.btAddRepair).performClick();
		assertEquals("Data naprawy nie może pochodzić z przyszłości.", toast());
		// The pause and the looper idle let any pending save run, so the final checks show that
		// the refused date neither closed the screen nor stored a repair.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		assertTrue(server.store.table("repairs").isEmpty());
	}

	// rule: the ticked parts reach the server with their values, across category switches,
	// and an other workshop without a mileage update
	@Test
	public void partsReachServerAcrossCategories() throws Exception {
		AddRepairActivity activity = Robolectric.buildActivity(AddRepairActivity.class).setup().get();
		LinearLayout kinds = activity.findViewById(R.id.ll_checkboxes);
		Spinner categories = activity.findViewById(R.id.spinner_reapirCategory);
		waitUntil(() -> kinds.getChildCount() == 5);
		// Kind index 1 of the default category is sent as part id 2, with cost 45 and a next
		// mileage of 30000.
		kinds.getChildAt(1).findViewById(R.id.cb_repair).performClick();
		((EditText) kinds.getChildAt(1).findViewById(R.id.et_cost)).setText("45");
		kinds.getChildAt(1).findViewById(R.id.cb_nextRepair).performClick();
		((EditText) kinds.getChildAt(1).findViewById(R.id.et_nextMileage)).setText("30000");

		categories.setSelection(1);
		// The second category lists three kinds and starts with brake pads, which is sent as part
		// id 6.
		waitUntil(() -> kinds.getChildCount() == 3
				&& "Wymiana klocków hamulcowych".equals(((TextView) kinds.getChildAt(0).findViewById(R.id.tv_repair)).getText().toString()));
		kinds.getChildAt(0).findViewById(R.id.cb_repair).performClick();
		((EditText) kinds.getChildAt(0).findViewById(R.id.et_cost)).setText("300");

		categories.setSelection(0);
		waitUntil(() -> kinds.getChildCount() == 5);
		CheckBox filter = kinds.getChildAt(1).findViewById(R.id.cb_repair);
		// Switching back rebuilds the rows, but the earlier tick and cost are kept.
		assertTrue(filter.isChecked());
		assertEquals("45", ((EditText) kinds.getChildAt(1).findViewById(R.id.et_cost)).getText().toString());

		// An other workshop sends workshop_id 0 plus the typed name.
		activity.findViewById(R.id.cb_otherWorkshop).performClick();
		((EditText) activity.findViewById(R.id.et_otherWorkshop)).setText("Pan Zenek");
		((EditText) activity.findViewById(R.id.et_repairMileage)).setText("900");
		activity.findViewById(R.id.btAddRepair).performClick();
		waitUntil(activity::isFinishing);

		JSONObject repair = server.store.table("repairs").get(0);
		assertEquals(0, repair.getInt("workshop_id"));
		assertEquals("Pan Zenek", repair.getString("other_workshop_name"));
		JSONArray parts = repair.getJSONArray("parts");
		// Parts are sent in category order: the default category's part first, then the brake
		// pads.
		assertEquals(2, parts.length());
		assertEquals(2, parts.getJSONObject(0).getInt("id"));
		assertEquals(45.0, parts.getJSONObject(0).getDouble("price"), 0.001);
		assertEquals(30000, parts.getJSONObject(0).getInt("next_mileage"));
		assertEquals(6, parts.getJSONObject(1).getInt("id"));
		assertEquals(300.0, parts.getJSONObject(1).getDouble("price"), 0.001);
		// A part without next repair ticked is sent with a NULL next_date.
		assertTrue(parts.getJSONObject(1).isNull("next_date"));
		assertEquals(1000, server.store.find("vehicles", "vehicle_id", vehicleId).getInt("mileage"));
	}
}
