package com.meituan.robust;

/** Stand-in for Robust's PatchProxyResult (com.meituan.robust). */
public class PatchProxyResult {
    public boolean isSupported = false;
    public Object result;
}
