/*
 * Connects the live room's sticker overlay to a picker dialog and the server. A sticker picked in
 * the dialog is stored and drawn on the global view, and the dialog is closed. When the user
 * moves, scales or changes a sticker on the view, its change listener sends the type, name,
 * position and scale to the room's service for this anchor and room. Stickers received from the
 * socket are applied or refreshed on the same view, which is made visible first.
 */
package com.obtara.easylive.live.overlay;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.fragment.ELNewStickerDialogFragment;
import com.obtara.easylive.live.view.ELNewStickerGlobalView;
import com.obtara.easylive.live.websocket.model.ELNewStickerMsg;
import com.obtara.easylive.model.ELNewStickerInfo;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

public class NewStickerController {
    private final Activity activity;
    private final int roomId;
    private final int anchorId;
    private final ELNewStickerGlobalView globalView;

    private ELNewStickerInfo selectedSticker;
    private ELNewStickerDialogFragment stickerDialog;

    public NewStickerController(Activity activity, int roomId, int anchorId, ELNewStickerGlobalView globalView) {
        this.activity = activity;
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.globalView = globalView;

        // With a null view no listener is set. The show, refresh and hide methods also check
        // for null.
        if (globalView == null) return;

        globalView.setOnViewChangeListener(new ELNewStickerGlobalView.OnStickerViewChangeListener() {
            @Override
            public void onStickerChanged(int type, String name, float x, float y, int scale) {
                submitSticker(type, name, x, y, scale);
            }
        });
    }

    private void dismissDialog() {
        if (stickerDialog != null) {
            stickerDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The request is composed with an activity-bound transformer. onSuccess ignores the body, so
     * only business responses produce visible effects here.
     */
    private void submitSticker(int stickerId, String stickerName, float x, float y, int scale) {
        ApiFactory.getInstance().getLiveRoomService().sendVideoToy(anchorId, roomId, stickerId, stickerName, x, y, scale)
                .compose(ApiTransformers.bindToActivity(activity))
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object response) {
                    }

                    @Override
                    protected boolean handleBusinessResponse(NewResponse<Object> businessResponse) {
                        // On code 105, the server's message is shown and all stickers are hidden;
                        // the response still goes to the default handling afterwards.
                        if (businessResponse.code == 105) {
                            ToastUtils.showLong(businessResponse.msg);
                            globalView.hideStickers();
                        }
                        return super.handleBusinessResponse(businessResponse);
                    }
                });
    }

    public void showSticker(ELNewStickerInfo stickerInfo) {
        if (globalView == null) return;
        globalView.setVisibility(View.VISIBLE);
        globalView.showSticker(stickerInfo);
    }

    public void showReceivedSticker(ELNewStickerMsg stickerMsg) {
        if (globalView == null) return;
        globalView.setVisibility(View.VISIBLE);
        globalView.applyStickerMsg(stickerMsg);
    }

    public void refreshSticker(ELNewStickerMsg stickerMsg) {
        if (globalView == null) return;
        globalView.setVisibility(View.VISIBLE);
        globalView.updateStickerMsg(stickerMsg);
    }

    public void hideSticker() {
        if (globalView == null) return;
        globalView.hideStickers();
    }

    /**
     * The dialog is created on the first call and reused later, so isHost only takes effect on
     * that first call. The isAdded check prevents showing the same fragment twice.
     */
    public void showDialog(FragmentManager fm, boolean isHost) {
        if (stickerDialog == null) {
            stickerDialog = ELNewStickerDialogFragment.newInstance(isHost);
            stickerDialog.setStickerSelectListener(new ELNewStickerDialogFragment.StickerSelectListener() {
                @Override
                public void onStickerSelected(View view, ELNewStickerInfo stickerInfo) {
                    // A null selection leaves the dialog open and the current sticker unchanged.
                    if (ValidateUtils.isNull(stickerInfo)) return;
                    selectedSticker = stickerInfo;
                    showSticker(selectedSticker);
                    dismissDialog();
                }
            });
        }
        if (stickerDialog.isAdded()) return;
        stickerDialog.show(fm, "ELNewStickerDialogFragment");
    }

}
