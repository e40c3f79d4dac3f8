// Part of the stub server (stubs/server): the paths of the expenses part of the app (cost summary,
// add, edit and delete expense). Expense kinds come from data/expenses.json; expenses are kept in
// the table "expenses"; the summary adds up the vehicle's refuelings, repairs and expenses.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ExpenseRoutes {

    static void register(StubServer server) {
        Store store = server.store;

        // the names of the expense kinds, in catalogue order (the app sends the list position)
        server.route("servicebook/getexpenseskinds/", r -> store.catalogueArray("expenses", "expenses_kinds").toString());

        server.route("servicebook/addexpense/", r -> {
            JSONObject expense = new JSONObject();
            String error = fill(store, r, expense, "expense_id");
            if (error != null) {
                return Store.reply(1, error).toString();
            }
            store.insert("expenses", "expense_id", expense);
            changeMileage(store, r);
            return Store.reply(0, null).toString();
        });

        server.route("servicebook/editexpense", r -> {
            JSONObject expense = store.find("expenses", "expense_id", r.getInt("expense_id", -1));
            if (expense == null) {
                return Store.reply(1, "Nie znaleziono wydatku.").toString();
            }
            JSONObject changed = new JSONObject(expense.toString());
            String error = fill(store, r, changed, "expense_kind_id");
            if (error != null) {
                return Store.reply(1, error).toString();
            }
            expense.remove("mileage");
            for (Iterator<String> keys = changed.keys(); keys.hasNext(); ) {
                String key = keys.next();
                expense.put(key, changed.get(key));
            }
            changeMileage(store, r);
            return Store.reply(0, null).toString();
        });

        server.route("servicebook/deleteexpense/", r -> {
            if (!store.delete("expenses", "expense_id", r.getInt("expense_id", -1))) {
                return Store.reply(1, "Nie znaleziono wydatku.").toString();
            }
            return Store.reply(0, null).toString();
        });

        // the vehicle's costs per category and its other expenses, in the optional date range
        server.route("servicebook/getexpenses/", r -> {
            int vehicleId = r.getInt("vehicle_id", -1);
            String from = isoDate(r.get("date_from"));
            String to = isoDate(r.get("date_to"));
            JSONObject costs = new JSONObject()
                    .put("fuel", sum(store, "refuelings", "cost", vehicleId, from, to))
                    .put("repairs", sum(store, "repairs", "price", vehicleId, from, to))
                    .put("expenses", sum(store, "expenses", "cost", vehicleId, from, to));
            List<JSONObject> rows = inRange(store, "expenses", vehicleId, from, to);
            // newest first
            rows.sort((a, b) -> {
                int byDate = b.optString("date").compareTo(a.optString("date"));
                return byDate != 0 ? byDate : Integer.compare(b.optInt("expense_id"), a.optInt("expense_id"));
            });
            JSONArray data = new JSONArray();
            for (JSONObject row : rows) {
                data.put(new JSONObject()
                        .put("expense_id", row.getInt("expense_id"))
                        .put("date", row.getString("date"))
                        .put("expense_kind", row.optString("expense_kind"))
                        .put("cost", row.get("cost"))
                        .put("comments", row.optString("comments"))
                        .put("mileage", row.opt("mileage") == null ? "null" : row.get("mileage")));
            }
            return new JSONObject().put("costs", costs).put("data", data).toString();
        });
    }

    /**
     * Puts the sent fields of an expense into the row (the kind by its list position under
     * kindParam); returns an error text for the app to show, or null.
     */
    private static String fill(Store store, Request r, JSONObject expense, String kindParam) throws Exception {
        int vehicleId = r.getInt("vehicle_id", -1);
        if (store.find("vehicles", "vehicle_id", vehicleId) == null) {
            return "Nie znaleziono pojazdu.";
        }
        String date = isoDate(r.get("date"));
        if (date == null) {
            return "Niepoprawna data wydatku.";
        }
        double cost = r.getDouble("cost", Double.NaN);
        if (Double.isNaN(cost)) {
            return "Niepoprawny koszt wydatku.";
        }
        JSONArray kinds = store.catalogueArray("expenses", "expenses_kinds");
        int kind = r.getInt(kindParam, -1);
        if (kind < 0 || kind >= kinds.length()) {
            return "Nieznany rodzaj wydatku.";
        }
        String mileage = r.get("mileage", "null");
        expense.put("vehicle_id", vehicleId)
                .put("user_id", r.getInt("user_id", 0))
                .put("date", date)
                .put("expense_kind_id", kind)
                .put("expense_kind", kinds.getJSONObject(kind).getString("expense"))
                .put("cost", cost)
                .put("comments", r.get("comments", ""));
        if (mileage.isEmpty() || mileage.equals("null")) {
            expense.remove("mileage");
        } else {
            double value = r.getDouble("mileage", Double.NaN);
            if (Double.isNaN(value)) {
                return "Niepoprawny przebieg.";
            }
            expense.put("mileage", value);
        }
        return null;
    }

    /** change_mileage=1: the vehicle's mileage becomes the sent one. */
    private static void changeMileage(Store store, Request r) throws Exception {
        if (r.getInt("change_mileage", 0) == 1 && !Double.isNaN(r.getDouble("mileage", Double.NaN))) {
            store.find("vehicles", "vehicle_id", r.getInt("vehicle_id", -1))
                    .put("mileage", (int) r.getDouble("mileage", 0));
        }
    }

    /** dd-MM-yyyy as sent by the app to yyyy-MM-dd as kept; null when absent or not a date. */
    static String isoDate(String date) {
        if (date == null) {
            return null;
        }
        String[] parts = date.trim().split("-");
        if (parts.length != 3 || !date.trim().matches("\\d{1,2}-\\d{1,2}-\\d{4}")) {
            return null;
        }
        return String.format(Locale.ENGLISH, "%s-%02d-%02d", parts[2],
                Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));
    }

    /** The vehicle's rows of a table whose date (yyyy-MM-dd) lies in [from, to]; null bounds are open. */
    private static List<JSONObject> inRange(Store store, String table, int vehicleId, String from, String to) {
        return store.select(table, row -> row.optInt("vehicle_id", Integer.MIN_VALUE) == vehicleId
                && (from == null || row.optString("date").compareTo(from) >= 0)
                && (to == null || row.optString("date").compareTo(to) <= 0));
    }

    /** The sum of a cost field over the vehicle's rows in the range, as text with two decimals. */
    private static String sum(Store store, String table, String field, int vehicleId, String from, String to) {
        double total = 0;
        for (JSONObject row : inRange(store, table, vehicleId, from, to)) {
            total += row.optDouble(field, 0);
        }
        return String.format(Locale.ENGLISH, "%.2f", total);
    }
}
