package com.tormevex.stat.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of stats payloads.
 */
public class CryptoUtil {

    /** Encrypts the UTF-8 text with DES (ECB, PKCS5 padding) under the 8-byte key. */
    public static byte[] encrypt(String key, String plain) throws Exception {
        // DESKeySpec uses the first 8 bytes of the key; a key shorter than 8 UTF-8 bytes throws.
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        // PKCS5 pads up to a multiple of 8 bytes: 5 bytes of text give 8 bytes out, and 8 give 16.
        return cipher.doFinal(plain.getBytes("UTF-8"));
    }
}
