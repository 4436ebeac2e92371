package org.apache.weex.common;

import org.apache.weex.WXSDKInstance;

/** Stand-in for Weex's WXModule (org.apache.weex.common): a native module bound to one instance. */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityCreate() {
    }

    public void onActivityDestroy() {
    }
}
