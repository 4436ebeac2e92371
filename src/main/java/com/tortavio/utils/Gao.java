/*
 * Exposes a public static flag, initially 0, and a test method that prints a native call's result
 * for a fixed input.
 */
package com.tortavio.utils;

public class Gao {

    public static int jflag = 0;

    public static int getJflag() {
        return jflag;
    }

    public static void test(){
        System.out.println(o("http://"));
    }
    public static native String o(String value);
}
