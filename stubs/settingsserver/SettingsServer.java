// Stand-in for the SDK's settings server, which cannot be had here. It listens on 127.0.0.1, decodes each
// settings report (the type-3 wrapper: Base64 of gzip), keeps it and answers with the settings it holds, as
// JSON; any other post (the event, log and stats reporters') it keeps and acknowledges.
package settingsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class SettingsServer {
    /** The settings reports received, decoded. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    /** The other posts received, as "path body". */
    public final List<String> posts = new CopyOnWriteArrayList<>();
    /** The settings it answers a report with. */
    public volatile String settings = "{}";
    /** The status it answers a report with. */
    public volatile int status = 200;
    private final HttpServer server;

    public SettingsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject report = decodeReport(body);
        byte[] answer;
        int code = 200;
        if (report != null) {
            reports.add(report);
            answer = settings.getBytes(StandardCharsets.UTF_8);
            code = status;
        } else {
            posts.add(exchange.getRequestURI().getPath() + " " + body);
            answer = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    /** The report inside a type-3 wrapper; null when the body is not one. */
    static JSONObject decodeReport(String body) {
        try {
            JSONObject wrapper = new JSONObject(body);
            if (wrapper.optInt("type") != 3) {
                return null;
            }
            byte[] compressed = Base64.getDecoder().decode(wrapper.getString("data"));
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** Runs on its own: the port (default 8080) and the settings to answer with (default {}). */
    public static void main(String[] args) throws IOException {
        SettingsServer server = new SettingsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) {
            server.settings = args[1];
        }
        System.out.println("settings server at " + server.baseUrl());
    }
}
