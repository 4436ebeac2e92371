/*
 * Base64-decodes the input and XORs each byte with a repeating key to recover a string; any
 * exception gives null.
 */
package com.obtara.easylive.utils;

import android.util.Base64;

public class XorCipher {
	public static String secretKey="YOUR_XOR_KEY";
	public static String decrypt( String encryptedString, String s) {
		try {
			byte[] data=Base64.decode(encryptedString, Base64.DEFAULT);
			return new String(xorBytes(data, s.getBytes()));
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] xorBytes(byte[] data, byte[] key) {
		byte[] result = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// The key index wraps: with a 3-byte key, data byte 4 uses key[1].
			result[i] = (byte) (data[i] ^ key[i % key.length]);
		}
		return result;
	}
}
