package com.tormevex.base.util;

import com.tormevex.base.http.DownloadResponse;
import com.tormevex.base.http.HttpResponses;

import org.json.JSONObject;

/**
 * Reads the servers' JSON replies, which may come wrapped as {"code":..,"msg":..,"datas":{..}}.
 */
public class ProcotolParseUtil {

    /**
     * Returns the reply's "datas" object when there is one, else the whole reply object; null when
     * the body isn't a JSON object or its "code" is present and not 200.
     */
    public static JSONObject parse(DownloadResponse response) {
        JSONObject json = HttpResponses.asJsonObject(response);
        if (json == null) {
            return null;
        }
        // A missing code counts as success; a non-numeric one such as "abc" also passes, because
        // optInt falls back to 200.
        if (json.has("code") && json.optInt("code", 200) != 200) {
            return null;
        }
        JSONObject datas = json.optJSONObject("datas");
        // When "datas" is absent or is not an object, the whole reply is returned.
        return datas != null ? datas : json;
    }
}
