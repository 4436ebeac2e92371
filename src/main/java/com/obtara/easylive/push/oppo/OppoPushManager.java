/*
 * Registers the app with HeyTap push and stores the returned registration ID as this provider's
 * token in the shared PushManager base. The eagerly created instance calls register, which
 * initializes the SDK, returns early when push is unsupported, and otherwise registers with the
 * app key, the secret and the callback object. onRegister is the only callback that updates the
 * token; the other callbacks only log their codes.
 */
package com.obtara.easylive.push.oppo;

import android.content.Context;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.push.PushManager;

public class OppoPushManager extends PushManager {

    private static String appKey = "YOUR_OPPO_APP_KEY";
    private static String appSecret = "YOUR_OPPO_APP_SECRET";

    public static OppoPushManager instance = new OppoPushManager();

    private OppoPushManager() {
        super("sp_key_token_oppo", "sp_key_token_oppo_sync", "oppoid");
    }

    public void register(Context context) {
        // Any exception from init, the support check or registration is printed and logged, not
        // rethrown, so callers get no failure signal.
        try {
            HeytapPushManager.init(context, true);
            if(!HeytapPushManager.isSupportPush()){
                return;
            }
            HeytapPushManager.register(context, appKey, appSecret, callbackService);
        } catch (Exception e) {
            e.printStackTrace();
            KTVLog.i(e.getLocalizedMessage());
        }
    }

    /**
     * Instance field initializers run during construction, so the callback already exists before
     * register can be called on the instance.
     */
    private ICallBackResultService callbackService = new ICallBackResultService() {
        @Override
        public void onRegister(int responseCode, String registerID) {
            // Only code 0 stores registerID through the static instance's updateToken; any other
            // code just logs registerID as the message.
            if (responseCode == 0) {
                KTVLog.i("注册成功", "registerId:" + registerID);
                OppoPushManager.instance.updateToken(registerID);
            } else {
                KTVLog.i("注册失败", "code=" + responseCode + ",msg=" + registerID);
            }
        }

        @Override
        public void onUnRegister(int responseCode) {
            if (responseCode == 0) {
                KTVLog.i("注销成功", "code=" + responseCode);
            } else {
                KTVLog.i("注销失败", "code=" + responseCode);
            }
        }

        @Override
        public void onGetPushStatus(final int code, int status) {
            // Both values must be 0 to log as normal; for example, code 0 with status 1 is logged
            // as an error.
            if (code == 0 && status == 0) {
                KTVLog.i("Push状态正常", "code=" + code + ",status=" + status);
            } else {
                KTVLog.i("Push状态错误", "code=" + code + ",status=" + status);
            }
        }

        @Override
        public void onGetNotificationStatus(final int code, int status) {
            if (code == 0 && status == 0) {
                KTVLog.i("通知状态正常", "code=" + code + ",status=" + status);
            } else {
                KTVLog.i("通知状态错误", "code=" + code + ",status=" + status);
            }
        }

        @Override
        public void onSetPushTime(int code, String s) {
            KTVLog.i("SetPushTime", "code=" + code + ",result:" + s);
        }
    };

}
