package com.tormevex.base.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Guesses the charset of a text file for reading it with an InputStreamReader.
 */
public class EncodingDetect {

    /** How many bytes from the start of the file are examined. */
    private static final int SAMPLE = 64 * 1024;

    /**
     * Returns a Java charset name for the file: "UTF-8" for a UTF-8 BOM or bytes that are valid
     * UTF-8, "UTF-16LE"/"UTF-16BE" for the UTF-16 BOMs, otherwise "GBK" (the usual charset of
     * Chinese TXT books). Throws IOException when the file can't be read.
     */
    public static String getJavaEncode(String filePath) throws IOException {
        // Only the first 64 KiB are judged; a non-UTF-8 byte beyond them goes unseen.
        byte[] buf = new byte[SAMPLE];
        int n = 0;
        InputStream in = new FileInputStream(filePath);
        try {
            int r;
            // read may return fewer bytes than asked, so the loop runs until the sample is full or
            // the file ends.
            while (n < SAMPLE && (r = in.read(buf, n, SAMPLE - n)) > 0) {
                n += r;
            }
        } finally {
            in.close();
        }
        // Byte-order marks are checked before the content scan.
        if (n >= 3 && (buf[0] & 0xff) == 0xEF && (buf[1] & 0xff) == 0xBB && (buf[2] & 0xff) == 0xBF) {
            return "UTF-8";
        }
        if (n >= 2 && (buf[0] & 0xff) == 0xFF && (buf[1] & 0xff) == 0xFE) {
            return "UTF-16LE";
        }
        if (n >= 2 && (buf[0] & 0xff) == 0xFE && (buf[1] & 0xff) == 0xFF) {
            return "UTF-16BE";
        }
        // An empty or pure-ASCII file counts as valid UTF-8.
        return isUtf8(buf, n) ? "UTF-8" : "GBK";
    }

    /**
     * True when the first n bytes are well-formed UTF-8; a sequence cut off by the end of the
     * sample counts as valid.
     */
    private static boolean isUtf8(byte[] b, int n) {
        int i = 0;
        while (i < n) {
            int c = b[i] & 0xff;
            int more;
            if (c < 0x80) {
                i++;
                continue;
            } else if (c >= 0xC2 && c <= 0xDF) {
                more = 1;
            } else if (c >= 0xE0 && c <= 0xEF) {
                more = 2;
            } else if (c >= 0xF0 && c <= 0xF4) {
                more = 3;
            } else {
                return false;
            }
            for (int k = 1; k <= more; k++) {
                // The 64 KiB cut may split a character, so running out of bytes mid-sequence is
                // not held against the file.
                if (i + k >= n) {
                    return true;
                }
                // Continuation bytes must have the form 10xxxxxx.
                if ((b[i + k] & 0xC0) != 0x80) {
                    return false;
                }
            }
            // For example, the three bytes E4 B8 AD move i on by 3.
            i += more + 1;
        }
        return true;
    }
}
