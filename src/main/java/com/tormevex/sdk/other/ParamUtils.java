package com.tormevex.sdk.other;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns request parameters into form pairs.
 */
public class ParamUtils {

    /** One pair per entry with a non-null key, values as their strings; an empty list for null. */
    public static List<NameValuePair> toNameValuePairs(Map<?, ?> params) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    pairs.add(new BasicNameValuePair(String.valueOf(entry.getKey()),
                            entry.getValue() == null ? null : String.valueOf(entry.getValue())));
                }
            }
        }
        return pairs;
    }
}
