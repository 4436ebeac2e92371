/*
 * Bottom-sheet dialog in which the user picks and sends gifts in one of three panel modes held in
 * sendMode: regular gift tabs in a ViewPager, a gameplay gift view, and a knapsack view. Data
 * arrives through the GiftPanelView methods (setGiftTabs, setKnapsackTabs, updateKnapsackGifts,
 * setBalance and the like), and requests go out through the GiftSender built around this dialog in
 * the constructor. The current selections live in the GiftSendManager singleton and are always
 * read back through getItemSelection and getKnapsackSelection rather than cached here. Every gift
 * choice funnels into applyGiftInfo, while switchMode and refreshSendPanelState keep tabs, views,
 * the send button and the mix panel in step. showWithData opens and loads the dialog; dismiss
 * closes child dialogs, drops subscriptions and resets the shared GiftSendManager state.
 */
package com.obtara.easylive.live.sendgift;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.tortavio.framework.component.statistics.model.SensorsEventReport;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.receiver.activity.LiveMicActivity;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.receiver.adapter.VideoRoomGift3Adapter;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.receiver.view.ELGameplayGiftView;
import com.obtara.easylive.live.receiver.view.ComboViewCallback;
import com.obtara.easylive.live.receiver.view.ItemClickListener;
import com.obtara.easylive.live.sendgift.widget.ELGiftAudioSelectView;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.live.view.ELKnapsackGiftView;
import com.obtara.easylive.live.view.ElGiftExperienceView;
import com.obtara.easylive.live.view.GiftSelectorPopup;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.ELExchangedChipModel;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.Gift3TryPlayResult;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.rx.CompositeDisposable2;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.special.weex.activity.WXELAngelActivity;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.statistics.model.StatisticsReporter;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.NumberUtils;
import com.obtara.easylive.utils.ScanDialog;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Gift send dialog for the easylive live room.
 */
public class ELGiftDialog extends Dialog implements TabLayout.OnTabSelectedListener, View.OnClickListener, GiftPanelView, ItemClickListener {

