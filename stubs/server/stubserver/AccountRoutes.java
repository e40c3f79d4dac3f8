// Part of the stub server (stubs/server): the paths of the account part of the app (log in, register,
// edit and delete the account, log out, push device ids, SMS codes, notifications and their settings).
// Users are kept in the table "users" (password = the md5 hex the app sends), push device ids in
// "devices", sent SMS in the outbox "sms", the user's notifications in "notifications" (date yyyy-MM-dd).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

public class AccountRoutes {

    /** The provinces in the app's spinner order: the app sends the position (0 = none). */
    static final String[] PROVINCES = {"--wybierz--", "dolnośląskie", "kujawsko-pomorskie", "lubelskie", "lubuskie",
            "łódzkie", "małopolskie", "mazowieckie", "opolskie", "podlaskie", "podkarpackie",
            "pomorskie", "śląskie", "świętokrzyskie", "warmińsko-mazurskie", "wielkopolskie", "zachodniopomorskie"};

    static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static void register(StubServer server) {
        Store store = server.store;

        server.route("servicebook/login", r -> {
            String email = r.get("email", "").trim();
            JSONObject user = userByEmail(store, email);
            if (user == null || !user.getString("password").equals(r.get("password", ""))) {
                return Store.reply(1, "Nieprawidłowy adres e-mail lub hasło.").toString();
            }
            int province = user.optInt("province", 0);
            return Store.reply(0, null)
                    .put("user_id", user.getInt("user_id"))
                    .put("name", user.getString("name"))
                    .put("lastname", user.getString("lastname"))
                    .put("email", user.getString("email"))
                    .put("province", province > 0 && province < PROVINCES.length ? PROVINCES[province] : "null")
                    .put("address", user.optString("address"))
                    .put("post_code", user.optString("post_code"))
                    .put("city", user.optString("city"))
                    .put("telephone", user.optString("telephone"))
                    .put("workshop_id", user.optInt("workshop_id", -1))
                    .put("workshop", workshopName(store, user.optInt("workshop_id", -1)))
                    .put("account_type", user.optString("account_type", "user"))
                    .toString();
        });

        server.route("servicebook/register", r -> {
            String email = r.get("email", "").trim();
            if (r.get("name", "").isEmpty() || r.get("last_name", "").isEmpty() || email.isEmpty()
                    || r.get("password", "").isEmpty()) {
                return Store.reply(1, "Brak wymaganych danych.").toString();
            }
            if (userByEmail(store, email) != null) {
                return Store.reply(2, "Konto z tym adresem e-mail już istnieje.").toString();
            }
            JSONObject user = new JSONObject()
                    .put("email", email)
                    .put("password", r.get("password"))
                    .put("name", r.get("name"))
                    .put("lastname", r.get("last_name"))
                    .put("account_type", "user")
                    .put("notifications", r.get("notifications", "0"))
                    .put("sms", "0")
                    .put("mail", "1")
                    .put("application", "1")
                    .put("days", "7")
                    .put("mileage", "1000")
                    .put("time", "12:00");
            fillProfile(r, user);
            store.insert("users", "user_id", user);
            return Store.reply(0, null).toString();
        });

        server.route("servicebook/editaccount", r -> {
            JSONObject user = store.find("users", "user_id", r.getInt("user_id", -1));
            if (user == null) {
                return Store.reply(1, "Nie znaleziono konta.").toString();
            }
            if (r.get("name", "").isEmpty() || r.get("lastname", "").isEmpty()) {
                return Store.reply(1, "Brak wymaganych danych.").toString();
            }
            user.put("name", r.get("name")).put("lastname", r.get("lastname"));
            if (r.get("password") != null) {
                user.put("password", r.get("password"));
            }
            fillProfile(r, user);
            return Store.reply(0, null).toString();
        });

        // the account goes with its devices, notifications and vehicles
        server.route("servicebook/deleteaccount", r -> {
            int userId = r.getInt("user_id", -1);
            if (!store.delete("users", "user_id", userId)) {
                return Store.reply(1, "Nie znaleziono konta.").toString();
            }
            store.delete("devices", "user_id", userId);
            store.delete("notifications", "user_id", userId);
            store.delete("vehicles", "user_id", userId);
            return Store.reply(0, null).toString();
        });

        // the user's device ids stay: the app sends a device's id only once per install
        server.route("servicebook/logout", r -> {
            int userId = r.getInt("user_id", -1);
            if (store.find("users", "user_id", userId) == null) {
                return Store.reply(1, "Nie znaleziono konta.").toString();
            }
            return Store.reply(0, null).toString();
        });

        server.route("servicebook/addnotifications", r -> {
            int userId = r.getInt("user_id", -1);
            String deviceId = r.get("device_id", "");
            if (store.find("users", "user_id", userId) == null || deviceId.isEmpty()) {
                return Store.reply(1, "Nieprawidłowe dane urządzenia.").toString();
            }
            store.table("devices").removeIf(d -> d.optString("device_id").equals(deviceId));
            store.insert("devices", "id", new JSONObject().put("user_id", userId).put("device_id", deviceId));
            return Store.reply(0, null).toString();
        });

        // an SMS gateway: with the right key the message goes to the outbox and the reply says QUEUE
        server.route("servicebook/sendsms2", r -> {
            if (!System.getProperty("okserwis.key", "okserwis-sms").equals(r.get("key"))) {
                return "ERROR: invalid key";
            }
            String number = r.get("number", "").replaceAll("[\\s-]", "");
            if (!number.matches("\\+?\\d{9,12}")) {
                return "ERROR: invalid number";
            }
            int id = store.insert("sms", "sms_id", new JSONObject().put("number", number).put("message", r.get("message", "")));
            return "QUEUE " + id;
        });

        server.route("servicebook/getnotifications/", r -> {
            JSONObject user = store.find("users", "user_id", r.getInt("user_id", -1));
            if (user == null) {
                return Store.reply(1, "Nie znaleziono konta.").toString();
            }
            return Store.reply(0, null)
                    .put("data", notifications(store, user.getInt("user_id")))
                    .put("notification_days", user.optString("days", "7"))
                    .toString();
        });

        // the list and the user's notification settings
        server.route("servicebook/getnotifications2/", r -> {
            JSONObject user = store.find("users", "user_id", r.getInt("user_id", -1));
            if (user == null) {
                return Store.reply(1, "Nie znaleziono konta.").toString();
            }
            JSONObject reply = Store.reply(0, null)
                    .put("data", notifications(store, user.getInt("user_id")))
                    .put("notification_days", user.optString("days", "7"));
            for (String key : new String[] {"notifications", "sms", "mail", "application", "days", "mileage", "time"}) {
                reply.put(key, user.optString(key));
            }
            return reply.toString();
        });

        server.route("servicebook/changenotifications", r -> {
            JSONObject user = store.find("users", "user_id", r.getInt("user_id", -1));
            if (user == null) {
                return Store.reply(1, "Nie znaleziono konta.").toString();
            }
            for (String key : new String[] {"notifications", "sms", "mail", "application"}) {
                user.put(key, "1".equals(r.get(key)) ? "1" : "0");
            }
            for (String key : new String[] {"days", "mileage", "time"}) {
                if (r.get(key) != null) {
                    user.put(key, r.get(key));
                }
            }
            return Store.reply(0, null).toString();
        });

        server.route("servicebook/addnotification", r -> {
            int userId = r.getInt("user_id", -1);
            if (store.find("users", "user_id", userId) == null) {
                return Store.reply(1, "Nie znaleziono konta.").toString();
            }
            String content = r.get("content", "").trim();
            if (content.isEmpty()) {
                return Store.reply(1, "Treść powiadomienia nie może być pusta.").toString();
            }
            LocalDate date;
            try {
                date = LocalDate.parse(r.get("date", ""), APP_DATE);
            } catch (RuntimeException e) {
                return Store.reply(1, "Nieprawidłowa data powiadomienia.").toString();
            }
            store.insert("notifications", "notification_id", new JSONObject()
                    .put("user_id", userId)
                    .put("vehicle_id", 0)
                    .put("type", "date")
                    .put("date", date.toString())
                    .put("description", content));
            return Store.reply(0, null).toString();
        });

        server.route("servicebook/deletenotification", r -> {
            JSONObject notification = store.find("notifications", "notification_id", r.getInt("notification_id", -1));
            if (notification == null || notification.optInt("user_id") != r.getInt("user_id", -1)) {
                return Store.reply(1, "Nie znaleziono powiadomienia.").toString();
            }
            store.delete("notifications", "notification_id", notification.getInt("notification_id"));
            return Store.reply(0, null).toString();
        });
    }

