/*
 * Compatible-mode HeyTap data-message callback that hands each message to the base service using
 * the application context, then logs its content.
 */
package com.obtara.easylive.push.oppo;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.obtara.easylive.live.util.KTVLog;

public class OppoPushMessageService extends CompatibleDataMessageCallbackService {
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context.getApplicationContext(), dataMessage);
        KTVLog.i("Oppo Receive DataMessage:" + dataMessage.getContent());
    }
}
