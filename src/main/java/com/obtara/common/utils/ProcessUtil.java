/*
 * Exposes the current process name, returning the patch redirect's result when supported and
 * otherwise delegating to ProcessUtils.getProcessName.
 */
package com.obtara.common.utils;

import com.obtara.easylive.utils.ProcessUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ProcessUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Looks the name up through ProcessUtils.
     */
    public static String getCurrentProcessName() {
        // The method takes no arguments, so empty argument and type arrays are passed to the
        // proxy.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5457, new Class[0], String.class);
        return patchProxyResult.isSupported ? (String) patchProxyResult.result : ProcessUtils.getProcessName();
    }
}
