/*
 * Decodes a result's data bytes as UTF-8, returning null when the result is null or decoding
 * throws.
 */
package com.tormevex.sdk.other;

public final class ResponseUtils {
	public static String readBody(HttpResult httpResult) {
		String result = null;
		if (httpResult != null) {
			try {
				result = new String(httpResult.getData(), "UTF-8");
			} catch (Exception e) {
			}
		}

		return result;
	}
}
