package com.tormevex.tbook.local.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Guesses the charset of a text file: a byte order mark names it; else bytes that are valid UTF-8
 * give "UTF-8"; else "GBK", the usual encoding of Chinese TXT books.
 */
public class CharsetDetector {
    private static final int SAMPLE = 64 * 1024;

    /**
     * The Java charset name of the file, or null when it cannot be read.
     */
    public static String detectCharset(String filePath) {
        byte[] buf = new byte[SAMPLE];
        int len = 0;
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            int n;
            while (len < SAMPLE && (n = in.read(buf, len, SAMPLE - len)) != -1) {
                len += n;
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        if (len >= 3 && (buf[0] & 0xff) == 0xEF && (buf[1] & 0xff) == 0xBB && (buf[2] & 0xff) == 0xBF) {
            return "UTF-8";
        }
        if (len >= 2 && (buf[0] & 0xff) == 0xFF && (buf[1] & 0xff) == 0xFE) {
            return "UTF-16LE";
        }
        if (len >= 2 && (buf[0] & 0xff) == 0xFE && (buf[1] & 0xff) == 0xFF) {
            return "UTF-16BE";
        }
        return isUtf8(buf, len) ? "UTF-8" : "GBK";
    }

    /**
     * True when the bytes are well-formed UTF-8; a sequence cut off at the end of the sample counts
     * as well-formed.
     */
    private static boolean isUtf8(byte[] buf, int len) {
        int i = 0;
        while (i < len) {
            int b = buf[i] & 0xff;
            int follow;
            if (b < 0x80) {
                follow = 0;
            } else if (b >= 0xC2 && b <= 0xDF) {
                follow = 1;
            } else if (b >= 0xE0 && b <= 0xEF) {
                follow = 2;
            } else if (b >= 0xF0 && b <= 0xF4) {
                follow = 3;
            } else {
                return false;
            }
            for (int k = 1; k <= follow; k++) {
                if (i + k >= len) {
                    return true;
                }
                if ((buf[i + k] & 0xC0) != 0x80) {
                    return false;
                }
            }
            i += follow + 1;
        }
        return true;
    }
}
