// Stand-in for the app's config and policy server: answers api/queryConfigByKey and api/getPolicy from config-data.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ConfigServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final JsonObject data;

    private ConfigServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static ConfigServer start(int port) throws IOException {
        String file = System.getProperty("tp.configData", "stubs/standin/config-data.json");
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ConfigServer cs = new ConfigServer(server, data);
        server.createContext("/m/api/queryConfigByKey", ex -> cs.answer(ex, "config", "key"));
        server.createContext("/m/api/getPolicy", ex -> cs.answer(ex, "policy", "umengid"));
        server.start();
        return cs;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/m/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Looks the form field up in one section of the data; config entries carry their own fields, policies their HTML. */
    private void answer(HttpExchange ex, String section, String field) throws IOException {
        String id = readForm(ex.getRequestBody()).get(field);
        JsonElement entry = id == null ? null : data.getAsJsonObject(section).get(id);
        JsonObject out = new JsonObject();
        if (entry == null) {
            out.addProperty("code", 0);
            out.addProperty("msg", "no " + section + " for " + field + "=" + id);
        } else {
            out.addProperty("code", 200);
            out.addProperty("msg", "ok");
            if (entry.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : entry.getAsJsonObject().entrySet()) {
                    out.add(e.getKey(), e.getValue());
                }
            } else {
                JsonObject obj = new JsonObject();
                obj.add("privContent", entry);
                out.add("obj", obj);
            }
        }
        byte[] body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(readAll(in), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        ConfigServer cs = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("ConfigServer at " + cs.baseUrl());
    }
}
