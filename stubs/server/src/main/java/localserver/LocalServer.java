package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's own backend, which cannot be had here (not the real service): one HTTPS
 * server on 127.0.0.1:443 answering every route the app calls, whatever host name the app used
 * (stubs/hosts points them all here). Routes are chosen by path; see the *Routes classes. Data is
 * kept in memory ({@link Store}), and in the file named by -Dlocalserver.data when that is set;
 * catalogues come from the seed files in src/main/resources/localserver. SMS codes are printed to
 * the log instead of being sent.
 */
public final class LocalServer {

    /** One route: answers a request with a JSON-able object, a {@link Raw} body, or throws. */
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON body (images, pages). */
    public static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String PASSWORD = "localserver";

    private static final Map<String, Route> EXACT = new HashMap<>();
    private static final TreeMap<String, Route> PREFIX = new TreeMap<>();
    /**
     * State of the one server of this JVM, kept where every class loader sees it: Robolectric loads
     * these classes again in each sandbox, and a second server could not bind the port.
     */
    @SuppressWarnings("unchecked")
    private static final Map<String, Object> SHARED = (Map<String, Object>) System.getProperties()
            .computeIfAbsent("localserver.shared", k -> new ConcurrentHashMap<String, Object>());
    @SuppressWarnings("unchecked")
    private static final Map<String, String> SMS_CODES = (Map<String, String>) SHARED.computeIfAbsent("sms", k -> new ConcurrentHashMap<String, String>());
    @SuppressWarnings("unchecked")
    private static final Map<String, String> IMAGE_CODES = (Map<String, String>) SHARED.computeIfAbsent("image", k -> new ConcurrentHashMap<String, String>());
    @SuppressWarnings("unchecked")
    private static final Map<String, Integer> REQUESTS = (Map<String, Integer>) SHARED.computeIfAbsent("requests", k -> new ConcurrentHashMap<String, Integer>());

    static Store store;

    private LocalServer() {
    }

    public static void main(String[] args) throws Exception {
        startOnce();
        log("trust store with the server's certificate: " + SHARED.get("trustStore") + " (password " + PASSWORD + ")");
        Thread.currentThread().join();
    }

    /**
     * Starts the server once in this JVM and makes the JVM trust its certificate, as a device would
     * trust the backend's: the default SSL context, the trust store property and the default host
     * name verifier of HttpsURLConnection (the JDK's own default accepts no name at all).
     */
    public static void ensureStarted() throws Exception {
        synchronized (SHARED) {
            startOnce();
            if (SHARED.putIfAbsent("trusted", Boolean.TRUE) == null) {
                trust();
            }
        }
    }

    private static void trust() throws Exception {
        SSLContext client = clientContext();
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> {
            try {
                Collection<List<?>> names = ((X509Certificate) session.getPeerCertificates()[0]).getSubjectAlternativeNames();
                for (List<?> name : names) {
                    if (host.equalsIgnoreCase(String.valueOf(name.get(1)))) {
                        return true;
                    }
                }
            } catch (SSLPeerUnverifiedException | java.security.cert.CertificateParsingException e) {
                return false;
            }
            return false;
        });
        System.setProperty("javax.net.ssl.trustStore", (String) SHARED.get("trustStore"));
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** The last SMS code the server printed to its log for this phone, or null. */
    public static String lastSmsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    /** How many requests came in for paths that start with this prefix (no leading "/"). */
    public static int requests(String prefix) {
        return REQUESTS.entrySet().stream().filter(e -> e.getKey().startsWith(prefix)).mapToInt(Map.Entry::getValue).sum();
    }

    /** The last image code drawn for this Device-Num header ("" when the request had none), or null. */
    public static String lastImageCode(String deviceNum) {
        return IMAGE_CODES.get(deviceNum);
    }

    static void smsSent(String phone, String code) {
        SMS_CODES.put(phone, code);
        log("SMS code for " + phone + ": " + code);
    }

    static void imageDrawn(String device, String code) {
        IMAGE_CODES.put(device, code);
        log("image code for device " + device + ": " + code);
    }

    static void log(String line) {
        System.out.println("[localserver] " + line);
    }

