/*
 * Stand-in for the sign-in server (comment.example, /api/api.s?h=<handler>): accounts by mobile
 * number with SMS codes, login, profile sync and edit, push tokens. Its https calls are served
 * here on port 443 with the self-signed certificate in stubs/server/signin.p12 (a test makes the
 * app's client trust it through stubs/server/signin-trust.p12, see trustStandIn()); its http calls (ModifyUserHandler,
 * UpdateTokenHandler) reach port 80, where ContentServer hands them to answer().
 *
 * Replies are JSON {"code":..,"msg":..}, code 200 on success:
 *  SendValidCodeUpdateHandler mobile, salt, digest = MD5(salt + mobile + "DIGEST_SECRET") in
 *      upper-case hex: a new 6-digit code is kept for the mobile (codeFor() shows it; no SMS).
 *  RegUserHandler mobile, validCode, passwd, name: a new account, openId "tata:<mobile>".
 *  UpdateUserPasswdHandler mobile, validCode, passwd: the new password.
 *  LoginTataUserHandler mobile, passwd: also openId, name, headImgUrl of the account.
 *  LoginHandler the user's fields (openId ...): the profile is kept.
 *  ModifyUserHandler openId (the signed-in user), uName, uPhotoUrl: the account's name and photo.
 *  UpdateTokenHandler deviceToken: kept.
 * The accounts, codes and requests are kept in the system properties, so that Robolectric's
 * per-sandbox class loaders share them.
 */
