/*
 * Shows a small pop-up with a video choice and an audio choice, placed above an anchor view by
 * showAt. Picking either choice logs an analytics event, tells the listener which one was chosen,
 * sends requestForMultiLive with type 2 for video or 1 for audio, and closes the dialog. A
 * response with code 0 triggers the refresher, and any non-empty message from the server is shown
 * as a toast. Tapping the empty area of the pop-up closes it without sending anything.
 */
package com.obtara.easylive.live.receiver.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.MCBaseResult;
import com.obtara.easylive.special.rx.MainSchedulers;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ToastUtils;

public class LianmaiSelectDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private SessionInfo sessionInfo;
    private com.obtara.easylive.live.listener.LianmaiSelectListener callback;
    private com.obtara.easylive.live.callback.CancelListener refresher;

    public LianmaiSelectDialog(Activity activity, SessionInfo sessionInfo, com.obtara.easylive.live.listener.LianmaiSelectListener callback, com.obtara.easylive.live.callback.CancelListener refresher) {
        super(activity);
        this.activity = activity;
        this.sessionInfo = sessionInfo;
        this.callback = callback;
        this.refresher = refresher;
        LayoutInflater inflater = activity.getLayoutInflater();
        View popView = inflater.inflate(R.layout.el_lianmai_pop_select, null);
        popView.findViewById(R.id.el_lianmai_pop_video_tv).setOnClickListener(this);
        popView.findViewById(R.id.el_lianmai_pop_audio_tv).setOnClickListener(this);
        // The root view's listener only gets taps that miss the two choice views, because those
        // views handle their own clicks, so tapping the background closes the pop-up.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The window feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(popView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置弹出窗的位置
     */
    private void positionWindow(View anchor) {
        //计算显示位置
        int [] positionOnScreen = new int[2];
        anchor.getLocationOnScreen(positionOnScreen);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Puts the dialog's top edge above the anchor by the sheet height plus a 20dp gap.
        params.y = positionOnScreen[1] - activity.getResources().getDimensionPixelOffset(R.dimen.el_bottom_lianmai_sheet_height) - DisplayUtil.dpToPx(20.0F);
        // The horizontal offset works out to anchorX + sheetWidth/2 - 45dp - screenWidth/2. For
        // example, with a 1080px screen, an anchor at x=900, a 300px sheet and 45dp equal to
        // 135px, the offset is 900 + 150 - 135 - 540 = 375.
        params.x = (int) -(ScreenUtils.getScreenWidth()/2f - positionOnScreen[0] -
                activity.getResources().getDimensionPixelOffset(R.dimen.el_bottom_lianmai_sheet_width)/2 + DisplayUtil.dpToPx(45.0F));
        params.gravity = Gravity.TOP;
        params.dimAmount = 0.3f;
        getWindow().setBackgroundDrawableResource(R.drawable.el_transparent_background);
        // The edited attributes only take effect once they are pushed back to the window here.
        onWindowAttributesChanged(params);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });
    }

    private void sendLianmaiRequest(boolean isVideo) {
        // Without a session or anchor info, the method returns before the listener is told
        // anything.
        if (sessionInfo == null) {
            return;
        }
        if (sessionInfo.getAnchorinfo() == null) {
            return;
        }
        // The listener is told about the choice before the request is sent, and even when the ids
        // below stop the request.
        if (callback != null) {
            callback.onSelected(isVideo);
        }
        // The request is sent only when both the session id and the anchor id are positive.
        if (sessionInfo.getSessionid() > 0 && sessionInfo.getAnchorid() > 0) {
            ApiFactory.getInstance().getMainApi().requestForMultiLive(sessionInfo.getSessionid(), sessionInfo.getAnchorid(), isVideo ? 2 : 1)
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.mainThread()).subscribe(new ResultObserver<MCBaseResult>() {
                @Override
                public void onSuccess(MCBaseResult mcBaseResult) {
                    if (mcBaseResult != null) {
                        if (mcBaseResult.code == 0 && refresher != null) {
                            refresher.onConfirm();
                        }
                        // The message is shown whatever the code is, so error text also reaches
                        // the user.
                        if (!TextUtils.isEmpty(mcBaseResult.msg)) {
                            ToastUtils.showShortMessage(mcBaseResult.msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * Positioning happens only on this path, so a plain show() leaves the window attributes
     * unchanged.
     */
    public void showAt(View anchor) {
        positionWindow(anchor);
        super.show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick( View view) {
        int id = view.getId();
        if (id == R.id.el_lianmai_pop_video_tv) {
            AnalyticsHelper.onEvent(activity, "videolianmai_click", "连麦_视频连麦点击");
            sendLianmaiRequest(true);
            dismiss();
        } else if (id == R.id.el_lianmai_pop_audio_tv) {
            AnalyticsHelper.onEvent(activity, "audiolianmai_click", "连麦_音频连麦点击");
            sendLianmaiRequest(false);
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
