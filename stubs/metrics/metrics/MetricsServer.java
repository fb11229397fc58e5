// Stand-in for the metrics server (the collector's TRACK_HOST_PROD), which can't be reached from
// here: a small working server on 127.0.0.1. It takes POSTs whose JSON body is {"data":[events]},
// keeps each batch in arrival order and answers 200 with {"received": <events taken>}. Point the
// collector at it with the system property collector.trackHost = url().
package metrics;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetricsServer implements AutoCloseable {
    private static final String PATH = "/inbound/v1/event/register/";

    private final HttpServer server;
    private final List<JSONArray> batches = new ArrayList<>();

    /** Listens on 127.0.0.1 at the given port, 0 for any free one. */
    public MetricsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    /** The batches taken so far, in arrival order. */
    public synchronized List<JSONArray> batches() {
        return new ArrayList<>(batches);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        String answer;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            answer = "{\"error\":\"POST only\"}";
        } else {
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JSONArray events = new JSONObject(body).getJSONArray("data");
                synchronized (this) {
                    batches.add(events);
                }
                status = 200;
                answer = new JSONObject().put("received", events.length()).toString();
            } catch (JSONException e) {
                status = 400;
                answer = "{\"error\":\"a JSON body {\\\"data\\\":[events]} is expected\"}";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
