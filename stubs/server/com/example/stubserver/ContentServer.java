package com.example.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tormevex.base.util.EncryptUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Stands in for the app's content servers: books.example, api.example and bookserver.example
 * (/dushuapi/api.s, book data; /appapi/api.s, app update; /tataeraapi/api.s, feedback),
 * adserver.example (ad-slot config), monitor.example (ad monitor posts), images.example (covers),
 * files.example (the update APK) and listen.example (/appapi/api.s, the listen lists: see
 * ListenContent). Every host name maps to one address through the hosts
 * file (-Djdk.net.hosts.file), so one server on port 80 serves them all and dispatches on the
 * Host header and the path. Replies are computed from the request and the data files in
 * stubs/server/data.
 *
 * <p>Tests call {@link #start()} (idempotent) in @BeforeClass and may read what the app posted
 * through {@link #posts()}. The running server and the posts are kept in the system properties,
 * so that Robolectric's per-sandbox class loaders share one server and one post list.
 */
public final class ContentServer {

    private static final String SERVER_KEY = "com.example.stubserver.ContentServer.server";
    private static final String POSTS_KEY = "com.example.stubserver.ContentServer.posts";
    private static final Pattern ENCODED = Pattern.compile("%[0-9A-Fa-f]{2}");
    /** Parameters the app URL-encodes itself before the form encodes them again. */
    private static final List<String> PRE_ENCODED = Arrays.asList("k", "keyword", "code", "values");

    private final ContentData data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final ListenContent listen = ListenContent.load(dataDir());

    private ContentServer(ContentData data) {
        this.data = data;
    }

    /**
     * Starts the server on InetAddress.getByName("api.example"), port 80, unless it already runs
     * in this JVM. The data folder is -Dstubserver.data or the first stubs/server/data found from
     * the working directory upwards.
     */
    public static void start() {
        Properties props = System.getProperties();
        synchronized (props) {
            if (props.get(SERVER_KEY) != null) {
                return;
            }
            try {
                ContentServer content = new ContentServer(new ContentData(dataDir()));
                serve(SERVER_KEY, HttpServer.create(new InetSocketAddress(address(), 80), 50), content.new Handler(), 8);
            } catch (IOException e) {
                throw new IllegalStateException("content server stand-in failed to start", e);
            }
        }
    }

    /** Stops the server if it runs (a test of the offline path); start() starts it again. */
    public static void stop() {
        stop(SERVER_KEY);
    }

    /**
     * Serves every path of server with handler on threads threads and keeps the server in the
     * system properties under key, where every Robolectric sandbox of the JVM sees it. The caller
     * holds the system properties' lock.
     */
    static void serve(String key, HttpServer server, HttpHandler handler, int threads) {
        server.createContext("/", handler);
        server.setExecutor(Executors.newFixedThreadPool(threads));
        server.start();
        System.getProperties().put(key, server);
    }

    /** Stops the server kept under key, if one runs. */
    static void stop(String key) {
        Properties props = System.getProperties();
        synchronized (props) {
            Object server = props.remove(key);
            if (server != null) {
                ((HttpServer) server).stop(0);
            }
        }
    }

    /**
     * Every POST received since the start or the last clearPosts(), oldest first. Each is a map of
     * "host", "path" and "body" (the raw form) plus every query and form parameter by name, the
     * values URL-decoded (twice where the app encoded them before the form did), the form's
     * values winning over the query's.
     */
    public static List<Map<String, String>> posts() {
        List<Map<String, String>> list = postList();
        synchronized (list) {
            return new ArrayList<Map<String, String>>(list);
        }
    }

    /** The posts whose handler ("h") or path is the given one, oldest first. */
    public static List<Map<String, String>> posts(String handlerOrPath) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> p : posts()) {
            if (handlerOrPath.equals(p.get("h")) || handlerOrPath.equals(p.get("path"))) {
                out.add(p);
            }
        }
        return out;
    }

    /** Forgets the posts received so far. */
    public static void clearPosts() {
        postList().clear();
    }

    /**
     * Starts this server and the stats stand-in (StatServer, port 1180) and blocks: the start
     * command's entry point.
     */
    public static void main(String[] args) throws InterruptedException {
        start();
        StatServer.start();
        System.out.println("content server stand-in listening on " + address().getHostAddress()
                + ":80, stats stand-in on :" + StatServer.PORT);
        new CountDownLatch(1).await();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> postList() {
        Properties props = System.getProperties();
        synchronized (props) {
            Object list = props.get(POSTS_KEY);
            if (list == null) {
                list = Collections.synchronizedList(new ArrayList<Map<String, String>>());
                props.put(POSTS_KEY, list);
            }
            return (List<Map<String, String>>) list;
        }
    }

    /** The address the hosts setting gives api.example; 127.0.0.1 when there is none. */
    private static InetAddress address() {
        try {
            return InetAddress.getByName("api.example");
        } catch (IOException e) {
            return InetAddress.getLoopbackAddress();
        }
    }

    private static File dataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) {
            return new File(prop);
        }
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data");
            if (new File(f, "books.json").isFile()) {
                return f;
            }
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstubserver.data");
    }

    /** One request: its host, path and decoded parameters. */
    private static final class Request {
        String host;
        String path;
        String body;
        final Map<String, String> query = new LinkedHashMap<String, String>();
        final Map<String, String> form = new LinkedHashMap<String, String>();

        /** A parameter from the form, else from the query; null when absent. */
        String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (Exception e) {
                return def;
            }
        }

        long longParam(String name) {
            try {
                return Long.parseLong(param(name).trim());
            } catch (Exception e) {
                return -1;
            }
        }
    }

    /** A reply: status, content type and bytes. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final class Handler implements HttpHandler {
        public void handle(HttpExchange ex) throws IOException {
            Reply reply;
            try {
                Request req = parse(ex);
                if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                    record(req);
                }
                reply = dispatch(req);
            } catch (Exception e) {
                reply = json(500, error(500, String.valueOf(e)));
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(reply.bytes);
            out.close();
        }
    }

    private static Request parse(HttpExchange ex) throws IOException {
        Request req = new Request();
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.toLowerCase(Locale.ROOT);
        req.host = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
        req.path = ex.getRequestURI().getRawPath();
        splitParams(ex.getRequestURI().getRawQuery(), req.query);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        req.body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.contains("x-www-form-urlencoded")) {
            splitParams(req.body, req.form);
        }
        return req;
    }

    /**
     * Splits "a=1&amp;b=2" into the map, URL-decoding each value; the values the app encodes
     * before the form encodes them again (PRE_ENCODED, or any still holding %XX escapes) are
     * decoded once more.
     */
    private static void splitParams(String raw, Map<String, String> into) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (ENCODED.matcher(value).find() || PRE_ENCODED.contains(name)) {
                value = decode(value);
            }
            into.put(name, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void record(Request req) {
        Map<String, String> post = new LinkedHashMap<String, String>();
        post.putAll(req.query);
        post.putAll(req.form);
        post.put("host", req.host);
        post.put("path", req.path);
        post.put("body", req.body);
        postList().add(Collections.unmodifiableMap(post));
    }

    private Reply dispatch(Request req) throws Exception {
        String h = req.query.get("h");
        String host = req.host;
        boolean contentHost = host.equals("api.example") || host.equals("books.example")
                || host.equals("bookserver.example");
        if (contentHost && req.path.endsWith("/dushuapi/api.s")) {
            return content(h == null ? "" : h, req);
        }
        if (host.equals("adserver.example") && req.path.endsWith("/appapi/api.s")
                && "QuerySlotConfigHandler".equals(h)) {
            return json(200, datas(data.slots(nz(req.query.get("pr")), nz(req.query.get("ver")))));
        }
        if (host.equals("api.example") && req.path.endsWith("/appapi/api.s") && h != null) {
            // Every handler here is the update check (its name is UserConfig.APP_UPDATE_HANDLER).
            // The record is sent at the top level and again under "datas", so it reads the same
            // whether or not the parser unwraps "datas".
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("code", 200);
            m.put("msg", "ok");
            m.putAll(data.appUpdate());
            m.put("datas", data.appUpdate());
            return json(200, m);
        }
        if (host.equals("api.example") && req.path.endsWith("/tataeraapi/api.s") && "FeedBackHandler".equals(h)) {
            if (nz(req.param("content")).trim().isEmpty()) {
                return json(200, error(400, "content is empty"));
            }
            return json(200, ok());
        }
        if (host.equals("comment.example") && req.path.endsWith("/api/api.s")) {
            // the sign-in stand-in's http calls (stat helper's SignInServer)
            Map<String, String> params = new LinkedHashMap<String, String>(req.query);
            params.putAll(req.form);
            return new Reply(200, "application/json; charset=utf-8",
                    SignInServer.answer(h, params).getBytes(StandardCharsets.UTF_8));
        }
        if (host.equals("listen.example") && req.path.endsWith("/appapi/api.s") && listen.reply(nz(h), req.query) != null) {
            return json(200, listen.reply(nz(h), req.query));
        }
        if (host.equals("monitor.example") && req.path.endsWith("/api.s") && "UKeepHandler".equals(h)) {
            return json(200, ok());
        }
        if (host.equals("images.example") && req.path.endsWith("/is/image.s")) {
            return file("covers/" + nz(req.query.get("imageId")) + ".png", "image/png");
        }
        if (host.equals("files.example") && req.path.startsWith("/apk/")) {
            return file("apk/" + req.path.substring("/apk/".length()), "application/vnd.android.package-archive");
        }
        return json(404, error(404, "no such service: " + host + req.path));
    }

    /** The book-data handlers, by the name in "h". */
    private Reply content(String h, Request req) throws Exception {
        int page = req.intParam("page", 0);
        if (h.equals("BJDuShuQuerySimpleDetailBookHandler")) {
            ContentData.BookRec b = data.book(req.longParam("id"));
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            if (b != null) {
                m.put("datas", data.bookDetailJson(b));
                m.put("relevants", data.booksJson(data.relevant(b)));
            }
            return json(200, m);
        } else if (h.equals("BJDuShuQueryMultiDetailBookHandler")) {
            List<Long> ids = new ArrayList<Long>();
            for (String s : nz(req.param("ids")).split(",")) {
                try {
                    ids.add(Long.parseLong(s.trim()));
                } catch (NumberFormatException e) {
                    // not an id: skipped
                }
            }
            return json(200, datas(data.booksJson(data.byIds(ids))));
        } else if (h.equals("BJDuShuQueryRelevantBookHandler")) {
            ContentData.BookRec b = data.book(req.longParam("id"));
            return json(200, datas(b == null ? new ArrayList<Object>() : data.booksJson(data.relevant(b))));
        } else if (h.equals("BJDuShuQueryLastestNovelHandler")) {
            return json(200, datas(data.booksJson(data.page(data.sorted(ContentData.BY_UPDATE), page))));
        } else if (h.equals("NovelDuShuQueryHotBooksHandler")) {
            return json(200, datas(data.booksJson(data.page(data.sorted(ContentData.BY_SCORE), page))));
        } else if (h.equals("BJDuShuQueryDefaultBooksHandler") || h.equals("NovelDuShuQueryDefaultBooksHandler")) {
            return json(200, datas(data.booksJson(data.byIds(data.lists.defaultBooks))));
        } else if (h.equals("BJDuShuQueryDefaultBooksNovelReaderHandler")) {
            return json(200, datas(data.booksJson(data.byIds(data.lists.novelReaderDefaultBooks))));
        } else if (h.equals("BJDuShuQueryEncryptDetailBookChapterHandler")
                || h.equals("DuShuQueryEncryptDetailBookChapterHandler")) {
            return chapter(req.longParam("id"));
        } else if (h.equals("BJDuShuQueryBookIndexHandler") || h.equals("BJDuShuQueryNovelReaderBookIndexHandler")) {
            if (req.query.containsKey("type")) {
                return json(200, datas(data.mall(req.query.get("type"))));
            }
            return json(200, datas(data.booksJson(data.page(data.sorted(ContentData.BY_SCORE), 0))));
        } else if (h.equals("BJDuShuQueryBookIndexByCategoryHandler")) {
            return json(200, datas(data.booksJson(data.page(data.byCategory(req.param("code"), ContentData.BY_SCORE), 0))));
        } else if (h.equals("BJDuShuQueryBookByCategoryHandler")) {
            return json(200, datas(data.booksJson(data.page(data.byCategory(req.param("k"), ContentData.BY_SCORE), page))));
        } else if (h.equals("BJDuShuQueryBookByTypeHandler")) {
            return json(200, datas(data.booksJson(data.page(data.byCategory(req.param("k"), ContentData.BY_UPDATE), page))));
        } else if (h.equals("BJDuShuQueryBookByTypeBookHandler")) {
            return json(200, datas(data.booksJson(data.page(data.bySpecialType(req.param("code")), page))));
        } else if (h.equals("BJDuShuTxtRandomBookHandler")) {
            return json(200, datas(data.booksJson(data.random())));
        } else if (h.equals("BJDuShuQueryBookByKeywordHandler")) {
            return json(200, datas(data.booksJson(data.page(data.search(req.param("k")), page))));
        } else if (h.equals("BJDhuShuQueryBookHotWordHandler") || h.equals("NovelDhuShuQueryBookHotWordHandler")) {
            List<Object> words = new ArrayList<Object>();
            for (String w : data.lists.hotwords) {
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("category", w);
                words.add(m);
            }
            return json(200, datas(words));
        } else if (h.equals("BJDuShuQueryRelevantKeywordsHandler")) {
            return json(200, datas(data.suggestions(req.param("keyword"))));
        } else if (h.equals("BJDuShuQueryCategoryMenusHandler")) {
            return json(200, datas(data.categories));
        } else if (h.equals("BJDuShuQueryMallCategorysHandler")) {
            return json(200, datas(data.mallCategories));
        }
        return json(404, error(404, "unknown handler " + h));
    }

    /**
     * A chapter with its text as the app decrypts it: the paragraphs wrapped in &lt;p&gt;, DES
     * encrypted by the app's own EncryptUtil.encrypt (so with its key), then Base64 in Android's
     * DEFAULT layout (76-character lines, each ending in \n). An unknown id gives no "datas".
     */
    private Reply chapter(long id) throws Exception {
        ContentData.Chapter c = data.chapter(id);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        if (c != null) {
            StringBuilder html = new StringBuilder();
            for (String line : data.text(id).split("\n")) {
                if (!line.trim().isEmpty()) {
                    html.append("<p>").append(line.trim()).append("</p>");
                }
            }
            String b64 = Base64.getMimeEncoder(76, new byte[] {'\n'})
                    .encodeToString(EncryptUtil.encrypt(html.toString())) + "\n";
            Map<String, Object> ch = new LinkedHashMap<String, Object>(data.chapterJson(c));
            ch.put("content", b64);
            m.put("datas", ch);
        }
        return json(200, m);
    }

    private Reply file(String name, String type) throws IOException {
        File f = data.file(name);
        if (f == null) {
            return json(404, error(404, "no such file " + name));
        }
        return new Reply(200, type, Files.readAllBytes(f.toPath()));
    }

    private Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> datas(Object list) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("datas", list);
        return m;
    }

    private static Map<String, Object> ok() {
        return error(200, "ok");
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
