/*
 * Stand-in for the app's server (the PHP services under ConnectionHelper.base_url), which can't be had here.
 * It listens on 127.0.0.1 and keeps rows from a data file, one a line: kind, user id, the row's JSON object.
 * service_alarm.php getMyAlarms (my_id) answers the user's "alarm" rows, service_friends.php getPendingRequests
 * and getFriendList (user_id) the "request" and "friend" rows, as {"code":true,"data":[...]}; no rows, or any
 * other request, get {"code":false}.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    private final List<String[]> rows = new ArrayList<>();
    private final HttpServer http;

    /** Starts on the given port, or a free one for 0. */
    public StandInServer(int port, Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile)) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.trim().split("\\s+", 3));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/services/", this::answer);
        http.start();
    }

    /** The address to give ConnectionHelper.base_url. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String kind = switch (exchange.getRequestURI().getPath() + " " + form.get("request")) {
            case "/services/service_alarm.php getMyAlarms" -> "alarm";
            case "/services/service_friends.php getPendingRequests" -> "request";
            case "/services/service_friends.php getFriendList" -> "friend";
            default -> "";
        };
        String user = kind.equals("alarm") ? form.get("my_id") : form.get("user_id");
        List<String> data = new ArrayList<>();
        for (String[] row : rows) {
            if (row[0].equals(kind) && row[1].equals(user)) data.add(row[2]);
        }
        byte[] body = (data.isEmpty() ? "{\"code\":false}" : "{\"code\":true,\"data\":[" + String.join(",", data) + "]}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
