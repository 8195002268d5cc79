package com.tormevex.tbook.local.util;

import com.tormevex.base.util.EncodingDetect;

import java.io.IOException;

/**
 * Guesses the charset of a text file: a byte order mark names it; else bytes that are valid UTF-8
 * give "UTF-8"; else "GBK", the usual encoding of Chinese TXT books.
 */
public class CharsetDetector {

    /**
     * The Java charset name of the file, or null when it cannot be read.
     */
    public static String detectCharset(String filePath) {
        try {
            // Only an IOException is turned into null. Callers must handle a null charset name.
            return EncodingDetect.getJavaEncode(filePath);
        } catch (IOException e) {
            return null;
        }
    }
}
