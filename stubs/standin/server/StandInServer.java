// Stand-in for the app's servers: API gateway, DMS config host, packs, APK and image downloads, the web tabs' H5 pages.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Serves on 127.0.0.1 whatever the app asks its hosts for, by path: app/... (the gateway),
 * lyfe/dms/data/&lt;md5&gt;.json, pack/&lt;id&gt;/&lt;version&gt;.zip, global/apk/&lt;version&gt;/&lt;name&gt;.apk,
 * img/&lt;name&gt;.png, avatar/&lt;name&gt;, and the static pages under seed/www. Seed data is read from the
 * class path (standin/server/seed/) or else from stubs/standin/server/seed/.
 */
public final class StandInServer {

    private static final String SEED = "standin/server/seed/";
    private static final String[] DMS_ENVS = {"prod", "test", "dev", "pre"};
    private static final Pattern UA_TOKEN = Pattern.compile("(?:^|\\s)t/(\\S+)");
    private static final Pattern COOKIE_TOKEN = Pattern.compile("(?:^|;\\s*)token=([^;]+)");

    private final HttpServer server;
    private final ExecutorService executor;
    private final AppGateway gateway;
    private final JSONObject dms;
    private final JSONObject packs;
    private final Map<String, String> dmsKeysByName = new HashMap<>();

