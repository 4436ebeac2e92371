package com.obtara.easylive.base.common.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of the device info the API requests carry.
 */
public class AesUtils {

    /**
     * Encrypts data with the AES key and the given transformation (an iv only for modes that take
     * one) and returns the result Base64-encoded, or an empty array when encryption fails.
     */
    public static byte[] encrypt(byte[] data, byte[] key, String transformation, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            if (iv == null) {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            }
            return Base64.encode(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
