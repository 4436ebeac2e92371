/*
 * Full-screen dialog that plays a gift MP4 through Mp4PlayerController inside the layout's
 * container and reports each dismissal to a listener. The constructor builds the views, then the
 * window style, then the controller, because the controller is created on the container that
 * initViews finds. playGiftAnimation shows the dialog if needed and starts playback. When playback
 * ends, the callback dismisses the dialog, and its dismiss listener passes callbackFlag on to the
 * DismissListener.
 */
package com.obtara.easylive.live.sendgift;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.live.controller.Mp4PlayerController;

public class GiftMp4Dialog extends Dialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    private FrameLayout giftContainer;
    private DismissListener dismissListener;
    private Mp4PlayerController animController;
    /**
     * Value handed to DismissListener.onDismiss; it is whatever setCallbackFlag last set (false by
     * default), not derived from playback.
     */
    private boolean callbackFlag;

    /** mp4 播放回调监听 */
    public interface DismissListener {
        void onDismiss(boolean isPlayCompleted);
    }

    public GiftMp4Dialog(@NonNull Context context) {
        super(context, R.style.ELMP4Dialog);
        // The window feature is requested before initViews calls setContentView, because Android
        // accepts feature requests only before content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initViews();
        applyWindowStyle();
        initAnimController();
    }

    /** 设置窗口视觉样式 */
    private void applyWindowStyle() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14077, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // With no window, none of the style, the outside-touch rule or the dismiss listener below
        // is applied.
        if(getWindow() == null) return;
        // A light 0.2 dim and a transparent background keep the room visible behind the animation,
        // while the layout fills the screen.
        getWindow().setDimAmount(0.2f);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 点击 Dialog 外部不关闭
        setCanceledOnTouchOutside(false);
        // Every dismissal, whatever its cause, goes through onDialogDismissed to the listener.
        setOnDismissListener(dialog -> onDialogDismissed(dialog));
    }

    /** 初始化动画控制器 */
    private void initAnimController() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14080, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The null check keeps a single controller even if this method runs again.
        if(animController == null) {
            animController = new Mp4PlayerController(giftContainer);
            animController.setCallback(new Mp4PlayerController.PlayerCallback() {
                @Override
                public void onSurfaceReady() {
                }

                @Override
                public void onPlayEnded() {
                    if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14084, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    // Ending playback closes the dialog, which in turn fires the dismiss listener.
                    GiftMp4Dialog.this.dismiss();
                }
            });
        }
    }

    private void initViews() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14078, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        setContentView(R.layout.el_gift_dialog_mp4_anim_dialog_layout);
        giftContainer = (FrameLayout) findViewById(R.id.gift_texture_view_container);
    }

    /** Dialog 关闭时通知调用方 */
    private void onDialogDismissed(DialogInterface dialog) {
        if(PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 14083, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        notifyDismissListener();
    }

    private void notifyDismissListener() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14079, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // With no listener set, the dismissal goes unreported.
        if(dismissListener != null) {
            dismissListener.onDismiss(callbackFlag);
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setCallbackFlag(boolean flag) {
        this.callbackFlag = flag;
    }

    public void playGiftAnimation(String mp4Path) {
        if(PatchProxy.proxy(new Object[]{mp4Path}, this, changeQuickRedirect, false, 14081, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Calling while already showing starts a new play in the same dialog without showing it
        // again.
        if(!isShowing()) show();
        animController.playGift(mp4Path, 1);
    }
}
