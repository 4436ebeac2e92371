/*
 * HeyTap data-message callback that lets the base service process each message and then logs its
 * content; nothing here is passed on to OppoPushManager.
 */
package com.obtara.easylive.push.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;
import com.obtara.easylive.live.util.KTVLog;

public class AppPushMessageService extends DataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        KTVLog.i("Oppo Receive DataMessage:" + dataMessage.getContent());
    }

}
