/*
 * Connects one live session's sticker overlay view, a sticker picker dialog and the server.
 * Picking a sticker in the dialog stores it, adds it to the view and closes the dialog. A change
 * reported by the view is uploaded through the history API, together with the live and user ids
 * held here. Socket messages reach the view through showStickerMsg and updateSticker. Every method
 * that touches the view does nothing when the view was null.
 */
package com.obtara.easylive.live.controller;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.fragment.ELNewStickerDialogFragment;
import com.obtara.easylive.live.view.ELNewStickerGlobalView;
import com.obtara.easylive.live.websocket.model.ELNewStickerMsg;
import com.obtara.easylive.model.ELNewStickerInfo;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.ToastUtils;

/**
 * 贴纸处理类
 */
public class ELNewStickerController {

    private final Activity activity;
    private final int userId;
    private final int liveId;
    private final ELNewStickerGlobalView stickerView;
    /**
     * Built on the first showDialog call and reused after that, so the canEdit value passed to
     * later calls has no effect.
     */
    private ELNewStickerDialogFragment dialogFragment;
    /**
     * Holds the last non-null sticker chosen in the dialog.
     */
    private ELNewStickerInfo stickerInfo;

    /**
     * Only the view may be null; when it is, no change listener is attached, and showSticker and
     * updateSticker then do nothing.
     */
    public ELNewStickerController(Activity activity, int userId, int liveId, ELNewStickerGlobalView global) {
        this.activity = activity;
        this.userId = userId;
        this.liveId = liveId;
        this.stickerView = global;

        // With no view there is nothing to listen to, so no listener is attached and sendSticker
        // can never run against a null view.
        if (stickerView == null) {
            return;
        }
        stickerView.setOnViewChangeListener(new ELNewStickerGlobalView.OnStickerViewChangeListener() {

            @Override
            public void onStickerChanged(int id, String sticker, float offsetX, float offsetY, int index) {
                sendSticker(id, sticker, offsetX, offsetY, index);
            }
        });
    }


    private void dismissDialog() {
        if (dialogFragment != null) {

            // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
            // activity has saved its state.
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    private void sendSticker(int id, String sticker, float offsetX, float offsetY, int index) {

        // The request is composed with bindContext(activity), which ties it to the activity.
        ApiManager.getInstance().getHistoryApi().setSticker(liveId, userId, id, sticker, offsetX, offsetY, index)
                .compose(LifecycleTransformers.bindContext(activity))
                .subscribe(new ResponseObserver<Object>() {

                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public boolean onFailure(NewResponse<Object> response) {
                        // Only code 105 gets special handling: the server message is shown as a
                        // toast and the view's sticker is reset. Every failure is then handed to
                        // the default handling, and its result is returned.
                        if (response.code == 105) {
                            ToastUtils.showShort(response.msg);
                            stickerView.resetSticker();
                        }
                        return super.onFailure(response);
                    }
                });
    }

    /**
     * Like showStickerMsg, this does nothing when stickerView is null.
     */
    public void showSticker(ELNewStickerInfo stickerInfo) {
        if (stickerView == null) {
            return;
        }

        // The view is made visible first, so a hidden overlay still shows the new sticker.
        stickerView.setVisibility(View.VISIBLE);
        stickerView.addSticker(stickerInfo);
    }

    public void showStickerMsg(ELNewStickerMsg stickerMsg) {
        if (stickerView != null) {
            stickerView.setVisibility(View.VISIBLE);
            stickerView.showStickerMsg(stickerMsg);
        }
    }

    public void release() {
        if (stickerView == null) {
            return;
        }

        stickerView.release();
    }

    public void updateSticker(ELNewStickerMsg msg) {
        if (stickerView == null) {
            return;
        }
        stickerView.setVisibility(View.VISIBLE);
        stickerView.updateSticker(msg);
    }

    public void showDialog(FragmentManager fragmentManager, boolean canEdit) {
        if (dialogFragment == null) {
            // canEdit is read only here, when the fragment is first created.
            dialogFragment = ELNewStickerDialogFragment.newInstance(canEdit);
            dialogFragment.setStickerListener(new ELNewStickerDialogFragment.StickerSelectListener() {
                @Override
                public void onStickerSelected(View view, ELNewStickerInfo stickerInfo) {
                    // A null selection is ignored, and the dialog stays open.
                    if (EmptyUtils.isNull(stickerInfo)) {
                        return;
                    }

                    ELNewStickerController.this.stickerInfo = stickerInfo;

                    showSticker(stickerInfo);

                    // The dialog closes only after the sticker has been added to the view.
                    dismissDialog();


                }
            });
        }

        // Every call shows the same fragment under the same tag.
        dialogFragment.show(fragmentManager, "ELNewStickerDialogFragment");
    }


}
