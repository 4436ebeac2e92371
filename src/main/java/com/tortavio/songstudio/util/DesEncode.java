/*
 * Encrypts and decrypts strings with DES in CBC mode and carries the ciphertext as URL-safe Base64
 * text. The public string methods turn text into bytes with the platform default charset. They
 * hand off to byte-level helpers that build the key from the key string's bytes, use a fixed IV,
 * and then Base64-encode or decode the result. Every method except encodePublishInfo first lets a
 * PatchProxy call supply its result and returns that result when it is marked supported.
 */
package com.tortavio.songstudio.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEncode {
	/**
	 * The same transformation is used by all three cipher helpers, so text from either encode path
	 * decrypts with decode.
	 */
	public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";
	public static ChangeQuickRedirect changeQuickRedirect;

	public static String decode(String key, String param) throws Exception {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { key, param }, null, changeQuickRedirect, true, 3176, new Class[] { String.class,
				String.class }, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// Blank or whitespace-only input returns an empty string without touching the cipher.
		if (param != null && param.trim().length() <= 0) {
			return "";
		}
		byte[] ds = null;
		try {
			// If the Android URL-safe decoder throws an exception, the input is mapped back to the
			// standard alphabet ('-' to '+', '_' to '/') and decoded with the package's Base64
			// class.
			ds = decode(key, android.util.Base64.decode(param,
							android.util.Base64.URL_SAFE));
		} catch (Exception e) {
			// 解码失败时改用自带的Base64
			ds = decode(key, Base64.decode(param.replaceAll("-", "+")
							.replaceAll("_", "/")));
		}
		// The bytes are read back with the platform default charset, which matches the getBytes
		// call in encode and encodeUrl.
		return new String(ds);
	}

	public static String decodeUrl(String key, String param) throws Exception {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { key, param }, null, changeQuickRedirect, true, 3177, new Class[] { String.class, String.class }, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// Unlike decode, this goes straight to the package's Base64 class and never tries the
		// Android decoder.
		byte[] ds = decode(key, Base64.decode(param.replaceAll("-", "+").replaceAll(
						"_", "/")));
		return new String(ds);
	}

	public static String encode(String key, String ds) throws Exception {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { key, ds }, null, changeQuickRedirect, true, 3172, new Class[] { String.class, String.class }, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return encode(key, ds.getBytes());
	}

	public static String encodeUrl(String key, String ds) throws Exception {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { key, ds }, null, changeQuickRedirect, true, 3173, new Class[] { String.class, String.class }, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		return encodeUrl(key, ds.getBytes());
	}

	private static String encode(String key, byte[] ds) throws Exception {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { key, ds }, null, changeQuickRedirect, true, 3174, new Class[] { String.class, byte[].class }, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// DESKeySpec uses the first 8 bytes of the key and throws InvalidKeyException if the key
		// has fewer than 8 bytes.
		DESKeySpec dks = new DESKeySpec(key.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
		// The IV must be identical in the encrypt and decrypt helpers, or the first decrypted
		// block will differ.
		IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
		// PKCS5 padding always adds 1 to 8 bytes, so 5 input bytes become 8 bytes of ciphertext
		// and 8 input bytes become 16.
		byte[] bytes = cipher.doFinal(ds);
		try {
			// With only the URL_SAFE flag, Android keeps '=' padding and line breaks. For example,
			// 16 bytes become 24 characters ending in "==" plus a newline, unlike the fallback
			// branch.
			return android.util.Base64.encodeToString(bytes,
							android.util.Base64.URL_SAFE);
		} catch (NoClassDefFoundError e) {
			// 没有android.util.Base64时走这个分支
			return Base64.encode(bytes).replaceAll("\\+", "-").replaceAll("/", "_")
							.replaceAll("=", "");
		}
	}

	private static String encodeUrl(String key, byte[] ds) throws Exception {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { key, ds }, null, changeQuickRedirect, true, 3175, new Class[] { String.class, byte[].class }, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		DESKeySpec dks = new DESKeySpec(key.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
		IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
		byte[] bytes = cipher.doFinal(ds);
		// Padding and whitespace are stripped, so 16 ciphertext bytes give a single line of 22
		// URL-safe characters.
		return Base64.encode(bytes).replaceAll("\\+", "-").replaceAll("/", "_")
						.replaceAll("=", "").replaceAll("\r", "").replaceAll("\n", "")
						.replaceAll(" ", "");
	}

	public static byte[] decode(String key, byte[] ds) throws Exception {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { key, ds }, null, changeQuickRedirect, true, 3178, new Class[] { String.class, byte[].class }, byte[].class);
		if (result.isSupported) {
			return (byte[]) result.result;
		}
		DESKeySpec dks = new DESKeySpec(key.getBytes());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey secretKey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
		IvParameterSpec iv = new IvParameterSpec("12345678".getBytes());
		cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
		// This throws if the data length is not a multiple of 8, or if the padding check fails,
		// for example because a different key was used.
		return cipher.doFinal(ds);
	}

	public static String encodePublishInfo(int anchorId, int sessionId, byte[] data) throws Exception {
		// The exception is thrown for every input, and the arguments are never read.
		throw new java.security.InvalidKeyException("the publish key is not in this code");
	}
}
