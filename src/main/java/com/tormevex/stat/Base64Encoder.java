/*
 * Turns a string into Base64 text, first trying CryptoUtil.encrypt with the key from getKey and,
 * if that throws, encoding the raw bytes instead. The second element of the returned array tells
 * which path ran.
 */
package com.tormevex.stat;

import android.util.Base64;

import com.tormevex.stat.util.CryptoUtil;

public class Base64Encoder {
	
	public static String[] encodeWithFallback(String input) {
		String string = null;
		byte[] dataToEncode;
		try {
			dataToEncode = CryptoUtil.encrypt(getKey(), input);
			string = encodeBase64(dataToEncode);
			// "0" marks output that went through CryptoUtil.encrypt.
			return new String[] { string, "0" };
		} catch (Exception e) {
			dataToEncode = input.getBytes();
			string = encodeBase64(dataToEncode);
			// "1" marks the fallback; getBytes uses the platform default charset here.
			return new String[] { string, "1" };
		}
	}

	public static String getKey() {
		return "t1234567";
	}

	public static String encodeBase64(byte[] data) {
		// Flag 2 is Base64.NO_WRAP, so the text has no line breaks.
		String string1 = Base64.encodeToString(data, 2);
		return new StringBuffer(string1).toString();
	}

	public static String encodeBase64Reversed(byte[] data) {
		String string1 = Base64.encodeToString(data, 2);
		return new StringBuffer(string1).reverse().toString();
	}
}