    /** A route for one exact path (no leading "/"). */
    static void on(String path, Route route) {
        EXACT.put(path, route);
    }

    /** A route for every path that starts with prefix; the longest prefix wins. */
    static void under(String prefix, Route route) {
        PREFIX.put(prefix, route);
    }

    /** Starts the server once in this JVM, leaving the JVM's trust settings alone. */
    static void startOnce() throws Exception {
        synchronized (SHARED) {
            if (SHARED.putIfAbsent("started", Boolean.TRUE) == null) {
                try {
                    start();
                } catch (Exception e) {
                    SHARED.remove("started");
                    throw e;
                }
            }
        }
    }

    private static void start() throws Exception {
        store = Store.load();
        UserRoutes.register();
        CommunityRoutes.register();
        SyncRoutes.register();
        FundRoutes.register();
        InsuranceRoutes.register();
        PlannerRoutes.register();

        File dir = Files.createTempDirectory("localserver").toFile();
        File keys = new File(dir, "keystore.p12");
        Set<String> names = hostNames();
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String name : names) {
            san.append(",dns:").append(name);
        }
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                "-genkeypair", "-alias", "localserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + names.iterator().next(), "-ext", san.toString(), "-keystore", keys.getPath(),
                "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD, "-noprompt")
                .inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("localserver", keyStore.getCertificate("localserver"));
        File trustStore = new File(dir, "truststore.p12");
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trust.store(out, PASSWORD.toCharArray());
        }
        SHARED.put("trustStore", trustStore.getAbsolutePath());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "localserver");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", LocalServer::serve);
        server.start();
        log("listening on https://127.0.0.1:443 for " + names);
    }

    /** An SSL context that trusts the server's certificate (and nothing else). */
    static SSLContext clientContext() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream((String) SHARED.get("trustStore"))) {
            trust.load(in, PASSWORD.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    /** Every host name of stubs/hosts (copied into the jar), localhost included. */
    private static Set<String> hostNames() throws IOException {
        Set<String> names = new LinkedHashSet<>();
        for (String line : new String(Store.read("hosts"), StandardCharsets.UTF_8).split("\n")) {
            String[] parts = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < parts.length; i++) {
                names.add(parts[i]);
            }
        }
        names.remove("localhost");
        names.add("localhost");
        return names;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            Req req = new Req(exchange);
            REQUESTS.merge(req.path, 1, Integer::sum);
            Route route = EXACT.get(req.path);
            if (route == null) {
                Map.Entry<String, Route> entry = PREFIX.floorEntry(req.path);
                while (entry != null && !req.path.startsWith(entry.getKey())) {
                    entry = PREFIX.lowerEntry(entry.getKey());
                }
                // the catch-all "" route (files, images, pages) only answers GET
                route = entry == null || entry.getKey().isEmpty() && !"GET".equals(req.method) ? null : entry.getValue();
                if (route != null) {
                    req.rest = req.path.substring(entry.getKey().length());
                }
            }
            Object answer;
            if (route == null) {
                code = 404;
                answer = result(404, "no route: " + req.path, null);
            } else {
                synchronized (LocalServer.class) {
                    answer = route.handle(req);
                    if ("POST".equals(req.method)) {
                        store.save();
                    }
                }
            }
            if (answer instanceof Raw) {
                type = ((Raw) answer).type;
                body = ((Raw) answer).body;
            } else {
                body = GSON.toJson(answer instanceof JsonElement ? answer : GSON.toJsonTree(answer)).getBytes(StandardCharsets.UTF_8);
            }
            log(req.method + " /" + req.path + " -> " + code);
        } catch (Exception e) {
            code = 500;
            body = GSON.toJson(result(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8);
            log("error on " + exchange.getRequestURI() + ": " + e);
            e.printStackTrace();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- envelopes ----

    /** {"status":status,"info":info,"data":data}: ResultBean, Package, the raw legacy answers. */
    static JsonObject result(int status, Object info, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.add("info", GSON.toJsonTree(info));
        if (data != null) {
            o.add("data", GSON.toJsonTree(data));
        }
        return o;
    }

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        java.util.Collections.addAll(l, items);
        return l;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
