/*
 * Lets Weex scripts read the session user, serialized to JSON and passed to the callback, and
 * replace it by parsing a JSON string into SimpleUserInfo and saving it.
 */
package com.obtara.easylive.special.weex.module;

import com.alibaba.fastjson.JSON;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.net.okhttp.HttpJsonHelper;
import com.obtara.easylive.special.global.UserSession;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class WXELUserModule extends WXModule {

    @JSMethod
    public void getUser(JSCallback callback) {
        SimpleUserInfo user = UserSession.getUserInfo();
        // Round-trips through a JSON string so that the script receives a parsed JSON structure
        // rather than a Java object.
        callback.invoke(JSON.parse(HttpJsonHelper.toJson(user)));
    }

    @JSMethod
    public void setUser(String data) {
        SimpleUserInfo user = HttpJsonHelper.fromJson(data, SimpleUserInfo.class);
        UserSession.saveUserInfo(user);
    }
}
