/*
 * Receives callbacks from the WeChat SDK in a blank activity and forwards each result before
 * closing. onCreate and onNewIntent both pass the launching intent to IWXAPI.handleIntent, which
 * calls back onReq or onResp on this activity. onResp sends login results out as a broadcast and
 * reports share results to ShareManager. onReq hands a message opened from WeChat to SchemeRouter.
 */
package com.obtara.easylive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obtara.easylive.R;
import com.obtara.easylive.social.share.ShareManager;
import com.obtara.easylive.special.navigation.LiveEventBroadcaster;
import com.obtara.easylive.special.navigation.SchemeRouter;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    /**
     * Static redirect slot read by every PatchProxy.proxy check below; while it is null, each
     * method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the proxy reports the call as supported, the body is skipped, and with it
        // super.onCreate and the SDK hookup.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20402, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_my_work_layout);

        // The false argument turns off the SDK's signature check; api must be set here before
        // onNewIntent can use it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // handleIntent parses the intent and, for a WeChat payload, calls onReq or onResp on this
        // activity.
        api.handleIntent(getIntent(), this);
    }

	@Override
	public void onNewIntent(Intent intent) {
        // Push tracking runs before the proxy check, so it is recorded even when the rest of the
        // body is skipped.
        PushAutoTrackHelper.onNewIntent(this, intent);
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 20403, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this new intent instead of the one that
		// first started the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 20405, new Class[]{BaseResp.class}, Void.TYPE).isSupported) {
            return;
        }
        // A login response goes out as a broadcast carrying the code, errCode and errMsg extras,
        // so whoever started the login reads the outcome there.
        if (resp instanceof SendAuth.Resp){
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            String code = authResp.code;
            Intent intent = new Intent("com.obtara.easylive.broadcastweixin_authrize");
            intent.putExtra("code",code);
            intent.putExtra("errCode", authResp.errCode);
            intent.putExtra("errMsg", authResp.errStr);
            LiveEventBroadcaster.sendBroadcastSync2(intent);
            finish();
        }else{
            // Only ERR_OK counts as a finished share; user cancel, auth denied and every other
            // code are all reported to ShareManager as a cancel.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    ShareManager.complete();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ShareManager.cancel();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ShareManager.cancel();
                    break;
                default:
                    ShareManager.cancel();
                    break;
            }
            finish();
        }
	}

	@Override
	public void onReq(BaseReq req) {
        if (PatchProxy.proxy(new Object[]{req}, this, changeQuickRedirect, false, 20404, new Class[]{BaseReq.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the show-message request is acted on; the activity finishes only in that branch, so
        // other request types leave it open.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                onGetMessageRequest();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                if (req instanceof ShowMessageFromWX.Req) {
                    final ShowMessageFromWX.Req realRequest = (ShowMessageFromWX.Req) req;
                    // messageExt is the app-defined string attached to the shared message, and
                    // SchemeRouter turns it into in-app navigation.
                    final String messageExt = realRequest.message.messageExt;
                    SchemeRouter.route(this, messageExt);
                    finish();
                }
                break;
            default:
                break;
        }
	}

    private void onGetMessageRequest() {

    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 20406, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20407, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
    }
}
