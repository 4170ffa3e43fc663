package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

/**
 * The stand-in for the app's backends (content store, remote config, face/age/cartoon/style
 * services, version service, feedback, static pages, media, S3 uploads), on 127.0.0.1.
 * It answers from the data set it ships (dataset.json), computed from each request. From a test:
 * {@code String base = StubServer.start();} starts it once per JVM, sets the system property
 * "stub.server" (so the app's HTTP layers send the placeholder hosts here) and points
 * ApiConfig.baseUrl/faccoreUrl at it. Standalone: {@code java stub.server.StubServer [port]}.
 */
public class StubServer {

    public static final String DES_KEY = "YOUR_DES_KEY";

    /** "METHOD path?query" of every request, in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Objects uploaded through the S3 path (PUT /bucket/key) and feedback images, by key. */
    public static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Filter results by path. */
    public static final Map<String, byte[]> results = new ConcurrentHashMap<>();
    /** Form fields of each feedback sent. */
    public static final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    static HttpServer server;
    static String base;
    static JsonObject data;
    static final AtomicInteger counter = new AtomicInteger();

    public static synchronized String start() {
        if (server == null) {
            base = startOn(0);
        }
        System.setProperty("stub.server", base);
        app.net.request.ApiConfig.baseUrl = base;
        app.net.request.ApiConfig.faccoreUrl = base;
        return base;
    }

