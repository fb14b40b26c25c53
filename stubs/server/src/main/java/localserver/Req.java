package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request of the local server stand-in: its path (without the leading "/"), the query and
 * form fields (url-encoded or multipart), uploaded files and the session user from the Cookie
 * header. A uid form field is never trusted.
 */
public final class Req {
    final String method;
    final String path;
    /** The part of the path after a prefix route's prefix. */
    String rest = "";
    final Map<String, String> params = new HashMap<>();
    /** Uploaded files in the order sent: name, bytes. */
    final List<Map.Entry<String, byte[]>> files = new ArrayList<>();
    private final String cookie;
    private final String device;
    private final String host;

    Req(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        cookie = header(exchange, "Cookie");
        device = header(exchange, "Device-Num");
        host = header(exchange, "Host");
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = LocalServer.readAll(exchange.getRequestBody());
        String type = header(exchange, "Content-Type");
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    private static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } else if (!pair.isEmpty()) {
                params.put(URLDecoder.decode(pair, "UTF-8"), "");
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4).replaceFirst("\r\n$", "");
            String name = head.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                files.add(new java.util.AbstractMap.SimpleEntry<>(head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"), bytes));
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** A field, "" when absent. */
    String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    int i(String name) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A field holding JSON, or an empty object. */
    JsonObject json(String name) {
        JsonElement e = p(name).isEmpty() ? null : new JsonParser().parse(p(name));
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The segments of the path after the prefix. */
    String[] segs() {
        return rest.isEmpty() ? new String[0] : rest.split("/");
    }

    /** The Device-Num header, which keys image captchas. */
    String device() {
        return device;
    }

    /** The root the app used for this request, such as https://baoxian.app.example/. */
    String host() {
        return "https://" + host.replaceFirst(":443$", "") + "/";
    }

    /** The signed-in user of the Cookie header, or null. */
    Store.User user() {
        for (String pair : cookie.split(";")) {
            Integer uid = LocalServer.store.sessions.get(pair.trim());
            if (uid != null) {
                return LocalServer.store.users.get(uid);
            }
        }
        return null;
    }
}
