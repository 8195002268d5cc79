/*
 * DES-encrypts strings with a key built from a fixed string and Base64-encodes the results.
 * strToDes chains encrypt and getBase64. decrypt reverses encrypt when given raw cipher bytes,
 * such as those from decodeBase64.
 */
package com.tormevex.base.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptUtil
{

	public static String strToDes(String sign)
	{
		// Stays null if encryption throws, so callers must handle a null result.
		String encodeStr = null;

		try {

			byte[] des = EncryptUtil.encrypt(sign);
			encodeStr = EncryptUtil.getBase64(des);
		} catch (Exception e) {
		}

		return encodeStr;
	}

	// Base64编码
	public static String getBase64(byte[] str)
	{
		String s = Base64.encodeToString(str, Base64.DEFAULT);
		// The StringBuffer copy leaves the text unchanged; Base64.DEFAULT output keeps its line
		// breaks, including a trailing newline.
		s = new StringBuffer(s).toString();
		return s;
	}

	// Base64解码
	public static byte[] decodeBase64(String str)
	{
		byte[] aa = Base64.decode(str,
				 android.util.Base64.DEFAULT);
		return aa;
	}

	// 先进行Base64编码，再对编码后的字符串颠倒顺序
	public static String getReverseBase64(byte[] str)
	{
		String s = Base64.encodeToString(str, Base64.DEFAULT);
		// For example, "QUJD\n" becomes "\nDJUQ", so the result must be reversed back before
		// decodeBase64.
		s = new StringBuffer(s).reverse().toString();
		return s;
	}

	public static byte[] encrypt(String strIn)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException
	{
		byte[] data = null;

		// 一个随机数生成来，通安全编码
		SecureRandom random = new SecureRandom();
		// 私有秘钥
		SecretKey privetKey = getPrivetKey();
		Cipher cihper = Cipher.getInstance("DES");
		cihper.init(Cipher.ENCRYPT_MODE, privetKey, random);
		// The plaintext is encoded as UTF-8 before encryption.
		data = cihper.doFinal(strIn.getBytes("utf-8"));

		return data;
	}

	public static String decrypt(byte[] bytesIn)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException
	{
		String data = "";
		// 秘钥
		SecretKey privetKey = getPrivetKey();
		// 获得安全编码
		SecureRandom random = new SecureRandom();
		// 解密
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, privetKey, random);
		byte[] decDatas = cipher.doFinal(bytesIn);
		// Decodes with the platform default charset, which on Android is UTF-8 and so matches
		// encrypt.
		data = new String(decDatas);

		return data;
	}

	private static SecretKey getPrivetKey() throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException
	{
		String privateKeyStr = "DES_KEY_PLACEHOLDER";
		// DESKeySpec uses the first 8 bytes of the key string and throws InvalidKeyException if
		// there are fewer.
		DESKeySpec spec = new DESKeySpec(privateKeyStr.getBytes());
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		SecretKey privateKey = factory.generateSecret(spec);
		return privateKey;

	}
}