    private StandInServer(int port) throws IOException {
        gateway = new AppGateway(readJson("goods.json"), readJson("catalog.json"), readJson("users.json"));
        dms = readJson("dms.json");
        packs = readJson("packs.json");
        // DmsUrls names a document by the MD5 of "n/<major>/<minor>[/env/<env>]samplefe".
        for (String key : dms.keySet()) {
            String path = "n/" + key;
            dmsKeysByName.put(md5(path + "samplefe"), key);
            for (String env : DMS_ENVS) {
                dmsKeysByName.put(md5(path + "/env/" + env + "samplefe"), key);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts on the given port, or on a free one for 0. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The last SMS code sent to the phone and not yet used: what the phone would show. */
    public String sentSmsCode(String phone) {
        return gateway.sentSmsCode(phone);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stand-in server at " + s.getBaseUrl());
    }

    // ---- routing

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            byte[] body = readAll(ex.getRequestBody());
            String[] seg = path.substring(1).split("/");
            if (path.startsWith("/lyfe/dms/data/") && path.endsWith(".json")) {
                String key = dmsKeysByName.get(seg[seg.length - 1].replace(".json", "").toLowerCase());
                send(ex, key == null ? 404 : 200, "application/json", json(key == null ? null : dms.get(key)));
            } else if (path.startsWith("/pack/") && seg.length == 3) {
                JSONObject pack = packs.getJSONObject(seg[1]);
                boolean found = pack != null && seg[2].equals(pack.getString("version") + ".zip");
                send(ex, found ? 200 : 404, "application/zip", found ? zip(pack.getJSONObject("files")) : new byte[0]);
            } else if (path.startsWith("/global/apk/") && seg.length == 4 && seg[3].endsWith(".apk")) {
                boolean found = seg[2].equals(dms.getJSONObject("53/227").getString("newVer"));
                Map<String, Object> apk = new HashMap<>();
                apk.put("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\nVersion: " + seg[2] + "\nChannel: " + seg[3] + "\n");
                send(ex, found ? 200 : 404, "application/vnd.android.package-archive", found ? zip(apk) : new byte[0]);
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("/avatar/")) {
                byte[] avatar = gateway.avatar(path.substring("/avatar/".length()));
                send(ex, avatar == null ? 404 : 200, "image/jpeg", avatar == null ? new byte[0] : avatar);
            } else {
                byte[] page = path.contains("..") || path.endsWith("/") ? null : readSeed("www" + staticPath(path, seg));
                if (page != null) {
                    send(ex, 200, path.endsWith(".js") ? "application/javascript" : "text/html; charset=utf-8", page);
                } else {
                    String api = path.substring(1).startsWith("app/") ? path.substring(5) : path.substring(1);
                    JSONObject answer = "cartsConfig/query".equals(api)
                            ? AppGateway.ok(packConfigs(parseCall(ex, body).str("id")))
                            : gateway.handle(api, parseCall(ex, body));
                    send(ex, "404".equals(answer.getString("code")) ? 404 : 200, "application/json", json(answer));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The web tabs' pages are one copy for every env: h5-html/app/env/file is h5-html/app/file. */
    private static String staticPath(String path, String[] seg) {
        if (seg.length == 4 && seg[0].equals("h5-html")) {
            return "/h5-html/" + seg[1] + "/" + seg[3];
        }
        return path;
    }

    private Object packConfigs(String id) {
        Map<String, Object> all = new HashMap<>();
        for (String key : packs.keySet()) {
            JSONObject pack = packs.getJSONObject(key);
            JSONObject config = new JSONObject(true);
            config.put("id", Long.parseLong(key));
            for (String k : new String[]{"version", "host", "entry", "matchHost", "matchPath"}) {
                config.put(k, pack.getString(k));
            }
            config.put("url", "{base}pack/" + key + "/" + pack.getString("version") + ".zip");
            config.put("md5", md5(zip(pack.getJSONObject("files"))));
            all.put(key, config);
        }
        return id.isEmpty() ? all.values() : all.get(id);
    }

    // ---- requests: RequestPayload JSON bodies, query strings, forms and multipart uploads

    private static AppGateway.Call parseCall(HttpExchange ex, byte[] body) throws IOException {
        Map<String, Object> params = new HashMap<>();
        Map<String, AppGateway.Part> files = new HashMap<>();
        String token = null;
        parseQuery(ex.getRequestURI().getRawQuery(), params);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), params, files);
        } else if (text.startsWith("{")) {
            JSONObject o = JSON.parseObject(text);
            if (o.containsKey("auth") || o.containsKey("data")) {
                JSONObject auth = o.getJSONObject("auth");
                token = auth == null ? null : auth.getString("t");
                putAll(params, o.getJSONObject("payload"));
                putAll(params, o.getJSONObject("data"));
            } else {
                params.putAll(o);
            }
        } else {
            parseQuery(text, params);
        }
        token = tokenOr(token, UA_TOKEN, ex.getRequestHeaders().getFirst("User-Agent"));
        token = tokenOr(token, COOKIE_TOKEN, ex.getRequestHeaders().getFirst("Cookie"));
        return new AppGateway.Call(params, token, files);
    }

    private static void putAll(Map<String, Object> params, JSONObject o) {
        if (o != null) {
            params.putAll(o);
        }
    }

    private static String tokenOr(String token, Pattern pattern, String header) {
        if (token != null && !token.isEmpty() && !"null".equals(token)) {
            return token;
        }
        Matcher m = pattern.matcher(header == null ? "" : header);
        return m.find() ? m.group(1) : null;
    }

    private static void parseQuery(String query, Map<String, Object> params) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, Object> params,
                                       Map<String, AppGateway.Part> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delimiter, headStart);
            if (headEnd < 0 || next < 0) {
                return;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(next - 2 - (headEnd + 4), 0)];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (fileName.find()) {
                    files.put(name.group(1), new AppGateway.Part(fileName.group(1), content));
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- answers

    private byte[] json(Object value) {
        return JSON.toJSONString(value).replace("{base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /** A zip of the given entries: text, JSON documents, "@png:name" images, or nested zips for *.zip names. */
    private byte[] zip(Map<String, Object> entries) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (Map.Entry<String, Object> e : new java.util.TreeMap<>(entries).entrySet()) {
                    Object v = e.getValue();
                    byte[] data;
                    if (v instanceof JSONObject) {
                        data = e.getKey().endsWith(".zip") ? zip((JSONObject) v) : json(v);
                    } else if (String.valueOf(v).startsWith("@png:")) {
                        data = png(String.valueOf(v));
                    } else {
                        data = String.valueOf(v).replace("{base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
                    }
                    ZipEntry entry = new ZipEntry(e.getKey());
                    entry.setTime(0L); // stable bytes, so the advertised md5 holds
                    zip.putNextEntry(entry);
                    zip.write(data);
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small light image whose colour follows its name, so different pictures look different. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.35f, 0.95f);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                image.setRGB(x, y, (x < 4 || y < 4 || x > 91 || y > 91) ? color.darker().getRGB() : color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- seed

    private static JSONObject readJson(String name) throws IOException {
        byte[] data = readSeed(name);
        if (data == null) {
            throw new IOException("seed file missing: " + name);
        }
        return JSON.parseObject(new String(data, StandardCharsets.UTF_8));
    }

    private static byte[] readSeed(String name) throws IOException {
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(SEED + name);
        File file = new File("stubs/" + SEED + name);
        if (in == null && file.isFile()) {
            in = new FileInputStream(file);
        }
        if (in == null) {
            return null;
        }
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
