/*
 * Fetches the latest app-update record from the API and remembers, per calendar day, whether the
 * update prompt was shown. listAppUpdate fills the request parameters with the inherited
 * fullRequestParams and posts them as a form body. It runs the request through a DownloadTask on
 * an executor, then turns the parsed JSON into an AppUpdate for the listener or reports onFail.
 * The day check and its setter share one preference key that holds a date string from
 * TimeUtil.getDate. One instance is shared through the synchronized lazy getter.
 */
package com.tormevex.appupdate;

import com.tormevex.base.ETApplication;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.DownloadResponse;
import com.tormevex.base.http.DownloadTask;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.AsyncTasks;
import com.tormevex.base.util.ProcotolParseUtil;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.base.util.XiaoYouLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class AppUpdateDataMan extends SuperDataMan {
    private static AppUpdateDataMan appUpdateDataMan = null;

    private AppUpdateDataMan(){

    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized AppUpdateDataMan getAppUpdateDataMan(){
        if (appUpdateDataMan ==null){
            appUpdateDataMan = new AppUpdateDataMan();
        }
        return appUpdateDataMan;
    }

    /**
     * Results reach the listener through onComplete or onFail. When offline, onFail runs at once
     * on the caller's thread with two empty strings; otherwise it runs from the download task's
     * completion callback.
     */
    public void listAppUpdate(final HttpModuleHandleListener listener) {
        // The handler name is appended as a query parameter right after the "?" that ends
        // TATAERAAPI_URL.
        String urlString = URLS.TATAERAAPI_URL + "h=" + UserConfig.APP_UPDATE_HANDLER;
        Map<String, String> params = new HashMap<String, String>();

        if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
            listener.onFail("", "");
        } else {

            XiaoYouLog.d("request url:" + urlString);
            ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();
            fullRequestParams(p);
            try {
                HttpPost httpPost = new HttpPost(urlString);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                httpPost.setEntity(new UrlEncodedFormEntity(p));
                AsyncTasks.safeExecuteOnExecutor(new DownloadTask(new DownloadTask.DownloadTaskListener() {
                    public void onComplete(String url, DownloadResponse response) {
                        if (response == null) {
                            listener.onFail(url, "data is null");
                        } else {
                            // When parse yields null, the listener is told through onFail.
                            JSONObject jsonObject = ProcotolParseUtil.parse(response);
                            if (jsonObject != null) {
                                try {
                                    AppUpdate appUpdate = new AppUpdate();
                                    // The JSON must contain title, url, remark, ver and an int
                                    // verCode. A missing key makes getString or getInt throw, and
                                    // the catch below reports that as "json parse error".
                                    appUpdate.setTitle(jsonObject.getString("title"));
                                    appUpdate.setUrl(jsonObject.getString("url"));
                                    appUpdate.setRemark(jsonObject.getString("remark"));
                                    appUpdate.setVer(jsonObject.getString("ver"));
                                    appUpdate.setVerCode(jsonObject.getInt("verCode"));
                                    listener.onComplete(url, appUpdate);
                                } catch (Exception e) {
                                    listener.onFail(url, "json parse error");
                                }
                            } else {
                                listener.onFail(url, "json parse error");
                            }
                        }
                    }
                }), httpPost);
            } catch (Exception e) {
                // Reached when building the request or handing it to the executor throws; the
                // listener gets the request URL and the exception message.
                XiaoYouLog.d("fail to fetch data: ", e);
                listener.onFail(urlString, e.getMessage());
            }
        }
    }

    /**
     * True only when the stored date string equals today's as formatted by TimeUtil.getDate. After
     * setShowUpdateToday it stays true until the date changes.
     */
    public boolean isShowUpdateToday(){
        String today = TimeUtil.getDate(System.currentTimeMillis());
        String date = getPref("config_update_today", "");
        return date.equals(today);
    }

    /**
     * Overwrites the stored date with today's, which marks the prompt as shown for the rest of the
     * day.
     */
    public void setShowUpdateToday(){
        String today = TimeUtil.getDate(System.currentTimeMillis());
        savePref("config_update_today", today);
    }
}
