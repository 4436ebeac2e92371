/*
 * Drives the live-room gift panel: it lazily builds an ELGiftDialog for choosing and sending gifts
 * and a GiftDrawDialog for drawing a gift trail, and forwards panel commands to whichever one
 * exists. The chosen gift ids and the recipient pair live in the GiftSendManager singleton, so
 * showGiftPanel writes them and refreshPanel and the draw dialog's cancel path read them back to
 * reopen the panel. The draw dialog only opens while GiftSendManager holds a pending target. Each
 * method except the constructor and setTabIndex first asks PatchProxy whether an installed patch
 * replaces it, and returns the patch's result if so.
 */
package com.obtara.easylive.live.sendgift;

import com.tortavio.framework.component.statistics.model.SensorsEventReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.JsonUtil;
import com.obtara.common.utils.ParamBuilder;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.global.GiftHotConfigManager;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.controller.GiftSendController;
import com.obtara.easylive.live.receiver.view.ComboViewCallback;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.special.global.CurrentUser;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class GiftPanelController extends GiftSendController implements GiftPanelView2 {
    /**
     * Static patch hook handed to each PatchProxy call in this class, the anonymous callbacks
     * included.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "x";
    /**
     * Created on the first showGiftPanel and reused afterwards; every forwarding method skips its
     * work while this is still null.
     */
    private ELGiftDialog giftDialog;
    /**
     * Created on the first showRankDialog and reused; onDestroy calls its onDestroy rather than
     * dismiss.
     */
    private GiftDrawDialog giftListDialog;
    private final GiftSelectListener giftListener;
    private final ComboViewCallback receiverView;
    /**
     * Built once by getDialogCallback and returned again on later calls.
     */
    private ELGiftDialog.GiftDialogHost dialogCallback;

    public GiftPanelController(LiveBaseActivity activity, GiftSelectListener listener, ComboViewCallback receiverView) {
        super(activity);
        this.giftListener = listener;
        this.receiverView = receiverView;
    }

    /**
     * Reads GiftSendManager on every call instead of caching, so showRankDialog and the draw
     * callback see the target as it is when they run.
     */
    private GiftSendManager.PendingItemTarget currentPendingTarget() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14223, new Class[0], GiftSendManager.PendingItemTarget.class);
        if (result.isSupported) {
            return (GiftSendManager.PendingItemTarget) result.result;
        }
        return GiftSendManager.getInstance().getPendingItemTarget();
    }

    private ELGiftDialog.GiftDialogHost getDialogCallback() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14224, new Class[0], ELGiftDialog.GiftDialogHost.class);
        if (result.isSupported) {
            return (ELGiftDialog.GiftDialogHost) result.result;
        }
        // Builds the host only on the first call; later calls return the same object.
        if (dialogCallback == null) {
            dialogCallback = new ELGiftDialog.GiftDialogHost() {
                @Override
                public int getBalance() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14231, new Class[0], Integer.TYPE);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                    // Reports the inherited count field as the balance; setTabIndex writes that
                    // same field.
                    return count;
                }

                @Override
                public void openGiftPage() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14228, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The gift page is the draw dialog, which shows only when a pending target
                    // exists.
                    showRankDialog();
                }

                @Override
                public void openRechargePage(boolean self, String userId, String nickName, String coinAmount, String payKey) {
                    if (PatchProxy.proxy(new Object[]{new Byte(self ? (byte) 1 : (byte) 0), userId, nickName, coinAmount, payKey}, this, changeQuickRedirect, false, 14229, new Class[]{Boolean.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Forwards the recharge request to the inherited six-argument sendGift, with
                    // 1001 inserted as the third argument.
                    sendGift(self, userId, 1001, nickName, coinAmount, payKey);
                }

                @Override
                public LiveBaseActivity getActivity() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14230, new Class[0], LiveBaseActivity.class);
                    if (result.isSupported) {
                        return (LiveBaseActivity) result.result;
                    }
                    // Returns the activity given to the constructor, held in the inherited field.
                    return activity;
                }
            };
        }
        return dialogCallback;
    }

    @Override
    public void setPanelEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14216, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Without a dialog the flag is dropped, not kept for a dialog created later.
        if (giftDialog != null) {
            giftDialog.forwardSendFlag(enabled);
        }
    }

    @Override
    public void showGiftPanel(SimpleUserInfo userInfo, List<Integer> ids, List<MCUser> users) {
        if (PatchProxy.proxy(new Object[]{userInfo, ids, users}, this, changeQuickRedirect, false, 14212, new Class[]{SimpleUserInfo.class, List.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null ids list leaves the earlier selection in GiftSendManager as it was, so
        // reloadGiftPanel, which passes nulls, keeps the selection.
        if (ids != null) {
            // Copies into a new ArrayList, so later changes to the caller's list do not reach the
            // manager.
            GiftSendManager.getInstance().setSelectedIds(new ArrayList<>(ids));
        }
        // The user pair is always replaced: the users are rebuilt from their JSON form, typed as
        // List<MCUser> through a Gson TypeToken, and paired with the user info.
        GiftSendManager.getInstance().setUserPair(new Pair<>(userInfo, (List) JsonUtil.fromJson(JsonUtil.toJson(users), com.google.gson.reflect.TypeToken.getParameterized(List.class, MCUser.class).getType())));
        if (giftDialog == null) {
            giftDialog = new ELGiftDialog(getDialogCallback(),giftListener,receiverView);
        }
        // An already visible dialog is not shown again and no show event is reported, though the
        // manager state above is already updated.
        if (giftDialog.isShowing()) return;
        giftDialog.showWithData();
        // Reports the gift box view with first_charge 1 when the boolean preference under
        // CONFIG_IS_FIRST_PAY plus the current user id is true, else 0; for user id 42 the key is
        // CONFIG_IS_FIRST_PAY42, defaulting to false.
        SensorsEventReport.reportShow("Gift_box_view","", ParamBuilder.mapOf(
                ParamBuilder.MapEntry.of("business_line", "live"),
                ParamBuilder.MapEntry.of("first_charge", PreferenceHelper.getInstance().getBoolean("CONFIG_IS_FIRST_PAY" + CurrentUser.getUserInfo().getUserId(), false) ? 1: 0)));
    }

    @Override
    public void stopGiftPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14213, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides the download view but leaves the dialog open; the hot-config callback below is
        // cleared even when no dialog exists.
        if (giftDialog != null) {
            giftDialog.setDownloadVisible(false);
        }
        GiftHotConfigManager.getInstance().clearCallback();
    }

    @Override
    public void dismissGiftPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14221, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dismissing keeps the instance, so the next showGiftPanel reuses it.
        if (giftDialog != null) {
            giftDialog.dismiss();
        }
    }


    public void showRankDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14222, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (giftListDialog == null) {
            giftListDialog = new GiftDrawDialog(activity);
        }
        // With no pending target the draw dialog is not shown and the gift panel is reset instead.
        if (currentPendingTarget() == null) {
            if (giftDialog != null) {
                giftDialog.resetPanel();
            }
            return;
        }
        // Fetches the pending target a second time to pass its gift.
        giftListDialog.show(currentPendingTarget().gift, new GiftDrawDialog.GiftDrawCallback() {
            @Override
            public void onConfirm(List<List<Float>> floats, float durationCost) {
                if (PatchProxy.proxy(new Object[]{floats, new Float(durationCost)}, this, changeQuickRedirect, false, 14226, new Class[]{List.class, Float.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (giftDialog != null) {
                    // Looks up the pending target again at confirm time and forwards its gift with
                    // the drawn point lists and the duration.
                    giftDialog.forwardGiftTrail(currentPendingTarget().gift, floats, durationCost);
                }
            }

            @Override
            public void onCancel2() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14227, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Cancelling reopens the gift panel with the user pair and selection saved in
                // GiftSendManager.
                Pair<SimpleUserInfo, List<MCUser>> user = GiftSendManager.getInstance().getUserPair();
                showGiftPanel(user.getFirst(), GiftSendManager.getInstance().getSelectedIds(), user.getSecond());
            }
        });
    }

    @Override
    public void setTabIndex(int tabIndex) {
        // Stores the index only; nothing is redrawn until the host reads it back through getBalance.
        this.count = tabIndex;
    }

    @Override
    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14218, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True while either dialog is visible, so the panel counts as open during drawing too.
        return (giftDialog != null && giftDialog.isShowing()) || (giftListDialog != null && giftListDialog.isShowing());
    }

    @Override
    public void sendGift(LiveGift gift, int amount) {
        if (PatchProxy.proxy(new Object[]{gift, new Integer(amount)}, this, changeQuickRedirect, false, 14214, new Class[]{LiveGift.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Bag gifts take the direct send path and all other gifts the combo path; both do nothing
        // without a dialog.
        if (gift.isBagLiveGift()) {
            if (giftDialog != null) {
                giftDialog.forwardGiftSend(gift, amount, 1);
            }
        } else {
            if (giftDialog != null) {
                giftDialog.forwardGiftCombo(gift, amount, 1);
            }
        }
    }

    @Override
    public void refreshPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14217, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Refreshes whichever dialog is visible, the gift panel first; if neither is, nothing
        // happens.
        if (giftDialog != null && giftDialog.isShowing()) {
            Pair<SimpleUserInfo, List<MCUser>> userListPair = GiftSendManager.getInstance().getUserPair();
            // Skips the refresh when the stored pair or either half is null, as after
            // reloadGiftPanel stored a null user.
            if (userListPair == null || userListPair.getFirst() == null || userListPair.getSecond() == null) {
                return;
            }
            showGiftPanel(userListPair.getFirst(), GiftSendManager.getInstance().getSelectedIds(), userListPair.getSecond());
        } else if (giftListDialog != null && giftListDialog.isShowing()) {
            // Reruns showRankDialog, which resets the gift panel instead if the pending target has
            // gone.
            showRankDialog();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14215, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears the hot-config callback, dismisses the gift dialog and destroys the draw dialog;
        // both fields keep their instances.
        GiftHotConfigManager.getInstance().clearCallback();
        if (giftDialog != null) {
            giftDialog.dismiss();
        }
        if (giftListDialog != null) {
            giftListDialog.onDestroy();
        }
    }

    @Override
    public void reloadGiftPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passing nulls keeps the stored selection while the user pair is replaced by one whose
        // user is null.
        showGiftPanel(null, null, null);
    }

    @Override
    public void setGiftPage(int item) {
        if (PatchProxy.proxy(new Object[]{new Integer(item)}, this, changeQuickRedirect, false, 14219, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Ignored until showGiftPanel has created the dialog.
        if (giftDialog != null) giftDialog.setCurrentPage(item);
    }

    @Override
    public void selectTab(int tabIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(tabIndex)}, this, changeQuickRedirect, false, 14220, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Ignored until showGiftPanel has created the dialog.
        if (giftDialog != null) giftDialog.subscribeCategory(tabIndex);
    }
}
