// Part of the stub server (stubs/server): the paths of one part of the app.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuideRoutes {

    static void register(StubServer server) {
        // The catalogue's guides (data/guides.json), each with the url of its page on this server.
        server.route("guides/get_guides/", r -> {
            JSONArray guides = new JSONArray();
            JSONArray catalogue = server.store.catalogueArray("guides", "guides");
            for (int i = 0; i < catalogue.length(); i++) {
                JSONObject guide = catalogue.getJSONObject(i);
                guides.put(new JSONObject()
                        .put("poradnik_id", guide.getInt("poradnik_id"))
                        .put("nazwa", guide.getString("nazwa"))
                        .put("url", "http://localhost:" + server.port() + "/guides/page?poradnik_id=" + guide.getInt("poradnik_id")));
            }
            return guides.toString();
        });
        // One guide's page: its name and text.
        server.route("guides/page", r -> {
            JSONArray catalogue = server.store.catalogueArray("guides", "guides");
            for (int i = 0; i < catalogue.length(); i++) {
                JSONObject guide = catalogue.getJSONObject(i);
                if (guide.getInt("poradnik_id") == r.getInt("poradnik_id", -1)) {
                    return "<html><head><meta charset=\"utf-8\"><title>" + guide.getString("nazwa") + "</title></head><body><h1>"
                            + guide.getString("nazwa") + "</h1>" + guide.getString("tresc") + "</body></html>";
                }
            }
            throw new IllegalArgumentException("no such guide: " + r.get("poradnik_id"));
        });
    }
}