    public static void main(String[] args) throws Exception {
        String url = startOn(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on " + url);
    }

    static String startOn(int port) {
        try {
            data = JsonParser.parseString(resource("dataset.json")).getAsJsonObject();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return "http://127.0.0.1:" + server.getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        try {
            byte[] body = readAll(ex.getRequestBody());
            if ("PUT".equals(ex.getRequestMethod())) {
                putObject(ex, path, body);
            } else if (path.equals("/launcherzthemestore/rest/store/module/search")) {
                json(ex, 200, search(params(query)));
            } else if (path.startsWith("/launcherzthemestore/rest/store/module/")) {
                json(ex, 200, module(Integer.parseInt(last(path)), params(query)));
            } else if (path.startsWith("/launcherzthemestore/rest/store/content/")) {
                JsonObject content = contentInfo(Integer.parseInt(last(path)));
                if (content == null) {
                    json(ex, 404, "{\"error\":\"no such content\"}");
                } else {
                    JsonObject reply = new JsonObject();
                    reply.add("data", content);
                    json(ex, 200, reply.toString());
                }
            } else if (path.equals("/remote/config")) {
                json(ex, 200, remoteConfig(params(query)));
            } else if (path.equals("/api/v1/face/detect")) {
                json(ex, 200, des(faceDetect(unDes(body))));
            } else if (path.equals("/api/v1/old/bigdata/report/generate")) {
                json(ex, 200, des(oldReport(unDes(body))));
            } else if (path.equals("/api/v1/cartoon/report/generate")) {
                json(ex, 200, des(cartoonReport(unDes(body))));
            } else if (path.equals("/api/v1/render_image")) {
                json(ex, 200, renderImage(JsonParser.parseString(utf8(body)).getAsJsonObject()));
            } else if (path.equals("/api/v3/product/versions")) {
                json(ex, 200, version(params(query)));
            } else if (path.equals("/userfeedback/interface/upload.jsp")) {
                json(ex, 200, feedbackImage(params(utf8(body))));
            } else if (path.equals("/userfeedback/interface/clientfeedbackdes.jsp")) {
                Map<String, String> form = params(utf8(body));
                feedbacks.add(form);
                send(ex, 200, "text/plain", (form.containsKey("detail") && form.containsKey("devinfo") ? "1" : "0").getBytes());
            } else if (path.endsWith(".html")) {
                send(ex, 200, "text/html", ("<html><body><h1>" + last(path) + "</h1></body></html>").getBytes());
            } else if (path.startsWith("/cfg") || path.startsWith("/abtestcenter") || path.contains("subscriptionOrder")) {
                json(ex, 500, "{\"error\":\"not served\"}");
            } else {
                media(ex, path);
            }
        } catch (Exception e) {
            json(ex, 500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    // ---- content store ----

    static String module(int id, Map<String, String> q) {
        int page = Math.max(1, intOf(q.get("pageId"), 1));
        JsonObject modules = data.getAsJsonObject("modules");
        JsonObject out = new JsonObject();
        addModule(out, id, page, modules);
        JsonObject reply = new JsonObject();
        reply.add("data", out);
        return reply.toString();
    }

    static void addModule(JsonObject out, int id, int page, JsonObject modules) {
        JsonObject spec = modules.has("" + id) ? modules.getAsJsonObject("" + id) : null;
        JsonObject m = new JsonObject();
        m.addProperty("moduleId", id);
        m.addProperty("moduleName", spec == null ? "Module " + id : spec.get("moduleName").getAsString());
        m.addProperty("dataType", spec == null ? 2 : spec.get("dataType").getAsInt());
        m.addProperty("layout", spec == null ? 3 : spec.get("layout").getAsInt());
        m.addProperty("firstScreen", spec != null && spec.has("firstScreen") ? spec.get("firstScreen").getAsInt() : 1);
        JsonArray children = new JsonArray();
        JsonArray contents = new JsonArray();
        List<JsonObject> items = new ArrayList<>();
        // Children are paged like contents, by the module's own page size where it names one.
        int size = spec != null && spec.has("pageSize") ? spec.get("pageSize").getAsInt() : data.get("pageSize").getAsInt();
        JsonArray allChildren = spec != null && spec.has("children") ? spec.getAsJsonArray("children") : new JsonArray();
        for (int c = (page - 1) * size; c < Math.min(allChildren.size(), page * size); c++) {
            JsonElement child = allChildren.get(c);
            JsonObject stub = new JsonObject();
            stub.addProperty("moduleId", child.getAsInt());
            children.add(stub);
            addModule(out, child.getAsInt(), 1, modules);
            // The stub also carries the child's header, for the parsers that read the root entry only.
            JsonObject full = out.getAsJsonObject("" + child.getAsInt());
            for (String key : new String[]{"moduleName", "dataType", "layout", "firstScreen", "bannerInfo"}) {
                stub.add(key, full.get(key));
            }
        }
        // A module lists contents when it has no children, or when it names its content as well.
        if (spec == null || !spec.has("children") || spec.has("content")) {
            String kind = spec == null || !spec.has("content") ? "wallpapers" : spec.get("content").getAsString();
            if (kind.equals("filters")) {
                for (JsonElement f : data.getAsJsonObject("filters").getAsJsonArray("" + id)) {
                    items.add(filter(f.getAsJsonObject()));
                }
            } else {
                for (JsonElement w : data.getAsJsonArray(kind.equals("stickers") ? "stickers" : "wallpapers")) {
                    JsonObject wp = w.getAsJsonObject();
                    if (kind.equals("vip") && !bool(wp, "vip")) {
                        continue;
                    }
                    if (spec != null && spec.has("tag") && !hasTag(wp, spec.get("tag").getAsInt())) {
                        continue;
                    }
                    items.add(kind.equals("stickers") ? sticker(wp) : contentInfo(wp));
                }
            }
        }
        int pages = Math.max(1, (Math.max(items.size(), allChildren.size()) + size - 1) / size);
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            JsonObject content = new JsonObject();
            JsonObject info = items.get(i);
            // Filter catalogues list their filters as type 8 contents.
            content.addProperty("type", info.has("kindConfig") ? 8 : 1);
            content.addProperty("banner", info.get("banner").getAsString());
            String href = info.has("bannerHref") ? info.get("bannerHref").getAsString() : "";
            // A module may link its contents, in order: a web page, tags, a purchase, a tab, a package.
            JsonArray links = spec != null && spec.has("links") ? spec.getAsJsonArray("links") : new JsonArray();
            content.addProperty("bannerHref", i < links.size() ? links.get(i).getAsString() : href);
            content.add("contentInfo", info);
            contents.add(content);
        }
        m.addProperty("pageid", page);
        m.addProperty("pages", pages);
        m.add("childmodules", children);
        m.add("contents", contents);
        m.add("designers", new JsonArray());
        m.add("tags", tags());
        JsonObject copy = new JsonObject();
        copy.addProperty("title", m.get("moduleName").getAsString());
        copy.addProperty("subTitle", "");
        copy.addProperty("description", "");
        m.add("copywriting", copy);
        JsonObject banner = new JsonObject();
        banner.addProperty("banner", base + "/media/module_" + id + "_banner.jpg");
        banner.addProperty("backImage", base + "/media/module_" + id + "_back.jpg");
        banner.addProperty("icon", base + "/media/module_" + id + "_icon.png");
        m.add("bannerInfo", banner);
        m.add("count", count(items.size()));
        out.add("" + id, m);
    }

    static String search(Map<String, String> q) {
        int tag = intOf(q.get("tagid"), 0);
        int page = Math.max(1, intOf(q.get("pageId"), 1));
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement w : data.getAsJsonArray("wallpapers")) {
            if (hasTag(w.getAsJsonObject(), tag)) {
                items.add(contentInfo(w.getAsJsonObject()));
            }
        }
        int size = data.get("pageSize").getAsInt();
        JsonArray datas = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            datas.add(items.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("datas", datas);
        JsonArray banner = new JsonArray();
        for (JsonElement t : tags()) {
            if (t.getAsJsonObject().get("id").getAsInt() == tag) {
                banner.add(t);
            }
        }
        reply.add("tagBanner", banner);
        reply.add("tagList", tags());
        reply.addProperty("pageid", page);
        reply.addProperty("pages", Math.max(1, (items.size() + size - 1) / size));
        reply.addProperty("resourceCount", items.size());
        reply.addProperty("likeCount", items.size() * 3);
        reply.addProperty("downCount", items.size() * 5);
        return reply.toString();
    }

    static JsonObject contentInfo(int mapId) {
        for (JsonElement w : data.getAsJsonArray("wallpapers")) {
            if (w.getAsJsonObject().get("mapid").getAsInt() == mapId) {
                return contentInfo(w.getAsJsonObject());
            }
        }
        return null;
    }

    static JsonObject contentInfo(JsonObject wp) {
        int id = wp.get("mapid").getAsInt();
        JsonObject c = new JsonObject();
        c.addProperty("mapid", id);
        c.addProperty("name", wp.get("name").getAsString());
        c.addProperty("preview", base + "/media/wallpaper/" + id);
        c.addProperty("downurl", base + "/media/wallpaper/" + id);
        c.addProperty("banner", base + "/media/wallpaper/" + id + "_banner.jpg");
        c.addProperty("icon", base + "/media/wallpaper/" + id + "_icon.png");
        if (bool(wp, "video")) {
            c.addProperty("videoUrl", base + "/media/wallpaper/" + id + ".mp4");
            c.addProperty("animated", 1);
        }
        c.addProperty("newStatus", bool(wp, "new") ? 1 : 0);
        c.addProperty("chargetype", bool(wp, "vip") ? 1 : 0);
        c.addProperty("paytype", bool(wp, "vip") ? 1 : 0);
        c.addProperty("resourctype", bool(wp, "video") ? 2 : 1);
        c.addProperty("pkgname", "wallpaper." + id);
        JsonObject config = new JsonObject();
        JsonArray tagList = new JsonArray();
        for (JsonElement t : tags()) {
            if (hasTag(wp, t.getAsJsonObject().get("id").getAsInt())) {
                tagList.add(t);
            }
        }
        config.add("tagList", tagList);
        JsonArray designers = new JsonArray();
        if (wp.has("designer")) {
            for (JsonElement d : data.getAsJsonArray("designers")) {
                if (d.getAsJsonObject().get("name").getAsString().equals(wp.get("designer").getAsString())) {
                    designers.add(designer(d.getAsJsonObject()));
                }
            }
        }
        config.add("designerList", designers);
        config.addProperty("likeCount", id % 97);
        config.addProperty("downCount", id % 89);
        config.addProperty("collectionCount", id % 13);
        c.add("contentConfigInfo", config);
        return c;
    }

    static JsonObject sticker(JsonObject s) {
        int id = s.get("mapid").getAsInt();
        JsonObject c = new JsonObject();
        c.addProperty("mapid", id);
        c.addProperty("name", s.get("name").getAsString());
        c.addProperty("preview", base + "/media/sticker/" + id + ".png");
        c.addProperty("downurl", base + "/media/sticker/" + id + ".png");
        c.addProperty("banner", base + "/media/sticker/" + id + ".png");
        c.addProperty("icon", base + "/media/sticker/" + id + ".png");
        c.addProperty("chargetype", bool(s, "vip") ? 1 : 0);
        return c;
    }

    static JsonObject filter(JsonObject f) {
        int id = f.get("mapid").getAsInt();
        JsonObject c = new JsonObject();
        c.addProperty("mapid", id);
        c.addProperty("name", f.get("name").getAsString());
        c.addProperty("preview", base + "/media/filter/" + id + ".jpg");
        c.addProperty("banner", base + "/media/filter/" + id + ".jpg");
        c.addProperty("icon", base + "/media/filter/" + id + ".png");
        c.addProperty("bannerHref", f.get("bannerHref").getAsString());
        JsonObject kind = new JsonObject();
        kind.addProperty("id", f.get("kind").getAsInt());
        kind.addProperty("name", f.get("name").getAsString());
        c.add("kindConfig", kind);
        c.addProperty("pkgname", f.get("pkg").getAsString());
        c.addProperty("paytype", f.get("paytype").getAsInt());
        return c;
    }

    static JsonObject designer(JsonObject d) {
        JsonObject o = d.deepCopy();
        o.addProperty("headUrl", base + "/media/designer/" + d.get("name").getAsString() + ".png");
        o.addProperty("banner", base + "/media/designer/" + d.get("name").getAsString() + "_banner.jpg");
        return o;
    }

    static JsonArray tags() {
        JsonArray out = new JsonArray();
        for (JsonElement t : data.getAsJsonArray("tags")) {
            JsonObject o = t.getAsJsonObject().deepCopy();
            int n = 0;
            for (JsonElement w : data.getAsJsonArray("wallpapers")) {
                if (hasTag(w.getAsJsonObject(), o.get("id").getAsInt())) {
                    n++;
                }
            }
            o.addProperty("pic", base + "/media/tag/" + o.get("id").getAsInt() + ".jpg");
            o.add("count", count(n));
            out.add(o);
        }
        return out;
    }

    static JsonObject count(int n) {
        JsonObject c = new JsonObject();
        c.addProperty("resourceCount", n);
        c.addProperty("likeCount", n * 3);
        c.addProperty("downCount", n * 5);
        return c;
    }

    static boolean hasTag(JsonObject wp, int tag) {
        for (JsonElement t : wp.getAsJsonArray("tags")) {
            if (t.getAsInt() == tag) {
                return true;
            }
        }
        return false;
    }

    static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    // ---- remote config ----

    static String remoteConfig(Map<String, String> q) {
        JsonObject reply = new JsonObject();
        JsonObject all = data.getAsJsonObject("remoteConfig");
        for (String key : q.getOrDefault("keys", "").split(",")) {
            if (all.has(key)) {
                reply.addProperty(key, all.get(key).toString());
            }
        }
        return reply.toString();
    }

    // ---- face, age, cartoon and style services (working on the uploaded pixels) ----

    static BufferedImage uploaded(JsonObject request) throws IOException {
        String key = request.getAsJsonObject("image").get("key").getAsString();
        byte[] bytes = uploads.get(key);
        if (bytes == null) {
            throw new IOException("no upload " + key);
        }
        return ImageIO.read(new ByteArrayInputStream(bytes));
    }

    static String faceDetect(JsonObject request) throws IOException {
        BufferedImage img = uploaded(request);
        JsonObject face = new JsonObject();
        face.addProperty("top", img.getHeight() / 4);
        face.addProperty("left", img.getWidth() / 4);
        face.addProperty("width", img.getWidth() / 2);
        face.addProperty("height", img.getHeight() / 2);
        face.addProperty("gender", 1);
        face.addProperty("age", 30);
        face.addProperty("ethnicity", 1);
        JsonArray faces = new JsonArray();
        faces.add(face);
        JsonObject reply = new JsonObject();
        reply.add("face_info", faces);
        return reply.toString();
    }

    /** Age: the picture in sepia, lighter with every year added. */
    static String oldReport(JsonObject request) throws IOException {
        BufferedImage img = uploaded(request);
        int years = Math.max(0, intOf(jsonString(request, "age"), 60) - intOf(jsonString(request, "original_age"), 30));
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int rgb = img.getRGB(x, y);
                int g = ((rgb >> 16 & 255) * 30 + (rgb >> 8 & 255) * 59 + (rgb & 255) * 11) / 100;
                g = Math.min(255, g + years / 2);
                img.setRGB(x, y, new Color(Math.min(255, g + 40), Math.min(255, g + 20), g).getRGB());
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("old_image_url", store("old", img));
        JsonObject reply = new JsonObject();
        reply.add("old_report", report);
        return reply.toString();
    }

    /** Cartoon: colours posterized to 4 levels per channel. */
    static String cartoonReport(JsonObject request) throws IOException {
        BufferedImage img = uploaded(request);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int rgb = img.getRGB(x, y);
                img.setRGB(x, y, new Color((rgb >> 16 & 255) / 64 * 85, (rgb >> 8 & 255) / 64 * 85, (rgb & 255) / 64 * 85).getRGB());
            }
        }
        JsonObject status = new JsonObject();
        status.addProperty("status_code", "SUCCESS");
        status.addProperty("message", "ok");
        JsonObject report = new JsonObject();
        report.addProperty("report_id", "r" + counter.incrementAndGet());
        report.addProperty("author_image_url", base + "/uploads/" + request.getAsJsonObject("image").get("key").getAsString());
        report.addProperty("cartoon_image_url", store("cartoon", img));
        JsonObject reply = new JsonObject();
        reply.add("status_result", status);
        reply.add("cartoon_report", report);
        return reply.toString();
    }

    /** Style: colours inverted; the original colours kept in the picture's left half if asked. */
    static String renderImage(JsonObject request) throws IOException {
        String url = request.get("url").getAsString();
        String key = url.substring(url.indexOf('/', url.indexOf("://") + 3) + 1);
        byte[] bytes = uploads.get(key);
        if (bytes == null) {
            throw new IOException("no upload " + key);
        }
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
        boolean keepLeft = request.has("original_colors") && request.get("original_colors").getAsBoolean();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = keepLeft ? img.getWidth() / 2 : 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, ~img.getRGB(x, y) | 0xff000000);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("image", store("style", img));
        return reply.toString();
    }

    static String store(String kind, BufferedImage img) throws IOException {
        String path = "/results/" + kind + "_" + counter.incrementAndGet() + ".jpg";
        results.put(path, jpeg(img));
        return base + path;
    }

    // ---- version and feedback ----

    static String version(Map<String, String> q) {
        JsonObject device = JsonParser.parseString(new String(Base64.getDecoder().decode(q.get("device")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject latest = JsonParser.parseString(data.getAsJsonObject("latestVersion").toString()
                .replace("{base}", base)).getAsJsonObject();
        int installed = device.has("version_number") ? device.get("version_number").getAsInt() : 0;
        return installed < latest.get("version_number").getAsInt() ? latest.toString() : "{}";
    }

    static String feedbackImage(Map<String, String> form) {
        String key = "feedback/" + counter.incrementAndGet() + "." + form.getOrDefault("sufix", "jpg");
        uploads.put(key, Base64.getMimeDecoder().decode(form.get("data")));
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "1");
        reply.addProperty("url", base + "/uploads/" + key);
        return reply.toString();
    }

    // ---- S3 uploads and media ----

    /** PUT /bucket/key (path style). An "aws-chunked" body is decoded; the ETag is the MD5. */
    static void putObject(HttpExchange ex, String path, byte[] body) throws Exception {
        // Unlike S3, which rejects a request whose signature does not match, this stub checks no
        // Authorization header or signature and stores every PUT it receives.
        String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
        String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        if ((encoding != null && encoding.contains("aws-chunked")) || (sha != null && sha.startsWith("STREAMING-"))) {
            body = unchunk(body);
        }
        // Only the part after the bucket segment becomes the key, so the same key sent to two
        // buckets lands in one map entry and the later upload overwrites the earlier one, whereas
        // S3 keeps each bucket's keys apart.
        String key = path.substring(path.indexOf('/', 1) + 1);
        uploads.put(URLDecoder.decode(key, "UTF-8"), body);
        StringBuilder etag = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
            etag.append(String.format("%02x", b & 255));
        }
        ex.getResponseHeaders().add("ETag", "\"" + etag + "\"");
        send(ex, 200, "application/xml", new byte[0]);
    }

    static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < body.length) {
            int lineEnd = i;
            while (lineEnd + 1 < body.length && !(body[lineEnd] == '\r' && body[lineEnd + 1] == '\n')) {
                lineEnd++;
            }
            String header = new String(body, i, lineEnd - i, StandardCharsets.US_ASCII);
            // Any chunk-signature after ';' is dropped unchecked, whereas S3 verifies each chunk's
            // signature in a STREAMING-AWS4-HMAC-SHA256-PAYLOAD upload.
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(body, lineEnd + 2, size);
            i = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    static void media(HttpExchange ex, String path) throws IOException {
        byte[] result = results.get(path);
        if (result != null) {
            send(ex, 200, "image/jpeg", result);
            return;
        }
        String key = path.startsWith("/uploads/") ? path.substring(9) : path.substring(1);
        if (uploads.containsKey(key)) {
            send(ex, 200, "application/octet-stream", uploads.get(key));
        } else if (path.endsWith(".mp4")) {
            try (InputStream in = StubServer.class.getResourceAsStream("sample.mp4")) {
                send(ex, 200, "video/mp4", readAll(in));
            }
        } else if (path.endsWith(".png")) {
            send(ex, 200, "image/png", image(path, "png"));
        } else if (path.endsWith(".apk")) {
            send(ex, 200, "application/octet-stream", "apk".getBytes());
        } else {
            send(ex, 200, "image/jpeg", image(path, "jpg"));
        }
    }

    /** A small picture whose colours follow from the path: a diagonal split of two colours. */
    static byte[] image(String path, String format) throws IOException {
        int h = path.hashCode();
        BufferedImage img = new BufferedImage(48, 80, format.equals("png") ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(h & 0xffffff));
        g.fillRect(0, 0, 48, 80);
        g.setColor(new Color(~h & 0xffffff));
        g.fillPolygon(new int[]{0, 48, 48}, new int[]{80, 0, 80}, 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    static byte[] jpeg(BufferedImage img) throws IOException {
        BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.getGraphics().drawImage(img, 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(rgb, "jpg", out);
        return out.toByteArray();
    }

    // ---- DES device mode and plumbing ----

    static JsonObject unDes(byte[] body) throws Exception {
        return JsonParser.parseString(new String(cipher(Cipher.DECRYPT_MODE).doFinal(
                Base64.getDecoder().decode(utf8(body).trim())), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static String des(String json) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
        return c;
    }

    static String jsonString(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static Map<String, String> params(String query) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }

    static int intOf(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    static void json(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
