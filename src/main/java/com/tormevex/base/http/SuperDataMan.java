package com.tormevex.base.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tormevex.base.ETApplication;
import com.tormevex.base.UserConfig;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.util.XiaoYouLog;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the data managers: the app's preferences and the form POST to the servers.
 */
public class SuperDataMan {

    /** Name of the preferences file every data manager shares. */
    public static final String PREFS_NAME = "super_data_man";

    /**
     * Holds true once the rating prompt has been answered.
     */
    private static final String MARKET_SCORES_KEY = "config_to_market_scores";

    public SuperDataMan() {
    }

    /**
     * Needs ETApplication to be created before any preference is read or written.
     */
    private static SharedPreferences getPrefs() {
        return ETApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads key, converted to the type of def (String, Integer, Long, Boolean, Float or Double);
     * def when the key is unset or its value can't be converted.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPref(String key, T def) {
        // getAll returns whatever type was stored, so a value saved as the String "42" can still
        // be read with an Integer def as 42.
        Object v = getPrefs().getAll().get(key);
        // With a null def there is no type to convert to; the stored value is returned as is and
        // the cast happens at the caller.
        if (v == null || def == null) {
            return v == null ? def : (T) v;
        }
        try {
            if (def instanceof String) {
                return (T) String.valueOf(v);
            }
            if (def instanceof Integer) {
                // Numbers are truncated (2.9f gives 2); text is parsed, and "1.5" throws and so
                // gives def.
                return (T) Integer.valueOf(v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString()));
            }
            if (def instanceof Long) {
                return (T) Long.valueOf(v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString()));
            }
            if (def instanceof Boolean) {
                // Only the text "true" in any case gives true; any other stored value gives false,
                // not def.
                return (T) Boolean.valueOf(v.toString());
            }
            if (def instanceof Float) {
                return (T) Float.valueOf(v instanceof Number ? ((Number) v).floatValue() : Float.parseFloat(v.toString()));
            }
            if (def instanceof Double) {
                // Doubles are kept as text by savePref, so they are parsed back from it.
                return (T) Double.valueOf(v.toString());
            }
            // For any other def type the stored value is used only when it is of def's class.
            return def.getClass().isInstance(v) ? (T) v : def;
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Stores value under key (null removes it); may be called from any thread.
     */
    public static <T> void savePref(String key, T value) {
        SharedPreferences.Editor e = getPrefs().edit();
        if (value == null) {
            e.remove(key);
        } else if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            e.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            // SharedPreferences has no putDouble; the text is parsed back by getPref's Double
            // branch.
            e.putString(key, value.toString());
        } else {
            e.putString(key, value.toString());
        }
        // commit blocks until the file is written, which is disk I/O when called on the main
        // thread.
        e.commit();
    }

    /**
     * True while the user has not answered the rating prompt yet.
     */
    public static boolean canToMarketScores() {
        // An unset key reads as false, so the prompt may be shown.
        return !getPref(MARKET_SCORES_KEY, Boolean.FALSE);
    }

    /**
     * Marks the rating prompt as answered, so canToMarketScores turns false.
     */
    public static void setToMarketScores() {
        savePref(MARKET_SCORES_KEY, Boolean.TRUE);
    }

    /**
     * Adds the parameters every request shares: product, version code and the signed-in user.
     */
    public void fullRequestParams(List<NameValuePair> params) {
        // Appended after the caller's parameters; a name used by both is sent twice.
        params.add(new BasicNameValuePair("pr", UserConfig.product));
        params.add(new BasicNameValuePair("ver", String.valueOf(UserConfig.verCode)));
        // Left out while no user is signed in.
        if (UserConfig.openId != null) {
            params.add(new BasicNameValuePair("openId", UserConfig.openId));
        }
    }

    /**
     * POSTs the input as a form to url on a worker thread and converts the reply there with
     * convert. The listener is called on the main thread: onComplete(input, result) with the
     * non-null result; onFail(input, reason) when offline (""), when no reply came ("data is
     * null"), when the conversion gave null ("result is null") or threw, or when the request could
     * not be built. A List input is sent as its name/value pairs, a Map as its entries, any other
     * object as its non-null fields.
     */
    public void handle(String url, final Object input, final HttpModuleHandleListener listener,
            final IHttpJsonConvert convert) {
        // Offline fails at once with an empty reason and starts no thread.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
            fail(listener, input, "");
            return;
        }
        XiaoYouLog.d("request url:" + url);
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // From a List only NameValuePair elements are taken; other elements are dropped
            // without notice.
            if (input instanceof List) {
                for (Object o : (List<?>) input) {
                    if (o instanceof NameValuePair) {
                        params.add((NameValuePair) o);
                    }
                }
            } else {
                // A null input adds nothing.
                params.addAll(ReflectionUtil.getPostUrlDataByReflect(input));
            }
            fullRequestParams(params);
            // Made for each request, so the version, ids and screen size are read anew.
            SwUrlGenerator generator = new SwUrlGenerator(ETApplication.getInstance());
            generator.generateParams();
            params.addAll(generator.getValuePairs());

            HttpPost post = new HttpPost(url);
            // DownloadTask.download keeps this header over the entity's own content type.
            post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            new DownloadRunnableBackTask(new DownloadRunnableBackTask.DownloadTaskListener() {
                @Override
                public void onComplete(String url, DownloadResponse res) {
                    // Runs on the worker thread; null means a failed connection or a non-2xx
                    // status.
                    if (res == null) {
                        fail(listener, input, "data is null");
                        return;
                    }
                    final Object result;
                    try {
                        // convert runs off the main thread, so it must not touch views.
                        result = convert.convert(HttpResponses.asResponseString(res));
                    } catch (Exception e) {
                        XiaoYouLog.d("fail to convert: ", e);
                        // The reason is null when the exception has no message.
                        fail(listener, input, e.getMessage());
                        return;
                    }
                    if (result == null) {
                        fail(listener, input, "result is null");
                        return;
                    }
                    // Every path of handle ends in exactly one onComplete or onFail on the main
                    // thread.
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(input, result);
                        }
                    });
                }
            }, post).start();
        } catch (Exception e) {
            XiaoYouLog.d("fail to fetch data: ", e);
            fail(listener, input, e.getMessage());
        }
    }

    /**
     * listener must not be null; it is called on the main thread.
     */
    private static void fail(final HttpModuleHandleListener listener, final Object input, final String reason) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onFail(input, reason);
            }
        });
    }

    /**
     * Runs r at once on the main thread, else posts it there.
     */
    protected static void runOnMain(Runnable r) {
        // Running inline on the main thread keeps the order with the caller's own code.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            // Posted runnables run after the main thread's current work, in the order posted.
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
