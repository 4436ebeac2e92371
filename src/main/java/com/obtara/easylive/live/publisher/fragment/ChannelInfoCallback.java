/*
 * Handles the reply to a channel-info request for the anchor fragment and turns its result code
 * into fragment updates, dialogs and a success or failure callback. onSuccess casts the payload
 * and passes it to acceptResult. Code 0 loads the info into the fragment. Code 310 also starts a
 * room-ready retry through the fragment's shared ConnectRetryRequester, whose reply comes back
 * through handleResponse. Each method first asks Robust's PatchProxy and skips its own body when a
 * replacement reports isSupported.
 */
package com.obtara.easylive.live.publisher.fragment;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.live.callback.ResultCallback;
import com.obtara.easylive.live.request.ConnectRetryRequester;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.model.mc.ChannelInfoResult;
import com.obtara.easylive.utils.EmptyUtils;

import kotlin.Unit;

/**
 * 连麦详情接口回调
 */
public class ChannelInfoCallback extends ApiSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveAnchorFragment fragment;
    /**
     * Passed unchanged to onChannelInfoResult on code 0; this class does not read it otherwise.
     */
    final boolean flag;
    /**
     * May be null; each branch checks it before notifying.
     */
    final ResultCallback resultCallback;

    ChannelInfoCallback(LiveAnchorFragment fragment, boolean flag, ResultCallback resultCallback) {
        this.fragment = fragment;
        this.flag = flag;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onSuccess(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 11785, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null payload passes the cast and is dropped in acceptResult; any other type throws
        // ClassCastException.
        acceptResult((ChannelInfoResult) o);
    }

    public void acceptResult(ChannelInfoResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 11784, new Class[]{ChannelInfoResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null result returns without notifying resultCallback, so a caller waiting on it gets
        // neither success nor failure.
        if (result == null) {
            return;
        }
        KTVLog.d(fragment.logTag, "accept result:" + result.code + "," + result.msg);
        switch (result.code) {
            case 0:
                // The fragment state is applied before resultCallback runs, so it sees the loaded
                // channel info.
                fragment.onChannelInfoResult(result, flag);
                if (resultCallback != null) resultCallback.onSuccess();
                break;
            case 310:
                // retry the connection, then report the failure
                if (fragment.connectRequester == null) {
                    // Created once and kept on the fragment, so later 310 results reuse the same
                    // requester.
                    fragment.connectRequester = new ConnectRetryRequester();
                }
                // The reply is routed to handleResponse, and the second lambda only returns
                // Unit.INSTANCE.
                fragment.connectRequester.requestRoomReady(fragment.getSessionInfo3().getSessionid(),
                        fragment.getSessionInfo3().getAnchorid(),
                        fragment.connectUser.userid, fragment, response -> handleResponse(response), () -> Unit.INSTANCE);
                if (!TextUtils.isEmpty(result.msg)) {
                    LiveDialogs.showSimpleDialog(fragment.getLiveActivity(), result.msg);
                }
                if (resultCallback != null) resultCallback.onFail();
                break;
            default:
                if (!TextUtils.isEmpty(result.msg)) {
                    LiveDialogs.showSimpleDialog(fragment.getLiveActivity(), result.msg);
                }
                if (resultCallback != null) resultCallback.onFail();
                break;
        }

    }

    private Unit handleResponse(BaseCommonResponse response) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, this,
                changeQuickRedirect, false, 11786, new Class[]{BaseCommonResponse.class},
                Unit.class);
        if (proxy.isSupported) {
            return (Unit) proxy.result;
        }
        // A destroyed activity cannot host a dialog, so the reply is dropped.
        if (fragment.getLiveActivity().isDestroyed()) return null;
        // A null response or code 0 shows nothing; for example, code 5 with a message shows that
        // message in a dialog.
        if (EmptyUtils.isNotNull(response) && response.code != 0) {
            LiveDialogs.showSimpleDialog(fragment.getLiveActivity(), response.msg);
        }
        return null;
    }
}
