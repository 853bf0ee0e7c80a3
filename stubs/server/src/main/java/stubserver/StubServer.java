// Stand-in for the app's back end, which can't be had here: a small JDK HTTP(S) server on 127.0.0.1 that answers
// the service paths the app calls, in the app's envelope ({"code":1001,"msg":"","result":...}), from a data file.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Routes are keyed by the last two path segments ("module/method.do"), as the app's services name them.
 * Every request arrives as a JSON POST body (the app's TransRequestParamIntercepter turns query parameters into it);
 * values that the app sent as JSON strings come back as JSON strings. State lives in memory, seeded from data.json.
 * Besides the service paths it serves files: POST /upload (the app's multipart image upload, answering
 * {"storedFileId","signedUrl"}) and GET /files/&lt;id&gt;[/size] (an uploaded file, or a generated placeholder image for
 * the names data.json uses). Addresses in answers are written with the placeholder {@link #HOST}, which becomes
 * this server's real host:port on the way out. With -Dstub.keystore (a PKCS12 key store, password "stubtls", that the
 * build makes with keytool) the same paths are also served over TLS on a second, free port ({@link #httpsPort()}).
 */
public class StubServer {

    /** A route: reads the request, returns the result object or throws ApiError. */
    public interface Route {
        Object handle(Request request) throws ApiError;
    }

    /** An error envelope: the app maps its code and message to AppOpenException. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One received request, with the session it signed in under (null before login). */
    public static class Request {
        public final String path;
        public final Map<String, String> headers = new HashMap<>();
        public final JsonObject params;
        public Session session;

        Request(String path, JsonObject params) {
            this.path = path;
            this.params = params;
        }

        public String str(String name) {
            JsonElement e = params.get(name);
            return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }

        public int integer(String name, int def) {
            String s = str(name);
            return s == null || s.isEmpty() ? def : Integer.parseInt(s);
        }
    }

    /** A signed-in user's session: its id and the key that the app signs later requests with. */
    public static class Session {
        public final String id;
        public final String secretKey;
        public final JsonObject user;

        Session(String id, String secretKey, JsonObject user) {
            this.id = id;
            this.secretKey = secretKey;
            this.user = user;
        }
    }

    /** Placeholder for this server's host:port in stored addresses; replaced in every answer. */
    static final String HOST = "{{host}}";

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final JsonObject data;
    final Map<String, Route> routes = new HashMap<>();
    /** Routes answered as plain JSON, without the envelope, from GET query parameters (the audio catalogue's); a String answer is sent as a web page. */
    final Map<String, Route> plainRoutes = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** Every request received, newest last: what the app sent, for a person or a test to read. */
    public final List<Request> received = new CopyOnWriteArrayList<>();
    /** What the back end would have sent by e-mail or SMS (validation codes), newest last. */
    public final List<String> outbox = new CopyOnWriteArrayList<>();
    /** Uploaded files by stored file id: content type and bytes. */
    final Map<String, Object[]> files = new ConcurrentHashMap<>();
    private String hostPort = "127.0.0.1:8092";
    private HttpServer server;
    private HttpsServer httpsServer;
    private int sessionCount;

    public StubServer(JsonObject data) {
        this.data = data;
        Data.resolveTimes(data);
        UcRoutes.register(this);
        IndexRoutes.register(this);
        HomeRoutes.register(this);
        TaskRoutes.register(this);
        ResRoutes.register(this);
        DisRoutes.register(this);
        MeRoutes.register(this);
        SquareRoutes.register(this);
        ElsRoutes.register(this);
        DmRoutes.register(this);
        LiveRoutes.register(this);
        LinkRoutes.register(this);
        MapRoutes.register(this);
        SearchRoutes.register(this);
        VipRoutes.register(this);
        QtkRoutes.register(this);
        TamRoutes.register(this);
        WebRoutes.register(this);
    }

    /** Reads the data file, and merges in the top-level keys of each data-*.json beside it (one a module). */
    public static JsonObject loadData(File file) throws IOException {
        JsonObject data = readJson(file);
        File[] parts = file.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.startsWith("data-") && name.endsWith(".json"));
        if (parts != null) {
            java.util.Arrays.sort(parts);
            for (File part : parts) {
                for (Map.Entry<String, JsonElement> e : readJson(part).entrySet()) {
                    data.add(e.getKey(), e.getValue());
                }
            }
        }
        return data;
    }

    private static JsonObject readJson(File file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public void route(String moduleMethod, Route route) {
        routes.put(moduleMethod, route);
    }

    public void plainRoute(String moduleMethod, Route route) {
        plainRoutes.put(moduleMethod, route);
    }

    public Session openSession(JsonObject user) {
        sessionCount++;
        Session s = new Session("sid" + sessionCount + "-" + Long.toHexString(System.nanoTime()),
                "key" + Long.toHexString(Double.doubleToLongBits(Math.random())), user);
        sessions.put(s.id, s);
        return s;
    }

    public Session requireSession(Request request) throws ApiError {
        if (request.session == null) {
            throw new ApiError(2001, "not signed in");
        }
        return request.session;
    }

    public int start(int port) throws IOException {
        server = listen(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        String keystore = System.getProperty("stub.keystore");
        if (keystore != null) {
            httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(tls(keystore)));
            listen(httpsServer);
        }
        hostPort = "127.0.0.1:" + server.getAddress().getPort();
        return server.getAddress().getPort();
    }

    /** The TLS port (with -Dstub.keystore), or -1. */
    public int httpsPort() {
        return httpsServer == null ? -1 : httpsServer.getAddress().getPort();
    }

    private <T extends HttpServer> T listen(T s) {
        s.createContext("/", this::serve);
        s.createContext("/upload", this::upload);
        s.createContext("/files/", this::file);
        s.start();
        return s;
    }

    private static SSLContext tls(String keystore) throws IOException {
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, "stubtls".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "stubtls".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        if (httpsServer != null) {
            httpsServer.stop(0);
        }
    }

    /** A route's answer is processed under this lock, so routes may change the shared data freely. */
    private synchronized JsonElement handle(Route route, Request request) throws ApiError {
        return gson.toJsonTree(route.handle(request));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject params = new JsonObject();
        if (!body.trim().isEmpty()) {
            JsonElement parsed = new JsonParser().parse(body);
            if (parsed.isJsonObject()) {
                params = parsed.getAsJsonObject();
            }
        }
        Request request = new Request(path, params);
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        received.add(request);
        String[] parts = path.split("/");
        String key = parts.length >= 2 ? parts[parts.length - 2] + "/" + parts[parts.length - 1] : path;
        JsonObject envelope = new JsonObject();
        int status = 200;
        if (plainRoutes.containsKey(key)) {
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.addProperty(java.net.URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? java.net.URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            JsonElement answer;
            try {
                answer = handle(plainRoutes.get(key), request);
            } catch (ApiError e) {
                answer = new JsonObject();
                answer.getAsJsonObject().addProperty("error_desc", e.getMessage());
                status = 400;
            }
            if (answer.isJsonPrimitive()) { // a web page (WebRoutes)
                reply(exchange, status, "text/html; charset=utf-8", answer.getAsString().replace(HOST, hostPort).getBytes(StandardCharsets.UTF_8));
                return;
            }
            reply(exchange, status, "application/json; charset=utf-8", gson.toJson(answer).replace(HOST, hostPort).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Route route = routes.get(key);
        try {
            if (route == null) {
                status = 404;
                throw new ApiError(404, "no such path: " + path);
            }
            request.session = checkSession(request, parts);
            envelope.addProperty("code", 1001);
            envelope.addProperty("msg", "");
            envelope.add("result", handle(route, request));
        } catch (ApiError e) {
            envelope.addProperty("code", e.code);
            envelope.addProperty("msg", e.getMessage());
        } catch (RuntimeException e) {
            envelope.addProperty("code", 500);
            envelope.addProperty("msg", String.valueOf(e));
        }
        reply(exchange, status, "application/json; charset=utf-8", gson.toJson(envelope).replace(HOST, hostPort).getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The app's image upload: a multipart body with one file part; keeps the file and answers a FileUploadResult. */
    private void upload(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n");
        int end = text.lastIndexOf("\r\n--");
        if (start < 0 || end < start) {
            reply(exchange, 400, "text/plain", "not a multipart body".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String head = text.substring(0, start);
        int typeAt = head.toLowerCase().indexOf("content-type:");
        String type = typeAt < 0 ? "application/octet-stream" : head.substring(typeAt + 13).split("\r\n")[0].trim();
        String id = Data.id("file");
        byte[] content = new byte[end - start - 4];
        System.arraycopy(body, start + 4, content, 0, content.length);
        files.put(id, new Object[]{type, content});
        JsonObject result = new JsonObject();
        result.addProperty("storedFileId", id);
        result.addProperty("signedUrl", Data.fileUrl(id));
        reply(exchange, 200, "application/json; charset=utf-8", gson.toJson(result).replace(HOST, hostPort).getBytes(StandardCharsets.UTF_8));
    }

    /** GET /files/<id>[/<size>]: an uploaded file, else a 96x96 PNG tinted by the name (for the seeded covers and faces). */
    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length()).split("/")[0];
        Object[] stored = files.get(name);
        if (stored != null) {
            reply(exchange, 200, (String) stored[0], (byte[]) stored[1]);
            return;
        }
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        reply(exchange, 200, "image/png", png.toByteArray());
    }

    /** A request with a known _SID must carry the HMAC-SHA1 signature of its module, method and _TIME. */
    private Session checkSession(Request request, String[] parts) throws ApiError {
        Session session = sessions.get(request.headers.get("_sid"));
        if (session == null) {
            return null;
        }
        String text = "module=" + parts[parts.length - 2] + "&method=" + parts[parts.length - 1]
                + "&time=" + request.headers.get("_time");
        if (!hmacSha1(text, session.secretKey).equals(request.headers.get("_sign"))) {
            throw new ApiError(2000, "bad signature");
        }
        return session;
    }

    static String hmacSha1(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    /** Starts the server: args[0] is the port (default 8092), args[1] the data file. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8092;
        File file = new File(args.length > 1 ? args[1] : "stubs/server/data.json");
        StubServer s = new StubServer(loadData(file));
        System.out.println("stub server on http://127.0.0.1:" + s.start(port) + "/"
                + (s.httpsPort() < 0 ? "" : " and https://127.0.0.1:" + s.httpsPort() + "/"));
    }
}
