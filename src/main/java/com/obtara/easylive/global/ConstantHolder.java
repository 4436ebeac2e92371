/*
 * Exposes one fixed private key string through a static getter.
 */
package com.obtara.easylive.global;

import com.meituan.robust.ChangeQuickRedirect;

public final class ConstantHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String key = "YOUR_APP_KEY";

    public static final String getKey() {
        return key;
    }

}
