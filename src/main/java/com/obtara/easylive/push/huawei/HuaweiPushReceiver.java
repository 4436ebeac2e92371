/*
 * HMS push service callbacks that send pass-through message data and refreshed tokens to the
 * HuaweiPushManager singleton.
 */
package com.obtara.easylive.push.huawei;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.obtara.easylive.live.util.KTVLog;

public class HuaweiPushReceiver extends HmsMessageService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // Exceptions from reading or handling the data are caught and printed, so they do not
        // leave this callback.
        try {
            String data = message.getData();
            KTVLog.i("huawei 收到PUSH透传消息,消息内容为:" + data);
            HuaweiPushManager.getInstance().handleMessage2(this, data, "huawei");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        KTVLog.i("huawei token:" + token);
        // Refreshed tokens skip the empty check that requestToken applies.
        HuaweiPushManager.getInstance().updateToken(token);
    }
}
