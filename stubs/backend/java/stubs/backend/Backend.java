/*
 * Stand-in backend: a small working replacement of the app's servers (shop API, CMS pages,
 * recommendations, customer care and the SDKs' servers) on 127.0.0.1. It serves only the endpoints
 * that the app's jobs call, one Area per part of the app, computing each answer from the data files
 * in stubs/backend/data and from what earlier calls stored.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class Backend {

    /** A part of the app's servers: registers the routes it answers. */
    public interface Area {
        void register(Backend backend);
    }

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** The areas that the backend serves; each part adds its own. */
    private static final List<Area> AREAS = Arrays.asList(
            new StartArea(),
            new StoreArea(),
            new ShopStoresArea(),
            new ExchangeArea(),
            new AnalyticsArea(),
            new CartArea(),
            new PaymentArea(),
            new ProductArea(),
            new AuthArea(),
            new BrowseArea(),
            new AccountArea(),
            new OrdersArea(),
            new CareArea(),
            new ReviewsArea(),
            new QueArea(),
            new RecommendationArea());

    /** The area of that class, serving the backend started last (an area reads another's state through it). */
    static <T extends Area> T area(Class<T> type) {
        return AREAS.stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    public static final Gson GSON = new Gson();

    /** The path variables that name a customer (by e-mail or mobile number). */
    private static final List<String> CUSTOMER_VARS = Arrays.asList("email", "username", "userId");

    private final HttpServer server;
    /** The image server: the app loads catalogue images over https (it puts "https:" before their urls). */
    private final HttpsServer images;
    private final List<Route> routes = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Path dataDir;
    /** State that earlier calls stored, by key (bag, orders, tickets...): shared by the areas. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();

    private Backend(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        images = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.setHttpsConfigurator(new HttpsConfigurator(tls(dataDir.resolve("tls/backend.p12"))));
        images.createContext("/img/", this::serveImage);
        // the bag's rows take their images from the app's image base url setting, which is this server
        server.createContext("/images/", this::serveImage);
        for (Area area : AREAS) {
            area.register(this);
        }
        server.start();
        images.start();
    }

    /**
     * The TLS of the image server, from its self-signed certificate for 127.0.0.1, which the host (this
     * process, as a device that has the certificate installed) trusts for its https connections.
     */
    private static SSLContext tls(Path keyStore) throws IOException {
        try (InputStream in = Files.newInputStream(keyStore)) {
            char[] password = "backend-loopback".toCharArray();
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** A catalogue image (or a product's video) of stubs/backend/data/img, by its file name. */
    private void serveImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceFirst("^/(img|images)/", "");
        Path file = dataDir.resolve("img").resolve(name).normalize();
        boolean found = !name.contains("/") && Files.isRegularFile(file);
        byte[] body = found ? Files.readAllBytes(file) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4" : "image/jpeg");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the backend on a free port of 127.0.0.1, serving the data in stubs/backend/data. */
    public static Backend start() throws IOException {
        return start(0);
    }

    public static Backend start(int port) throws IOException {
        return new Backend(port, findDataDir());
    }

    private static Path findDataDir() {
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null && !Files.isDirectory(dir.resolve("stubs/backend/data"))) {
            dir = dir.getParent();
        }
        if (dir == null) {
            throw new IllegalStateException("stubs/backend/data not found");
        }
        return dir.resolve("stubs/backend/data");
    }

    /** The stand-in's day, against which it ages the data's dates: the system property backend.today (yyyy-MM-dd) when given, else the clock's. */
    static java.time.LocalDate today() {
        String day = System.getProperty("backend.today", "");
        return day.isEmpty() ? java.time.LocalDate.now() : java.time.LocalDate.parse(day);
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Where the catalogue images are: "https://127.0.0.1:PORT/img", on the host of the base url. */
    public String imagesUrl() {
        return "https://127.0.0.1:" + images.getAddress().getPort() + "/img";
    }

    public void stop() {
        server.stop(0);
        images.stop(0);
    }

    /**
     * Adds a route. The pattern is a path whose segments may be {name} (one segment) or end in
     * {name*} (the rest of the path); the path is matched without its query. A route for the same
     * method and pattern (whatever its names) replaces the one before it.
     */
    public void route(String method, String pattern, Handler handler) {
        Route route = new Route(method, pattern, handler);
        routes.removeIf(r -> r.method.equals(method) && r.shape().equals(route.shape()));
        routes.add(route);
    }

    /** Serves the paths under the prefix with a handler of its own, which may answer later (long polling). */
    public void context(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(prefix, handler);
    }

    /** Reads a data file of stubs/backend/data as JSON; "{images}" in it stands for the images' url. */
    public JsonElement data(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8)
                    .replace("{images}", imagesUrl()));
        } catch (IOException e) {
            throw new IllegalStateException("no data file " + name, e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = new Request(exchange);
            response = Response.error(404, "no route for " + request.method + " " + request.path);
            for (Route route : routes) {
                Map<String, String> vars = route.match(request.method, request.path);
                if (vars != null) {
                    // a customer named by e-mail or mobile number is one customer, under its own key
                    vars.replaceAll((name, value) -> CUSTOMER_VARS.contains(name) ? AccountArea.key(this, value) : value);
                    request.pathVars.putAll(vars);
                    response = route.handler.handle(request);
                    break;
                }
            }
        } catch (Exception e) {
            response = Response.error(500, String.valueOf(e));
        }
        byte[] body = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
        }

        Map<String, String> match(String method, String path) {
            if (!this.method.equals("*") && !this.method.equalsIgnoreCase(method)) {
                return null;
            }
            String[] parts = split(path);
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("*}")) {
                    vars.put(s.substring(1, s.length() - 2), String.join("/", Arrays.copyOfRange(parts, Math.min(i, parts.length), parts.length)));
                    return vars;
                }
                if (i >= parts.length) {
                    return null;
                }
                if (s.startsWith("{") && s.endsWith("}")) {
                    vars.put(s.substring(1, s.length() - 1), parts[i]);
                } else if (!s.equals(parts[i])) {
                    return null;
                }
            }
            return parts.length == segments.length ? vars : null;
        }

        String shape() {
            return String.join("/", segments).replaceAll("\\{[^/}]*?(\\*?)}", "{$1}");
        }

        static String[] split(String path) {
            String p = path.replaceAll("^/+|/+$", "").replaceAll("/+", "/");
            return p.isEmpty() ? new String[0] : p.split("/");
        }
    }

    /** One call to the backend. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> pathVars = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final String body;
        /** The body as sent (a multipart upload's file is not text). */
        public final byte[] bytes;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getRawPath();
            parseForm(exchange.getRequestURI().getRawQuery(), query);
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            try (InputStream in = exchange.getRequestBody()) {
                bytes = in.readAllBytes();
                body = new String(bytes, StandardCharsets.UTF_8);
            }
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, query);
            }
        }

        /** A query or form parameter, or the fallback. */
        public String param(String name, String fallback) {
            String v = query.get(name);
            return v == null ? fallback : v;
        }

        public String var(String name) {
            return pathVars.get(name);
        }

        /** The body as JSON (null when empty). */
        public JsonElement json() {
            return body.isEmpty() ? null : JsonParser.parseString(body);
        }

        private static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    /** An answer: a status and a JSON (or other) body. */
    public static final class Response {
        public final int status;
        public final String body;
        public final String contentType;

        public Response(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Response json(Object value) {
            return new Response(200, value instanceof String ? (String) value : GSON.toJson(value), "application/json");
        }

        public static Response error(int status, String message) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("status", "Failure");
            body.put("error", message);
            return new Response(status, GSON.toJson(body), "application/json");
        }
    }
}
