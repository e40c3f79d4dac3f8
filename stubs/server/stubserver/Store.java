// Part of the stub server (stubs/server): the data it keeps (in memory, as JSON objects in tables)
// and the catalogue it reads from the data folder (one JSON file per part of the app).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

    private final String dataDir;
    private final Map<String, JSONObject> catalogues = new HashMap<>();
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();

    public Store(String dataDir) {
        this.dataDir = dataDir;
    }

    /** The catalogue file data/NAME.json. */
    public JSONObject catalogue(String name) throws Exception {
        JSONObject catalogue = catalogues.get(name);
        if (catalogue == null) {
            Path file = Paths.get(dataDir, name + ".json");
            catalogue = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            catalogues.put(name, catalogue);
        }
        return catalogue;
    }

    public JSONArray catalogueArray(String name, String key) throws Exception {
        return catalogue(name).getJSONArray(key);
    }

    /** The rows of a table, in the order they were added. */
    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row with a new id under idField and returns the id. */
    public int insert(String table, String idField, JSONObject row) throws Exception {
        int id = lastIds.merge(table, 1, Integer::sum);
        row.put(idField, id);
        table(table).add(row);
        return id;
    }

    public List<JSONObject> select(String table, Predicate<JSONObject> where) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (where.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public JSONObject find(String table, String field, int id) {
        for (JSONObject row : table(table)) {
            if (row.optInt(field, Integer.MIN_VALUE) == id) {
                return row;
            }
        }
        return null;
    }

    public boolean delete(String table, String field, int id) {
        return table(table).removeIf(row -> row.optInt(field, Integer.MIN_VALUE) == id);
    }

    /** Forgets all kept data (the catalogue stays). */
    public void clear() {
        tables.clear();
        lastIds.clear();
    }

    /** A reply {"result":0,...} or {"result":code,"statement":text}. */
    public static JSONObject reply(int result, String statement) throws Exception {
        JSONObject reply = new JSONObject().put("result", result);
        if (statement != null) {
            reply.put("statement", statement);
        }
        return reply;
    }
}
