// A replacement of the school API server and the Qiniu upload, for running and testing the app; not the real service.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * One HTTP server on 127.0.0.1 for both: form-encoded POSTs to the API paths (Api), the Qiniu form
 * upload (a multipart POST to "/"), and GETs of uploaded files, seeded pages, images and the
 * version download.
 */
public final class StubServer {
    /** The seed file, relative to the project folder; read anew on each start. */
    public static String SEED = "stubs/server/seed.json";

    private static final Pattern ARTICLE_PAGE = Pattern.compile("article/(\\d+)\\.html");
    /** Qiniu's thumbnail style, as the app appends it to an image's URL (Conf.QiNiu_Image_Style_Of_Small). */
    private static final String SMALL_STYLE = "-small";

    private final HttpServer server;
    private final ExecutorService executor;
    private volatile Store store;
    private volatile Api api;
    private final Map<String, byte[]> images = new HashMap<>();

    private StubServer(HttpServer server, ExecutorService executor, Store store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
        this.api = new Api(store);
    }

    /** Starts on 127.0.0.1 at port (0 = a free port), with the seed's data. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        Store store;
        try {
            store = Store.load(Paths.get(SEED), base);
        } catch (IOException | RuntimeException e) {
            http.stop(0);
            throw new IOException("cannot read seed " + Paths.get(SEED).toAbsolutePath() + ": " + e, e);
        }
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        StubServer stub = new StubServer(http, executor, store);
        http.createContext("/", stub::handle);
        http.setExecutor(executor);
        http.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Drops every change (data, uploads, codes and tokens): the seed anew, on the same port. */
    public void reset() throws IOException {
        Store fresh = Store.load(Paths.get(SEED), "http://127.0.0.1:" + port() + "/");
        api = new Api(fresh);
        store = fresh;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + stub.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // "a//b/" -> "a/b": the app joins some URLs with a doubled slash; a leading "//a/b" parses
            // as authority "a" and path "/b", so the authority is put back in front.
            java.net.URI uri = ex.getRequestURI();
            String lead = uri.getScheme() == null && uri.getAuthority() != null ? "/" + uri.getAuthority() : "";
            String path = (lead + uri.getPath()).replaceAll("/+", "/").replaceAll("^/|/$", "");
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(ex.getRequestMethod())) {
                if (path.isEmpty() && contentType != null && contentType.startsWith("multipart/form-data")) {
                    upload(ex, contentType);
                    return;
                }
                Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
                params.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
                JsonObject answer = api.call(path, params);
                if (answer == null) {
                    send(ex, 404, "application/json; charset=utf-8", Api.toJson(Api.fail("接口不存在：" + path)));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", Api.toJson(answer));
                }
            } else if ("GET".equals(ex.getRequestMethod())) {
                serveGet(ex, path);
            } else {
                send(ex, 405, "text/plain", "method not allowed");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", Api.toJson(Api.fail("服务器错误：" + e)));
        } finally {
            ex.close();
        }
    }

    // ---- Qiniu form upload: fields token, key, file (and crc32)

    private void upload(HttpExchange ex, String contentType) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> partTypes = new HashMap<>();
        // The crc32 field is parsed along with the others but never compared with the file,
        // whereas Qiniu rejects a form upload whose crc32 does not match the uploaded data.
        parseMultipart(readAll(ex.getRequestBody()), contentType, parts, partTypes);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        byte[] file = parts.get("file");
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        synchronized (store) {
            // A token passes only if this server issued it and the deadline in its policy has not
            // passed; unlike Qiniu, the access-key signature and the scope in the policy are never
            // checked.
            if (token == null || !store.tokens.contains(token) || expired(token)) {
                send(ex, 401, "application/json", "{\"error\":\"bad token\"}");
                return;
            }
            if (file == null) {
                send(ex, 400, "application/json", "{\"error\":\"file is empty\"}");
                return;
            }
            // The hash always uses the single-block form (0x16 and the SHA-1 of the whole file),
            // even for files over 4 MB, where Qiniu uses the prefix 0x96 and the SHA-1 of the 4 MB
            // blocks' SHA-1s.
            String hash = etag(file);
            String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
            store.files.put(key, file);
            store.fileTypes.put(key, partTypes.get("file"));
            JsonObject body = new JsonObject();
            body.addProperty("hash", hash);
            body.addProperty("key", key);
            send(ex, 200, "application/json", Api.toJson(body));
        }
    }

    private static boolean expired(String token) {
        String policy = new String(Base64.getUrlDecoder().decode(token.substring(token.lastIndexOf(':') + 1)), StandardCharsets.UTF_8);
        JsonElement deadline = new com.google.gson.JsonParser().parse(policy).getAsJsonObject().get("deadline");
        return deadline.getAsLong() < System.currentTimeMillis() / 1000;
    }

    /** Qiniu's hash of a file under 4 MB: URL-safe base64 of 0x16 followed by its SHA-1. */
    private static String etag(byte[] data) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
            byte[] out = new byte[21];
            out[0] = 0x16;
            System.arraycopy(sha1, 0, out, 1, 20);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, byte[]> parts, Map<String, String> types) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) return;
        byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), content);
                Matcher type = Pattern.compile("(?im)^Content-Type:\\s*(\\S+)").matcher(headers);
                if (type.find()) types.put(name.group(1), type.group(1));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- GET: uploaded files, pages, images, the version download

    private void serveGet(HttpExchange ex, String path) throws IOException {
        String filesPath = relative(Store.str(store.object("qiniu"), "url"));
        String downloadPath = relative(Store.str(store.object("version"), "downloadUrl"));
        JsonObject pages = store.object("pages");
        // an image's thumbnail is the image itself
        if (path.endsWith(SMALL_STYLE) && (path.startsWith("img/") || !filesPath.isEmpty() && path.startsWith(filesPath + "/"))) {
            path = path.substring(0, path.length() - SMALL_STYLE.length());
        }
        if (!filesPath.isEmpty() && path.startsWith(filesPath + "/")) {
            String key = URLDecoder.decode(path.substring(filesPath.length() + 1), "UTF-8");
            byte[] file;
            String type;
            synchronized (store) {
                file = store.files.get(key);
                type = store.fileTypes.get(key);
            }
            if (file == null) {
                send(ex, 404, "text/plain", "no such file");
                return;
            }
            String guessed = URLConnection.guessContentTypeFromName(key);
            send(ex, 200, guessed != null ? guessed : type != null ? type : "application/octet-stream", file);
        } else if (pages.has(path)) {
            send(ex, 200, "text/html; charset=utf-8", html(pages.get(path).getAsString(), ""));
        } else if (ARTICLE_PAGE.matcher(path).matches()) {
            Matcher m = ARTICLE_PAGE.matcher(path);
            m.matches();
            JsonObject a;
            synchronized (store) {
                a = store.find("articles", "_id", m.group(1));
            }
            if (a == null) {
                send(ex, 404, "text/plain", "no such article");
            } else {
                send(ex, 200, "text/html; charset=utf-8", html(Store.str(a, "title"), "来源：" + Store.str(a, "source")));
            }
        } else if (path.startsWith("img/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", image(path));
        } else if (path.equals(downloadPath)) {
            send(ex, 200, "application/vnd.android.package-archive", download(Store.str(store.object("version"), "latestVersion")));
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    /** A URL of this server without the base and the slashes at its ends. */
    private String relative(String url) {
        if (url == null || !url.startsWith(store.base)) return "";
        return url.substring(store.base.length()).replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    private static String html(String title, String text) {
        String t = escape(title);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t
                + "</h1><p>" + escape(text) + "</p></body></html>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A plain PNG whose colour comes from its name, drawn once per name. */
    private synchronized byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f));
            g.fillRect(0, 0, 320, 200);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }

    /** The version download: a small zip that says what it is. */
    private static byte[] download(String version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Download " + version + " served by the replacement server; not an installable package.\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    // ---- plumbing

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (body == null || body.isEmpty()) return out;
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            out.put(k, v);
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
