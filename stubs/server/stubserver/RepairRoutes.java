// Part of the stub server (stubs/server): the paths of the service history and of adding a repair
// (repair categories and kinds from data/repairs.json; visits with their parts in table "repairs";
// correction requests in table "repair_corrections").
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RepairRoutes {

    static void register(StubServer server) {
        Store store = server.store;

        // [{category_id, category}]
        server.route("servicebook/getfixcategories/", r -> {
            JSONArray reply = new JSONArray();
            JSONArray categories = store.catalogueArray("repairs", "categories");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                reply.put(new JSONObject().put("category_id", category.getInt("category_id"))
                        .put("category", category.getString("category")));
            }
            return reply;
        });

        // [{subcategory_id, subcategory}] of one category
        server.route("servicebook/getfixsubcategories/", r -> {
            JSONArray reply = new JSONArray();
            int categoryId = r.getInt("category_id", -1);
            JSONArray categories = store.catalogueArray("repairs", "categories");
            for (int i = 0; i < categories.length(); i++) {
                if (categories.getJSONObject(i).getInt("category_id") == categoryId) {
                    JSONArray kinds = categories.getJSONObject(i).getJSONArray("subcategories");
                    for (int j = 0; j < kinds.length(); j++) {
                        reply.put(new JSONObject(kinds.getJSONObject(j).toString()));
                    }
                }
            }
            return reply;
        });

        // user_id, vehicle_id, workshop_id, other_workshop_name, date (dd-MM-yyyy), mileage, details,
        // details_cost, cost, data ([{id, price, next_date, next_mileage}]), change_mileage, comment
        server.route("servicebook/addrepair", r -> {
            int vehicleId = r.getInt("vehicle_id", 0);
            JSONObject vehicle = store.find("vehicles", "vehicle_id", vehicleId);
            if (vehicle == null) {
                return Store.reply(1, "Nie znaleziono pojazdu.");
            }
            String date = isoDate(r.get("date", ""));
            if (date == null) {
                return Store.reply(2, "Nieprawidłowa data naprawy.");
            }
            JSONArray data = new JSONArray(r.get("data", "[]"));
            JSONArray parts = new JSONArray();
            double partsCost = 0;
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                JSONObject part = new JSONObject().put("id", item.getInt("id"))
                        .put("price", number(item.optString("price")))
                        .put("next_date", text(item.optString("next_date")))
                        .put("next_mileage", integer(item.optString("next_mileage")));
                if (part.get("price") instanceof Double) {
                    partsCost += part.getDouble("price");
                }
                parts.put(part);
            }
            Object detailsCost = number(r.get("details_cost", ""));
            Object cost = number(r.get("cost", ""));
            // the visit's total: as the user gave it, else the sum of its parts and other work
            double price = cost instanceof Double ? (Double) cost
                    : partsCost + (detailsCost instanceof Double ? (Double) detailsCost : 0);
            Object mileage = integer(r.get("mileage", ""));
            JSONObject repair = new JSONObject()
                    .put("vehicle_id", vehicleId)
                    .put("user_id", r.getInt("user_id", 0))
                    .put("workshop_id", r.getInt("workshop_id", 0))
                    .put("other_workshop_name", text(r.get("other_workshop_name", "")))
                    .put("date", date)
                    .put("mileage", mileage)
                    .put("details", r.get("details", ""))
                    .put("details_cost", detailsCost)
                    .put("price", price)
                    .put("parts", parts)
                    .put("comment", r.get("comment", ""))
                    .put("authorization", 0);
            int repairId = store.insert("repairs", "repair_id", repair);
            if ("1".equals(r.get("change_mileage")) && mileage instanceof Integer) {
                vehicle.put("mileage", mileage);
            }
            return Store.reply(0, null).put("repair_id", repairId);
        });

        // the vehicle's visits, newest first, each with its parts; date_from/date_to (dd-MM-yyyy) filter
        server.route("servicebook/getrepairs2/", r -> {
            int vehicleId = r.getInt("vehicle_id", -1);
            String from = isoDate(r.get("date_from", ""));
            String to = isoDate(r.get("date_to", ""));
            List<JSONObject> rows = new ArrayList<>(store.select("repairs", row ->
                    row.optInt("vehicle_id") == vehicleId
                            && (from == null || row.optString("date").compareTo(from) >= 0)
                            && (to == null || row.optString("date").compareTo(to) <= 0)));
            rows.sort((a, b) -> {
                int byDate = b.optString("date").compareTo(a.optString("date"));
                return byDate != 0 ? byDate : b.optInt("repair_id") - a.optInt("repair_id");
            });
            JSONArray kinds = kinds(store);
            JSONArray reply = new JSONArray();
            for (JSONObject row : rows) {
                JSONArray details = new JSONArray();
                JSONArray parts = row.optJSONArray("parts") == null ? new JSONArray() : row.getJSONArray("parts");
                for (int i = 0; i < parts.length(); i++) {
                    JSONObject part = parts.getJSONObject(i);
                    details.put(new JSONObject()
                            .put("subcategory_id", part.getInt("id"))
                            .put("subcategory_name", kindName(kinds, part.getInt("id")))
                            .put("cost", money(part.opt("price")))
                            .put("date", part.isNull("next_date") ? JSONObject.NULL : part.get("next_date"))
                            .put("mileage", part.isNull("next_mileage") ? JSONObject.NULL : part.get("next_mileage")));
                }
                int workshopId = row.optInt("workshop_id");
                reply.put(new JSONObject()
                        .put("repair_id", row.getInt("repair_id"))
                        .put("date", row.getString("date"))
                        .put("mileage", row.isNull("mileage") ? JSONObject.NULL : row.get("mileage"))
                        .put("comments", row.optString("details"))
                        .put("details_cost", money(row.opt("details_cost")))
                        .put("cost", money(row.opt("price")))
                        .put("workshop_id", workshopId)
                        .put("workshop", workshopName(store, workshopId))
                        .put("other_workshop_name", row.isNull("other_workshop_name") ? JSONObject.NULL : row.get("other_workshop_name"))
                        .put("comment", row.optString("comment"))
                        .put("authorization", row.optInt("authorization"))
                        .put("details", details));
            }
            return reply;
        });

        // a user's request to correct a visit, kept for the administrator
        server.route("servicebook/editrepair", r -> {
            int repairId = r.getInt("repair_id", -1);
            JSONObject repair = store.find("repairs", "repair_id", repairId);
            if (repair == null || repair.getInt("vehicle_id") != r.getInt("vehicle_id", -1)) {
                return Store.reply(1, "Nie znaleziono naprawy.");
            }
            String description = r.get("description", "").trim();
            if (description.isEmpty()) {
                return Store.reply(2, "Opis zmian nie może być pusty.");
            }
            store.insert("repair_corrections", "correction_id", new JSONObject()
                    .put("repair_id", repairId)
                    .put("vehicle_id", repair.getInt("vehicle_id"))
                    .put("user_id", r.getInt("user_id", -1))
                    .put("description", description));
            return Store.reply(0, null);
        });
    }

    /** dd-MM-yyyy (or yyyy-MM-dd) as yyyy-MM-dd; null when it is no date. */
    static String isoDate(String date) {
        String[] parts = date.trim().split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            int[] n = {Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
            return parts[0].length() == 4 ? String.format(Locale.US, "%04d-%02d-%02d", n[0], n[1], n[2])
                    : String.format(Locale.US, "%04d-%02d-%02d", n[2], n[1], n[0]);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Object text(String value) {
        return value == null || value.trim().isEmpty() ? JSONObject.NULL : value.trim();
    }

    private static Object number(String value) {
        try {
            return Double.parseDouble(value.trim().replace(',', '.'));
        } catch (RuntimeException e) {
            return JSONObject.NULL;
        }
    }

    private static Object integer(String value) {
        try {
            return (int) Math.round(Double.parseDouble(value.trim().replace(',', '.')));
        } catch (RuntimeException e) {
            return JSONObject.NULL;
        }
    }

    private static Object money(Object value) {
        return value instanceof Number ? String.format(Locale.US, "%.2f", ((Number) value).doubleValue()) : JSONObject.NULL;
    }

    private static JSONArray kinds(Store store) throws Exception {
        JSONArray kinds = new JSONArray();
        JSONArray categories = store.catalogueArray("repairs", "categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONArray sub = categories.getJSONObject(i).getJSONArray("subcategories");
            for (int j = 0; j < sub.length(); j++) {
                kinds.put(sub.getJSONObject(j));
            }
        }
        return kinds;
    }

    private static Object kindName(JSONArray kinds, int id) throws Exception {
        for (int i = 0; i < kinds.length(); i++) {
            if (kinds.getJSONObject(i).getInt("subcategory_id") == id) {
                return kinds.getJSONObject(i).getString("subcategory");
            }
        }
        return JSONObject.NULL;
    }

    /** The catalogue workshop's name, or null for a workshop outside the network (id 0). */
    private static Object workshopName(Store store, int workshopId) {
        try {
            JSONArray workshops = store.catalogueArray("workshops", "workshops");
            for (int i = 0; i < workshops.length(); i++) {
                if (workshops.getJSONObject(i).getInt("workshop_id") == workshopId) {
                    return workshops.getJSONObject(i).getString("name");
                }
            }
        } catch (Exception e) {
            // no workshops catalogue: the name is unknown
        }
        return JSONObject.NULL;
    }
}
