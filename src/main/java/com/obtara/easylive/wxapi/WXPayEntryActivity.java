/*
 * Receives WeChat Pay results and turns them into user feedback. Like the login entry activity,
 * onCreate and onNewIntent feed the intent to IWXAPI.handleIntent, which calls onResp. A
 * successful payment goes out through LiveEventBroadcaster, the listed failure codes show a toast,
 * and the activity always finishes afterwards.
 */
package com.obtara.easylive.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obtara.easylive.R;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.navigation.LiveEventBroadcaster;
import com.obtara.easylive.utils.ToastUtils;

public class WXPayEntryActivity extends ObtaRaBaseActivity implements IWXAPIEventHandler{

    public static ChangeQuickRedirect changeQuickRedirect;

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20408, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.el_my_work_layout);

        // The false argument turns off signature checking; api must exist before onNewIntent calls
        // handleIntent on it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 20409, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 20410, new Class[]{BaseResp.class}, Void.TYPE).isSupported) {
            return;
        }
        // Responses of any other type skip the result handling and only close the activity.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            // Codes not listed here, such as other SDK error values, give no feedback at all; the
            // activity still closes.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_COMM:
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.showLongResource(R.string.el_pay_failed);
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // A success message is broadcast and no toast is shown; the screen that
                    // started the payment confirms the order.
                    LiveEventBroadcaster.sendWeixinPaySuccess();
                    break;
            }
        }
        // finish runs for every response that reaches this point, so the blank activity never
        // stays on screen.
        finish();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 20411, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20412, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
    }
}
