// Part of the stub server (stubs/server): the paths of the refuelings part of the app (fuel
// calculator, add, edit and delete refueling). Petrol stations and the fuel type names (in the
// app's order: fuel_id is the position) come from data/fuel.json; refuelings are kept in the table
// "refuelings" (date yyyy-MM-dd, cost as a number), and the statistics are computed from them.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FuelExpenseRoutes {

    static void register(StubServer server) {
        Store store = server.store;

        server.route("servicebook/getstations/", r -> store.catalogueArray("fuel", "stations").toString());

        server.route("servicebook/addrefueling", r -> {
            JSONObject refueling = new JSONObject();
            String error = fill(store, r, refueling);
            if (error != null) {
                return Store.reply(1, error).toString();
            }
            store.insert("refuelings", "refueling_id", refueling);
            changeMileage(store, r);
            return Store.reply(0, null).toString();
        });

        server.route("servicebook/editrefueling", r -> {
            JSONObject refueling = store.find("refuelings", "refueling_id", r.getInt("refueling_id", -1));
            if (refueling == null) {
                return Store.reply(1, "Nie znaleziono tankowania.").toString();
            }
            String error = fill(store, r, new JSONObject());
            if (error != null) {
                return Store.reply(1, error).toString();
            }
            fill(store, r, refueling);
            changeMileage(store, r);
            return Store.reply(0, null).toString();
        });

        server.route("servicebook/deleterefueling/", r -> {
            if (!store.delete("refuelings", "refueling_id", r.getInt("refueling_id", -1))) {
                return Store.reply(1, "Nie znaleziono tankowania.").toString();
            }
            return Store.reply(0, null).toString();
        });

        // the vehicle's refuelings in the optional date range, newest first
        server.route("servicebook/getrefueling/", r -> {
            int vehicleId = r.getInt("vehicle_id", -1);
            List<JSONObject> rows = inRange(store, vehicleId, isoDate(r.get("date_from")), isoDate(r.get("date_to")));
            rows.sort((a, b) -> {
                int byDate = b.optString("date").compareTo(a.optString("date"));
                return byDate != 0 ? byDate : Double.compare(b.optDouble("mileage"), a.optDouble("mileage"));
            });
            List<JSONObject> all = inRange(store, vehicleId, null, null);
            JSONArray data = new JSONArray();
            for (JSONObject row : rows) {
                // a partial refueling counts towards the consumption of the next full one only when
                // an earlier full refueling starts the span
                boolean fullBefore = false;
                for (JSONObject other : all) {
                    fullBefore |= other.getInt("refueling_kind") == 1 && other.getDouble("mileage") < row.getDouble("mileage");
                }
                data.put(new JSONObject()
                        .put("refueling_id", row.getInt("refueling_id"))
                        .put("date", row.getString("date"))
                        .put("fuel_id", row.getInt("fuel_id"))
                        .put("petrol", row.getString("petrol"))
                        .put("cost", row.getDouble("cost"))
                        .put("liter_price", row.getDouble("liter_price"))
                        .put("liters_number", row.getDouble("liters_number"))
                        .put("mileage", row.getDouble("mileage"))
                        .put("refueling_kind", row.getInt("refueling_kind"))
                        .put("tyres_kind", row.getInt("tyres_kind"))
                        .put("mileage_difference", row.getDouble("mileage_difference"))
                        .put("to_count", fullBefore ? 1 : 0));
            }
            return new JSONObject().put("data", data).toString();
        });

        // per fuel type (in the app's order) with refuelings in the range: count, litres, total
        // cost, average price of a litre and average consumption between the first and the last
        // full refueling (l/100 km; 0 when there are not two full refuelings)
        server.route("servicebook/getrefuelingstats/", r -> {
            List<JSONObject> rows = inRange(store, r.getInt("vehicle_id", -1), isoDate(r.get("date_from")), isoDate(r.get("date_to")));
            JSONArray types = store.catalogue("fuel").getJSONArray("fuel_types");
            JSONArray stats = new JSONArray();
            for (int type = 0; type < types.length(); type++) {
                List<JSONObject> ofType = new ArrayList<>();
                for (JSONObject row : rows) {
                    if (row.getInt("fuel_id") == type) {
                        ofType.add(row);
                    }
                }
                if (ofType.isEmpty()) {
                    continue;
                }
                ofType.sort((a, b) -> Double.compare(a.optDouble("mileage"), b.optDouble("mileage")));
                double cost = 0, liters = 0, firstFull = -1, lastFull = -1, lastMileage = 0;
                for (JSONObject row : ofType) {
                    cost += row.getDouble("cost");
                    liters += row.getDouble("liters_number");
                    lastMileage = Math.max(lastMileage, row.getDouble("mileage"));
                    if (row.getInt("refueling_kind") == 1) {
                        if (firstFull < 0) {
                            firstFull = row.getDouble("mileage");
                        }
                        lastFull = row.getDouble("mileage");
                    }
                }
                double spanLiters = 0;
                for (JSONObject row : ofType) {
                    if (row.getDouble("mileage") > firstFull && row.getDouble("mileage") <= lastFull) {
                        spanLiters += row.getDouble("liters_number");
                    }
                }
                double consumption = lastFull > firstFull ? spanLiters / (lastFull - firstFull) * 100 : 0;
                stats.put(new JSONObject()
                        .put("refueling_type", types.getString(type))
                        .put("refueling_count", ofType.size())
                        .put("summary_cost", format(cost))
                        .put("summary_litres", format(liters))
                        .put("last_mileage", format(lastMileage))
                        .put("avg_cost", format(liters > 0 ? cost / liters : 0))
                        .put("avg_fuel_consuption", format(consumption)));
            }
            return stats.toString();
        });
    }

    /** Puts the sent fields of a refueling into the row; returns an error text for the app, or null. */
    private static String fill(Store store, Request r, JSONObject refueling) throws Exception {
        int vehicleId = r.getInt("vehicle_id", -1);
        if (store.find("vehicles", "vehicle_id", vehicleId) == null) {
            return "Nie znaleziono pojazdu.";
        }
        String date = isoDate(r.get("date"));
        if (date == null) {
            return "Niepoprawna data tankowania.";
        }
        int fuelId = r.getInt("fuel_id", -1);
        if (fuelId < 0 || fuelId >= store.catalogue("fuel").getJSONArray("fuel_types").length()) {
            return "Nieznany rodzaj paliwa.";
        }
        String station = null;
        JSONArray stations = store.catalogueArray("fuel", "stations");
        for (int i = 0; i < stations.length(); i++) {
            if (stations.getJSONObject(i).getString("station_id").equals(r.get("petrol_id"))) {
                station = stations.getJSONObject(i).getString("station");
            }
        }
        if (station == null) {
            return "Nieznana stacja paliw.";
        }
        String[] numbers = {"cost", "liter_price", "liters_number", "mileage", "last_mileage"};
        for (String name : numbers) {
            if (Double.isNaN(r.getDouble(name, Double.NaN))) {
                return "Uzupełnij wszystkie pola...";
            }
        }
        refueling.put("vehicle_id", vehicleId)
                .put("user_id", r.getInt("user_id", 0))
                .put("date", date)
                .put("fuel_id", fuelId)
                .put("petrol_id", r.get("petrol_id"))
                .put("petrol", station)
                .put("cost", r.getDouble("cost", 0))
                .put("liter_price", r.getDouble("liter_price", 0))
                .put("liters_number", r.getDouble("liters_number", 0))
                .put("mileage", r.getDouble("mileage", 0))
                .put("mileage_difference", r.getDouble("last_mileage", 0))
                .put("refueling_kind", r.getInt("refueling_kind", 0) == 1 ? 1 : 0)
                .put("tyres_kind", r.getInt("tyres_kind", 0));
        return null;
    }

    /** change_mileage=1: the vehicle's mileage becomes the sent odometer reading. */
    private static void changeMileage(Store store, Request r) throws Exception {
        if (r.getInt("change_mileage", 0) == 1) {
            store.find("vehicles", "vehicle_id", r.getInt("vehicle_id", -1))
                    .put("mileage", (int) r.getDouble("mileage", 0));
        }
    }

    /** dd-MM-yyyy as sent by the app to yyyy-MM-dd as kept; null when absent or not a date. */
    private static String isoDate(String date) {
        if (date == null || !date.trim().matches("\\d{1,2}-\\d{1,2}-\\d{4}")) {
            return null;
        }
        String[] parts = date.trim().split("-");
        return String.format(Locale.ENGLISH, "%s-%02d-%02d", parts[2],
                Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));
    }

    /** The vehicle's refuelings whose date lies in [from, to]; null bounds are open. */
    private static List<JSONObject> inRange(Store store, int vehicleId, String from, String to) {
        return store.select("refuelings", row -> row.optInt("vehicle_id", Integer.MIN_VALUE) == vehicleId
                && (from == null || row.optString("date").compareTo(from) >= 0)
                && (to == null || row.optString("date").compareTo(to) <= 0));
    }

    private static String format(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }
}
