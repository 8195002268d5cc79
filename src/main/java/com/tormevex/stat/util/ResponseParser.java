package com.tormevex.stat.util;

import java.nio.charset.Charset;

/**
 * Reads reply bodies as text.
 */
public class ResponseParser {

    /** The body as text in the content type's charset (UTF-8 when none is named); null without a body. */
    public static String parse(HttpResponse response) {
        // A zero-length body gives "", not null.
        if (response == null || response.getBody() == null) {
            return null;
        }
        String charset = "UTF-8";
        String type = response.getContentType();
        // E.g. "text/html; charset=GBK" gives "GBK"; 8 is the length of "charset=".
        if (type != null && type.toLowerCase().contains("charset=")) {
            // Everything after "charset=" is taken, so a following parameter or quoted name makes
            // forName throw and UTF-8 is used.
            charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).trim();
        }
        try {
            return new String(response.getBody(), Charset.forName(charset));
        } catch (Exception e) {
            // Unknown or malformed charset names fall back to UTF-8 rather than failing.
            return new String(response.getBody(), Charset.forName("UTF-8"));
        }
    }
}
