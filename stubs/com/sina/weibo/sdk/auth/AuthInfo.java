// Stand-in for the Weibo SDK's AuthInfo: the app key, redirect URL and scope the app registers with (no Weibo app here reads them).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public final class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
