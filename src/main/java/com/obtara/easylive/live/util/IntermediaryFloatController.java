/*
 * Drives the user-operation popup and the confirm-leave dialog shown over a live room's floating
 * layer. showUserSelectPopup installs the popup's listener, and showUserPopup then opens the popup
 * for a tapped user. A kick choice opens an AudioLeaveDialog, which on confirm asks the server to
 * end that user's session through one of two APIs; other choices go to the caller's listener.
 * dismissPopups and onLeaveChannel close these windows when the host closes them or the shown user
 * leaves.
 */
package com.obtara.easylive.live.util;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.controller.base.BaseController;
import com.obtara.easylive.live.view.AudioLiveAnchorOperatePopupWindow;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.websocket.model.MLLeaveChannelMessage;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.MCUser;

public class IntermediaryFloatController {
    private final IntermediaryFloatLayerFragment fragment;
    private AudioLiveAnchorOperatePopupWindow popupWindow;
    private AudioLeaveDialog leaveDialogHelper;

    public IntermediaryFloatController(IntermediaryFloatLayerFragment fragment) {
        // The popup is built once with the fragment's context and reused for every user shown.
        popupWindow = new AudioLiveAnchorOperatePopupWindow(fragment.getContext());
        this.fragment = fragment;
    }

    /**
     * Replaces the popup's listener on each call. Every callback ignores a null user or a
     * non-positive id, and dismisses the popup only after acting.
     */
    public void showUserSelectPopup(boolean isMultiLive, final SessionInfo sessionInfo, final AudioLiveAnchorOperatePopupWindow.OperateListener listener) {
        popupWindow.setListener(new AudioLiveAnchorOperatePopupWindow.OperateListener() {
            @Override
            public void onKickUser(MCUser data) {
                if (data == null || data.userid <= 0) {
                    return;
                }
                // The dialog helper is created on the first kick and reused afterwards, so it
                // keeps the sessionInfo passed on that first call.
                if (leaveDialogHelper == null) {
                    leaveDialogHelper = new AudioLeaveDialog(fragment, sessionInfo);
                }
                showLeaveDialog(data, isMultiLive);
                popupWindow.dismiss();
            }

            @Override
            public void onUserAction(MCUser model, int which) {
                if (model == null || model.userid <= 0) {
                    return;
                }
                // Mute and other user actions are not handled here; they go straight to the
                // caller's listener.
                listener.onUserAction(model, which);
                popupWindow.dismiss();
            }

            @Override
            public void onMuteToggled(MCUser user) {
                if (user == null || user.userid <= 0) {
                    return;
                }
                listener.onMuteToggled(user);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Confirmation dialog shown before ending a target user's session. It shows the target's photo
     * and the anchor's photo and, on confirm, sends the end request bound to the host fragment's
     * lifecycle.
     */
    private static class AudioLeaveDialog extends BaseController {
        private Dialog dialog;
        private SessionInfo sessionInfo;
        private int targetUserId;
        private IntermediaryFloatLayerFragment hostFragment;

        AudioLeaveDialog(IntermediaryFloatLayerFragment hostFragment, SessionInfo sessionInfo) {
            this.hostFragment = hostFragment;
            this.sessionInfo = sessionInfo;
        }

        void showDialog(MCUser data, boolean isMultiLive) {
            // A fragment that is not attached has no usable context for inflating or showing, so
            // nothing is shown.
            if (hostFragment == null || !hostFragment.isAdded()) {
                return;
            }
            // The id is kept in a field so the confirm handler reads the user from the latest
            // showDialog call.
            targetUserId = data.userid;
            View layout = LayoutInflater.from(hostFragment.getContext()).inflate(R.layout.el_live_audio_leave_dialog, null);

            ELCommonHeadView anchorheadiv = (ELCommonHeadView) layout.findViewById(R.id.anchor_head_iv);
            ELCommonHeadView imgheadiv = (ELCommonHeadView) layout.findViewById(R.id.zhuchi_head_iv);
            TextView leavetv = (TextView) layout.findViewById(R.id.audio_live_leave_ok_tv);
            final TextView canceltv = (TextView) layout.findViewById(R.id.audio_live_leave_cancel_tv);
            anchorheadiv.setHeadPhotoWithoutDecor(data.headphoto, "_100_100.jpg");
            // Without a session, the anchor photo falls back to an empty URL.
            imgheadiv.setHeadPhotoWithoutDecor(sessionInfo == null ? "" : sessionInfo.getAnchorinfo().headPhoto, "_100_100.jpg");
            dialog = LiveDialogs.createDialog(hostFragment.getContext(), layout, false);
            Window window = dialog.getWindow();
            android.view.WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // The dialog size is fixed at 278 x 180 dp, converted to pixels for the screen's
            // density.
            lp.width = DensityUtils.dpToPx(dialogWidthDp);
            lp.height = DensityUtils.dpToPx(dialogHeightDp);
            window.setAttributes(lp);
            dialog.show();

            leavetv.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // A zero id or a missing session means there is nothing to end, so no request is sent.
                    if (targetUserId == 0 || sessionInfo == null) {
                        return;
                    }
                    // Multi-live rooms use the main API and other rooms use the extra API. Both
                    // calls take the session id, anchor id and target id, and the result is only
                    // logged.
                    if (isMultiLive) {
                        ApiFactory.getInstance().getMainApi().endMultiLive(sessionInfo.getSessionid(), sessionInfo.getAnchorid(), targetUserId)
                                .compose(LifecycleTransformers.bindFragment(hostFragment))
                                .subscribe(
                                        new ApiSubscriber<Object>() {
                                            @Override
                                            public void onSuccess(Object result) {
                                                KTVLog.d("dd", "endMultilive result:" + result);

                                            }
                                        }
                                );
                    }else {
                        ApiFactory.getInstance().getExtraApi().endMultiLive(sessionInfo.getSessionid(), sessionInfo.getAnchorid(), targetUserId)
                                .compose(LifecycleTransformers.bindFragment(hostFragment))
                                .subscribe(
                                        new ApiSubscriber<Object>() {
                                            @Override
                                            public void onSuccess(Object result) {
                                                KTVLog.d("dd", "endMultilive result:" + result);

                                            }
                                        }
                                );
                    }
                    // The dialog closes right after the request is sent, without waiting for its
                    // result.
                    dialog.dismiss();
                    dialog = null;
                }
            });
            canceltv.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialog = null;
                }
            });
        }

        /**
         * Does nothing when no dialog exists or it is already hidden.
         */
        public void dismissDialog() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }

        /**
         * These fields are declared after the methods but set at construction, before showDialog
         * can read them.
         */
        private int dialogWidthDp = 278;
        private int dialogHeightDp = 180;
    }

    public void showUserPopup(final MCUser data, View view, boolean isAnchorView, boolean isSelfView) {
        if (data == null) {
            return;
        }
        // A null user or an id of 0 opens nothing; a negative id passes this check, but the popup
        // callbacks later ignore it.
        if (data.userid == 0) {
            return;
        }
        popupWindow.showFor(data, view, isAnchorView, isSelfView);
    }

    public void showLeaveDialog(MCUser user, boolean isMultiLive) {
        // Before the first kick the helper does not exist, so this call shows nothing.
        if (leaveDialogHelper != null) {
            leaveDialogHelper.showDialog(user, isMultiLive);
        }
    }

    /**
     * Closes the popup and any open leave dialog; either may be absent.
     */
    public void dismissPopups() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (leaveDialogHelper != null) {
            leaveDialogHelper.dismissDialog();
        }
    }

    public void onLeaveChannel(MLLeaveChannelMessage message) {
        // Only a popup showing the user who left the channel is closed; a popup for anyone else
        // stays open.
        if (popupWindow != null && popupWindow.getAnchorUserId() == message.userid) {
            popupWindow.dismiss();
        }
    }


}
