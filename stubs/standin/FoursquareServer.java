/*
 * Stand-in for Foursquare's API server (stubs/): a small HTTP server on this machine that answers
 * GET /v2/checkins/recent from a JSON data file, stubs/foursquare.json unless told another. The
 * file holds {"checkins": [...]}, each check-in as the API gives it. Point Foursquare.API_URL at
 * apiUrl(). Started by hand (README):
 *   mvn -q compile exec:java -Dexec.mainClass=standin.FoursquareServer -Dexec.classpathScope=compile -Dexec.args="8765 stubs/foursquare.json"
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoursquareServer {

    private final HttpServer mServer;
    private final String mDataFile;

    /** Port 0 takes a free port. */
    public FoursquareServer(int port, String dataFile) throws IOException {
        mDataFile = dataFile;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/v2/checkins/recent", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } catch (JSONException e) {
                    exchange.sendResponseHeaders(500, -1);
                    exchange.close();
                }
            }
        });
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public String apiUrl() {
        return "http://localhost:" + mServer.getAddress().getPort() + "/v2/";
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> args = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] v = pair.split("=", 2);
            if (v.length == 2) {
                args.put(URLDecoder.decode(v[0], "UTF-8"), URLDecoder.decode(v[1], "UTF-8"));
            }
        }
        // Any oauth_token value is accepted. The Foursquare API checks the token and answers one
        // it does not accept with this same 401 invalid_auth meta.
        if (!args.containsKey("oauth_token")) {
            send(exchange, 401, meta(401, "invalid_auth", "OAuth token not provided"));
            return;
        }
        JSONArray stored = new JSONObject(new String(Files.readAllBytes(Paths.get(mDataFile)),
                StandardCharsets.UTF_8)).getJSONArray("checkins");
        List<JSONObject> checkins = new ArrayList<JSONObject>();
        for (int i = 0; i < stored.length(); i++) {
            checkins.add(stored.getJSONObject(i));
        }
        Collections.sort(checkins, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.optLong("createdAt"), a.optLong("createdAt"));
            }
        });
        // Only limit is read, with no upper bound. The Foursquare API caps limit and also honours
        // afterTimestamp and ll, which are ignored here.
        int limit = args.containsKey("limit") ? Integer.parseInt(args.get("limit")) : checkins.size();
        JSONObject answer = meta(200, null, null);
        answer.put("response", new JSONObject().put("recent",
                new JSONArray(checkins.subList(0, Math.min(limit, checkins.size())))));
        send(exchange, 200, answer);
    }

    private static JSONObject meta(int code, String errorType, String detail) throws JSONException {
        JSONObject meta = new JSONObject().put("code", code);
        if (errorType != null) {
            meta.put("errorType", errorType).put("errorDetail", detail);
        }
        return new JSONObject().put("meta", meta);
    }

    private static void send(HttpExchange exchange, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        FoursquareServer server = new FoursquareServer(args.length > 0 ? Integer.parseInt(args[0])
                : 8765, args.length > 1 ? args[1] : "stubs/foursquare.json");
        server.start();
        System.out.println("Foursquare stand-in: " + server.apiUrl());
    }
}
