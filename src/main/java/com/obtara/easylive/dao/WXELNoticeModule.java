/*
 * Exposes the notice store to Weex script. get pages through notices of one big type via
 * NoticeManager, and put parses a JSON notice and saves it as read. setTitle and getTitle keep a
 * title in a static field that every module instance shares.
 */
package com.obtara.easylive.dao;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obtara.easylive.special.global.NoticeManager;
import com.obtara.easylive.utils.ParseUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

public class WXELNoticeModule extends WXModule {
    public static String title;

    @JSMethod
    public void get(String bigType, String limit, String sinceId, JSCallback callback) {
        int pageSize = 20;
        try {
            // A missing or non-numeric limit falls back to 20 without any error.
            pageSize = Integer.parseInt(limit);
        }catch (Exception e){}
        // A sinceId of "0" takes the getAndMarkRead path; any other value is parsed as a long and
        // passed to loadNewer.
        if ("0".equals(sinceId)) {
            callback.invoke(NoticeManager.getInstance().getAndMarkRead(ParseUtils.parseInt(bigType), pageSize));
        } else {
            callback.invoke(NoticeManager.getInstance().loadNewer(ParseUtils.parseInt(bigType), ParseUtils.parseLong(sinceId), pageSize));
        }
    }

    @JSMethod
    public void put(String noticeMessage) {
        if (TextUtils.isEmpty(noticeMessage)) return;

        NoticeMessage message = new Gson().fromJson(noticeMessage, NoticeMessage.class);
        // Every message stored through put is saved as read, whatever readstatus the JSON held.
        message.setReadstatus(NoticeMessage.READ_ISREAD);

        NoticeManager.getInstance().saveMessage(message);
    }

    @JSMethod
    public void setTitle(String title) {
        WXELNoticeModule.title = title;
    }

    @JSMethod
    public void getTitle(JSCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        callback.invoke(params);
    }
}
