/*
 * Hashes a string with MD5 and returns the digest as uppercase hex, or null if hashing throws.
 */
package com.tormevex.tbook.local.data;

import java.security.MessageDigest;

public class Md5Util {
    public static final String MD5(String b) {
        String resultString = null;
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            // getBytes uses the platform default charset, so the digest depends on it.
            byte[] btInput = b.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte gives two digits: 0xA7 has high nibble 0xA and low nibble 0x7, written
                // "A7". The & 0xf drops the sign bits the shift carries in from the promoted byte.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            resultString = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultString;
    }
}
