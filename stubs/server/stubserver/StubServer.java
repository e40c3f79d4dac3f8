// Stand-in for the app's own server, which cannot be had: a small HTTP server on this machine
// (JDK com.sun.net.httpserver) that answers the paths the app calls, on data it keeps in memory
// and on the catalogue in stubs/server/data. Start: see README.md.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One path of the server: returns a String (sent as UTF-8 text) or a byte[] (sent as is). */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** The longest request address that common web servers take (about 8 KB). */
    static final int MAX_URI = 8000;

    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    public final Store store;
    /** The addresses asked for (path and query), in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public StubServer(int port, String dataDir) throws IOException {
        store = new Store(dataDir);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        AccountRoutes.register(this);
        VehicleRoutes.register(this);
        FuelExpenseRoutes.register(this);
        ExpenseRoutes.register(this);
        RepairRoutes.register(this);
        WorkshopRoutes.register(this);
        GuideRoutes.register(this);
        route("banner.html", r -> new String(Files.readAllBytes(Paths.get(dataDir, "banner.html")), StandardCharsets.UTF_8));
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        requests.add(exchange.getRequestURI().toString());
        Route route = routes.get(path);
        int status = 200;
        byte[] body;
        String type = "text/html; charset=utf-8";
        try {
            if (route == null) {
                status = 404;
                body = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
            } else if (exchange.getRequestURI().toString().length() > MAX_URI) {
                status = 414;
                body = "URI too long".getBytes(StandardCharsets.UTF_8);
            } else {
                Object reply;
                synchronized (store) {
                    reply = route.handle(new Request(exchange.getRequestURI().getRawQuery(), exchange.getRequestBody().readAllBytes()));
                }
                if (reply instanceof byte[]) {
                    body = (byte[]) reply;
                    type = "application/octet-stream";
                } else {
                    body = String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("okserwis.port", args.length > 0 ? args[0] : "8089"));
        StubServer server = new StubServer(port, System.getProperty("okserwis.data", "stubs/server/data")).start();
        System.out.println("Stub server on http://localhost:" + server.port() + "/");
    }
}