package com.example.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class SignInServer {
    private static final String SERVER_KEY = "com.example.stubserver.SignInServer.server";
    private static final String STATE_KEY = "com.example.stubserver.SignInServer.state";
    private static final String PASSWORD = "stubpass";
    private static final String DEFAULT_PHOTO = "http://media.example/dhead.png";

    private SignInServer() {
    }

    /** Starts the https server on InetAddress.getByName("comment.example"), port 443, unless it runs. */
    public static void start() {
        Properties props = System.getProperties();
        synchronized (props) {
            if (props.get(SERVER_KEY) != null) {
                return;
            }
            try {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                InputStream in = new FileInputStream(file("signin.p12"));
                ks.load(in, PASSWORD.toCharArray());
                in.close();
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, PASSWORD.toCharArray());
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer server = HttpsServer.create(
                        new InetSocketAddress(InetAddress.getByName("comment.example"), 443), 50);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                ContentServer.serve(SERVER_KEY, server, new Handler(), 4);
            } catch (Exception e) {
                throw new IllegalStateException("sign-in server stand-in failed to start", e);
            }
        }
    }

    /** Starts the https server and blocks (the start command's entry point). */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("sign-in server stand-in listening on port 443");
        new java.util.concurrent.CountDownLatch(1).await();
    }

    /** Stops the https server if it runs. */
    public static void stop() {
        ContentServer.stop(SERVER_KEY);
    }

    /**
     * Makes HttpsURLConnection (the app's https client) trust the stand-in's certificate: its
     * default socket factory becomes one over stubs/server/signin-trust.p12. Returns the factory
     * it replaced, for restoreTrust.
     */
    public static SSLSocketFactory trustStandIn() {
        try {
            KeyStore ts = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(file("signin-trust.p12"));
            ts.load(in, PASSWORD.toCharArray());
            in.close();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ts);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, tmf.getTrustManagers(), null);
            SSLSocketFactory old = HttpsURLConnection.getDefaultSSLSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
            return old;
        } catch (Exception e) {
            throw new IllegalStateException("cannot trust the sign-in stand-in", e);
        }
    }

    /** Puts back the default socket factory that trustStandIn replaced. */
    public static void restoreTrust(SSLSocketFactory old) {
        if (old != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(old);
        }
    }

    /** The last SMS code sent to the mobile, or null. */
    public static String codeFor(String mobile) {
        return table("codes").get(mobile);
    }

    /** The account of the mobile as a map (passwd, name, openId, photo, token), or null. */
    public static Map<String, String> account(String mobile) {
        String value = table("accounts").get(mobile);
        return value == null ? null : split(value);
    }

    /** Every request answered (https and http), oldest first: its params plus "h". */
    public static List<Map<String, String>> requests() {
        List<Map<String, String>> list = requestList();
        synchronized (list) {
            return new ArrayList<Map<String, String>>(list);
        }
    }

    /** Forgets accounts, codes and requests. */
    public static void clear() {
        table("codes").clear();
        table("accounts").clear();
        requestList().clear();
    }

    /**
     * The JSON reply to handler h for the given (fully decoded) parameters; the request is kept.
     */
    public static String answer(String h, Map<String, String> params) {
        Map<String, String> request = new LinkedHashMap<String, String>(params);
        request.put("h", h == null ? "" : h);
        requestList().add(Collections.unmodifiableMap(request));
        String mobile = nz(params.get("mobile"));
        synchronized (SignInServer.class) {
            if ("SendValidCodeUpdateHandler".equals(h)) {
                if (mobile.isEmpty()) {
                    return reply(400, "手机号不能为空");
                }
                if (!md5(nz(params.get("salt")) + mobile + "DIGEST_SECRET").equals(params.get("digest"))) {
                    return reply(403, "签名错误");
                }
                table("codes").put(mobile, String.valueOf(100000 + new SecureRandom().nextInt(900000)));
                return reply(200, "ok");
            }
            if ("RegUserHandler".equals(h)) {
                if (!validCode(mobile, params)) {
                    return reply(401, "验证码错误");
                }
                if (account(mobile) != null) {
                    return reply(409, "手机号已注册");
                }
                Map<String, String> account = new HashMap<String, String>();
                account.put("passwd", nz(params.get("passwd")));
                account.put("name", nz(params.get("name")));
                account.put("openId", "tata:" + mobile);
                account.put("photo", DEFAULT_PHOTO);
                save(mobile, account);
                return reply(200, "ok");
            }
            if ("UpdateUserPasswdHandler".equals(h)) {
                Map<String, String> account = account(mobile);
                if (account == null) {
                    return reply(404, "用户不存在");
                }
                if (!validCode(mobile, params)) {
                    return reply(401, "验证码错误");
                }
                account.put("passwd", nz(params.get("passwd")));
                save(mobile, account);
                return reply(200, "ok");
            }
            if ("LoginTataUserHandler".equals(h)) {
                Map<String, String> account = account(mobile);
                if (account == null || !account.get("passwd").equals(params.get("passwd"))) {
                    return reply(401, "手机号或密码错误");
                }
                return "{\"code\":200,\"msg\":\"ok\",\"openId\":" + quote(account.get("openId"))
                        + ",\"name\":" + quote(account.get("name"))
                        + ",\"headImgUrl\":" + quote(account.get("photo")) + "}";
            }
            if ("LoginHandler".equals(h)) {
                return nz(params.get("openId")).isEmpty() ? reply(400, "openId不能为空") : reply(200, "ok");
            }
            if ("ModifyUserHandler".equals(h)) {
                String mobileOf = mobileOf(nz(params.get("openId")));
                if (mobileOf == null) {
                    return reply(401, "未登录");
                }
                if (nz(params.get("uName")).isEmpty()) {
                    return reply(400, "用户名称不能为空");
                }
                Map<String, String> account = account(mobileOf);
                account.put("name", params.get("uName"));
                if (!nz(params.get("uPhotoUrl")).isEmpty()) {
                    account.put("photo", params.get("uPhotoUrl"));
                }
                save(mobileOf, account);
                return reply(200, "操作成功");
            }
            if ("UpdateTokenHandler".equals(h)) {
                String mobileOf = mobileOf(nz(params.get("openId")));
                if (mobileOf != null) {
                    Map<String, String> account = account(mobileOf);
                    account.put("token", nz(params.get("deviceToken")));
                    save(mobileOf, account);
                }
                return reply(200, "ok");
            }
            return reply(404, "no such handler: " + h);
        }
    }

    private static boolean validCode(String mobile, Map<String, String> params) {
        String code = codeFor(mobile);
        return code != null && code.equals(params.get("validCode"));
    }

    private static String mobileOf(String openId) {
        for (Map.Entry<String, String> e : new HashMap<String, String>(table("accounts")).entrySet()) {
            if (openId.equals(split(e.getValue()).get("openId"))) {
                return e.getKey();
            }
        }
        return null;
    }

    private static void save(String mobile, Map<String, String> account) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : account.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        table("accounts").put(mobile, sb.toString());
    }

    private static Map<String, String> split(String form) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String reply(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + "}";
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : nz(s).toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static File file(String name) {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, "stubs/server/" + name);
            if (f.isFile()) {
                return f;
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/server/" + name + " not found");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> table(String name) {
        Properties props = System.getProperties();
        synchronized (props) {
            Object t = props.get(STATE_KEY + "." + name);
            if (t == null) {
                t = Collections.synchronizedMap(new HashMap<String, String>());
                props.put(STATE_KEY + "." + name, t);
            }
            return (Map<String, String>) t;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> requestList() {
        Properties props = System.getProperties();
        synchronized (props) {
            Object list = props.get(STATE_KEY + ".requests");
            if (list == null) {
                list = Collections.synchronizedList(new ArrayList<Map<String, String>>());
                props.put(STATE_KEY + ".requests", list);
            }
            return (List<Map<String, String>>) list;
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
                Map<String, String> params = split(ex.getRequestURI().getRawQuery());
                params.putAll(split(new String(out.toByteArray(), StandardCharsets.UTF_8)));
                // the app URL-encodes these before the form encodes them again
                for (String key : new String[]{"name", "uName", "uPhotoUrl", "deviceToken"}) {
                    if (params.containsKey(key)) {
                        params.put(key, decode(params.get(key)));
                    }
                }
                String reply = ex.getRequestURI().getPath().endsWith("/api/api.s")
                        ? answer(params.get("h"), params) : reply(404, "no such path");
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, bytes.length);
                OutputStream os = ex.getResponseBody();
                os.write(bytes);
                os.close();
            } finally {
                ex.close();
            }
        }
    }
}