    /**
     * Hook read by the PatchProxy.proxy guard at the top of most methods; when a guard reports
     * isSupported, the method skips its own body and, if it returns a value, returns the proxy's
     * result instead. The anonymous classes below each carry their own hook of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = ELGiftDialog.class.getName();
    /**
     * Current panel mode, read by the adapter listener, updateSendButton, refreshSendPanelState,
     * canPaint and showWithData to decide which selection and which view are live; only switchMode
     * assigns it.
     */
    private int sendMode;
    /**
     * Mode that was active before the last accepted switchMode call; the knapsack back button
     * returns to it.
     */
    private int previousMode;
    /**
     * Leading tab split off in setGiftTabs when its first gift has a non-empty pool; its list
     * feeds the gameplay view and restoreGameplayGift.
     */
    private Gift3TryPlayResult.GiftTabAndList combinedTab;
    /**
     * Knapsack tabs from setKnapsackTabs; null until then, and switchMode refuses mode 2 while it
     * is null. updateKnapsackGifts replaces individual tab lists by category.
     */
    private List<Gift3TryPlayResult.GiftTabAndList> giftTabs;
    /**
     * Subscription to tabSubject made by subscribeCategory; disposed when subscribeCategory runs
     * again, on dismiss, and once showKnapsackCategory finds the requested category.
     */
    private Disposable refreshSubscription;
    private ElGiftExperienceView experienceView;
    private View guideHolderView;
    private ImageView guideImageView;
    private RelativeLayout sendCountLayout;
    private TextView giftCountText;
    private ELGiftAudioSelectView audioSelectView;
    private ELCompoundChipDialogFragment compoundChipDialog;
    private GiftMp4Dialog animationDialog;
    private String currentTabTag;
    private int chipPosition;
    private LiveGift chipGift;
    private ConstraintLayout topTabLayout;
    private TextView balanceText;
    private ViewPager typePager;
    private LinearLayout downloadLayout;
    private TextView downloadProgressText;
    private TextView depositDescText;
    private ImageView firstChargeTipView;
    private TextView sendButton;
    private TextView sendDrawText;
    private BubbleTextView smallMarsBubble;
    private ELGiftTypePagerAdapter typePagerAdapter;
    private TextView knapsackTabText;
    private TextView gameplayTabText;
    private ELGameplayGiftView gameplayGiftView;
    private View gameplayBottomLine;
    private ImageView knapsackRedPoint;
    private TabLayout typeTabLayout;
    private ELKnapsackGiftView knapsackGiftView;
    /**
     * Chip exchange result stored by onChipExchanged and read later by showCompoundDialog, which
     * may run only after the exchange animation has finished.
     */
    private ELExchangedChipModel exchangedChipModel;
    private LinearLayout seatLayout;
    private ImageView seatAvatar;
    /**
     * Pending 2-second hide timer for the mars bubble; updateMarsBubble disposes any earlier one
     * before starting another, so at most one hide is outstanding.
     */
    private CompositeDisposable2 marsBubbleTimer;
    private GiftSelectorPopup quickChatPopup;
    /**
     * Holds the single buy-angel dialog; clearAngelDialog nulls it when that dialog closes, so the
     * next showBuyAngelDialog can build a new one.
     */
    private ScanDialog angelDialog;
    /**
     * Set by setDepositInfo and used by the recharge click to choose the position codes and the
     * report labels.
     */
    private boolean isFirstCharge = false;
    /**
     * Stays -1 until setBalance runs; the recharge click ignores taps while it is still -1.
     */
    private int balance = -1;
    /**
     * Last anchor id computed by getAnchorId; -1 means none is known yet, and handleGiftTap skips
     * sending in that case.
     */
    private int anchorId = -1;
    /**
     * Regular gift tabs (without the combined gameplay tab) backing the type pager; setGiftTabs
     * clears and refills it in place, so the same list object is kept for the dialog's life.
     */
    private List<Gift3TryPlayResult.GiftTabAndList> giftTabList = new ArrayList<>();
    /**
     * Emits 1 at the end of setGiftTabs and setKnapsackTabs; subscribeCategory listens to it. A
     * PublishSubject does not replay, so a subscriber sees only emissions made after it
     * subscribed.
     */
    private PublishSubject<Integer> tabSubject = PublishSubject.create();
    /**
     * Tab index stored by setCurrentPage; selectFirstTabGift selects the first gift of this tab
     * when a tab request is pending.
     */
    private int currentTabIndex = 0;
    /**
     * Lets showWithData load and refresh the gift tabs only on the first open of this dialog
     * instance.
     */
    private boolean firstOpen = true;
    /**
     * Receives back and tab-change events from the knapsack view; registered on it in initViews.
     */
    private final ELKnapsackGiftView.OnKnapsackActionListener knapsackListener = new ELKnapsackGiftView.OnKnapsackActionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onBackClicked() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14064, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Back leaves the knapsack for the mode active before it, e.g. mode 1 if the knapsack
            // was opened from the gameplay tab; refreshSendPanelState then re-evaluates the mix
            // panel for that mode.
            switchMode(ELGiftDialog.this.previousMode);
            refreshSendPanelState();
        }

        @Override
        public void onTabChanged(int index) {
            if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 14065, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (giftTabs != null) {
                // The controller refreshes by the tab's category, not by its index, so the index
                // is turned into a category first.
                int tabCategory = giftTabs.get(index).category;
                dialogController.refreshGiftList(tabCategory);
                refreshSendPanelState();
            }
        }
    };
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One listener serves both the type pager adapter and the knapsack view (see initViews), so it
     * dispatches on sendMode: mode 0 goes to onGiftClick, mode 2 to onKnapsackGiftClick, and any
     * other mode ignores the tap.
     */
    private VideoRoomGift3Adapter.OnGiftClickListener giftAdapterListener = new VideoRoomGift3Adapter.OnGiftClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onGiftClick(RefreshAdapter adapter, View view, LiveGift gift, int tabIndex, int pageIndex, int itemIndex) {
            if (PatchProxy.proxy(new Object[]{adapter, view, gift, new Integer(tabIndex), new Integer(pageIndex), new Integer(itemIndex)}, this, changeQuickRedirect, false, 14073, new Class[]{RefreshAdapter.class, View.class, LiveGift.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (sendMode == 0) {
                ELGiftDialog.this.onGiftClick(adapter, view, gift, tabIndex, pageIndex, itemIndex);
            } else if (sendMode == 2) {
                onKnapsackGiftClick(adapter, gift, tabIndex, pageIndex, itemIndex);
            }
        }
    };
    private LiveBaseActivity liveActivity;
    private final ComboViewCallback tabCallback;
    /**
     * Owner supplying the activity, the balance and the gift and recharge pages; checked for null
     * in the methods that use it after construction.
     */
    protected GiftDialogHost host;
    private final GiftSelectListener giftController;
    /**
     * Built in the constructor with this dialog and never replaced; it loads tabs and lists, sends
     * gifts, handles the send button and is cancelled in releaseResources.
     */
    private final GiftSender dialogController;

    /**
     * host must not be null, since its activity is needed for super. dialogController is created
     * before initViews, and initViews (which ends in resetView and switchMode(0)) runs before
     * setupWindow changes the window attributes.
     */
    public ELGiftDialog(GiftDialogHost host, GiftSelectListener giftController, ComboViewCallback tabCallback) {
        super(host.getActivity(), R.style.ActionSheet);
        this.liveActivity = host.getActivity();
        this.host = host;
        this.giftController = giftController;
        this.tabCallback = tabCallback;
        this.dialogController = new GiftSender(this);
        initViews();
        setupWindow();
    }

    private void showExperience(LiveGift gift) {
        if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 14035, new Class[]{LiveGift.class}, Void.TYPE).isSupported) {
            return;
        }
        // The tip text is taken straight from the gift's description.
        experienceView.showTipText(gift.getDesc());
    }

    private void showBanner(LiveGift gift) {
        if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 14033, new Class[]{LiveGift.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no activity image both banner views become INVISIBLE rather than GONE, keeping
        // their layout space; onClick treats a tap on the invisible guide image as a request to
        // close the dialog.
        if (StringUtils.isBlank(gift.getActivity_image())) {
            guideHolderView.setVisibility(View.INVISIBLE);
            guideImageView.setVisibility(View.INVISIBLE);
        } else {
            // Exposure event for the banner; the banner type depends on whether the gift has an
            // activity URL, and giftid falls back to "0" when there is no pending regular item or
            // it has no gift.
            StatisticsReporter.reportShowWithContext(getContext(), "show_giftbox_banner_live",
                    MapUtils.newHashMap(
                            MapUtils.Pair2.of("studio_id", String.valueOf(liveActivity.getSessionInfo().getSessionid())),
                            MapUtils.Pair2.of("live_broadcast_type", LiveStatTracker.getLiveBroadcastType(liveActivity.getSessionInfo())),
                            MapUtils.Pair2.of("anchor_id", LiveStatTracker.getAnchorId(liveActivity.getSessionInfo())),
                            MapUtils.Pair2.of("is_new", ServerConfigManager.getInstance().getServerConfig().getIsNewUser()),
                            MapUtils.Pair2.of("giftbox_banner_type", (StringUtils.isNotBlank(gift.getActivity_url()) ? "可点击" : "不可点击")),
                            MapUtils.Pair2.of("giftid", (GiftSendManager.getInstance().getPendingItemTarget() == null || GiftSendManager.getInstance().getPendingItemTarget().gift == null) ? "0" : GiftSendManager.getInstance().getPendingItemTarget().gift.getId())
                    ));
            guideHolderView.setVisibility(View.VISIBLE);
            ELImageManager.loadImage(getContext(), guideImageView, gift.getActivity_image());
            guideImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the mix audio selector only for sessions that support mixing and slides it together
     * with the content background over 225 ms: translationY 0 reveals it, translationY equal to
     * the selector's height pushes both down by that height.
     */
    private void toggleMixPanel(LiveGift gift, boolean fullAnim) {
        if (PatchProxy.proxy(new Object[]{gift, new Byte(fullAnim ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 14032, new Class[]{LiveGift.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null gift counts as mixable; gift id 20257 and blind-box gifts do not, so for them the
        // panel slides down even when fullAnim is true.
        boolean canShowMix = gift == null || !(gift.getId() == 20257 || gift.isBlindBox());
        if (liveActivity.getSessionInfo().isSupportMix()) {
            audioSelectView.setVisibility(View.VISIBLE);
            audioSelectView.refresh();
            // Example: in mode 0 refreshSendPanelState passes category 5, so fullAnim is true and
            // a non-blind-box gift slides the panel up; in mode 2 on a tab of category 3 fullAnim
            // is false and it slides down.
            if (canShowMix && fullAnim) {
                audioSelectView.animate().translationY(0).setDuration(225).start();
                findViewById(R.id.el_gift_content_area_bg).animate().translationY(0).setDuration(225).start();
            } else {
                audioSelectView.animate().translationY(audioSelectView.getHeight()).setDuration(225).start();
                findViewById(R.id.el_gift_content_area_bg).animate().translationY(audioSelectView.getHeight()).setDuration(225).start();
            }
        } else {
            audioSelectView.setVisibility(View.GONE);
        }
    }

    private void updateSendButton(LiveGift gift) {
        if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 14029, new Class[]{LiveGift.class}, Void.TYPE).isSupported) {
            return;
        }
        // The count selector and the selected background appear only for combo gifts (iscombo ==
        // 1); other gifts get the red gradient and no count selector.
        sendCountLayout.setVisibility(gift.getIscombo() == 1 ? View.VISIBLE : View.GONE);
        sendButton.setBackgroundResource(gift.getIscombo() == 1 ? R.drawable.el_gift_send_bg_select : R.drawable.el_corner_red_full_gradient);
        // Alpha is reset to opaque before getSendButtonText, which may dim it to 0.5 for an
        // incomplete compound item; without this reset a dimmed button would stay dim after
        // picking another gift.
        sendButton.setAlpha(1.0f);
        int res = R.string.el_live_dialog_gift_send;
        // Mode 0 always shows the send label, mode 2 takes its label from the blind category, and
        // mode 1 or any other value shows the blind label for blind boxes and the send label
        // otherwise.
        switch (sendMode) {
            case 0:
                res = R.string.el_live_dialog_gift_send;
                break;
            case 2:
                res = getSendButtonText(gift);
                break;
            case 1:
            default:
                if (gift.isBlindBox()) {
                    res = R.string.el_live_dialog_gift_blind;
                } else {
                    res = R.string.el_live_dialog_gift_send;
                }
                break;
        }
        sendButton.setText(res);
    }

    /**
     * Called by showWithData right after show(): refreshes the bag dot, resets the count text to
     * 1, previews experience for one unit of the current regular gift, and re-evaluates the mix
     * panel.
     */
    private void resetGiftDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13979, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshBagRedDot();
        setGiftCount(1);
        if (getItemSelection() != null && getItemSelection().gift != null) {
            addExperience(getItemSelection().gift, 1);
        }
        refreshSendPanelState();
    }

    /**
     * 切换礼物栏模式：0 普通礼物，1 玩法，2 背包.
     */
    private void switchMode(int mode) {
        if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 13981, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Re-entering the knapsack while already in it is ignored, so previousMode keeps pointing
        // at the mode to return to; without this, back would lead to the knapsack itself.
        if (sendMode == 2 && mode == 2) {
            return;
        }
        // The knapsack needs giftTabs from setKnapsackTabs; before they arrive this call changes
        // nothing at all.
        if (mode == 2 && giftTabs == null) {
            return;
        }
        // A mode value outside 0 to 2 still updates both fields here but then changes no views.
        previousMode = sendMode;
        sendMode = mode;
        if (mode == 0) {
            typePager.setVisibility(View.VISIBLE);
            Resources resources = getContext().getResources();
            typeTabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.el_base_red_text_color));
            typeTabLayout.setTabTextColors(getContext().getResources().getColor(R.color.el_white80), getContext().getResources().getColor(R.color.el_base_red_text_color));
            gameplayGiftView.setVisibility(View.GONE);
            gameplayTabText.setTextColor(getContext().getResources().getColor(R.color.el_white70));
            gameplayBottomLine.setVisibility(View.GONE);
            knapsackGiftView.setVisibility(View.GONE);
            topTabLayout.setVisibility(View.VISIBLE);
            // Returning to mode 0 re-applies the pending regular gift unless its getGiftId() is 4;
            // the send button then follows whether any regular selection exists.
            if (GiftSendManager.getInstance().getPendingItemTarget() != null && GiftSendManager.getInstance().getPendingItemTarget().gift.getGiftId() != 4) {
                applyGiftInfo(GiftSendManager.getInstance().getPendingItemTarget().gift);
            }
            sendButton.setEnabled(getItemSelection() != null);
        } else if (mode == 1) {
            typePager.setVisibility(View.INVISIBLE);
            typeTabLayout.setSelectedTabIndicatorColor(getContext().getResources().getColor(R.color.el_transparent));
            Resources resources = getContext().getResources();
            typeTabLayout.setTabTextColors(resources.getColor(R.color.el_white80), getContext().getResources().getColor(R.color.el_white80));
            gameplayGiftView.setVisibility(View.VISIBLE);
            gameplayTabText.setTextColor(getContext().getResources().getColor(R.color.el_base_red_text_color));
            gameplayBottomLine.setVisibility(View.VISIBLE);
            knapsackGiftView.setVisibility(View.GONE);
            topTabLayout.setVisibility(View.VISIBLE);
            // applyGiftInfo ignores null, so with no current gameplay gift the previous info stays
            // on screen while the send button is disabled.
            applyGiftInfo(GiftSendManager.getInstance().getCurrentGift());
            sendButton.setEnabled(GiftSendManager.getInstance().getCurrentGift() != null);
        } else if (mode == 2) {
            // Knapsack mode needs tab data. Without giftTabs, the method returns before sendMode
            // and previousMode are updated and before any view changes, resetPanel or
            // refreshSendPanelState.
            if (giftTabs == null) {
                return;
            }
            typePager.setVisibility(View.INVISIBLE);
            typeTabLayout.setSelectedTabIndicatorColor(getContext().getResources().getColor(R.color.el_transparent));
            Resources resources = getContext().getResources();
            typeTabLayout.setTabTextColors(resources.getColor(R.color.el_white80), getContext().getResources().getColor(R.color.el_white80));
            gameplayGiftView.setVisibility(View.GONE);
            gameplayTabText.setTextColor(getContext().getResources().getColor(R.color.el_white70));
            gameplayBottomLine.setVisibility(View.GONE);
            knapsackGiftView.setVisibility(View.VISIBLE);
            topTabLayout.setVisibility(View.GONE);
            // The knapsack view is reloaded with all tab data on every entry, and a pending
            // knapsack gift is re-applied.
            knapsackGiftView.setKnapsackData(giftTabs);
            if (GiftSendManager.getInstance().getPendingTabTarget() != null && GiftSendManager.getInstance().getPendingTabTarget().gift != null) {
                applyGiftInfo(GiftSendManager.getInstance().getPendingTabTarget().gift);
            }
            sendButton.setEnabled(getKnapsackSelection() != null);
        }
        // Runs for every accepted switch so the draw text and the mix panel match the new mode.
        resetPanel();
        refreshSendPanelState();
    }

    /**
     * When GiftSendManager asks for a restore, scrolls the outer pager to the selection's tab and
     * that tab's inner pager to its stored position; e.g. a target with tab 2 and position 1 shows
     * the second page of the third tab.
     */
    private void restoreSelection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13986, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (GiftSendManager.getInstance().isRestoreSelection() && getItemSelection() != null) {
            if (typePager != null) {
                typePager.setCurrentItem(getItemSelection().tabIndex);
            }
            if (typePagerAdapter != null && typePagerAdapter.getPager(getItemSelection().tabIndex) != null) {
                typePagerAdapter.getPager(getItemSelection().tabIndex).setCurrentItem(getItemSelection().position);
            }
        }
    }

    private void showCompoundDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14022, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Built from the stored exchange result, the current anchor and the chip gift; a send
        // inside the fragment closes this whole dialog. Afterwards the list for chipPosition,
        // which holds the giftType given to onChipExchanged, is refreshed.
        compoundChipDialog = ELCompoundChipDialogFragment.newInstance(liveActivity.getSessionInfo(), exchangedChipModel.getGift(), LiveMicController.getInstance().getCurLiveAnchorId(), chipGift);
        compoundChipDialog.setSendListener(new ELCompoundChipDialogFragment.SendListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSend() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14072, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ELGiftDialog.this.dismiss();
            }
        });
        compoundChipDialog.show(liveActivity.getSupportFragmentManager(), "ELCompoundChipDialogFragment");
        dialogController.refreshGiftList(chipPosition);
    }

    private void showQuickChatPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14048, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The popup is created once and reused; its listener writes the count text (which
        // getGiftCount parses later) and previews experience for that many units of the current
        // regular gift.
        if (quickChatPopup == null) {
            quickChatPopup = new GiftSelectorPopup(getContext());
            quickChatPopup.setAnimationStyle(R.style.ELQuickChatAnim);
            quickChatPopup.setGiftSelectListener(new GiftSelectorPopup.GiftSelectListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGiftSelected(int count) {
                    if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 14066, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    setGiftCount(count);
                    if (getItemSelection() != null && getItemSelection().gift != null) {
                        addExperience(getItemSelection().gift, count);
                    }
                }
            });
        }
        int[] loc = new int[2];
        sendCountLayout.getLocationInWindow(loc);
        // Places the popup up and to the left of the count control; e.g. with the control at
        // window position (600, 1800) and dpToPx scaling by 3, x = 600 - 39 = 561 and y = 1800 -
        // 681 = 1119.
        int xOffset = loc[0] - DensityUtils.dpToPx(13.0F);
        int yOffset = loc[1] - DensityUtils.dpToPx(227.0F);
        quickChatPopup.showAtLocation(sendCountLayout, Gravity.NO_GRAVITY, xOffset, yOffset);
    }

    /**
     * Knapsack-mode selection read from the GiftSendManager singleton; null when nothing is
     * selected in the knapsack.
     */
    private GiftSendManager.PendingTabTarget getKnapsackSelection() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14040, new Class[0], GiftSendManager.PendingTabTarget.class);
        if (proxy.isSupported) {
            return (GiftSendManager.PendingTabTarget) proxy.result;
        }
        return GiftSendManager.getInstance().getPendingTabTarget();
    }

    /**
     * 有麦上用户时显示其头像，否则隐藏座位区域
     *
     * @param mcUser 主麦用户
     */
    private void showSeatAvatar(MCUser mcUser) {
        if (PatchProxy.proxy(new Object[]{mcUser}, this, changeQuickRedirect, false, 13988, new Class[]{MCUser.class}, Void.TYPE).isSupported) {
            return;
        }
        if (EmptyUtils.isNull(mcUser)) {
            seatLayout.setVisibility(View.GONE);
        } else {
            seatLayout.setVisibility(View.VISIBLE);
            // The head photo is loaded with the "_100_100.jpg" suffix passed to
            // loadImageWithSuffix.
            ELImageManager.loadImageWithSuffix(getContext(), seatAvatar, mcUser.headphoto, "_100_100.jpg");
        }
    }

    /**
     * Regular-mode selection (tab, page position, adapter and gift) read from GiftSendManager on
     * each call, so callers always see the latest target rather than a held copy.
     */
    private GiftSendManager.PendingItemTarget getItemSelection() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14038, new Class[0], GiftSendManager.PendingItemTarget.class);
        if (proxy.isSupported) {
            return (GiftSendManager.PendingItemTarget) proxy.result;
        }
        return GiftSendManager.getInstance().getPendingItemTarget();
    }

    /**
     * Hides the bubble first, then shows it only when all hold: mode 0, outer pager on tab 0, tab
     * 0's inner pager on page 0, the first gift of the first tab has id 4, and the mars count is
     * above 1, so a count of exactly 1 does not qualify. A shown bubble hides itself 2 seconds
     * later.
     */
    private void updateMarsBubble() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        smallMarsBubble.setVisibility(View.GONE);
        //只在第一个tab的第一个页面才显示
        if (sendMode == 0 && typePager != null && typePager.getCurrentItem() == 0 && typePagerAdapter != null && typePagerAdapter.getPager(0) != null && typePagerAdapter.getPager(0).getCurrentItem() == 0) {
            if (!EmptyUtils.isListEmpty(giftTabList) && !EmptyUtils.isNull(giftTabList.get(0))
                    && !EmptyUtils.isListEmpty((giftTabList.get(0).list))
                    && !EmptyUtils.isNull(giftTabList.get(0).list.get(0))
                    && giftTabList.get(0).list.get(0).getId() == 4
                    && GiftSendManager.getInstance().getMarsCount() > 1) {
                smallMarsBubble.setVisibility(View.VISIBLE);
                if (marsBubbleTimer != null) {
                    marsBubbleTimer.dispose();
                }
                // The timer is bound to the activity lifecycle through LifecycleTransformers, and
                // releaseResources also disposes it when the dialog closes.
                marsBubbleTimer = new CompositeDisposable2(Observable.timer(2, TimeUnit.SECONDS)
                        .subscribeOn(IoScheduler.getIoScheduler())
                        .compose(LifecycleTransformers.bindActivity(liveActivity))
                        .subscribe(new Consumer<Long>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void onTimerTick(Long aLong) throws Exception {
                                if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 14075, new Class[]{Long.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Hides the bubble and disposes this timer; both fields are
                                // null-checked because releaseResources may have run first.
                                if (smallMarsBubble != null) {
                                    smallMarsBubble.setVisibility(View.GONE);
                                }
                                if (marsBubbleTimer != null) {
                                    marsBubbleTimer.dispose();
                                }
                            }

                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (PatchProxy.proxy(new Object[]{aLong}, this, changeQuickRedirect, false, 14076, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                onTimerTick(aLong);
                            }
                        }));
            }
        }
    }

    /**
     * Picks the knapsack button label from the gift's blind category: 101 and 103 toggle on isWear
     * and 102 on IsActive (disable label when true, enable label otherwise), 104 shows the
     * compound label, and anything else sends. For 104 it also changes the button's alpha, which
     * is why updateSendButton resets alpha before calling it.
     */
    private int getSendButtonText(LiveGift gift) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 14030, new Class[]{LiveGift.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }

        switch (gift.getBlindCategory()) {
            case 101:
            case 103: {
                return gift.isWear() ? R.string.el_live_dialog_gift_disable : R.string.el_live_dialog_gift_enable;
            }
            case 102: {
                return gift.IsActive() ? R.string.el_live_dialog_gift_disable : R.string.el_live_dialog_gift_enable;
            }
            case 104: {
                // Example: num 3 with needNum 5 gives alpha 0.5; num 5 or more gives 1.0.
                sendButton.setAlpha(gift.getNum() >= gift.getNeedNum() ? 1.0f : 0.5f);
                return R.string.el_live_dialog_gift_compound;
            }
            default: {
                return R.string.el_live_dialog_gift_send;
            }
        }
    }

    /**
     * Re-derives the selection after new tab data (called from setGiftTabs). In order: drop an
     * id-4 selection when no mars are left, pick the first priced gift if requested, clear the
     * skip flag, apply luxury and first-tab requests, run a pending gameplay or knapsack restore,
     * then scroll pagers to the selection and refresh the bag dot and mars bubble. Later steps can
     * overwrite a selection set by earlier ones.
     */
    private void refreshState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14045, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An id-4 regular selection with zero or fewer mars is unhighlighted and cleared, and the
        // send button disabled.
        if (isCurrentAnchorGift() && GiftSendManager.getInstance().getMarsCount() <= 0) {
            if (getItemSelection() != null) {
                getItemSelection().gift.setClicked(false);
                getItemSelection().adapter.notifyDataSetChanged();
            }
            GiftSendManager.getInstance().setItemFlag(false);
            GiftSendManager.getInstance().setPendingItemTarget(null);
            setSendEnabled(false);
            resetPanel();
        }
        // Runs only when no selection flag is set, so an existing item or tab choice is not
        // replaced by the first priced gift.
        if (GiftSendManager.getInstance().isFirstPricedPending() && !GiftSendManager.getInstance().hasAnyFlag()) {
            selectFirstPricedGift();
        }
        GiftSendManager.getInstance().setSkipFlag(false);
        selectLuxuryGift();
        selectFirstTabGift();
        if (GiftSendManager.getInstance().hasPendingRestore()) {
            if (GiftSendManager.getInstance().isGameplayPending()) {
                restoreGameplayGift();
            } else {
                restoreKnapsackGift();
            }
        }
        restoreSelection();
        refreshBagRedDot();
        updateMarsBubble();
    }

    /**
     * Free gifts are not kept as a selection: any previous selection is cleared, then the gift is
     * sent at once with quantity 1 and the dialog closes. A toast stops it when the activity can't
     * auto reconnect or the mars count is 0 or less; an anchor id of -1 skips sending but still
     * closes the dialog.
     */
    private void handleGiftTap(LiveGift gift) {
        if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 14036, new Class[]{LiveGift.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getItemSelection() != null) {
            getItemSelection().gift.setClicked(false);
            getItemSelection().adapter.notifyDataSetChanged();
        }
        GiftSendManager.getInstance().setPendingItemTarget(null);
        setSendEnabled(false);
        resetPanel();

        if (getActivity() != null && !getActivity().canAutoReconnect()) {
            ToastUtils.showLong(getActivity().getResources().getString(R.string.el_no_anchor_gift_tip));
            return;
        }
        if (GiftSendManager.getInstance().getMarsCount() <= 0) {
            ToastUtils.showShortMessage(getContext().getString(R.string.el_gift_mars_no_ready, gift.getName()));
            return;
        }
        if (getAnchorId() != -1) {
            showGiftDetail(gift);
            // The gift's iscombo value is passed as the third argument of forwardGiftCombo.
            forwardGiftCombo(gift, 1, gift.getIscombo());
        }
        hideGiftPanel();
    }

    /**
     * Refresh run after any gift choice; returns without change when the activity is no longer
     * alive or the gift is null. Type-4 gifts leave the send button disabled; every gift resets
     * the count to 1, previews one unit of experience and updates the tip, banner and send button.
     */
    private void applyGiftInfo(LiveGift gift) {
        if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 14026, new Class[]{LiveGift.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!ActivityChecker.isAlive(getActivity())) {
            return;
        }
        if (EmptyUtils.isNull(gift)) {
            return;
        }
        setSendEnabled(gift.getType() != 4);
        resetPanel();
        setGiftCount(1);
        addExperience(gift, 1);
        showExperience(gift);
        showBanner(gift);
        updateSendButton(gift);
        if (gift.isBagLiveGift()) {

        }
    }

    /**
     * For a pending luxury request, picks the gift with the most coins among the first 8 of tab 0
     * and selects it at tab 0, position 0. Ties keep the earlier gift because the comparison is
     * strict, e.g. coins [10, 50, 50, 30] picks index 1. When tab 0 is missing or empty the
     * request stays pending for a later refresh.
     */
    private void selectLuxuryGift() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14041, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (GiftSendManager.getInstance().isLuxuryPending()) {
            if (EmptyUtils.isListEmpty(giftTabList) || EmptyUtils.isListEmpty(giftTabList.get(0).list)) {
                return;
            }
            GiftSendManager.getInstance().setLuxuryPending(false);
            GiftSendManager.getInstance().setItemFlag(true);
            LiveGift gift = null;
            // Math.min keeps subList in range when tab 0 holds fewer than 8 gifts, e.g. 5 gifts
            // gives subList(0, 5).
            List<LiveGift> gifts = giftTabList.get(0).list.subList(0, Math.min(8, giftTabList.get(0).list.size()));
            for (LiveGift lg : gifts) {
                if (gift == null || lg.getCoins() > gift.getCoins()) {
                    gift = lg;
                }
            }
            GiftSendManager.getInstance().setPendingItemTarget(new GiftSendManager.PendingItemTarget(0, 0, null, gift));
            applyGiftInfo(gift);
        }
    }

    /**
     * For a pending tab request, selects the first gift of currentTabIndex at position 0; the
     * request stays pending while that index is out of range or the tab is empty.
     */
    private void selectFirstTabGift() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14042, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (GiftSendManager.getInstance().isTabPending() && !EmptyUtils.isListEmpty(this.giftTabList) && giftTabList.size() > currentTabIndex && !EmptyUtils.isListEmpty(giftTabList.get(currentTabIndex).list)) {
            GiftSendManager.getInstance().setTabPending(false);
            GiftSendManager.getInstance().setItemFlag(true);
            LiveGift gift = giftTabList.get(currentTabIndex).list.get(0);
            GiftSendManager.getInstance().setPendingItemTarget(new GiftSendManager.PendingItemTarget(currentTabIndex, 0, null, gift));
            applyGiftInfo(gift);
        }
    }

    /**
     * Scans tabs in order for the first gift with coins above 0 and stores its tab and page; the
     * page is the gift's list index divided by 8, e.g. index 13 gives page 1. If every gift costs
     * 0 nothing is stored, but the dialog still switches to mode 0.
     */
    private void selectFirstPricedGift() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13987, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (EmptyUtils.isListEmpty(giftTabList)) {
            return;
        }
        boolean found = false;
        int tabIdx = 0;
        int posIdx = 0;
        LiveGift pricedGift = null;
        for (Gift3TryPlayResult.GiftTabAndList tab : giftTabList) {
            // The found flag ends the outer loop once the inner loop has broken on a match.
            if (found) break;
            if (!EmptyUtils.isNull(tab) && !EmptyUtils.isListEmpty(tab.list)) {
                for (LiveGift lg : tab.list) {
                    if (lg.getCoins() > 0) {
                        found = true;
                        tabIdx = giftTabList.indexOf(tab);
                        posIdx = tab.list.indexOf(lg) / 8;
                        pricedGift = lg;
                        break;
                    }
                }
            }
        }
        if (pricedGift != null) {
            GiftSendManager.getInstance().setPendingItemTarget(new GiftSendManager.PendingItemTarget(tabIdx, posIdx, null, pricedGift));
            GiftSendManager.getInstance().setItemFlag(true);
        }
        switchMode(0);
    }

    /**
     * Restores a gameplay gift recorded in GiftSendManager: the combined-tab gift whose id equals
     * getGiftType, else its first gift. Mode 1 is entered at once, but selecting the gift in the
     * view, recording it as current and clearing the restore state happen 1000 ms later, so
     * hasPendingRestore still reports true until then. Without a combined tab only the restore
     * state is cleared.
     */
    private void restoreGameplayGift() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14044, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GiftSendManager.getInstance().setGameplayPending(false);
        GiftSendManager.getInstance().setItemFlag(true);
        if (EmptyUtils.isNull(combinedTab) || EmptyUtils.isListEmpty(combinedTab.list)) {
            GiftSendManager.getInstance().setPendingRestore(false);
            GiftSendManager.getInstance().setPosition(0);
            return;
        }
        LiveGift gift = combinedTab.list.get(0);
        for (LiveGift lg : combinedTab.list) {
            if (lg.getId() == GiftSendManager.getInstance().getGiftType()) {
                gift = lg;
                break;
            }
        }
        switchMode(1);
        final LiveGift selected = gift;
        gameplayGiftView.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14074, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                gameplayGiftView.selectGift(selected);
                GiftSendManager.getInstance().setCurrentGift(selected);
                GiftSendManager.getInstance().setPendingRestore(false);
                GiftSendManager.getInstance().setPosition(0);
            }
        }, 1000L);
    }

    /**
     * Searches giftTabList for a gift whose id equals getGiftType and selects it at its tab and
     * page (index divided by 8), then enters mode 0 and clears the restore state. The break leaves
     * only the inner loop, so when several tabs contain that id the last one scanned wins. With no
     * match the previous selection stays.
     */
    private void restoreKnapsackGift() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14043, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GiftSendManager.getInstance().setGameplayPending(false);
        if (EmptyUtils.isListEmpty(giftTabList)) {
            GiftSendManager.getInstance().setPendingRestore(false);
            GiftSendManager.getInstance().setPosition(0);
            return;
        }
        LiveGift gift = null;
        int tabIdx = 0;
        int posIdx = 0;
        for (Gift3TryPlayResult.GiftTabAndList tab : giftTabList) {
            if (!EmptyUtils.isNull(tab) && !EmptyUtils.isListEmpty(tab.list)) {
                for (LiveGift lg : tab.list) {
                    if (lg.getId() == GiftSendManager.getInstance().getGiftType()) {
                        gift = lg;
                        tabIdx = giftTabList.indexOf(tab);
                        posIdx = tab.list.indexOf(lg) / 8;
                        break;
                    }
                }
            }
        }
        if (gift != null) {
            GiftSendManager.getInstance().setPendingItemTarget(new GiftSendManager.PendingItemTarget(tabIdx, posIdx, null, gift));
            GiftSendManager.getInstance().setItemFlag(true);
        }
        switchMode(0);
        GiftSendManager.getInstance().setPendingRestore(false);
        GiftSendManager.getInstance().setPosition(0);
    }

    /**
     * Acts only on type-4 gifts: with an anchor id above 0 it starts the angel page and closes the
     * dialog; otherwise it shows a toast and the dialog stays open.
     */
    private void openAngelActivity(LiveGift gift) {
        if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 14027, new Class[]{LiveGift.class}, Void.TYPE).isSupported) {
            return;
        }
        if (gift.getType() == 4) {
            int id = getAnchorId();
            if (id > 0) {
                WXELAngelActivity.startWithoutIndex(getActivity(), getActivity().getSessionInfo().getSessionid(), id, LiveBaseActivity.primaryParam);
                hideGiftPanel();
            } else {
                ToastUtils.showLong("排麦房间不支持开通天使哦");
            }
        }
    }

    /**
     * Initial state set at the end of initViews: mode 0, send button tied to whether a regular
     * selection already exists, blank download progress and a visible download area.
     */
    private void resetView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13975, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        switchMode(0);
        resetPanel();
        setSendEnabled(getItemSelection() != null);
        downloadProgressText.setText("");
        downloadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Anchors the dialog at the bottom at full screen width with wrap-content height and a 0.2
     * dim; outside touches cancel it, cancel goes through the overridden dismiss, and the dismiss
     * listener releases resources. Does nothing when the dialog has no window.
     */
    private void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13973, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Window window = getWindow();
        if (window == null) return;
        getWindow().setDimAmount(0.2f);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtils.getScreenWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(this::onCancelled);
        setOnDismissListener(this::onDismissed);
    }

    /**
     * Finds the gift that matters in the current mode (regular selection, current gameplay gift or
     * knapsack selection) and whether the full mix animation applies. Category starts at 5, so
     * modes 0 and 1 always ask for it; in mode 2 the current knapsack tab's category decides, and
     * only 5 or 2 ask for it. A tab position outside giftTabs keeps 5.
     */
    private void refreshSendPanelState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13980, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int tabCategory = 5;
        LiveGift gift = null;
        switch (sendMode) {
            case 0: {
                boolean hasGift = getItemSelection() != null && getItemSelection().gift != null;
                gift = hasGift ? getItemSelection().gift : gift;
                break;
            }
            case 1: {
                gift = GiftSendManager.getInstance().getCurrentGift();
                break;
            }
            case 2: {
                int pos = knapsackGiftView.getCurrentTabPosition();
                tabCategory = pos >= 0 && giftTabs != null && pos < giftTabs.size() ? giftTabs.get(pos).category : tabCategory;
                gift = (getKnapsackSelection() != null && getKnapsackSelection().gift != null) ? getKnapsackSelection().gift : gift;
                break;
            }
        }
        toggleMixPanel(gift, tabCategory == 5 || tabCategory == 2);
    }

    /**
     * 初始化布局.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Binds the layout's views and wires listeners. The knapsack view and the type pager
        // adapter share giftAdapterListener; the adapter's confirm callback clears the regular
        // selection and the knapsack view's second callback clears the knapsack selection. Outer
        // page changes hide the mars bubble, while the adapter's page-selection callback re-checks
        // whether to show it.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13974, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setContentView(R.layout.el_live_dialog_gift_main_layout_new);
        topTabLayout = (ConstraintLayout) findViewById(R.id.el_room_gift_top_tab_cl);
        balanceText = (TextView) findViewById(R.id.live_room_balance);
        sendButton = (TextView) findViewById(R.id.gift_send_btn);
        downloadProgressText = (TextView) findViewById(R.id.gift_download_progress);
        depositDescText = (TextView) findViewById(R.id.live_room_deposit_desc_tv);
        depositDescText.setOnClickListener(this);
        firstChargeTipView = (ImageView) findViewById(R.id.live_room_first_charge_tip_iv);
        firstChargeTipView.setOnClickListener(this);
        sendDrawText = (TextView) findViewById(R.id.gift_send_draw);
        sendDrawText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        smallMarsBubble = (BubbleTextView) findViewById(R.id.el_live_gift_small_mars_bubble_tv);
        smallMarsBubble.setArrowDirection(BubbleStyle.ArrowDirection.Down);
        smallMarsBubble.setArrowPosPolicy(BubbleStyle.ArrowPosPolicy.SelfBegin);
        smallMarsBubble.setArrowPosDelta(DensityUtils.dpToPx(20.0F));
        smallMarsBubble.setCornerRadius(DensityUtils.dpToPx(16.5f));
        downloadLayout = (LinearLayout) findViewById(R.id.gift_download_ll);
        downloadLayout.setOnClickListener(this);
        knapsackTabText = (TextView) findViewById(R.id.el_tab_knapsack_gift_tv);
        knapsackTabText.setOnClickListener(this);
        gameplayTabText = (TextView) findViewById(R.id.el_tab_gameplay_gift_tv);
        gameplayTabText.setOnClickListener(this);
        gameplayBottomLine = findViewById(R.id.el_tab_gameplay_gift_bottom_line_view);
        gameplayGiftView = (ELGameplayGiftView) findViewById(R.id.el_live_gift_gameplay_view);
        gameplayGiftView.setItemClickListener(this);
        knapsackGiftView = (ELKnapsackGiftView) findViewById(R.id.el_live_gift_knapsack_view);
        knapsackGiftView.setOnStateChangeListener(knapsackListener);
        knapsackGiftView.setAdapterListener(giftAdapterListener, this::clearKnapsack);
        knapsackRedPoint = (ImageView) findViewById(R.id.el_gift_dialog_knapsack_red_point_iv);
        typePagerAdapter = new ELGiftTypePagerAdapter(getActivity()).setConfirmCallback(this::clearSelection).setGiftSender(tabCallback).setItemClickListener(giftAdapterListener);
        typePagerAdapter.setSelectionCallback(new ELGiftTypePagerAdapter.PageSelectionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageSelected(int pageIndex) {
                if (PatchProxy.proxy(new Object[]{new Integer(pageIndex)}, this, changeQuickRedirect, false, 14067, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (smallMarsBubble != null) {
                    updateMarsBubble();
                }
            }
        });
        giftCountText = (TextView) findViewById(R.id.gift_count_tv);
        audioSelectView = (ELGiftAudioSelectView) findViewById(R.id.el_gift_audio_select_view);
        typePager = (ViewPager) findViewById(R.id.video_room_gift_type_pager);
        typePager.setAdapter(typePagerAdapter);
        typeTabLayout = (TabLayout) findViewById(R.id.video_room_gift_type_tabs);
        typeTabLayout.addOnTabSelectedListener(this);
        typeTabLayout.setupWithViewPager(typePager);
        typePager.setCurrentItem(0);
        // 监听ViewPager的页面变化
        typePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14068, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (smallMarsBubble != null) {
                    smallMarsBubble.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        experienceView = (ElGiftExperienceView) findViewById(R.id.el_gift_experience_view);
        guideHolderView = findViewById(R.id.el_gift_guide_holder_iv);
        guideImageView = (ImageView) findViewById(R.id.el_gift_guide_iv);
        sendCountLayout = (RelativeLayout) findViewById(R.id.gift_send_count_rl);
        guideHolderView.setOnClickListener(this);
        guideImageView.setOnClickListener(this);
        sendCountLayout.setOnClickListener(this);
        //座位
        seatLayout = (LinearLayout) findViewById(R.id.el_gift_seat_rl);
        seatAvatar = (ImageView) findViewById(R.id.el_gift_seat_avatar);
        findViewById(R.id.el_gift_solo_info_tv).setOnClickListener(this);
        seatAvatar.setOnClickListener(this);
        resetView();
    }

    /**
     * True only for a regular selection whose gift has id 4; refreshState combines it with the
     * mars count.
     */
    private boolean isCurrentAnchorGift() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14039, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return getItemSelection() != null && getItemSelection().gift != null && getItemSelection().gift.getId() == 4;
    }

    /**
     * Type 0 counts as free; free gifts are sent on tap instead of selected, and setGiftTabs reads
     * the mars count from the first type-0 gift.
     */
    private boolean isFreeGift(LiveGift gift) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 14037, new Class[]{LiveGift.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return gift.getType() == 0;
    }

    /**
     * Cancelling goes through the overridden dismiss so its cleanup runs.
     */
    private void onCancelled(DialogInterface dialogInterface) {
        if (PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 14054, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        dismiss();
    }

    /**
     * Dismiss listener set in setupWindow; stops pending sends and the mars bubble timer.
     */
    private void onDismissed(DialogInterface dialogInterface) {
        if (PatchProxy.proxy(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 14053, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
            return;
        }
        releaseResources();
    }

    /**
     * Returns null because showWithData registers a lambda returning this method's result as
     * GiftSendManager's update listener; its only effect is re-evaluating the mix panel.
     */
    private Void onGiftUpdate(LiveGift gift) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 14050, new Class[]{LiveGift.class}, Void.class);
        if (proxy.isSupported) {
            return (Void) proxy.result;
        }
        refreshSendPanelState();
        return null;
    }

    /**
     * Confirm handler of the buy-angel dialog: opens the angel page for an anchor id above 0,
     * otherwise shows a toast; the click is tracked on both paths and on the early return.
     */
    @SensorsDataInstrumented
    private void onAngelConfirm(DialogInterface dialogInterface, int which) {
        if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 14049, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
            return;
        }
        int id = getAnchorId();
        if (id > 0) {
            WXELAngelActivity.startWithoutIndex(getActivity(), getActivity().getSessionInfo().getSessionid(), id, LiveBaseActivity.primaryParam);
        } else {
            ToastUtils.showLongResource(R.string.el_no_anchor_gift_tip);
        }
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
    }

    private void clearAngelDialog(DialogInterface dialogInterface) {
        angelDialog = null;
    }

    /**
     * Drawing is offered only in mode 0 for a regular selection whose gift allows painting;
     * resetPanel turns this into the draw text's visibility.
     */
    private boolean canPaint() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14023, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return sendMode == 0 && getItemSelection() != null && getItemSelection().gift.isCanPaint();
    }

    /**
     * Called from the dismiss listener: cancels the controller's pending send, hides the mars
     * bubble and disposes its timer.
     */
    private void releaseResources() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14003, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (dialogController != null) {
            dialogController.cancelSend();
        }
        if (smallMarsBubble != null) {
            smallMarsBubble.setVisibility(View.GONE);
        }
        if (marsBubbleTimer != null) {
            marsBubbleTimer.dispose();
        }
    }

    /**
     * Regular-mode tap. Tapping the selected gift again in the same adapter does nothing unless
     * that gift is type 4. Any other tap reports a click with a 1-based page number, unhighlights
     * the previous selection, and then either sends a free gift at once or stores the new
     * selection and applies its info.
     */
    private void onGiftClick(RefreshAdapter adapter, View view, LiveGift gift, int tabIndex, int pageIndex, int itemIndex) {
        if (PatchProxy.proxy(new Object[]{adapter, view, gift, new Integer(tabIndex), new Integer(pageIndex), new Integer(itemIndex)}, this, changeQuickRedirect, false, 14025, new Class[]{RefreshAdapter.class, View.class, LiveGift.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (getItemSelection() == null || getItemSelection().gift.getType() == 4 || !getItemSelection().gift.hasSameId(gift) || getItemSelection().adapter != adapter) {
            GiftSendManager.getInstance().setSkipFlag(false);
            ELActionNodeReport.reportClick("礼物栏_" + currentTabTag, "礼物",
                    MapUtils.newHashMap(
                            MapUtils.Pair2.of("anchorid", getAnchorId()),
                            MapUtils.Pair2.of("sessionid", getActivity().getSessionInfo().getSessionid()),
                            MapUtils.Pair2.of("livetype", getActivity().getSessionInfo().getLiveTypeName()),
                            MapUtils.Pair2.of("type", gift.getId()),
                            MapUtils.Pair2.of("page", tabIndex + 1),
                            MapUtils.Pair2.of("line", itemIndex)
                    ));
            if (getItemSelection() != null) {
                getItemSelection().gift.setClicked(false);
                if (getItemSelection().adapter != null) {
                    getItemSelection().adapter.notifyDataSetChanged();
                } else {
                    KTVLog.e(TAG, "LiveRoomGiftController mCurrentAdapter: null");
                }
            } else {
                KTVLog.e(TAG, "LiveRoomGiftController lastGift: null");
            }
            if (isFreeGift(gift)) {
                handleGiftTap(gift);
            } else {
                // The gift is not free here, so only type 4 stays unhighlighted; openAngelActivity
                // below acts on type 4 too.
                gift.setClicked(gift.getType() != 4 && !isFreeGift(gift));
                adapter.notifyDataSetChanged();
                // The first selection creates a target directly; later ones go through
                // GiftSendManager.onItemClicked to update the existing target.
                if (getItemSelection() == null) {
                    GiftSendManager.getInstance().setPendingItemTarget(
                            new GiftSendManager.PendingItemTarget(tabIndex, pageIndex, adapter, gift));
                } else {
                    GiftSendManager.getInstance().onItemClicked(adapter, gift, tabIndex, pageIndex);
                }
                openAngelActivity(gift);
                applyGiftInfo(gift);
            }
        }
    }

    /**
     * Knapsack-mode tap: unhighlights the previous knapsack gift, records the new target,
     * highlights it unless it is type 4 or free, and applies its info. Unlike regular mode,
     * re-tapping the same gift runs again and free gifts are selected rather than sent.
     */
    private void onKnapsackGiftClick(RefreshAdapter adapter, LiveGift gift, int tabIndex, int pageIndex, int itemIndex) {
        if (PatchProxy.proxy(new Object[]{adapter, gift, new Integer(tabIndex), new Integer(pageIndex), new Integer(itemIndex)}, this, changeQuickRedirect, false, 14024, new Class[]{RefreshAdapter.class, LiveGift.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (getKnapsackSelection() != null && getKnapsackSelection().gift != null) {
            GiftSendManager.getInstance().getPendingTabTarget().gift.setClicked(false);
        }
        if (getKnapsackSelection() == null) {
            GiftSendManager.getInstance().setPendingTabTarget(
                    new GiftSendManager.PendingTabTarget(tabIndex, pageIndex, adapter, gift));
        } else {
            GiftSendManager.getInstance().onTabItemClicked(adapter, gift, tabIndex, pageIndex);
        }
        gift.setClicked(gift.getType() != 4 && !isFreeGift(gift));
        adapter.notifyDataSetChanged();
        applyGiftInfo(gift);
    }

    /**
     * Enters knapsack mode and loads each tab whose category matches into the knapsack view at its
     * index; on a match the tabSubject subscription is disposed so later emissions don't repeat
     * the jump. giftTabs must be non-null, as subscribeCategory checks before calling.
     */
    private void showKnapsackCategory(int tabCategory) {
        if (PatchProxy.proxy(new Object[]{new Integer(tabCategory)}, this, changeQuickRedirect, false, 14002, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        switchMode(2);//刷新袋子礼物列表
        for (Gift3TryPlayResult.GiftTabAndList knapsackList : giftTabs) {
            if (knapsackList.category == tabCategory) {
                knapsackGiftView.setKnapsackData(giftTabs.indexOf(knapsackList), knapsackList);
                if (refreshSubscription != null) {
                    refreshSubscription.dispose();
                }
            }
        }
    }

    /**
     * Previews the experience gain as exp times count, e.g. exp 20 and count 10 give 200.
     */
    private void addExperience(LiveGift gift, int count) {
        if (PatchProxy.proxy(new Object[]{gift, new Integer(count)}, this, changeQuickRedirect, false, 14034, new Class[]{LiveGift.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        experienceView.addSecondaryProgress(gift.getExp() * count);
    }

    private void setGiftCount(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 14031, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        giftCountText.setText(String.valueOf(count));
    }

    /**
     * The dot follows the session's bag gift count above 0; INVISIBLE keeps its layout space, and
     * nothing happens once the activity is gone.
     */
    public void refreshBagRedDot() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13983, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!ActivityChecker.isAlive(getActivity())) {
            return; // 页面销毁时不执行任何逻辑
        }
        knapsackRedPoint.setVisibility(getActivity().getSessionInfo().getBaggiftnum() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Every tab selection forces mode 0. The click report runs only when the label with "tab"
     * appended differs from the last one, and that tag is also part of onGiftClick's report name.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (PatchProxy.proxy(new Object[]{tab}, this, changeQuickRedirect, false, 13999, new Class[]{TabLayout.Tab.class}, Void.TYPE).isSupported) {
            return;
        }
        if (smallMarsBubble.getVisibility() == View.VISIBLE) {
            smallMarsBubble.setVisibility(View.GONE);
        }
        switchMode(0);
        String text = tab.getText() + "tab";
        if (TextUtils.equals(currentTabTag, text)) {
            return;
        }
        currentTabTag = text;
        ELActionNodeReport.reportClick("礼物栏", currentTabTag,
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("anchorid", getAnchorId()),
                        MapUtils.Pair2.of("sessionid", getActivity().getSessionInfo().getSessionid()),
                        MapUtils.Pair2.of("livetype", getActivity().getSessionInfo().getLiveTypeName())
                ));
        // For the tab with exactly this label, an exposure event records whether the user is a
        // fan-club member.
        if (getActivity() != null && tab.getText() != null && "粉丝团".equals(tab.getText().toString())) {
            if (getActivity().isFanClubMember()) {
                // 上报已加入粉丝团
                ELActionNodeReport.reportShow("直播房间页", "粉丝团",
                        MapUtils.newHashMap(
                                MapUtils.Pair2.of("type", "已加入粉丝团"),
                                MapUtils.Pair2.of("source", "粉丝团礼物")
                        ));
            } else {
                // 上报未加入粉丝团
                ELActionNodeReport.reportShow("直播房间页", "粉丝团",
                        MapUtils.newHashMap(
                                MapUtils.Pair2.of("type", "未加入粉丝团"),
                                MapUtils.Pair2.of("source", "粉丝团礼物")
                        ));
            }
        }
    }

    /**
     * Only stores the index; selectFirstTabGift reads it on the next refreshState.
     */
    public void setCurrentPage(int currentPage) {
        this.currentTabIndex = currentPage;
    }

    /**
     * Forwards a bag-gift send to the controller; the other forward methods below delegate the
     * same way.
     */
    public void forwardGiftSend(LiveGift gift, int pageIndex, int itemIndex) {
        if (PatchProxy.proxy(new Object[]{gift, new Integer(pageIndex), new Integer(itemIndex)}, this, changeQuickRedirect, false, 13998, new Class[]{LiveGift.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        GiftSender controller = this.dialogController;
        if (controller != null) {
            controller.sendBagGift(gift, pageIndex, itemIndex);
        }
    }

    /**
     * Forwards a gift sent along a drawn path; the waypoint lists and speed are passed unchanged.
     */
    public void forwardGiftTrail(LiveGift gift, List<List<Float>> waypoints, float speed) {
        if (PatchProxy.proxy(new Object[]{gift, waypoints, new Float(speed)}, this, changeQuickRedirect, false, 14005, new Class[]{LiveGift.class, List.class, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        GiftSender controller = this.dialogController;
        if (controller != null) {
            controller.sendGiftBatch(gift, waypoints, speed);
        }
    }

    public void forwardGiftCombo(LiveGift gift, int quantity, int coins) {
        if (PatchProxy.proxy(new Object[]{gift, new Integer(quantity), new Integer(coins)}, this, changeQuickRedirect, false, 13997, new Class[]{LiveGift.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        GiftSender controller = this.dialogController;
        if (controller != null) {
            controller.sendGiftNum(gift, quantity, coins);
        }
    }

    public void forwardSendFlag(boolean flag) {
        if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 14006, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        GiftSender controller = this.dialogController;
        if (controller != null) {
            controller.setNeedTryPlayRefresh(flag);
        }
    }

    /**
     * Given to the type pager adapter as its confirm callback: clears the regular selection,
     * disables send and hides the draw text.
     */
    public void clearSelection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14016, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GiftSendManager.getInstance().clearPendingItem();
        setSendEnabled(false);
        resetPanel();
    }

    /**
     * Requests a jump to a knapsack category once data is ready: each later tabSubject emission
     * (from setGiftTabs or setKnapsackTabs) calls showKnapsackCategory as soon as giftTabs exists,
     * and that call disposes this subscription. Emissions are not replayed, so this must run
     * before the data arrives.
     */
    public void subscribeCategory(int category) {
        if (PatchProxy.proxy(new Object[]{new Integer(category)}, this, changeQuickRedirect, false, 14001, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each call disposes the previous refreshSubscription before replacing it.
        if (refreshSubscription != null) {
            refreshSubscription.dispose();
        }
        refreshSubscription = this.tabSubject.subscribe(new Consumer<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private int count = 0;

            public void onTabIndex(Integer tabIndex) throws Exception {
                if (PatchProxy.proxy(new Object[]{tabIndex}, this, changeQuickRedirect, false, 14069, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                count++;
                if (count < 1) {
                    return;
                }
                if (giftTabs != null) {
                    showKnapsackCategory(category);
                }
            }

            @Override
            public void accept(Integer integer) throws Exception {
                if (PatchProxy.proxy(new Object[]{integer}, this, changeQuickRedirect, false, 14070, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onTabIndex(integer);
            }
        });
    }

    /**
     * Given to the knapsack view as its clear callback: clears the knapsack target, disables send
     * and hides the draw text.
     */
    public void clearKnapsack() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14017, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GiftSendManager.getInstance().clearPendingTab();
        setSendEnabled(false);
        resetPanel();
    }

    public void setSendEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 13990, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        sendButton.setEnabled(enabled);
    }

    /**
     * Re-tapping the highlighted tab also returns to mode 0, e.g. after opening the gameplay or
     * knapsack view with that tab still highlighted.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (PatchProxy.proxy(new Object[]{tab}, this, changeQuickRedirect, false, 14000, new Class[]{TabLayout.Tab.class}, Void.TYPE).isSupported) {
            return;
        }
        switchMode(0);
    }

    /**
     * Hands the gift to the GiftSelectListener; handleGiftTap calls it before sending a free gift.
     */
    @Override
    public void showGiftDetail(LiveGift gift) {
        if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 14014, new Class[]{LiveGift.class}, Void.TYPE).isSupported) {
            return;
        }
        if (giftController != null) {
            giftController.onGiftSelected(gift);
        }
    }

    /**
     * Reads the balance from the host, not from the balance field that setBalance writes; 0
     * without a host.
     */
    @Override
    public int getBalance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14011, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        return host != null ? host.getBalance() : 0;
    }

    /**
     * Stores the exchange for showCompoundDialog. With an animation, the mp4 dialog plays first
     * and the compound dialog opens only if playback reports success; without one it opens at
     * once. The mp4 dialog and its listener are created once and reused.
     */
    @Override
    public void onChipExchanged(int giftType, LiveGift gift, ELExchangedChipModel exchangedChipModel) {
        if (PatchProxy.proxy(new Object[]{new Integer(giftType), gift, exchangedChipModel}, this, changeQuickRedirect, false, 14020, new Class[]{Integer.TYPE, LiveGift.class, ELExchangedChipModel.class}, Void.TYPE).isSupported) {
            return;
        }
        chipPosition = giftType;
        this.chipGift = gift;
        this.exchangedChipModel = exchangedChipModel;
        if (!TextUtils.isEmpty(exchangedChipModel.getAnimation())) {
            if (animationDialog == null) {
                animationDialog = new GiftMp4Dialog(liveActivity);
                animationDialog.setDismissListener(new GiftMp4Dialog.DismissListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDismiss(boolean success) {
                        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 14071, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (success) {
                            showCompoundDialog();
                        }
                    }
                });
            }
            // The callback flag is turned on again for each play, because dismiss turns it off
            // before closing the mp4 dialog.
            animationDialog.setCallbackFlag(true);
            animationDialog.playGiftAnimation(exchangedChipModel.getAnimation());
        } else {
            showCompoundDialog();
        }
    }

    @Override
    public void resetCombo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14021, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (tabCallback != null) {
            tabCallback.resetCombo();
        }
    }

    /**
     * Opens the dialog. In order: force mode 0 for a pending luxury request, show, reset the
     * panel, ask the controller for the special panel, user info and gifts, then record in
     * GiftSendManager whether item and tab selections exist. Tabs load only on the first open. The
     * mode branch then reloads try-play gifts, runs a pending gameplay restore, or refreshes the
     * list for the knapsack selection's category, before the seat avatar and gift-update listener
     * are set.
     */
    public void showWithData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14004, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (GiftSendManager.getInstance().isLuxuryPending()) {
            switchMode(0);
        }
        show();
        resetGiftDialog();
        dialogController.showSpecialPanel("easy_live_init_gift_dialog");
        dialogController.loadUserInfo();
        if (dialogController != null) {
            dialogController.reloadGifts();
        }
        // These flags let refreshState skip the first-priced pick while a selection already
        // exists.
        GiftSendManager.getInstance().setItemFlag(getItemSelection() != null);
        GiftSendManager.getInstance().setTabFlag(getKnapsackSelection() != null);
        if (firstOpen) {
            dialogController.loadGiftTabs();
            dialogController.refreshGiftTabs();
            firstOpen = false;
        }
        switch (sendMode) {
            case 0: {
                dialogController.loadTryPlayGifts();
                setSendEnabled(getItemSelection() != null);
                break;
            }
            case 1: {
                if (GiftSendManager.getInstance().hasPendingRestore()) {
                    if (GiftSendManager.getInstance().isGameplayPending()) {
                        restoreGameplayGift();
                        setSendEnabled(GiftSendManager.getInstance().getCurrentGift() != null);
                    } else {
                        dialogController.loadTryPlayGifts();
                    }
                } else {
                    setSendEnabled(GiftSendManager.getInstance().getCurrentGift() != null);
                }
                break;
            }
            case 2: {
                if (GiftSendManager.getInstance().hasPendingRestore()) {
                    if (GiftSendManager.getInstance().isGameplayPending()) {
                        restoreGameplayGift();
                        setSendEnabled(GiftSendManager.getInstance().getCurrentGift() != null);
                    } else {
                        dialogController.loadTryPlayGifts();
                    }
                } else {
                    if (getKnapsackSelection() != null && getKnapsackSelection().gift != null) {
                        // The list refreshed is the one for the selected gift's blind category,
                        // matching how updateKnapsackGifts finds tabs by category.
                        int category = getKnapsackSelection().gift.getBlindCategory();
                        dialogController.refreshGiftList(category);
                    }
                    setSendEnabled(getKnapsackSelection() != null);
                }
                break;
            }
        }
        showSeatAvatar(GiftSendManager.getInstance().getMcUser());
        GiftSendHelper.onDialogShown(getContext());
        GiftSendManager.getInstance().setOnGiftUpdateListener(gift -> onGiftUpdate(gift));
    }

    /**
     * super.dismiss comes first, and it fires the dismiss listener that runs releaseResources;
     * then the angel, mp4 and compound dialogs are closed, subscriptions are dropped and
     * GiftSendManager is reset.
     */
    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14015, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.dismiss();
        if (angelDialog != null) {
            angelDialog.dismiss();
            angelDialog = null;
        }
        if (animationDialog != null) {
            animationDialog.setCallbackFlag(false);
            animationDialog.dismiss();
        }
        if (compoundChipDialog != null) {
            compoundChipDialog.dismiss();
        }
        if (this.disposables != null) {
            this.disposables.clear();
        }
        if (refreshSubscription != null) {
            refreshSubscription.dispose();
        }
        GiftSendManager.getInstance().reset();
    }

    /**
     * The count is kept only as the text of giftCountText, written by setGiftCount, and parsed
     * back here.
     */
    @Override
    public int getGiftCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14018, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        return NumberUtils.parseInt(giftCountText.getText().toString());
    }

    /**
     * Replaces every knapsack tab list whose category equals giftType. If the knapsack selection
     * belongs to that category, the gift with the same id, giftId and baggiftid in the new list is
     * highlighted and becomes the target's gift, and the target's info is re-applied even with no
     * match. The knapsack view then reloads each matching tab by index. Null gifts or missing
     * knapsack tabs leave everything unchanged.
     */
    @Override
    public void updateKnapsackGifts(int giftType, List<LiveGift> gifts) {
        if (PatchProxy.proxy(new Object[]{new Integer(giftType), gifts}, this, changeQuickRedirect, false, 13978, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (gifts == null || giftTabs == null) {
            return;
        }
        for (Gift3TryPlayResult.GiftTabAndList tab : giftTabs) {
            if (tab.category == giftType) {
                tab.list = gifts;
            }
        }
        if (GiftSendManager.getInstance().getPendingTabTarget() != null && GiftSendManager.getInstance().getPendingTabTarget().gift != null && giftType == GiftSendManager.getInstance().getPendingTabTarget().gift.getBlindCategory()) {
            for (LiveGift gift : gifts) {
                if (GiftSendManager.getInstance().getPendingTabTarget().gift.getId() == gift.getId()
                        && GiftSendManager.getInstance().getPendingTabTarget().gift.getGiftId() == gift.getGiftId()
                        && GiftSendManager.getInstance().getPendingTabTarget().gift.getBaggiftid() == gift.getBaggiftid()) {
                    gift.setClicked(true);
                    GiftSendManager.getInstance().getPendingTabTarget().gift = gift;
                }
            }
            applyGiftInfo(GiftSendManager.getInstance().getPendingTabTarget().gift);
        }
        for (Gift3TryPlayResult.GiftTabAndList updatedTab : giftTabs) {
            if (updatedTab.category == giftType) {
                knapsackGiftView.setKnapsackData(giftTabs.indexOf(updatedTab), updatedTab);
            }
        }
    }

    /**
     * Stores the balance, which also unlocks the recharge click guarded on -1, and shows it.
     */
    @Override
    public void setBalance(int gold) {
        if (PatchProxy.proxy(new Object[]{new Integer(gold)}, this, changeQuickRedirect, false, 13984, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        balance = gold;
        balanceText.setText(String.valueOf(gold));
    }

    /**
     * Null when there is no host; several callers dereference the result directly.
     */
    @Override
    public LiveBaseActivity getActivity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14007, new Class[0], LiveBaseActivity.class);
        if (proxy.isSupported) {
            return (LiveBaseActivity) proxy.result;
        }
        return host != null ? host.getActivity() : null;
    }

    @Override
    public void setUserInfo(BaseUserInfo user) {
        if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 13994, new Class[]{BaseUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        experienceView.setData(user);
    }

    /**
     * Returns 1 when uid belongs to the current user, else 0.
     */
    @Override
    public int checkSelfUser(int uid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(uid)}, this, changeQuickRedirect, false, 14010, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        return CurrentUser.isSelfUserId(uid) ? 1 : 0;
    }

    /**
     * No-op when the activity is not alive or a buy-angel dialog is already held; orderId is the
     * second argument to showTwoButtonDialog.
     */
    @Override
    public void showBuyAngelDialog(String orderId) {
        if (PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 14013, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!ActivityChecker.isAlive(getActivity())) {
            return;
        }

        if (angelDialog == null) {
            angelDialog = LiveDialogs.showTwoButtonDialog(
                    getActivity(),
                    orderId,
                    ResourceHelper.getString(R.string.el_tip),
                    ResourceHelper.getString(R.string.el_buy_angel),
                    ResourceHelper.getString(R.string.cancel),
                    (dialogInterface, i) -> {
                        onAngelConfirm(dialogInterface, i);
                    },
                    (dialogInterface, i) -> {
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    });
            angelDialog.setOnDismissListener(dialog -> {
                clearAngelDialog(dialog);
            });
        }
    }

    /**
     * Stores the knapsack tabs, loads them into the view and emits on tabSubject so a pending
     * subscribeCategory request can run.
     */
    @Override
    public void setKnapsackTabs(List<Gift3TryPlayResult.GiftTabAndList> gifts) {
        if (PatchProxy.proxy(new Object[]{gifts}, this, changeQuickRedirect, false, 13993, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        giftTabs = gifts;
        knapsackGiftView.setKnapsackData(gifts);
        tabSubject.onNext(1);
    }

    /**
     * When the bag count is already 0 or less and the dot is not showing, only refreshes the dot.
     * Otherwise zeroes the session's bag gift count, asks the mic fragment or the viewer fragment
     * to refresh depending on the activity type, and then refreshes the dot.
     */
    @Override
    public void clearBagRedDot() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13982, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getActivity().getSessionInfo().getBaggiftnum() <= 0
                && (knapsackRedPoint == null || knapsackRedPoint.getVisibility() != View.VISIBLE)) {
            refreshBagRedDot();
            return;
        }
        getActivity().getSessionInfo().setBaggiftnum(0);
        if (getActivity() instanceof LiveMicActivity) {
            if (LiveMicController.getInstance().getLiveMicFragment() != null) {
                LiveMicController.getInstance().getLiveMicFragment().refreshViewer();
            }
        } else if (getActivity() instanceof LiveViewerActivity) {
            ((LiveViewerActivity) getActivity()).viewerFragment.refreshAnchorInfo();
        }
        refreshBagRedDot();
    }

    @Override
    public int getSendMode() {
        return sendMode;
    }

    /**
     * Forwards to the host's recharge page; ignored without a host.
     */
    @Override
    public void openRecharge(boolean isFirstCharge, String positionCode, String fromCode, String productId, String sendUserId) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFirstCharge ? (byte) 1 : 0), positionCode, fromCode, productId, sendUserId}, this, changeQuickRedirect, false, 14012, new Class[]{Boolean.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (host == null) {
            return;
        }
        host.openRechargePage(isFirstCharge, positionCode, fromCode, productId, sendUserId);
    }

    @Override
    public void hideGiftPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13989, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dismiss();
    }

    /**
     * The deposit description and first-charge tip open the recharge page; every other view is
     * handled by id. trackViewOnClick runs on every path, including each early return.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14047, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id != R.id.live_room_deposit_desc_tv && id != R.id.live_room_first_charge_tip_iv) {
            if (v.getId() == R.id.gift_send_draw) {
                hideGiftPanel();
                if (host != null) {
                    host.openGiftPage();
                }
            } else if (v.getId() == R.id.gift_send_btn) {
                dialogController.onSendButtonClick();
            } else if (v.getId() == R.id.el_tab_gameplay_gift_tv) {
                if (smallMarsBubble.getVisibility() == View.VISIBLE) {
                    smallMarsBubble.setVisibility(View.GONE);
                }
                switchMode(1);
                refreshSendPanelState();
                ELActionNodeReport.reportClick("礼物栏",
                        "玩法tab",
                        MapUtils.newHashMap(
                                MapUtils.Pair2.of("anchorid", (getActivity().getSessionInfo().isMicSessionType() ? LiveMicController.getInstance().getCurLiveAnchorId() : getActivity().getSessionInfo().getAnchorid())),
                                MapUtils.Pair2.of("sessionid", getActivity().getSessionInfo().getSessionid()),
                                MapUtils.Pair2.of("livetype", getActivity().getSessionInfo().getLiveTypeString())
                        ));
            } else if (v.getId() == R.id.el_tab_knapsack_gift_tv) {
                // Knapsack taps that DeviceInfoUtils reports as rapid within 1000 ms are dropped.
                if (DeviceInfoUtils.isRapidClickWithinInterval(1000L)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (smallMarsBubble.getVisibility() == View.VISIBLE) {
                    smallMarsBubble.setVisibility(View.GONE);
                }
                switchMode(2);
            } else if (v.getId() == R.id.el_gift_solo_info_tv || v.getId() == R.id.el_gift_seat_avatar) {
                // The solo info text and the seat avatar both post a profile-sheet event for the
                // mic user over RxBus and close the dialog.
                RxBus.getInstance().post(new ElShowProfileSheetEvent(GiftSendManager.getInstance().getMcUser().userid));
                hideGiftPanel();
            } else if (v.getId() == R.id.gift_send_count_rl) {
                showQuickChatPopup();
            } else if (v.getId() == R.id.el_gift_guide_holder_iv) {
                hideGiftPanel();
            } else if (v.getId() == R.id.el_gift_guide_iv) {
                // An invisible banner image acts as a close area; a visible one needs a pending
                // regular gift, reports the click and routes to the activity URL when one is set.
                if (guideImageView.getVisibility() == View.INVISIBLE) {
                    hideGiftPanel();
                } else {
                    if (GiftSendManager.getInstance().getPendingItemTarget() == null || GiftSendManager.getInstance().getPendingItemTarget().gift == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    LiveGift gift = GiftSendManager.getInstance().getPendingItemTarget().gift;
                    StatisticsReporter.reportClickWithContext(getContext(), "click_giftbox_banner_live",
                            MapUtils.newHashMap(
                                    MapUtils.Pair2.of("studio_id", String.valueOf(liveActivity.getSessionInfo().getSessionid())),
                                    MapUtils.Pair2.of("live_broadcast_type", LiveStatTracker.getLiveBroadcastType(liveActivity.getSessionInfo())),
                                    MapUtils.Pair2.of("anchor_id", LiveStatTracker.getAnchorId(liveActivity.getSessionInfo())),
                                    MapUtils.Pair2.of("is_new", ServerConfigManager.getInstance().getServerConfig().getIsNewUser()),
                                    MapUtils.Pair2.of("giftid", gift.getId())
                            ));
                    if (StringUtils.isNotBlank(gift.getActivity_url())) {
                        SchemeRouter.route(liveActivity, gift.getActivity_url());
                    }
                }
            }
        } else {
            // balance still -1 means setBalance has not run yet.
            if (balance == -1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (host == null || !ActivityChecker.isAlive(getActivity())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (v.getId() == R.id.live_room_first_charge_tip_iv) {
                SensorsEventReport.reportClick("Gift_box_first_recharge_click", "", MapUtils.singletonMap("business_line", "live"));
            }
            // Position and from codes use the first-charge variant when setDepositInfo reported
            // first charge.
            host.openRechargePage(
                    false,
                    isFirstCharge ? "直播_送礼_去充值_首充_halfscreen" : "直播_送礼_去充值_充值_halfscreen",
                    isFirstCharge ? "直播_送礼_去充值_首充_halfscreen" : "直播_送礼_去充值_充值_halfscreen",
                    "礼物箱",
                    ""
            );
            ELActionNodeReport.reportClick(isFirstCharge ? "半屏充值页" : "直播房间页_送礼页",
                    isFirstCharge ? "首充送豪礼" : "充值",
                    MapUtils.newHashMap(
                            MapUtils.Pair2.of("anchorid", getAnchorId()),
                            MapUtils.Pair2.of("sessionid", getActivity().getSessionInfo().getSessionid())
                    )
            );
            hideGiftPanel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 13977, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
    }

    /**
     * Recomputes and caches anchorId on every call: playback mode takes the mic controller's
     * current anchor, otherwise the session's anchor id. Without an activity, or without session
     * info outside playback, the last cached value is returned, initially -1.
     */
    @Override
    public int getAnchorId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14009, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        if (getActivity() == null) {
            return anchorId;
        }
        if (getActivity().isPlaybackMode()) {
            anchorId = LiveMicController.getInstance().getCurLiveAnchorId();
        } else if (getActivity().getSessionInfo() != null) {
            anchorId = getActivity().getSessionInfo().getAnchorid();
        }
        return anchorId;
    }

    @Override
    public void setDownloadProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 13995, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        downloadProgressText.setText(getContext().getString(R.string.el_hot_gift_downloading, progress));
    }

    /**
     * A first charge shows the given description; otherwise the default deposit string is shown.
     * The text is made visible in both cases.
     */
    @Override
    public void setDepositInfo(boolean isFirstCharge, String desc) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFirstCharge ? (byte) 1 : 0), desc}, this, changeQuickRedirect, false, 13985, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.isFirstCharge = isFirstCharge;
        String text = getContext().getString(R.string.el_deposit);
        if (isFirstCharge) {
            text = desc;
        }
        depositDescText.setText(text);
        depositDescText.setVisibility(View.VISIBLE);

    }

    /**
     * Receives the regular tabs. The passed list is changed: a leading tab whose first gift has a
     * pool is removed and kept as combinedTab. The mars count is reset to 0 and then taken from
     * the first type-0 gift's haveNum, clamped at 0 (e.g. -3 gives 0, 7 gives 7). refreshState
     * then re-derives the selection, and tabSubject emits for a pending knapsack jump.
     */
    @Override
    public void setGiftTabs(List<Gift3TryPlayResult.GiftTabAndList> gifts) {
        if (PatchProxy.proxy(new Object[]{gifts}, this, changeQuickRedirect, false, 13992, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        //检查第一个tab是不是玩法
        if (EmptyUtils.isListNotEmpty(gifts)) {
            Gift3TryPlayResult.GiftTabAndList firstTab = gifts.get(0);
            if (EmptyUtils.isListNotEmpty(firstTab.list) && EmptyUtils.isListNotEmpty(firstTab.list.get(0).getPool())) {
                // The removal acts on the caller's list, so the list given to the pager adapter
                // below no longer contains the gameplay tab.
                combinedTab = gifts.remove(0);
            }
        }
        giftTabList.clear();
        giftTabList.addAll(gifts);
        GiftSendManager.getInstance().setMarsCount(0);
        //取出火星数量
        if (EmptyUtils.isListNotEmpty(giftTabList)) {
            boolean isFind = false;
            for (Gift3TryPlayResult.GiftTabAndList theTab : giftTabList) {
                if (isFind) break;
                if (!EmptyUtils.isNull(theTab) && !EmptyUtils.isListEmpty(theTab.list)) {
                    for (LiveGift gift : theTab.list) {
                        if (gift.getType() == 0) {
                            GiftSendManager.getInstance().setMarsCount(Math.max(gift.getHaveNum(), 0));
                            isFind = true;
                            break;
                        }
                    }
                }
            }
        }

        if (typePagerAdapter != null) {
            typePagerAdapter.setTabs(gifts);
        }
        if (typePager != null) {
            // Keep every tab page alive offscreen, so getPager(i) in restoreSelection and
            // updateMarsBubble can return a page for any tab.
            typePager.setOffscreenPageLimit(gifts.size());
        }
        // The gameplay view is filled only while it has no gifts yet; the current gameplay gift is
        // cleared at that moment.
        if (gameplayGiftView.getLiveGifts() == null && combinedTab != null) {
            GiftSendManager.getInstance().setCurrentGift(null);
            gameplayTabText.setVisibility(View.VISIBLE);
            gameplayGiftView.setData(combinedTab.list, 0);
        }
        refreshState();

        // 通知等待中的背包分类刷新
        tabSubject.onNext(1);
    }

    /**
     * Only updates the draw text, which shows when canPaint is true and is INVISIBLE otherwise.
     */
    @Override
    public void resetPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13991, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sendDrawText.setVisibility(canPaint() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Gameplay view tap: records the gift as GiftSendManager's current gift, which mode 1 reads,
     * applies its info and reports the click.
     */
    @Override
    public void onItemClick(LiveGift gift) {
        if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 14028, new Class[]{LiveGift.class}, Void.TYPE).isSupported) {
            return;
        }
        GiftSendManager.getInstance().setCurrentGift(gift);
        applyGiftInfo(gift);
        ELActionNodeReport.reportClick("礼物栏_玩法tab",
                "礼物",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("anchorid", (getActivity().getSessionInfo().isMicSessionType() ? LiveMicController.getInstance().getCurLiveAnchorId() : getActivity().getSessionInfo().getAnchorid())),
                        MapUtils.Pair2.of("sessionid", getActivity().getSessionInfo().getSessionid()),
                        MapUtils.Pair2.of("livetype", getActivity().getSessionInfo().getLiveTypeString()),
                        MapUtils.Pair2.of("type", gift.getId())
                ));
    }

    /**
     * Hidden as GONE, so the download area gives up its layout space.
     */
    @Override
    public void setDownloadVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 13996, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        downloadLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    public interface ConfirmCallback {
        void onConfirmed();
    }

    /**
     * Services the dialog needs from its owner: balance, activity, and opening the gift and
     * recharge pages; the constructor calls getActivity on it before anything else.
     */
    public interface GiftDialogHost {
        int getBalance();

        void openGiftPage();

        void openRechargePage(boolean isFirstCharge, String positionCode, String fromCode, String productId, String sendUserId);

        LiveBaseActivity getActivity();
    }
}
