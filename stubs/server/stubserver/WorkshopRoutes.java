// Part of the stub server (stubs/server): the paths of the workshops part of the app (the workshop
// finder, a workshop's services and booking a visit). Workshops and service types come from the
// catalogue data/workshops.json; booked visits are kept in the table "visits". The SMS code of a visit
// goes through servicebook/sendsms2 (AccountRoutes).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

public class WorkshopRoutes {

    static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static void register(StubServer server) {
        Store store = server.store;

        // the names for the search's autocomplete
        server.route("services/getnames", r -> {
            JSONArray names = new JSONArray();
            JSONArray workshops = store.catalogueArray("workshops", "workshops");
            for (int i = 0; i < workshops.length(); i++) {
                names.put(new JSONObject().put("name", workshops.getJSONObject(i).getString("name")));
            }
            return names.toString();
        });

        server.route("services/getservices", r -> {
            JSONArray types = new JSONArray();
            JSONArray all = store.catalogueArray("workshops", "service_types");
            for (int i = 0; i < all.length(); i++) {
                types.put(serviceType(server, all.getJSONObject(i)));
            }
            return types.toString();
        });

        // a service type's icon: a square of its colour
        server.route("services/icon", r -> {
            JSONObject type = serviceTypeById(store, r.getInt("servicetype_id", -1));
            if (type == null) {
                throw new IllegalArgumentException("no such service type");
            }
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = new Color(Integer.parseInt(type.getString("color"), 16)).getRGB();
            for (int x = 0; x < 48; x++) {
                for (int y = 0; y < 48; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        });

        // every workshop with its distance from the given point, nearest first
        server.route("services/getworkshops", r -> {
            if (r.get("lat") == null || r.get("lng") == null) {
                return Store.reply(1, "Brak położenia.").toString();
            }
            return workshops(store, r.getDouble("lat", 0), r.getDouble("lng", 0), Double.MAX_VALUE, "", "").toString();
        });

        // the workshops within distance km (the label's number, e.g. "25 km") of the point, whose name
        // contains name, offering every service type of services ("1,3,"), nearest first
        server.route("services/search", r -> {
            if (r.get("lat") == null || r.get("lng") == null) {
                return Store.reply(1, "Brak położenia.").toString();
            }
            String distance = r.get("distance", "").replaceAll("[^0-9.,].*$", "").replace(',', '.');
            return workshops(store, r.getDouble("lat", 0), r.getDouble("lng", 0),
                    distance.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(distance),
                    r.get("name", "").trim(), r.get("services", "")).toString();
        });

        // the service types a workshop offers
        server.route("services/getworkshopdetails", r -> {
            JSONObject workshop = workshopById(store, r.getInt("workshop_id", -1));
            if (workshop == null) {
                return Store.reply(1, "Nie znaleziono warsztatu.").toString();
            }
            JSONArray types = new JSONArray();
            JSONArray ids = workshop.getJSONArray("services");
            for (int i = 0; i < ids.length(); i++) {
                types.put(serviceType(server, serviceTypeById(store, ids.getInt(i))));
            }
            return types.toString();
        });

        server.route("servicebook/addvisit", r -> {
            int userId = r.getInt("user_id", -1);
            JSONObject vehicle = store.find("vehicles", "vehicle_id", r.getInt("vehicle_id", -1));
            if (vehicle == null || vehicle.optInt("user_id", -1) != userId) {
                return Store.reply(1, "Nie znaleziono pojazdu.").toString();
            }
            int workshopId = r.getInt("workshop_id", -1);
            if (workshopById(store, workshopId) == null) {
                return Store.reply(2, "Nie znaleziono warsztatu.").toString();
            }
            boolean firstPossible = "1".equals(r.get("first_possible_date"));
            if (!firstPossible) {
                try {
                    LocalDate date = LocalDate.parse(r.get("date", ""), APP_DATE);
                    if (date.isBefore(LocalDate.now()) || date.isAfter(LocalDate.now().plusDays(14))) {
                        return Store.reply(3, "Data wizyty musi zawierać się w najbliższych 2 tygodniach.").toString();
                    }
                } catch (DateTimeParseException e) {
                    return Store.reply(3, "Nieprawidłowa data wizyty.").toString();
                }
            }
            if (r.get("details", "").trim().isEmpty()) {
                return Store.reply(4, "Opisz zakres usług.").toString();
            }
            store.insert("visits", "visit_id", new JSONObject()
                    .put("user_id", userId)
                    .put("vehicle_id", vehicle.getInt("vehicle_id"))
                    .put("workshop_id", workshopId)
                    .put("details", r.get("details"))
                    .put("date", firstPossible ? JSONObject.NULL : r.get("date"))
                    .put("first_possible_date", firstPossible ? 1 : 0)
                    .put("pref_hours", r.get("pref_hours", ""))
                    .put("phone", r.get("phone", ""))
                    .put("contact_type", r.getInt("contact_type", 0)));
            return Store.reply(0, null).toString();
        });
    }

    /** The matching workshops as the app reads them, nearest first. */
    static JSONArray workshops(Store store, double lat, double lng, double maxKm, String name, String services)
            throws Exception {
        List<Integer> wanted = new ArrayList<>();
        for (String id : services.split(",")) {
            if (!id.trim().isEmpty()) {
                wanted.add(Integer.parseInt(id.trim()));
            }
        }
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = store.catalogueArray("workshops", "workshops");
        for (int i = 0; i < all.length(); i++) {
            JSONObject w = all.getJSONObject(i);
            double km = Math.round(distanceKm(lat, lng, w.getDouble("lat"), w.getDouble("lng")) * 100) / 100.0;
            List<Integer> offered = new ArrayList<>();
            for (int j = 0; j < w.getJSONArray("services").length(); j++) {
                offered.add(w.getJSONArray("services").getInt(j));
            }
            if (km > maxKm || !w.getString("name").toLowerCase().contains(name.toLowerCase())
                    || !offered.containsAll(wanted)) {
                continue;
            }
            found.add(new JSONObject()
                    .put("id_serwisu", w.getInt("workshop_id"))
                    .put("nazwa", w.getString("name"))
                    .put("adres", w.getString("address"))
                    .put("adres2", w.opt("city"))
                    .put("telefon", w.getString("phone"))
                    .put("telefon2", w.opt("mobile"))
                    .put("www", w.opt("www"))
                    .put("email", w.opt("email"))
                    .put("godziny_otwarcia", w.getString("hours"))
                    .put("lat", w.getDouble("lat"))
                    .put("lng", w.getDouble("lng"))
                    .put("certyfikowany", w.getInt("certified"))
                    .put("distance", km));
        }
        found.sort(Comparator.comparingDouble(w -> w.optDouble("distance")));
        return new JSONArray(found);
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static JSONObject workshopById(Store store, int id) throws Exception {
        JSONArray all = store.catalogueArray("workshops", "workshops");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("workshop_id") == id) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject serviceTypeById(Store store, int id) throws Exception {
        JSONArray all = store.catalogueArray("workshops", "service_types");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("servicetype_id") == id) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** A service type as the app reads it, with the address of its icon on this server. */
    static JSONObject serviceType(StubServer server, JSONObject type) throws Exception {
        return new JSONObject()
                .put("servicetype_id", type.getInt("servicetype_id"))
                .put("servicetype", type.getString("servicetype"))
                .put("icon_url", "http://localhost:" + server.port() + "/services/icon?servicetype_id="
                        + type.getInt("servicetype_id"));
    }
}