    static JSONObject userByEmail(Store store, String email) {
        List<JSONObject> users = store.select("users", u -> u.optString("email").equalsIgnoreCase(email));
        return users.isEmpty() ? null : users.get(0);
    }

    /** The fields register and editaccount share. */
    static void fillProfile(Request r, JSONObject user) throws Exception {
        int province = r.getInt("province", 0);
        user.put("address", r.get("address", ""))
                .put("city", r.get("city", ""))
                .put("post_code", r.get("post_code", ""))
                .put("province", province >= 0 && province < PROVINCES.length ? province : 0)
                .put("telephone", r.get("telephone", ""))
                .put("workshop_id", r.getInt("workshop_id", -1));
    }

    static String workshopName(Store store, int workshopId) {
        try {
            JSONArray workshops = store.catalogueArray("workshops", "workshops");
            for (int i = 0; i < workshops.length(); i++) {
                if (workshops.getJSONObject(i).optInt("workshop_id") == workshopId) {
                    return workshops.getJSONObject(i).optString("name");
                }
            }
        } catch (Exception e) {
            // no workshops catalogue: no name
        }
        return "";
    }

    /**
     * The user's notifications, soonest first. A date-based one (date yyyy-MM-dd) has the days left
     * until it (negative when past); a mileage-based one has its mileage and the km left from the
     * vehicle's mileage, its date "null".
     */
    static JSONArray notifications(Store store, int userId) throws Exception {
        List<JSONObject> rows = store.select("notifications", n -> n.optInt("user_id") == userId);
        rows.sort((a, b) -> a.optString("date", "9999").compareTo(b.optString("date", "9999")));
        JSONArray data = new JSONArray();
        LocalDate today = LocalDate.now();
        for (JSONObject n : rows) {
            JSONObject vehicle = store.find("vehicles", "vehicle_id", n.optInt("vehicle_id"));
            boolean byDate = n.has("date") && !n.isNull("date");
            JSONObject item = new JSONObject()
                    .put("notification_id", String.valueOf(n.getInt("notification_id")))
                    .put("vehicle_id", String.valueOf(n.optInt("vehicle_id")))
                    .put("brand", vehicle == null ? "null" : vehicle.optString("brand", "null"))
                    .put("model", vehicle == null ? "null" : vehicle.optString("model", "null"))
                    .put("version", vehicle == null ? "null" : vehicle.optString("version", "null"))
                    .put("registration_number", vehicle == null ? "null" : vehicle.optString("registration_number", "null"))
                    .put("type", n.optString("type", byDate ? "date" : "mileage"))
                    .put("description", n.optString("description"));
            if (byDate) {
                LocalDate date = LocalDate.parse(n.getString("date"));
                item.put("date", date.format(APP_DATE))
                        .put("remaining_days", String.valueOf(ChronoUnit.DAYS.between(today, date)))
                        .put("mileage", "null")
                        .put("remaining_mileage", "null");
            } else {
                int mileage = n.optInt("mileage");
                item.put("date", "null")
                        .put("remaining_days", "null")
                        .put("mileage", String.valueOf(mileage))
                        .put("remaining_mileage", vehicle == null ? "null"
                                : String.valueOf(mileage - vehicle.optInt("mileage")));
            }
            data.put(item);
        }
        return data;
    }
}
