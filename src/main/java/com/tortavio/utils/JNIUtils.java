/*
 * Loads the native library common during class initialization and declares static native methods
 * over URL, session, key and user strings.
 */
package com.tortavio.utils;

public class JNIUtils {

    static {
        try {
            System.loadLibrary("common");
        } catch (UnsatisfiedLinkError e) {
            // Load failure is only logged, so the class still initializes, but each native call
            // then throws UnsatisfiedLinkError.
            e.printStackTrace();
            System.err.println("load jni problems.");
        }
    }

    /**
     * 是否需要s
     * @param url
     */
    public static native boolean isCodeS(String url);

    /**
     * 根据url
     * @param url
     */
    public static native String getCodeS(String url);

    /**
     * 获取密钥
     */
    public static native String getSecretKey(String sessionid);

    /**
     * 获取jiangKey
     */
    public static native String getJiangKey(String jiangKey);

    /**
     * 获取用户信息
     */
    public static native String getUserInfo(String uid,String productId,String deviceId);

}
