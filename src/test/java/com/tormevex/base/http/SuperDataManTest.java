/*
 * Runs SuperDataMan.handle against a local HttpServer on a free loopback port, recording how the
 * request looked and on which thread the converter and listener ran. Three cases are covered: a
 * successful form POST, a port with no listener, and a converter that returns null. The handler
 * writes its fields on the server's thread; the listener writes its own when the main looper is
 * idled. waitForCallback stops polling once calledOnMain is set, which both onComplete and onFail
 * do.
 */
package com.tormevex.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** SuperDataMan.handle: the form POST, the conversion off the main thread, the callbacks on it. */
@RunWith(RobolectricTestRunner.class)
public class SuperDataManTest {

    private HttpServer server;
    /**
     * These are written on the HttpServer's thread, and convertedOnMain inside convert off the
     * main thread, then read by the test thread, so they are volatile for visibility.
     */
    private volatile String method;
    private volatile String body;
    private volatile String query;
    private volatile Boolean convertedOnMain;
    /**
     * Set by listener callbacks run by the main looper during idle(); null means no callback has
     * arrived yet.
     */
    private Boolean calledOnMain;
    private Object completed;
    private String failed;

    @Before
    public void setUp() throws Exception {
        ETApplication.initConfig(RuntimeEnvironment.getApplication());
        // Port 0 lets the system choose a free port, read back later through
        // getAddress().getPort(); backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dushuapi/api.s", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                method = ex.getRequestMethod();
                query = ex.getRequestURI().getQuery();
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // The loop ends when read returns -1 at end of stream, and also on a zero-length
                // read.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bos.write(buf, 0, n);
                }
                // The body is URL-decoded as UTF-8 so the test can look for keyword=斗破 as plain
                // text.
                body = URLDecoder.decode(bos.toString("UTF-8"), "UTF-8");
                // The reply lists one category; the success test checks its name survives the
                // converter.
                byte[] reply = "{\"datas\":[{\"id\":7,\"name\":\"玄幻\"}]}".getBytes("UTF-8");
                // The length is the UTF-8 byte count, which differs from the character count since
                // 玄幻 takes several bytes per character.
                ex.sendResponseHeaders(200, reply.length);
                OutputStream out = ex.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    private final HttpModuleHandleListener listener = new HttpModuleHandleListener() {
        @Override
        public void onComplete(Object key, Object result) {
            // The thread is checked at call time; both callbacks set calledOnMain, so either one
            // ends waitForCallback.
            calledOnMain = Looper.myLooper() == Looper.getMainLooper();
            completed = result;
        }

        @Override
        public void onFail(Object key, String url) {
            calledOnMain = Looper.myLooper() == Looper.getMainLooper();
            failed = url;
        }
    };

    private void waitForCallback() throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s, idling the main looper so posted callbacks run.
        for (int i = 0; i < 200 && calledOnMain == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void handlePostsFormAndHandsConvertedResultToListenerOnMainThread() throws Exception {
        Map<String, Object> input = new HashMap<String, Object>();
        input.put("keyword", "斗破");
        // The handler name stays in the URL's query while the input map goes into the POST body.
        new SuperDataMan().handle("http://127.0.0.1:" + server.getAddress().getPort()
                + "/dushuapi/api.s?h=BJDuShuQueryCategoryMenusHandler", input, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                convertedOnMain = Looper.myLooper() == Looper.getMainLooper();
                return ETMan.getMananger().getGson().fromJson(json, HashMap.class);
            }
        });
        waitForCallback();

        assertEquals("POST", method);
        assertEquals("h=BJDuShuQueryCategoryMenusHandler", query);
        assertTrue(body, body.contains("keyword=斗破"));
        // Conversion must run off the main thread, and the callback must then run on it.
        assertFalse(convertedOnMain);
        assertTrue(calledOnMain);
        assertNull(failed);
        assertEquals("玄幻", ((Map) ((java.util.List) ((Map) completed).get("datas")).get(0)).get("name"));
    }

    @Test
    public void handleFailsWhenNothingAnswers() throws Exception {
        // Binding to port 0 and closing at once leaves a local port with no listener, so the
        // request cannot be answered.
        ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = s.getLocalPort();
        s.close();
        new SuperDataMan().handle("http://127.0.0.1:" + port + "/dushuapi/api.s?h=X", new Object(), listener,
                new IHttpJsonConvert() {
                    @Override
                    public Object convert(String json) {
                        return json;
                    }
                });
        waitForCallback();

        assertTrue(calledOnMain);
        assertNull(completed);
        // Here onFail's second argument carries the message "data is null" in place of a URL, and
        // onComplete is never called.
        assertEquals("data is null", failed);
    }

    @Test
    public void handleFailsWhenConversionGivesNull() throws Exception {
        // The server answers normally, but a converter that returns null leads to onFail with
        // "result is null".
        new SuperDataMan().handle("http://127.0.0.1:" + server.getAddress().getPort() + "/dushuapi/api.s?h=X",
                new HashMap<String, Object>(), listener, new IHttpJsonConvert() {
                    @Override
                    public Object convert(String json) {
                        return null;
                    }
                });
        waitForCallback();

        assertTrue(calledOnMain);
        assertNull(completed);
        assertEquals("result is null", failed);
    }
}
