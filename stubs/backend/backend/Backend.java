/*
 * Stand-in for the app's server (and for the kuaidi100 tracking service), reached through the JVM's
 * HTTP proxy setting. Routes by host and path:
 *   http://app.example/service-http/api          JSON request, dispatched on "Method" (see Api)
 *   http://app.example/service-http/FileUpload   multipart: text part "json" + file part "file"
 *   http://app.example/service-http/PhotoUpload  the same, and the picture becomes the user's Photo
 *   http://app.example/images/<id>.jpg          the stored picture bytes
 *   http://api.kuaidi100.com/api?com=..&nu=..    tracking steps of a recorded shipment
 * Every reply is computed from the in-memory Store.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final Store store;
    private final Api api;

    private Backend(int port) throws IOException {
        store = new Store();
        api = new Api(store);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts the stand-in on the port (0 = a free port). */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public Store store() { return store; }

    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend listening on port " + b.port());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                if (host != null && host.contains(":")) host = host.substring(0, host.indexOf(':'));
            }
            String path = uri.getPath() == null ? "/" : uri.getPath();
            byte[] body = readAll(ex.getRequestBody());
            if ("api.kuaidi100.com".equals(host)) {
                send(ex, 200, "application/json;charset=utf-8", kuaidi(query(uri.getRawQuery())).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/service-http/api")) {
                send(ex, 200, "application/json;charset=utf-8", api.call(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/service-http/FileUpload") || path.equals("/service-http/PhotoUpload")) {
                String reply = upload(ex.getRequestHeaders().getFirst("Content-Type"), body, path.endsWith("PhotoUpload"));
                send(ex, 200, "application/json;charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/")) {
                String id = path.substring("/images/".length()).replaceAll("\\..*$", "");
                Store.Pic p = store.pics.get(id);
                if (p == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/jpeg", p.bytes != null ? p.bytes : placeholder(id));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** kuaidi100's answer for com/nu: the shipment's steps, newest first. */
    private String kuaidi(Map<String, String> q) {
        JsonObject r = new JsonObject();
        Store.Shipment s;
        synchronized (store) {
            s = store.shipments.get(q.getOrDefault("nu", ""));
            if (s == null || (q.get("com") != null && !q.get("com").isEmpty() && !q.get("com").equals(s.Code))) {
                r.addProperty("message", "没有查到该运单号的物流信息");
                r.addProperty("status", "0");
                r.add("data", new JsonArray());
                return GSON.toJson(r);
            }
            r.addProperty("message", "ok");
            r.addProperty("status", "1");
            r.addProperty("com", s.Code);
            r.addProperty("nu", s.Number);
            r.add("data", GSON.toJsonTree(s.tracks));
        }
        return GSON.toJson(r);
    }

    /** Stores the file part; PhotoUpload also makes it the user's Photo. */
    private String upload(String contentType, byte[] body, boolean avatar) {
        String json = null;
        byte[] file = null;
        String boundary = null;
        if (contentType != null)
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
            }
        if (boundary != null) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2; // the CRLF before the next delimiter
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
                if (head.contains("filename=")) file = data;
                else if (head.contains("name=\"json\"")) json = new String(data, StandardCharsets.UTF_8);
                pos = next;
            }
        }
        if (json == null || file == null) return Api.envelope(2000, "1|上传失败", new JsonArray());
        JsonObject req;
        try {
            req = GSON.fromJson(json, JsonObject.class);
        } catch (RuntimeException e) {
            return Api.envelope(2000, "1|上传失败", new JsonArray());
        }
        synchronized (store) {
            Store.Pic p = new Store.Pic();
            p.ID = store.nextId();
            p.Image = "http://app.example/images/" + p.ID + ".jpg";
            p.UserID = Api.s(req, "UserID");
            p.Method = Api.s(req, "Method");
            p.bytes = file;
            store.pics.put(p.ID, p);
            if (avatar) {
                Store.User u = store.user(p.UserID);
                if (u != null) u.Photo = p.Image;
            }
            JsonObject d = new JsonObject();
            d.addProperty("ID", p.ID);
            d.addProperty("Image", p.Image);
            return Api.envelope(1000, "0|", d);
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A small solid picture for a seed picture that has no uploaded bytes; its colour follows the id. */
    private static byte[] placeholder(String id) {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new java.awt.Color(0x808080 ^ (id.hashCode() & 0x7f7f7f)));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "jpg", o);
            return o.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonElement tree(Object o) { return GSON.toJsonTree(o); }
}
