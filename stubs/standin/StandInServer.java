/*
 * Stand-in for the game server and the SDK's log server: one small HTTP server on this machine, at
 * the address that the app's settings name (res/values/strings.xml, assets/sgsdk.properties).
 * See README.md.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;

public class StandInServer {
    private final HttpServer server;

    /**
     * Starts serving on 127.0.0.1 at the given port.
     */
    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/clan_conflict/check", StandInServer::check);
        server.createContext("/sdk/log", StandInServer::log);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The clan conflict check page: "<id>,OK" for a numeric user id in the header, "0,NG" otherwise.
     */
    private static void check(HttpExchange exchange) throws IOException {
        String userId = exchange.getRequestHeaders().getFirst("USER_ID_FBA9X88MAE");
        boolean known = userId != null && userId.matches("[0-9]+");
        reply(exchange, known ? userId + ",OK\n" : "0,NG\n");
    }

    /**
     * The log endpoint: prints each record of the form field data, a JSON array, and answers code 0;
     * code 1 when data is missing or no JSON array.
     */
    private static void log(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String data = null;
        for (String pair : form.split("&")) {
            if (pair.startsWith("data=")) {
                data = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
            }
        }
        try {
            JSONArray records = new JSONArray(data == null ? "" : data);
            for (int i = 0; i < records.length(); i++) {
                System.out.println("log server got: " + records.get(i));
            }
            reply(exchange, "{\"code\":0,\"msg\":\"ok\",\"count\":" + records.length() + "}");
        } catch (JSONException e) {
            reply(exchange, "{\"code\":1,\"msg\":\"data is no JSON array\"}");
        }
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
