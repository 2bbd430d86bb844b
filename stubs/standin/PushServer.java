/*
 * Push server stand-in: a small replacement for the app's push server (the vendor's, which can't
 * be had). It takes POST /register with the form fields regId, type and uid, records and prints
 * each registration, and refuses (400) one without a regId.
 *   java -cp target/classes standin.PushServer [port]
 * The app finds it through the system property push.server (for instance http://127.0.0.1:8080).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushServer {
    private final HttpServer server;
    private final List<Map<String, String>> registrations = new ArrayList<Map<String, String>>();

    /** Serves on the given port of this machine (0 picks a free one). */
    public PushServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/register", this::register);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Each registration so far: regId, type and uid. */
    public synchronized List<Map<String, String>> registrations() {
        return new ArrayList<Map<String, String>>(registrations);
    }

    private void register(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        int status = 400;
        if ("POST".equals(exchange.getRequestMethod()) && fields.get("regId") != null && !fields.get("regId").isEmpty()) {
            synchronized (this) {
                registrations.add(fields);
            }
            System.out.println("PushServer: registered " + fields);
            status = 200;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        PushServer server = new PushServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("PushServer: listening at " + server.getUrl());
    }
}
