/*
 * Tests UserManager's SMS-code registration, login, logout and nickname edit against two local
 * servers. For the whole class, TLS is set to trust the sign-in server, and the previous setting
 * is restored afterwards. Before each test the sign-in server's data is cleared and the user is
 * logged out. registerAndLogin then sends a code, registers MOBILE with the code the server
 * reports for it, and logs in. Result records what a request's listener receives, and its await
 * polls the main looper until a reply or a failure arrives.
 */
package com.tormevex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.stubserver.ContentServer;
import com.example.stubserver.SignInServer;
import com.minobex.novel.R;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import javax.net.ssl.SSLSocketFactory;

@RunWith(RobolectricTestRunner.class)
// the JDK's TLS serves the stand-in; Robolectric's Conscrypt provider breaks its EC setup
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UserManagerTest {
    private static final String MOBILE = "13800000001";

    /** Holds what a request's listener was told. */
    static class Result implements HttpModuleHandleListener {
        Object value;
        String failure;

        @Override
        public void onComplete(Object req, Object resp) {
            value = resp;
        }

        @Override
        public void onFail(Object req, String error) {
            // A null error is stored as an empty string, so it still counts as a failure, because
            // await tests failure against null.
            failure = error == null ? "" : error;
        }

        /** Waits (bounded) on the main looper for the reply and returns it; fails on onFail. */
        Object await() throws InterruptedException {
            // At most 150 rounds of 100 ms, about 15 seconds. Each round runs the main looper's
            // pending tasks so that callbacks posted there can fire. On timeout, await returns
            // null without throwing, and the caller's assertEquals catches that.
            for (int i = 0; i < 150 && value == null && failure == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (failure != null) {
                throw new AssertionError("onFail: " + failure);
            }
            return value;
        }
    }

    /**
     * The socket factory that was in effect before the sign-in server was trusted, kept so
     * restoreTls can put it back.
     */
    private static SSLSocketFactory defaultTls;

    @BeforeClass
    public static void startServers() {
        ContentServer.start();
        SignInServer.start();
        defaultTls = SignInServer.trustStandIn();
    }

    @AfterClass
    public static void restoreTls() {
        SignInServer.restoreTrust(defaultTls);
    }

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test registers MOBILE afresh and no logged-in user
        // carries over from the last test.
        SignInServer.clear();
        UserManager.getInstance().logout();
    }

    /** Registers MOBILE with an SMS code and logs in, as a login screen would. */
    private static Object registerAndLogin(String password) throws Exception {
        UserManager users = UserManager.getInstance();
        Result sent = new Result();
        users.sendValidCode(MOBILE, sent);
        assertEquals("ok", sent.await());
        Result registered = new Result();
        users.registerUser(MOBILE, "书友 一号", "pw-1", SignInServer.codeFor(MOBILE), registered);
        assertEquals("ok", registered.await());
        Result login = new Result();
        users.loginTata(MOBILE, password, login);
        return login.await();
    }

    @Test
    public void loginStoresReturnedUserAndLogoutClearsIt() throws Exception {
        assertEquals("ok", registerAndLogin("pw-1"));

        UserInfo user = UserManager.getInstance().getUserInfo();
        // The open id is MOBILE prefixed with "tata:", e.g. "tata:13800000001", and login copies
        // it into UserConfig.openId.
        assertEquals("tata:" + MOBILE, user.getOpenId());
        assertEquals("书友 一号", user.getNickname());
        assertEquals("tata:" + MOBILE, UserConfig.openId);

        UserManager.getInstance().logout();
        assertNull(UserManager.getInstance().getUserInfo());
        assertNull(UserConfig.openId);
    }

    @Test
    public void wrongPasswordStoresNoUserAndGivesServerMessage() throws Exception {
        // A wrong password reaches onComplete with the server's message, not onFail; otherwise
        // await would throw instead of returning the message.
        assertEquals("手机号或密码错误", registerAndLogin("wrong"));
        assertNull(UserManager.getInstance().getUserInfo());
    }

    @Test
    public void editScreenSubmitsNewNickname() throws Exception {
        assertEquals("ok", registerAndLogin("pw-1"));
        UserEditActivity activity = Robolectric.buildActivity(UserEditActivity.class,
                new Intent().putExtra(UserEditActivity.EXTRA_FROM, "setting")).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.user_name);
        assertEquals("书友 一号", name.getText().toString());

        name.setText("新名字");
        activity.findViewById(R.id.user_submit).performClick();
        // The same bounded wait as Result.await, here lasting until the screen finishes after the
        // submit.
        for (int i = 0; i < 150 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals("新名字", UserManager.getInstance().getUserInfo().getNickname());
        // The new name must be both kept locally and stored on the sign-in server's account.
        assertEquals("新名字", SignInServer.account(MOBILE).get("name"));
    }
}
