/*
 * Stand-in for the stats server (statserver.example:1180) and for ad tracking endpoints: it keeps
 * every request it gets, so that a test can read back what the app uploaded or hit.
 *
 * POST /stat/api.s?h=UKeepHandler takes the stats SDK's form (device params, "logs" = a JSON array
 * of log objects, "appkey") and answers {"code":200,"msg":"ok","count":<logs received>}, or
 * {"code":400,...} with status 400 when "logs" is missing or not a JSON array. Any other path (a
 * tracking hit, GET or POST) answers 200 {"code":200,"msg":"ok"}.
 */
package com.example.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;

/**
 * The running server and the requests are kept in the system properties, so that Robolectric's
 * per-sandbox class loaders share one server and one request list.
 */
public final class StatServer {
    private static final String SERVER_KEY = "com.example.stubserver.StatServer.server";
    private static final String REQUESTS_KEY = "com.example.stubserver.StatServer.requests";
    public static final int PORT = 1180;

    private StatServer() {
    }

    /** Starts the server on InetAddress.getByName("statserver.example"), port 1180, unless it already runs. */
    public static void start() {
        Properties props = System.getProperties();
        synchronized (props) {
            if (props.get(SERVER_KEY) != null) {
                return;
            }
            try {
                ContentServer.serve(SERVER_KEY, HttpServer.create(
                        new InetSocketAddress(InetAddress.getByName("statserver.example"), PORT), 50), new Handler(), 4);
            } catch (IOException e) {
                throw new IllegalStateException("stats server stand-in failed to start", e);
            }
        }
    }

    /** Stops the server if it runs. */
    public static void stop() {
        ContentServer.stop(SERVER_KEY);
    }

    /**
     * Every request received since the start or the last clear(), oldest first: a map of "method",
     * "path", "query", "body" (raw), "User-Agent", and each query and form parameter by name
     * (URL-decoded, form values winning).
     */
    public static List<Map<String, String>> requests() {
        List<Map<String, String>> list = requestList();
        synchronized (list) {
            return new ArrayList<Map<String, String>>(list);
        }
    }

    /**
     * The log objects of every stats upload received, in order, each as its JSON text.
     */
    public static List<String> logs() {
        List<String> logs = new ArrayList<String>();
        for (Map<String, String> r : requests()) {
            if ("/stat/api.s".equals(r.get("path")) && r.get("logs") != null) {
                try {
                    JSONArray array = new JSONArray(r.get("logs"));
                    for (int i = 0; i < array.length(); i++) {
                        logs.add(array.get(i).toString());
                    }
                } catch (Exception e) {
                    // a malformed upload (answered 400) holds no logs
                }
            }
        }
        return logs;
    }

    /** Forgets the requests received so far. */
    public static void clear() {
        requestList().clear();
    }

    /** Starts the server and blocks (the start command's entry point). */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stats server stand-in listening on port " + PORT);
        new CountDownLatch(1).await();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> requestList() {
        Properties props = System.getProperties();
        synchronized (props) {
            Object list = props.get(REQUESTS_KEY);
            if (list == null) {
                list = Collections.synchronizedList(new ArrayList<Map<String, String>>());
                props.put(REQUESTS_KEY, list);
            }
            return (List<Map<String, String>>) list;
        }
    }

    private static void split(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                into.put(key, value);
            }
        }
    }

    private static final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                String body = new String(out.toByteArray(), StandardCharsets.UTF_8);
                String query = ex.getRequestURI().getRawQuery();
                Map<String, String> request = new LinkedHashMap<String, String>();
                split(query, request);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    split(body, request);
                }
                request.put("method", ex.getRequestMethod());
                request.put("path", ex.getRequestURI().getPath());
                request.put("query", query == null ? "" : query);
                request.put("body", body);
                String ua = ex.getRequestHeaders().getFirst("User-Agent");
                request.put("User-Agent", ua == null ? "" : ua);
                requestList().add(Collections.unmodifiableMap(request));

                int status = 200;
                String reply = "{\"code\":200,\"msg\":\"ok\"}";
                if ("/stat/api.s".equals(ex.getRequestURI().getPath())) {
                    try {
                        int count = new JSONArray(request.get("logs")).length();
                        reply = "{\"code\":200,\"msg\":\"ok\",\"count\":" + count + "}";
                    } catch (Exception e) {
                        status = 400;
                        reply = "{\"code\":400,\"msg\":\"logs must be a JSON array\"}";
                    }
                }
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(status, bytes.length);
                OutputStream os = ex.getResponseBody();
                os.write(bytes);
                os.close();
            } finally {
                ex.close();
            }
        }
    }
}
