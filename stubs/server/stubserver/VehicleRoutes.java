// Part of the stub server (stubs/server): the paths of the vehicles part of the app (the car catalogue,
// the user's vehicle list and its order, add, edit, delete, mileage, sale and take-over, the vehicle's
// workshop, and the vehicle photos). Brands, models and types come from data/vehicles.json; vehicles
// are kept in the table "vehicles" (position = list order), photos (Base64 JPEG as sent) in "photos"
// and served back at servicebook/photo?photo_id=N.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class VehicleRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer server) {
        Store store = server.store;

        server.route("cars/getbrands/", r -> {
            JSONArray brands = new JSONArray();
            for (JSONObject b : catalogue(store, "brands", "brand_id", -1, null)) {
                brands.put(new JSONObject().put("brand_id", b.getString("brand_id")).put("brand", b.getString("brand")));
            }
            return brands.toString();
        });

        server.route("cars/getmodels/", r -> {
            JSONArray models = new JSONArray();
            for (JSONObject m : catalogue(store, "models", "brand_id", r.getInt("brand_id", -1), null)) {
                models.put(new JSONObject().put("model_id", m.getString("model_id"))
                        .put("model", m.getString("model")).put("produced", m.getString("produced")));
            }
            return models.toString();
        });

        server.route("cars/gettypes/", r -> {
            JSONArray types = new JSONArray();
            for (JSONObject t : catalogue(store, "types", "model_id", r.getInt("model_id", -1), null)) {
                types.put(new JSONObject().put("type_id", t.getString("type_id")).put("type", t.getString("type"))
                        .put("KM", t.getString("KM")).put("KW", t.getString("KW")).put("capacity", t.getString("capacity"))
                        .put("prod_from", t.getString("prod_from")).put("prod_to", t.getString("prod_to")));
            }
            return types.toString();
        });

        // the user's vehicles in list order; ids as numeric strings, an unknown mileage as "null"
        server.route("servicebook/getvehicles/", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject v : vehiclesOf(store, r.getInt("user_id", -1))) {
                list.put(new JSONObject()
                        .put("vehicle_id", String.valueOf(v.getInt("vehicle_id")))
                        .put("brand", v.optString("brand"))
                        .put("model", v.optString("model"))
                        .put("registration_number", v.optString("registration_number"))
                        .put("mileage", v.has("mileage") ? String.valueOf(v.get("mileage")) : "null")
                        .put("photo", photoUrl(server, v))
                        .put("fuel_kind_id", String.valueOf(v.optInt("fuel_id", 0)))
                        .put("workshop_id", String.valueOf(v.optInt("workshop_id", 0)))
                        .put("workshop", String.valueOf(workshopName(store, v.optInt("workshop_id", 0)))));
            }
            return list.toString();
        });

        server.route("servicebook/getvehicleinfo/", r -> {
            JSONObject v = owned(store, r);
            if (v == null) {
                return Store.reply(1, "Nie znaleziono pojazdu.").toString();
            }
            JSONObject info = new JSONObject();
            for (String key : new String[] {"brand", "model", "version", "year", "capacity", "KM", "registration_number",
                    "vin_number", "date_last_overview", "date_valid_overview", "date_insurance"}) {
                info.put(key, v.optString(key));
            }
            info.put("photo", photoUrl(server, v))
                    .put("fuel_id", String.valueOf(v.optInt("fuel_id")))
                    .put("transmission_id", String.valueOf(v.optInt("transmission_id")))
                    .put("air_condition", String.valueOf(v.optInt("air_condition")))
                    .put("all_workshops", String.valueOf(v.optInt("all_workshops")))
                    .put("mileage", v.has("mileage") ? String.valueOf(v.get("mileage")) : "null")
                    .put("km_per_year", v.has("km_per_year") ? String.valueOf(v.get("km_per_year")) : "null")
                    .put("workshop_id", String.valueOf(v.optInt("workshop_id", 0)))
                    .put("workshop", v.optInt("workshop_id", 0) == 0 ? "null" : String.valueOf(workshopName(store, v.optInt("workshop_id"))));
            return new JSONArray().put(info).toString();
        });

        server.route("servicebook/addvehicle", r -> {
            int userId = r.getInt("user_id", 0);
            if (userId <= 0) {
                return Store.reply(1, "Zaloguj się, aby dodać pojazd.").toString();
            }
            JSONObject vehicle = new JSONObject().put("user_id", userId);
            String error = fill(store, r, vehicle);
            if (error != null) {
                return Store.reply(2, error).toString();
            }
            vehicle.put("position", vehiclesOf(store, userId).size());
            store.insert("vehicles", "vehicle_id", vehicle);
            return Store.reply(0, null).toString();
        });

        server.route("servicebook/editvehicle", r -> {
            JSONObject vehicle = owned(store, r);
            if (vehicle == null) {
                return Store.reply(1, "Nie znaleziono pojazdu.").toString();
            }
            JSONObject changed = new JSONObject(vehicle.toString());
            String error = fill(store, r, changed);
            if (error != null) {
                return Store.reply(2, error).toString();
            }
            vehicle.remove("mileage");
            vehicle.remove("km_per_year");
            for (Iterator<String> keys = changed.keys(); keys.hasNext(); ) {
                String key = keys.next();
                vehicle.put(key, changed.get(key));
            }
            return Store.reply(0, null).toString();
        });

        // the vehicle goes with its refuelings, repairs, expenses and photo
        server.route("servicebook/deletevehicle", r -> {
            JSONObject vehicle = owned(store, r);
            if (vehicle == null) {
                return Store.reply(1, "Nie znaleziono pojazdu.").toString();
            }
            int vehicleId = vehicle.getInt("vehicle_id");
            store.delete("vehicles", "vehicle_id", vehicleId);
            for (String table : new String[] {"refuelings", "repairs", "expenses"}) {
                store.delete(table, "vehicle_id", vehicleId);
            }
            store.delete("photos", "photo_id", vehicle.optInt("photo_id", -1));
            renumber(store, vehicle.getInt("user_id"));
            return Store.reply(0, null).toString();
        });

        server.route("servicebook/editmileage", r -> {
            JSONObject vehicle = store.find("vehicles", "vehicle_id", r.getInt("vehicle_id", -1));
            if (vehicle == null) {
                return Store.reply(1, "Nie znaleziono pojazdu.").toString();
            }
            int mileage = r.getInt("value", -1);
            if (mileage < 0) {
                return Store.reply(2, "Niepoprawny przebieg.").toString();
            }
            if (vehicle.has("mileage") && mileage <= vehicle.getInt("mileage")) {
                return Store.reply(3, "Aktualizowany przebieg musi być wyższy od poprzedniego.").toString();
            }
            vehicle.put("mileage", mileage);
            return Store.reply(0, null).toString();
        });

        // moves the user's vehicle at list position "from" to position "to" (counted without it)
        server.route("servicebook/sortvehicles/", r -> {
            List<JSONObject> vehicles = vehiclesOf(store, r.getInt("user_id", -1));
            int from = r.getInt("from", -1);
            int to = r.getInt("to", -1);
            if (from < 0 || from >= vehicles.size() || to < 0 || to >= vehicles.size()) {
                return Store.reply(1, "Nie udało się zmienić kolejności pojazdów.").toString();
            }
            vehicles.add(to, vehicles.remove(from));
            for (int i = 0; i < vehicles.size(); i++) {
                vehicles.get(i).put("position", i);
            }
            return Store.reply(0, null).toString();
        });

        // a sale: a transfer code for the buyer, in statement (also e-mailed to the seller)
        server.route("servicebook/sellcar/", r -> {
            JSONObject vehicle = owned(store, r);
            if (vehicle == null) {
                return Store.reply(1, "Nie znaleziono pojazdu.").toString();
            }
            String code = saleCode();
            vehicle.put("sale_code", code);
            return Store.reply(0, code).toString();
        });

        // the buyer takes the vehicle over with the code; the reply names the vehicle's workshop
        // (workshop_id null if it has none)
        server.route("servicebook/takeovercar/", r -> {
            int userId = r.getInt("user_id", 0);
            String key = r.get("key", "").trim();
            List<JSONObject> sold = store.select("vehicles", v -> !key.isEmpty() && key.equals(v.optString("sale_code")));
            if (userId <= 0 || sold.isEmpty()) {
                return Store.reply(1, "Nieprawidłowy kod przekazania pojazdu.").toString();
            }
            JSONObject vehicle = sold.get(0);
            if (vehicle.getInt("user_id") == userId) {
                return Store.reply(2, "Ten pojazd jest już w Twojej książce serwisowej.").toString();
            }
            int seller = vehicle.getInt("user_id");
            vehicle.remove("sale_code");
            vehicle.put("user_id", userId).put("position", vehiclesOf(store, userId).size());
            renumber(store, seller);
            int workshopId = vehicle.optInt("workshop_id", 0);
            return Store.reply(0, null)
                    .put("vehicle_id", String.valueOf(vehicle.getInt("vehicle_id")))
                    .put("workshop_id", workshopId == 0 ? JSONObject.NULL : String.valueOf(workshopId))
                    .put("workshop", String.valueOf(workshopName(store, workshopId))).toString();
        });

        server.route("servicebook/setvehicleworkshop/", r -> {
            JSONObject vehicle = store.find("vehicles", "vehicle_id", r.getInt("vehicle_id", -1));
            if (vehicle == null) {
                return Store.reply(1, "Nie znaleziono pojazdu.").toString();
            }
            int workshopId = r.getInt("workshop_id", -1);
            if (workshopName(store, workshopId) == null) {
                return Store.reply(2, "Nie znaleziono warsztatu.").toString();
            }
            vehicle.put("workshop_id", workshopId);
            return Store.reply(0, null).toString();
        });

        server.route("servicebook/photo", r -> {
            JSONObject photo = store.find("photos", "photo_id", r.getInt("photo_id", -1));
            if (photo == null) {
                throw new IllegalArgumentException("no such photo");
            }
            return Base64.getMimeDecoder().decode(photo.getString("data"));
        });
    }

    /**
     * Puts the sent fields of a vehicle (add and edit) into the row; a sent photo replaces the kept
     * one. Returns an error text for the app to show, or null.
     */
    private static String fill(Store store, Request r, JSONObject vehicle) throws Exception {
        JSONObject brand = one(catalogue(store, "brands", "brand_id", r.getInt("brand_id", -1), null));
        if (brand == null) {
            return "Wybierz markę pojazdu.";
        }
        JSONObject model = one(catalogue(store, "models", "model_id", r.getInt("model_id", -1), "brand_id=" + brand.getInt("brand_id")));
        if (model == null && r.getInt("model_id", -1) != -1) {
            return "Wybrany model nie należy do marki.";
        }
        JSONObject type = model == null ? null
                : one(catalogue(store, "types", "type_id", r.getInt("version_id", -1), "model_id=" + model.getInt("model_id")));
        if (type == null && r.getInt("version_id", -1) != -1) {
            return "Wybrana wersja nie należy do modelu.";
        }
        String year = r.get("year", "").trim();
        if (!year.matches("\\d{4}")) {
            return "Niepoprawny rok produkcji.";
        }
        String registration = r.get("registration_number", "").trim();
        if (registration.isEmpty()) {
            return "Podaj numer rejestracyjny.";
        }
        String vin = r.get("vin_number", "").trim();
        if (!vin.isEmpty() && vin.length() != 17) {
            return "Numer VIN musi składać się z 17 znaków.";
        }
        String mileage = r.get("mileage", "").trim();
        String kmPerYear = r.get("km_per_year", "").trim();
        if (!mileage.matches("\\d*") || !kmPerYear.matches("\\d*")) {
            return "Niepoprawny przebieg.";
        }
        int workshopId = r.getInt("workshop_id", 0);
        vehicle.put("brand_id", brand.getInt("brand_id")).put("brand", brand.getString("brand"))
                .put("model_id", model == null ? -1 : model.getInt("model_id"))
                .put("model", model == null ? "" : model.getString("model"))
                .put("version_id", type == null ? -1 : type.getInt("type_id"))
                .put("version", type == null ? "" : type.getString("type"))
                .put("capacity", type == null ? "" : type.getString("capacity"))
                .put("KM", type == null ? "" : type.getString("KM").replace(" KM", ""))
                .put("year", year)
                .put("fuel_id", r.getInt("fuel_id", 0))
                .put("transmission_id", r.getInt("transmission_id", 0))
                .put("air_condition", r.getInt("air_condition", 0))
                .put("registration_number", registration)
                .put("vin_number", vin)
                .put("date_last_overview", r.get("date_last_overview", ""))
                .put("date_valid_overview", r.get("date_valid_overview", ""))
                .put("date_insurance", r.get("date_insurance", ""))
                .put("workshop_id", workshopName(store, workshopId) == null ? 0 : workshopId)
                .put("all_workshops", r.getInt("all_workshops", 0));
        vehicle.remove("mileage");
        if (!mileage.isEmpty()) {
            vehicle.put("mileage", Integer.parseInt(mileage));
        }
        vehicle.remove("km_per_year");
        if (!kmPerYear.isEmpty()) {
            vehicle.put("km_per_year", Integer.parseInt(kmPerYear));
        }
        String photo = r.get("photo", "").trim();
        if (!photo.isEmpty()) {
            Base64.getMimeDecoder().decode(photo);
            store.delete("photos", "photo_id", vehicle.optInt("photo_id", -1));
            vehicle.put("photo_id", store.insert("photos", "photo_id", new JSONObject().put("data", photo)));
        }
        return null;
    }

    /** The catalogue rows whose field equals value (all rows for -1), optionally also matching "field=N". */
    private static List<JSONObject> catalogue(Store store, String name, String field, int value, String also) throws Exception {
        JSONArray rows = store.catalogueArray("vehicles", name);
        List<JSONObject> found = new java.util.ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            boolean match = value == -1 || row.getInt(field) == value;
            if (also != null) {
                String[] pair = also.split("=");
                match = match && value != -1 && row.getInt(pair[0]) == Integer.parseInt(pair[1]);
            }
            if (match) {
                found.add(row);
            }
        }
        return found;
    }

    private static JSONObject one(List<JSONObject> rows) {
        return rows.size() == 1 ? rows.get(0) : null;
    }

    /** The user's vehicles in list order. */
    static List<JSONObject> vehiclesOf(Store store, int userId) {
        List<JSONObject> vehicles = store.select("vehicles", v -> v.optInt("user_id", Integer.MIN_VALUE) == userId);
        vehicles.sort(Comparator.comparingInt((JSONObject v) -> v.optInt("position", Integer.MAX_VALUE))
                .thenComparingInt(v -> v.optInt("vehicle_id")));
        return vehicles;
    }

    private static void renumber(Store store, int userId) throws Exception {
        List<JSONObject> vehicles = vehiclesOf(store, userId);
        for (int i = 0; i < vehicles.size(); i++) {
            vehicles.get(i).put("position", i);
        }
    }

    /** The vehicle vehicle_id of user user_id, or null. */
    private static JSONObject owned(Store store, Request r) {
        JSONObject vehicle = store.find("vehicles", "vehicle_id", r.getInt("vehicle_id", -1));
        return vehicle != null && vehicle.optInt("user_id", Integer.MIN_VALUE) == r.getInt("user_id", -1) ? vehicle : null;
    }

    private static String photoUrl(StubServer server, JSONObject vehicle) throws Exception {
        return vehicle.has("photo_id")
                ? "http://localhost:" + server.port() + "/servicebook/photo?photo_id=" + vehicle.getInt("photo_id") : "";
    }

    /** The workshop's name from the workshops catalogue; "" for no workshop (0), null for an unknown id. */
    private static String workshopName(Store store, int workshopId) throws Exception {
        if (workshopId == 0) {
            return "";
        }
        JSONArray workshops = store.catalogueArray("workshops", "workshops");
        for (int i = 0; i < workshops.length(); i++) {
            if (workshops.getJSONObject(i).getInt("workshop_id") == workshopId) {
                return workshops.getJSONObject(i).getString("name");
            }
        }
        return null;
    }

    private static String saleCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            code.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        return code.toString();
    }
}
