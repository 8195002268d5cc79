/*
 * Non-instantiable converters that turn a DownloadResponse's byte array into a Bitmap, a UTF-8
 * string or a JSONObject. Each returns null for a null response. The JSON conversion builds on the
 * string conversion and also returns null on any parse failure.
 */
package com.tormevex.base.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONObject;
import org.json.JSONTokener;

public final class HttpResponses {
    private HttpResponses() {
    }

    public static Bitmap asBitmap(DownloadResponse response) {
        if (response == null) {
            return null;
        }

        byte[] data = response.getByteArray();
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static JSONObject asJsonObject(DownloadResponse response) {
        if (response == null) {
            return null;
        }
        JSONObject jsonObj;
        try {
            // Text that is not a JSON object, or a null string, throws inside this block and
            // becomes a null result.
            String cont = asResponseString(response);
            JSONTokener tokener = new JSONTokener(cont);
            jsonObj = new JSONObject(tokener);
        } catch (Exception e) {
            jsonObj = null;
        }

        return jsonObj;

    }

    public static String asResponseString(DownloadResponse response) {
        if (response == null) {
            return null;
        }

        try {
            // Decoding is fixed to UTF-8, and any exception falls through to the null return
            // below.
            return new String(response.getByteArray(), "UTF-8");
        } catch (Exception e) {
        }
        return null;
    }
}
