/*
 * Computes MD5 digests of files, streams, strings and byte arrays, returning raw bytes or
 * 32-character lowercase hex. fileMd5 and streamMd5 read in 8 KB chunks and close the stream
 * themselves. They return null when MD5 is unavailable or the file can't be opened, but wrap read
 * errors in a RuntimeException. digestString, digestBytes and md5HexString go through
 * getMd5Digest, which throws instead of returning null.
 */
package com.obtara.easylive.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 helper class.
 */
public final class Md5Util {
    /**
     * The stream is opened and closed here, so the caller only supplies the File.
     */
    public static String fileMd5(File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5Util", "Exception while getting digest", e);
            return null;
        }
        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.e("MD5Util", "Exception while getting FileInputStream", e);
            return null;
        }
        byte[] buffer = new byte[8192];
        int read;
        try {
            // Feeds the digest chunk by chunk until read reports no more bytes.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 keeps the digest positive. toString(16) drops leading zeros, so "%32s" plus
            // space-to-zero replacement restores all 32 digits: a digest starting 0x0a gives 31
            // characters starting "a", padded to "0a...".
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e("MD5Util", "Exception on closing MD5 input stream", e);
            }
        }
    }

    /**
     * The stream is closed in the finally block even on success, so the caller must not use it
     * afterwards.
     */
    public static String streamMd5(InputStream is) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5Util", "Exception while getting digest", e);
            return null;
        }
        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e("MD5Util", "Exception on closing MD5 input stream", e);
            }
        }
    }

    /**
     * Returns MD5 MessageDigest object.
     */
    static MessageDigest getMd5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * @param s String to digest.
     * @return digest.
     */
    public static byte[] digestString(String s) {
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        return digestBytes(s.getBytes());
    }

    /**
     * @param b byte array to digest.
     * @return digest.
     */
    public static byte[] digestBytes(byte[] b) {
        MessageDigest md5 = getMd5Digest();
        return md5.digest(b);
    }

    public static String md5HexString(String s) {
        byte[] md5bytes = digestString(s);
        return bytesToHex(md5bytes);
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();
        for (byte aByte : bytes) {
            // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, keeping
            // two digits per byte: 0x0a becomes "10a", then "0a".
            hexString.append(Integer.toString((aByte & 0xFF) + 0x100, 16).substring(1));
        }
        return hexString.toString();
    }
}
