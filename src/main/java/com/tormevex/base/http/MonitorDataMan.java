/*
 * Sends monitoring reports to a remote endpoint as form-encoded POST requests on background
 * threads. transfer checks connectivity, then on a new thread builds a "values" and a "vkey" pair
 * and passes them to handleBackThread. handleBackThread wraps a result converter and an
 * input-keyed listener around handleBackRequest. handleBackRequest merges the caller's pairs, the
 * pairs from fullRequestParams and the SwUrlGenerator pairs into one POST body, then hands it to a
 * DownloadRunnableBackTask whose completion flows back through both listener layers. One lazily
 * created instance is shared through getDataMan.
 */
package com.tormevex.base.http;

import com.tormevex.base.ETApplication;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.util.XiaoYouLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * 此类提供一些应用监控用到的参数的传递 <br/>
 * 
 */
public class MonitorDataMan extends SuperDataMan {

    /**
     * The single shared instance, created on the first getDataMan call.
     */
    private static MonitorDataMan dataMan;

    /**
     * Synchronized so two threads calling at once cannot both see null and create two instances.
     */
    public static synchronized MonitorDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new MonitorDataMan();
        }

        return dataMan;
    }

    /**
     * Private, so callers must obtain the instance through getDataMan.
     */
    private MonitorDataMan() {

    }

    /**
     * 传递数据
     * 
     * @param value
     * @param type
     */
    public void transfer(final String value, final String type) {
        // 无网络时不上报
        if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
            // Returns quietly: no thread is started, nothing is sent and the caller is not told.
            return;
        }
        ThreadHelper.run(new ThreadHelper.BackThreadListener() {

            @Override
            public void background() {
                // Joins the raw type and value with a hyphen, e.g. type "click" and value "home"
                // give "click-home"; unlike "values", this pair is not URL-encoded first.
                String vkey = type + "-" + value;
                List<NameValuePair> values = new ArrayList<NameValuePair>();
                try {
                    // String.valueOf turns a null value into "null" before encoding; if encoding
                    // throws, neither pair is added and the request is still sent.
                    String s = URLEncoder.encode(String.valueOf(value), "utf-8");
                    values.add(new BasicNameValuePair("values", s));
                    values.add(new BasicNameValuePair("vkey", String.valueOf(vkey)));
                } catch (Exception e) {

                }

                // The type is appended to the query string as is, in addition to being part of
                // vkey.
                handleBackThread("http://monitor.example/api.s?h=UKeepHandler&type=" + type, values,
                        new HttpModuleHandleListener() {

                    @Override
                    public void onFail(Object input, String info) {
                    }

                    @Override
                    public void onComplete(Object input, Object result) {

                    }
                }, new IHttpJsonConvert() {

                    @Override
                    public Object convert(String str) {
                        // Always returns a fresh empty map, never null, so every response that
                        // arrives takes the onComplete path of the empty listener.
                        return new HashMap();
                    }
                });
            }

        });
    }

    /**
     * Adapts the URL-keyed HttpHandleListener to the input-keyed module listener. Raw JSON goes
     * through convert, and a null conversion is reported as a failure with the text "result is
     * null".
     */
    protected void handleBackThread(final String url, final Object input, final HttpModuleHandleListener listener,
            final IHttpJsonConvert convert) {

        this.handleBackRequest(url, input, new HttpHandleListener() {

            @Override
            public void onFail(String url, String info) {
                listener.onFail(input, info);
            }

            @Override
            public void onComplete(String url, DownloadResponse response, String jsonResult) {

                Object result = convert.convert(jsonResult);

                if (result != null) {
                    listener.onComplete(input, result);
                } else {
                    listener.onFail(input, "result is null");
                }
            };
        });
    }

    protected void handleBackRequest(final String url, Object input, final HttpHandleListener handleListener) {
        if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
            // When offline, failure is reported synchronously, with an empty URL and empty info.
            handleListener.onFail("", "");
            return;
        }

        XiaoYouLog.d("request url:" + url);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A List input is copied as is; any other object is turned into pairs by reflection. The
        // final order is caller pairs, then pairs from fullRequestParams, then generator pairs.
        if (input instanceof List) {
            params.addAll((List) input);
        } else {
            params.addAll(ReflectionUtil.getPostUrlDataByReflect(input));
        }
        fullRequestParams(params);

        SwUrlGenerator linker = new SwUrlGenerator(ETApplication.getInstance());
        // generateParams must run before getValuePairs so the generator has pairs to return.
        linker.generateParams();
        params.addAll(linker.getValuePairs());

        try {
            HttpPost request = new HttpPost(url);
            request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params);
            request.setEntity(entity);

            DownloadRunnableBackTask task = new DownloadRunnableBackTask(
                    new DownloadRunnableBackTask.DownloadTaskListener() {

                        @Override
                        public void onComplete(String url, DownloadResponse httpParseResponse) {
                            // A null response is reported as "data is null" rather than passed to
                            // onComplete.
                            if (httpParseResponse == null) {
                                handleListener.onFail(url, "data is null");
                            } else {
                                String str = HttpResponses.asResponseString(httpParseResponse);
                                handleListener.onComplete(url, httpParseResponse, str);
                            }
                        }
                    }, request);
            // The try block only catches exceptions raised while building or starting the request,
            // such as an invalid URL in the HttpPost constructor; those are reported through
            // onFail with the exception message.
            task.start();
        } catch (Exception e) {
            XiaoYouLog.d("fail to fetch data: ", e);
            handleListener.onFail(url, e.getMessage());
        }
    }

}
