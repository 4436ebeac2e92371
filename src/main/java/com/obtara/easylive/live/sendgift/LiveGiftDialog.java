/*
 * Shows a live room's bottom-sheet gift panel and turns taps on it into sends, chip compounding,
 * recharge and profile actions. switchMode moves the panel among three modes: paged gift tabs, a
 * gameplay gift view and a knapsack view. It swaps view visibility and remembers the previous mode
 * for the knapsack back button. Selections live in the GiftSendState singleton, so they persist
 * across openings and are restored by refreshAfterLoad after each tab load. A GiftSendPresenter
 * does the loading and sending and reports back through the GiftSendView methods, while the
 * GiftHost supplies the activity, balance, recharge and draw actions. openDialog is the per-show
 * entry point and loads tabs only on the first show.
 */
package com.obtara.easylive.live.sendgift;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.receiver.activity.LiveMicActivity;
import com.obtara.easylive.live.receiver.activity.LiveViewerActivity;
import com.obtara.easylive.live.receiver.adapter.VideoRoomGift3Adapter;
import com.obtara.easylive.live.receiver.view.ELGameplayGiftView;
import com.obtara.easylive.live.receiver.view.ComboViewCallback;
import com.obtara.easylive.live.receiver.view.ItemClickListener;
import com.obtara.easylive.live.receiver.view.ReadinessProvider;
import com.obtara.easylive.live.util.AppResources;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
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
import com.obtara.easylive.special.weex.activity.WXELAngelActivity;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.CommonDialog;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's GiftSendView, the pager tab listener, the click handler of its own
 * buttons and the item listener of the gameplay view.
 */
public class LiveGiftDialog extends Dialog implements TabLayout.OnTabSelectedListener, View.OnClickListener, GiftSendView, ItemClickListener {
    private static final String TAG = LiveGiftDialog.class.getName();

    // Panel modes: regular gift pages, gameplay gifts, knapsack
    private static final int MODE_GIFT = 0;
    private static final int MODE_GAMEPLAY = 1;
    private static final int MODE_KNAPSACK = 2;

    /**
     * Set once from the host in the constructor and used to build the compound and animation
     * dialogs, whereas getActivity() asks the host on each call.
     */
    private LiveBaseActivity activity;
    /**
     * May be null; each use checks it first, so without a provider readiness never blocks a send
     * and the countdown reads as not ready.
     */
    private final ReadinessProvider readyChecker;
    /**
     * The free-gift countdown the gift pages show, read from the room's readiness ring.
     */
    private final ComboViewCallback countdownSource = new ComboViewCallback() {
        @Override
        public float getScale() {
            // The scale is all or nothing: 1.0 when ready and 0.0 otherwise, with no fraction in
            // between.
            return readyChecker != null && readyChecker.isReady() ? 1.0f : 0.0f;
        }

        @Override
        public boolean isReady() {
            return readyChecker != null && readyChecker.isReady();
        }

        // The combo number is the provider's raw state, or 0 when there is no provider.
        @Override
        public int getCombo() {
            return readyChecker != null ? readyChecker.getState() : 0;
        }

        // Left empty, so nothing here resets the provider's state.
        @Override
        public void resetCombo() {
        }
    };
    /**
     * May be null; it is told when a gift is sent or selected.
     */
    private final GiftSendListener listener;
    /**
     * Built before initViews so the pager, buttons and other views can hand work to it as soon as
     * they exist.
     */
    private final GiftSendPresenter presenter;
    /**
     * Created on the first chip exchange that has an animation and reused after that, keeping the
     * listener it was given.
     */
    private GiftMp4Dialog animationDialog;

    private ImageView guideImage;
    private TextView countText;
    private TextView sendButton;
    private TextView drawButton;

    private TextView knapsackTabText;
    private TextView gameplayTabText;
    private View gameplayBottomLine;
    private ImageView knapsackRedPoint;

    private ELGiftTypePagerAdapter pagerAdapter;
    private ElGiftExperienceView experienceView;
    private LinearLayout downloadLayout;
    private TextView downloadProgressText;

    private ELGameplayGiftView gameplayView;
    private ELKnapsackGiftView knapsackView;

    private ViewPager pager;
    private TabLayout tabLayout;
    private RelativeLayout sendCountLayout;
    private TextView depositDescText;
    private TextView balanceText;
    private LinearLayout seatLayout;
    private ImageView seatAvatar;
    private ConstraintLayout topTabLayout;

    /**
     * Set by setDepositText; it chooses the recharge source label and the report names in onClick.
     */
    private boolean isDepositFirstCharge = false;
    private GiftSelectorPopup quickChatPopup;
    /**
     * Stays -1 until the presenter calls setBalance, and onClick ignores the deposit tap while it
     * is -1.
     */
    private int balance = -1;
    /**
     * Holds the last anchor id that getAnchorId resolved; -1 means none has been resolved yet, and
     * sendGift skips the network send in that case.
     */
    private int anchorId = -1;

    /**
     * Holds the buy prompt while it is open so showBuyAngelDialog does not stack a second one; its
     * dismiss listener and dismiss() both set it back to null.
     */
    private CommonDialog giftPopup;
    /**
     * The pager tabs: the list given to setGiftTabs minus its first entry. The same list object is
     * cleared and refilled on each load.
     */
    private List<Gift3TryPlayResult.GiftTabAndList> allTabs = new ArrayList<>();
    /**
     * The knapsack tabs from setKnapsackTabs. While it is null, switchMode refuses knapsack mode.
     */
    private List<Gift3TryPlayResult.GiftTabAndList> giftTabs;
    /**
     * The first entry that setGiftTabs removes; it feeds the gameplay view and restoreGiftPanel.
     */
    private Gift3TryPlayResult.GiftTabAndList allGiftTab;
    /**
     * The tab that selectTabGift picks from; it is only bounds-checked there, where an index that
     * is out of range just skips the pick.
     */
    private int tabIndex = 0;
    /**
     * True until the first openDialog has asked the presenter for the tabs.
     */
    private boolean firstShow = true;
    /**
     * The last reported tab text plus "tab". It is null until the first tab selection and is
     * reused in gift click reports.
     */
    private String reportTabName;

    /**
     * Both fields start at 0, which is MODE_GIFT. previousMode is the target of the knapsack back
     * button.
     */
    private int currentMode;
    private int previousMode;
    /**
     * This field and the two after it are stored by onChipExchanged so that showCompoundDialog can
     * run later, after an animation finishes.
     */
    private int blindCategory;

    private LiveGift selectedGift;
    private ELExchangedChipModel chipModel;
    private ELCompoundChipDialogFragment compoundDialog;

    protected GiftHost host;

    /**
     * Knapsack view callbacks for the in-view back button and for switching knapsack category
     * tabs.
     */
    private final ELKnapsackGiftView.OnKnapsackActionListener knapsackStateListener = new ELKnapsackGiftView.OnKnapsackActionListener() {
        @Override
        public void onBackClicked() {
            // switchMode returns early on knapsack to knapsack, so previousMode here is the mode
            // that was left when knapsack opened.
            switchMode(previousMode);
        }

        @Override
        public void onTabChanged(int position) {
            if (giftTabs != null) {
                // The position indexes giftTabs; the reloaded list comes back later through
                // onKnapsackGiftsLoaded.
                presenter.loadGiftList(giftTabs.get(position).category);
            }
        }
    };

    /**
     * One listener is shared by the gift pager adapter and the knapsack view, so the current mode
     * decides which handler a tap reaches.
     */
    private VideoRoomGift3Adapter.OnGiftClickListener adapterListener = new VideoRoomGift3Adapter.OnGiftClickListener() {
        @Override
        public void onGiftClick(RefreshAdapter adapter, View v, LiveGift gift, int tab, int page, int line) {
            // Taps are routed by mode. Gameplay gifts report through onItemClick, so in
            // gameplay mode this listener does nothing.
            if (currentMode == MODE_GIFT) {
                LiveGiftDialog.this.onGiftClick(adapter, v, gift, page, tab, line);
            } else if (currentMode == MODE_KNAPSACK) {
                onKnapsackGiftClick(adapter, gift, page, tab, line);
            }
        }
    };

    /**
     * The host is dereferenced at once, so it must not be null. Views are built and the window is
     * configured here, so the dialog is ready before openDialog.
     */
    public LiveGiftDialog(GiftHost hostObj, GiftSendListener sendListener, ReadinessProvider provider) {
        super(hostObj.getActivity(), R.style.ActionSheet);
        activity = hostObj.getActivity();
        this.host = hostObj;
        this.listener = sendListener;
        this.readyChecker = provider;
        presenter = new GiftSendPresenter(this);
        initViews();
        configWindow();
    }

    /**
     * Needs chipModel, selectedGift and blindCategory as set by onChipExchanged. Sending from the
     * fragment closes this whole panel, and reloading blindCategory refreshes the knapsack counts
     * after the exchange.
     */
    private void showCompoundDialog() {
        compoundDialog = ELCompoundChipDialogFragment.newInstance(activity.getSessionInfo(), chipModel.getGift(), LiveMicController.getInstance().getCurLiveAnchorId(), selectedGift);
        compoundDialog.setSendListener(new ELCompoundChipDialogFragment.SendListener() {
            @Override
            public void onSend() {
                LiveGiftDialog.this.dismiss();
            }
        });
        compoundDialog.show(activity.getSupportFragmentManager(), "ELCompoundChipDialogFragment");
        presenter.loadGiftList(blindCategory);
    }

    /**
     * The popup is created on first use. Picking a count writes it to the count text, which
     * getSendCount later parses, and scales the experience preview.
     */
    private void showCountPopup() {
        if (quickChatPopup == null) {
            quickChatPopup = new GiftSelectorPopup(getContext());
            quickChatPopup.setAnimationStyle(R.style.ELQuickChatAnim);
            quickChatPopup.setGiftSelectListener(new GiftSelectorPopup.GiftSelectListener() {
                @Override
                public void onGiftSelected(int count) {
                    setCountText(count);
                    if (getGiftSelection() != null && getGiftSelection().gift != null) {
                        updateExp(getGiftSelection().gift, count);
                    }
                }
            });
        }
        // Places the popup 13dp left of and 227dp above the count layout's window position, which
        // puts it above the layout. At a density of 2.0 those offsets are 26px and 454px.
        int[] location = new int[2];
        sendCountLayout.getLocationInWindow(location);
        int xPos = location[0] - DisplayUtil.dpToPx(13.0f);
        int yPos = location[1] - DisplayUtil.dpToPx(227.0f);
        quickChatPopup.showAtLocation(sendCountLayout, Gravity.NO_GRAVITY, xPos, yPos);
    }

    /**
     * A null seat user hides the seat row; otherwise the avatar is loaded with the "_100_100.jpg"
     * suffix appended.
     */
    private void updateSeat(MCUser user) {
        if (ValidateUtils.isNull(user)) {
            seatLayout.setVisibility(View.GONE);
        } else {
            seatLayout.setVisibility(View.VISIBLE);
            ELImageManager.loadCircleImageWithSuffix(getContext(), seatAvatar, user.headphoto, "_100_100.jpg");
        }
    }

    /**
     * The order matters: the default and tab picks set the send flag, the rank branch may override
     * the selection, and only then does restoreTabPosition read that flag and selection to move
     * the pager.
     */
    private void refreshAfterLoad() {
        selectDefaultGift();
        selectTabGift();
        if (GiftSendState.getInstance().isRankDialogShown()) {
            if (GiftSendState.getInstance().isGiftPanelShown()) {
                restoreGiftPanel();
            } else {
                restoreSelection();
            }
        }
        restoreTabPosition();
        refreshRedPoint();
    }

    /**
     * Every switch updates the pager, tab colors, the gameplay and knapsack views, the detail
     * area, the send button's enabled state and finally the draw button.
     */
    private void switchMode(int targetMode) {
        // Returning here keeps previousMode from becoming knapsack itself, which would leave the
        // knapsack back button with nowhere to go.
        if (currentMode == MODE_KNAPSACK && targetMode == MODE_KNAPSACK) {
            return;
        }
        previousMode = currentMode;
        currentMode = targetMode;

        switch (targetMode) {
            case MODE_GIFT:
                pager.setVisibility(View.VISIBLE);
                tabLayout.setSelectedTabIndicatorColor(getContext().getResources().getColor(R.color.el_base_red_text_color));
                tabLayout.setTabTextColors(getContext().getResources().getColor(R.color.el_white80), getContext().getResources().getColor(R.color.el_base_red_text_color));
                gameplayView.setVisibility(View.GONE);
                gameplayTabText.setTextColor(getContext().getResources().getColor(R.color.el_white70));
                gameplayBottomLine.setVisibility(View.GONE);
                knapsackView.setVisibility(View.GONE);
                topTabLayout.setVisibility(View.VISIBLE);
                // Details are shown for the remembered page gift unless its gift id is 4.
                if (GiftSendState.getInstance().getSelectInfo() != null && GiftSendState.getInstance().getSelectInfo().gift.getGiftId() != 4) {
                    showGiftDetail(GiftSendState.getInstance().getSelectInfo().gift);
                }
                // Each mode enables Send from its own selection: the page selection here, the
                // gameplay gift below and the knapsack click further down.
                sendButton.setEnabled(getGiftSelection() != null);
                break;
            case MODE_GAMEPLAY:
                // INVISIBLE rather than GONE keeps the pager's layout space, so the panel keeps
                // its height while another view covers that area.
                pager.setVisibility(View.INVISIBLE);
                tabLayout.setSelectedTabIndicatorColor(getContext().getResources().getColor(R.color.el_transparent));
                tabLayout.setTabTextColors(getContext().getResources().getColor(R.color.el_white80), getContext().getResources().getColor(R.color.el_white80));
                gameplayView.setVisibility(View.VISIBLE);
                gameplayTabText.setTextColor(getContext().getResources().getColor(R.color.el_base_red_text_color));
                gameplayBottomLine.setVisibility(View.VISIBLE);
                knapsackView.setVisibility(View.GONE);
                topTabLayout.setVisibility(View.VISIBLE);
                showGiftDetail(GiftSendState.getInstance().getGift());
                sendButton.setEnabled(GiftSendState.getInstance().getGift() != null);
                break;
            case MODE_KNAPSACK:
                // Without knapsack tabs, this returns before any view is swapped and before
                // updateDrawButton, and the mode goes back to the one whose views still show.
                if (giftTabs == null) {
                    currentMode = previousMode;
                    return;
                }
                pager.setVisibility(View.INVISIBLE);
                tabLayout.setSelectedTabIndicatorColor(getContext().getResources().getColor(R.color.el_transparent));
                tabLayout.setTabTextColors(getContext().getResources().getColor(R.color.el_white80), getContext().getResources().getColor(R.color.el_white80));
                gameplayView.setVisibility(View.GONE);
                gameplayTabText.setTextColor(getContext().getResources().getColor(R.color.el_white70));
                gameplayBottomLine.setVisibility(View.GONE);
                knapsackView.setVisibility(View.VISIBLE);
                topTabLayout.setVisibility(View.GONE);
                // The full tab list is handed over on each entry so the knapsack view matches the
                // latest setKnapsackTabs.
                knapsackView.setKnapsackData(giftTabs);
                if (GiftSendState.getInstance().getClickInfo() != null && GiftSendState.getInstance().getClickInfo().gift != null) {
                    showGiftDetail(GiftSendState.getInstance().getClickInfo().gift);
                }
                sendButton.setEnabled(getKnapsackSelection() != null);
                break;
            default:
                break;
        }
        // canPaint holds only in gift mode, so each switch rechecks whether the draw button shows.
        updateDrawButton();
    }

    private GiftSendState.GiftClickInfo getKnapsackSelection() {
        return GiftSendState.getInstance().getClickInfo();
    }

    private GiftSendState.GiftSelectInfo getGiftSelection() {
        return GiftSendState.getInstance().getSelectInfo();
    }

    /**
     * Picks the button label for a knapsack gift from its blind category. For example, 102 checks
     * IsActive and 101 or 103 check isWear to choose between the disable and enable labels.
     */
    private int getActionTextRes(LiveGift gift) {
        int resId;
        switch (gift.getBlindCategory()) {
            case 102:
                if (gift.IsActive()) {
                    resId = R.string.el_live_dialog_gift_disable;
                } else {
                    resId = R.string.el_live_dialog_gift_enable;
                }
                break;
            case 101:
            case 103:
                if (gift.isWear()) {
                    resId = R.string.el_live_dialog_gift_disable;
                } else {
                    resId = R.string.el_live_dialog_gift_enable;
                }
                break;
            case 104:
                resId = R.string.el_live_dialog_gift_compound;
                // Category 104 dims the button while the count is short. With 3 held and 5 needed
                // the alpha is 0.5; with 5 of 5 it is 1.0. updateSendButton resets alpha to 1.0
                // before calling here.
                float alpha = (gift.getNum() >= gift.getNeedNum()) ? 1.0f : 0.5f;
                sendButton.setAlpha(alpha);
                break;
            default:
                resId = R.string.el_live_dialog_gift_send;
                break;
        }
        return resId;
    }

    /**
     * Sends one unit of a type-0 gift on tap. The selection is cleared first, so even the early
     * returns below leave no gift selected.
     */
    private void sendGift(LiveGift gift) {
        if (getGiftSelection() != null) {
            getGiftSelection().gift.setClicked(false);
            if (getGiftSelection().adapter != null) {
                getGiftSelection().adapter.notifyDataSetChanged();
            }
        }
        // Clearing the shared selection also turns off the draw button through canPaint in
        // updateDrawButton.
        GiftSendState.getInstance().setSelectInfo(null);
        setSendEnabled(false);
        updateDrawButton();
        // When the activity reports that it cannot exit, a toast is shown and nothing is sent or
        // closed.
        if (getActivity() != null && !getActivity().canExit()) {
            ToastUtils.showLong(getActivity().getResources().getString(R.string.el_no_anchor_gift_tip));
            return;
        }
        if (readyChecker != null && !readyChecker.isReady()) {
            ToastUtils.showShortMessage(getContext().getString(R.string.el_gift_mars_no_ready, gift.getName()));
            return;
        }
        // Sends a count of 1 with type 0. When no anchor has been resolved it skips the network
        // send, but it still notifies the listener and closes the panel.
        if (getAnchorId() != -1) {
            forwardSend(gift, 1, 0);
        }
        if (listener != null) {
            listener.onGiftSent();
        }
        closeDialog();
    }

    /**
     * Refreshes the lower area for a gift: Send enabled unless the type is 4, count reset to 1,
     * the experience preview for one unit, the description, the guide image and the button label.
     * It does nothing for a null gift or a dead activity.
     */
    private void showGiftDetail(LiveGift gift) {
        if (!ActivityChecker.isAlive(getActivity())) {
            return;
        }
        if (ValidateUtils.isNull(gift)) {
            return;
        }
        setSendEnabled(gift.getType() != 4);
        updateDrawButton();
        setCountText(1);
        updateExp(gift, 1);
        setDesc(gift);
        updateGuide(gift);
        updateSendButton(gift);
        if (gift.isBagLiveGift()) {
        }
    }

    /**
     * Runs only while the panel-shown flag is set and clears that flag, so the default pick
     * happens once per raise of the flag.
     */
    private void selectDefaultGift() {
        // With no tab or an empty first tab there is nothing to pick, so the flag waits for a load
        // with gifts, as selectTabGift keeps its own.
        if (GiftSendState.getInstance().isPanelShown() && !ValidateUtils.isEmptyList(allTabs) && !ValidateUtils.isEmptyList(allTabs.get(0).list)) {
            GiftSendState.getInstance().setPanelShown(false);
            GiftSendState.getInstance().setSendFlag(true);
            LiveGift maxGift = null;
            // Picks the highest-priced gift among the first eight gifts of the first tab, or all
            // of them when it holds fewer. The comparison is strict, so on a tie the earlier gift
            // wins.
            for (LiveGift gift : allTabs.get(0).list.subList(0, Math.min(8, allTabs.get(0).list.size()))) {
                if (maxGift == null || gift.getCoins() > maxGift.getCoins()) {
                    maxGift = gift;
                }
            }
            // The selection is stored with tab 0, page 0 and no adapter, so the next tap's
            // highlight reset has no adapter to notify for it.
            GiftSendState.getInstance().setSelectInfo(new GiftSendState.GiftSelectInfo(0, 0, null, maxGift));
            showGiftDetail(maxGift);
        }
    }

    /**
     * Selects the first gift of tabIndex once per rank flag. It returns when the flag is off,
     * there are no tabs, tabIndex is out of range or that tab is empty.
     */
    private void selectTabGift() {
        if (!GiftSendState.getInstance().isRankShown() || ValidateUtils.isEmptyList(allTabs) || allTabs.size() <= tabIndex || ValidateUtils.isEmptyList(allTabs.get(tabIndex).list)) {
            return;
        }
        GiftSendState.getInstance().setRankShown(false);
        GiftSendState.getInstance().setSendFlag(true);
        // With tabIndex 2, this selects allTabs.get(2).list.get(0) at page 0.
        LiveGift gift = allTabs.get(tabIndex).list.get(0);
        GiftSendState.getInstance().setSelectInfo(new GiftSendState.GiftSelectInfo(tabIndex, 0, null, gift));
        showGiftDetail(gift);
    }

    /**
     * Reopens on the gameplay view with the target gift, falling back to the first gameplay gift
     * when no id matches. The rank flag is cleared at once, and the panel flag and target id are
     * cleared in the delayed step.
     */
    private void restoreGiftPanel() {
        GiftSendState.getInstance().setRankDialogShown(false);
        GiftSendState.getInstance().setSendFlag(true);
        // With no gameplay gifts there is nothing to pick, so both flags and the target id are
        // reset and the mode stays as it was.
        if (ValidateUtils.isNull(allGiftTab) || ValidateUtils.isEmptyList(allGiftTab.list)) {
            GiftSendState.getInstance().setGiftPanelShown(false);
            GiftSendState.getInstance().setTargetGiftId(0);
            return;
        }
        LiveGift selectedGift = allGiftTab.list.get(0);
        for (LiveGift gift : allGiftTab.list) {
            if (gift.getId() == GiftSendState.getInstance().getTargetGiftId()) {
                selectedGift = gift;
                break;
            }
        }
        switchMode(MODE_GAMEPLAY);
        LiveGift finalSelectedGift = selectedGift;
        // The gameplay selection is applied one second after the switch, and it uses the view and
        // the shared state as they are at that time.
        gameplayView.postDelayed(new Runnable() {
            @Override
            public void run() {
                gameplayView.selectGift(finalSelectedGift);
                GiftSendState.getInstance().setGift(finalSelectedGift);
                GiftSendState.getInstance().setGiftPanelShown(false);
                GiftSendState.getInstance().setTargetGiftId(0);
            }
        }, 1000L);
    }

    /**
     * Looks for the target gift id across the pager tabs, stores it as the page selection with its
     * tab and page, and switches to gift mode whether or not a match was found.
     */
    private void restoreSelection() {
        GiftSendState.getInstance().setRankDialogShown(false);
        if (ValidateUtils.isEmptyList(allTabs)) {
            GiftSendState.getInstance().setGiftPanelShown(false);
            GiftSendState.getInstance().setTargetGiftId(0);
            return;
        }
        LiveGift selectedGift = null;
        int tabIdx = 0;
        int pageIdx = 0;
        for (Gift3TryPlayResult.GiftTabAndList tab : allTabs) {
            if (!ValidateUtils.isNull(tab) && !ValidateUtils.isEmptyList(tab.list)) {
                for (LiveGift gift : tab.list) {
                    if (gift.getId() == GiftSendState.getInstance().getTargetGiftId()) {
                        tabIdx = allTabs.indexOf(tab);
                        // Pages hold eight gifts, so a gift at list index 17 is on page 17 / 8 =
                        // 2.
                        pageIdx = tab.list.indexOf(gift) / 8;
                        selectedGift = gift;
                        break;
                    }
                }
            }
        }
        // Without a match the old selection and send flag are left unchanged.
        if (selectedGift != null) {
            GiftSendState.getInstance().setSelectInfo(new GiftSendState.GiftSelectInfo(tabIdx, pageIdx, null, selectedGift));
            GiftSendState.getInstance().setSendFlag(true);
        }
        switchMode(MODE_GIFT);
        GiftSendState.getInstance().setGiftPanelShown(false);
        GiftSendState.getInstance().setTargetGiftId(0);
    }

    /**
     * Only type-4 gifts take this path. With an anchor id above 0 it opens the angel page for this
     * session and closes the panel; otherwise it shows a toast.
     */
    private void handleAngelGift(LiveGift gift) {
        if (gift.getType() == 4) {
            int anchorId = getAnchorId();
            if (anchorId > 0) {
                WXELAngelActivity.startWithoutIndex(getActivity(), getActivity().getSessionInfo().getSessionid(), anchorId, LiveBaseActivity.primaryParam);
                closeDialog();
            } else {
                ToastUtils.showLong("排麦房间不支持开通天使哦");
            }
        }
    }

    /**
     * Called at the end of initViews. Because currentMode starts at MODE_GIFT, the first switch
     * records MODE_GIFT as previousMode. The download row starts visible with empty text until the
     * presenter reports.
     */
    private void resetView() {
        switchMode(MODE_GIFT);
        updateDrawButton();
        setSendEnabled(getGiftSelection() != null);
        downloadProgressText.setText("");
        downloadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Bottom-anchored, full screen width, wrap-content height, with a 0.2 dim; a touch outside
     * cancels the dialog.
     */
    private void configWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        getWindow().setDimAmount(0.2f);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        params.width = ScreenUtils.getScreenWidth();
        // The dialog is as tall as its content and spans the full screen width.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Without this call, the edited attributes would not be applied to the window.
        this.onWindowAttributesChanged(params);
        setCanceledOnTouchOutside(true);
        // Cancel leads to dismiss(), which also closes the sub-dialogs, and the dismiss listener
        // then tells the shared dialog listener that the panel is hidden.
        setOnCancelListener(dialog -> onCancel(dialog));
        setOnDismissListener(dialog -> onDismissed(dialog));
    }

    /**
     * The content view must be set before any findViewById call. The pager gets its adapter before
     * setupWithViewPager so the tabs come from the adapter. resetView runs last because switchMode
     * touches most of these views.
     */
    private void initViews() {
        setContentView(R.layout.el_live_dialog_gift_main_layout_new);
        topTabLayout = (ConstraintLayout) findViewById(R.id.el_room_gift_top_tab_cl);
        balanceText = (TextView) findViewById(R.id.live_room_balance);
        sendButton = (TextView) findViewById(R.id.gift_send_btn);
        downloadProgressText = (TextView) findViewById(R.id.gift_download_progress);
        depositDescText = (TextView) findViewById(R.id.live_room_deposit_desc_tv);
        depositDescText.setOnClickListener(this);
        drawButton = (TextView) findViewById(R.id.gift_send_draw);
        drawButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        downloadLayout = (LinearLayout) findViewById(R.id.gift_download_ll);
        downloadLayout.setOnClickListener(this);
        knapsackTabText = (TextView) findViewById(R.id.el_tab_knapsack_gift_tv);
        knapsackTabText.setOnClickListener(this);
        gameplayTabText = (TextView) findViewById(R.id.el_tab_gameplay_gift_tv);
        gameplayTabText.setOnClickListener(this);
        gameplayBottomLine = findViewById(R.id.el_tab_gameplay_gift_bottom_line_view);
        gameplayView = (ELGameplayGiftView) findViewById(R.id.el_live_gift_gameplay_view);
        gameplayView.setItemClickListener(this);
        knapsackView = (ELKnapsackGiftView) findViewById(R.id.el_live_gift_knapsack_view);
        knapsackView.setOnStateChangeListener(knapsackStateListener);
        // A knapsack list refresh drops the knapsack click selection through onKnapsackRefresh.
        knapsackView.setAdapterListener(adapterListener, this::onKnapsackRefresh);
        knapsackRedPoint = (ImageView) findViewById(R.id.el_gift_dialog_knapsack_red_point_iv);
        ELGiftTypePagerAdapter adapter = new ELGiftTypePagerAdapter(getActivity());
        // A category refresh on the pager drops the page selection through onCategoryRefresh.
        adapter.setConfirmCallback(this::onCategoryRefresh);
        adapter.setGiftSender(countdownSource);
        adapter.setItemClickListener(adapterListener);
        pagerAdapter = adapter;
        pager = (ViewPager) findViewById(R.id.video_room_gift_type_pager);
        pager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.video_room_gift_type_tabs);
        // The listener is added before setupWithViewPager, so tab selections from the pager also
        // reach onTabSelected and switch back to gift mode.
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(pager);
        pager.setCurrentItem(0);
        experienceView = (ElGiftExperienceView) findViewById(R.id.el_gift_experience_view);
        guideImage = (ImageView) findViewById(R.id.el_gift_guide_iv);
        sendCountLayout = (RelativeLayout) findViewById(R.id.gift_send_count_rl);
        countText = (TextView) findViewById(R.id.gift_count_tv);
        guideImage.setOnClickListener(this);
        sendCountLayout.setOnClickListener(this);
        findViewById(R.id.el_gift_guide_holder_iv).setOnClickListener(this);
        seatLayout = (LinearLayout) findViewById(R.id.el_gift_seat_rl);
        seatAvatar = (ImageView) findViewById(R.id.el_gift_seat_avatar);
        findViewById(R.id.el_gift_solo_info_tv).setOnClickListener(this);
        seatAvatar.setOnClickListener(this);
        resetView();
    }

    /**
     * Type-0 gifts count as normal: on the gift pages a tap sends them at once instead of
     * selecting them.
     */
    private boolean isNormalGift(LiveGift gift) {
        return gift.getType() == 0;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Because the pager tabs stay visible in gameplay mode, tapping the already selected tab is
     * the way back to the gift pages.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        switchMode(MODE_GIFT);
    }

    /**
     * Called each time the panel opens: it shows the window, then starts the loads and restores
     * the selection for the current mode.
     */
    public void openDialog() {
        // While the panel-shown flag is set, the panel opens on the gift pages so that
        // selectDefaultGift's pick is visible.
        if (GiftSendState.getInstance().isPanelShown()) {
            switchMode(MODE_GIFT);
        }
        show();
        refreshCounter();
        presenter.showGiftPanel("easy_live_init_gift_dialog");
        presenter.loadUserInfo();
        if (GiftSendState.getInstance().getGiftDialogListener() != null) {
            GiftSendState.getInstance().getGiftDialogListener().onGiftDialogShow();
        }
        // Both flags follow whether a selection survives from the last opening, which
        // restoreTabPosition reads for the send flag.
        GiftSendState.getInstance().setSendFlag(getGiftSelection() != null);
        GiftSendState.getInstance().setRankFlag(getKnapsackSelection() != null);
        // Tabs are requested once; later openings reuse them and only reload the lists below.
        if (firstShow) {
            presenter.loadGiftTabs();
            presenter.refreshGiftTabs();
            firstShow = false;
        }
        if (currentMode == MODE_GIFT) {
            presenter.loadGiftPlayList();
            setSendEnabled(getGiftSelection() != null);
        } else if (MODE_KNAPSACK == currentMode) {
            // The knapsack and gameplay branches share the same rank restore logic. Without a
            // pending panel restore, the play list is reloaded so refreshAfterLoad can restore the
            // selection.
            if (GiftSendState.getInstance().isRankDialogShown()) {
                if (GiftSendState.getInstance().isGiftPanelShown()) {
                    restoreGiftPanel();
                    setSendEnabled(GiftSendState.getInstance().getGift() != null);
                } else {
                    presenter.loadGiftPlayList();
                }
            } else {
                // Reloads the category of the clicked knapsack gift so its count and highlight
                // come back through onKnapsackGiftsLoaded.
                if (getKnapsackSelection() != null && getKnapsackSelection().gift != null) {
                    presenter.loadGiftList(getKnapsackSelection().gift.getBlindCategory());
                }
                setSendEnabled(getKnapsackSelection() != null);
            }
        } else if (MODE_GAMEPLAY == currentMode) {
            if (GiftSendState.getInstance().isRankDialogShown()) {
                if (GiftSendState.getInstance().isGiftPanelShown()) {
                    restoreGiftPanel();
                    setSendEnabled(GiftSendState.getInstance().getGift() != null);
                } else {
                    presenter.loadGiftPlayList();
                }
            } else {
                setSendEnabled(GiftSendState.getInstance().getGift() != null);
            }
        }
        // A null seat user hides the seat row.
        updateSeat(GiftSendState.getInstance().getMcUser());
        GiftSendHelper.onDialogShown(getContext());
    }

    private void onCancel(DialogInterface dialog) {
        dismiss();
    }

    private void onDismissed(DialogInterface dialog) {
        onHide();
    }

    /**
     * Positive button of the buy prompt. With an anchor id above 0 it opens the angel page;
     * otherwise it shows the no-anchor toast.
     */
    @SensorsDataInstrumented
    private void onAngelConfirm(DialogInterface dialog, int which) {
        int anchorId = getAnchorId();
        if (anchorId > 0) {
            WXELAngelActivity.startWithoutIndex(getActivity(), getActivity().
                    getSessionInfo().getSessionid(), anchorId, LiveBaseActivity.primaryParam);
        } else {
            ToastUtils.showLongResource(R.string.el_no_anchor_gift_tip);
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Lets the next showBuyAngelDialog create a new prompt.
     */
    private void clearPopup(DialogInterface dialog) {
        giftPopup = null;
    }

    /**
     * The page selection is gone after a category refresh, so Send is disabled and the draw button
     * is rechecked.
     */
    public void onCategoryRefresh() {
        GiftSendState.getInstance().clearSelectInfo();
        setSendEnabled(false);
        updateDrawButton();
    }

    public void onKnapsackRefresh() {
        GiftSendState.getInstance().clearClickInfo();
        setSendEnabled(false);
        updateDrawButton();
    }

    public void setSendEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    /**
     * The draw button needs gift mode and a page selection whose gift can paint.
     */
    private boolean canPaint() {
        return currentMode == MODE_GIFT && getGiftSelection() != null && getGiftSelection().gift.isCanPaint();
    }

    private void onHide() {
        if (GiftSendState.getInstance().getGiftDialogListener() != null) {
            GiftSendState.getInstance().getGiftDialogListener().onGiftDialogDismiss();
        }
    }

    /**
     * A repeat tap on the same gift in the same adapter is ignored, except for type 4. Otherwise
     * it reports the tap, clears the old highlight, and then either sends a normal gift or makes
     * this gift the highlighted selection.
     */
    private void onGiftClick(RefreshAdapter adapter, View view, LiveGift gift, int page, int tab, int line) {
        if (getGiftSelection() != null && getGiftSelection().gift.getType() != 4 &&
                getGiftSelection().gift.hasSameId(gift) && getGiftSelection().adapter == adapter) {
            return;
        }
        AnalyticsHelper.onEvent(getContext(), "礼物点击", String.valueOf(gift.getId()));
        ELActionNodeReport.reportClick("礼物栏_" + reportTabName, "礼物", MapUtils.newHashMap(MapUtils.Pair2.of("anchorid", getAnchorId()),
                MapUtils.Pair2.of("sessionid", getActivity().getSessionInfo().getSessionid()),
                MapUtils.Pair2.of("livetype", getActivity().getSessionInfo().getLiveTypeName()), MapUtils.Pair2.of("type", gift.getId()),
                MapUtils.Pair2.of("page", tab + 1), MapUtils.Pair2.of("line", line)));
        // Only the previous selection's adapter is redrawn here; the current adapter is redrawn
        // below after the new highlight is set.
        if (getGiftSelection() != null) {
            getGiftSelection().gift.setClicked(false);
            if (getGiftSelection().adapter != null) {
                getGiftSelection().adapter.notifyDataSetChanged();
            } else {
                KTVLog.e(TAG, "LiveRoomGiftController mCurrentAdapter: null");
            }
        } else {
            KTVLog.e(TAG, "LiveRoomGiftController lastGift: null");
        }

        if (isNormalGift(gift)) {
            sendGift(gift);
        } else {
            // In this branch the gift is never normal, so it is highlighted unless its type is 4.
            gift.setClicked(gift.getType() != 4 && !isNormalGift(gift));
            adapter.notifyDataSetChanged();
            // The shared selection object is updated in place when one exists, and a new one is
            // created otherwise.
            if (getGiftSelection() == null) {
                GiftSendState.getInstance().setSelectInfo(new GiftSendState.GiftSelectInfo(tab, page, adapter, gift));
            } else {
                getGiftSelection().tabIndex = tab;
                getGiftSelection().position = page;
                getGiftSelection().adapter = adapter;
                getGiftSelection().gift = gift;
            }
            // handleAngelGift acts only for type 4 and may close the panel before the details are
            // shown.
            handleAngelGift(gift);
            showGiftDetail(gift);
        }
    }

    /**
     * Moves the knapsack highlight to the tapped gift and records it as the knapsack click with
     * its tab, page and adapter. Unlike a page tap, it never sends.
     */
    private void onKnapsackGiftClick(RefreshAdapter adapter, LiveGift gift, int page, int tab, int line) {
        if (getKnapsackSelection() != null && getKnapsackSelection().gift != null) {
            GiftSendState.getInstance().getClickInfo().gift.setClicked(false);
        }
        if (getKnapsackSelection() == null) {
            GiftSendState.getInstance().setClickInfo(new GiftSendState.GiftClickInfo(tab, page, adapter, gift));
        } else {
            getKnapsackSelection().tabIndex = tab;
            getKnapsackSelection().position = page;
            getKnapsackSelection().adapter = adapter;
            getKnapsackSelection().gift = gift;
        }
        // Normal and type-4 gifts are recorded but not highlighted.
        gift.setClicked(gift.getType() != 4 && !isNormalGift(gift));
        adapter.notifyDataSetChanged();
        showGiftDetail(gift);
    }

    /**
     * The preview is gift exp times count; for example, 20 exp at a count of 10 adds 200.
     */
    private void updateExp(LiveGift gift, int count) {
        experienceView.addSecondaryProgress(gift.getExp() * count);
    }

    private void setCountText(int count) {
        countText.setText(String.valueOf(count));
    }

    private void setDesc(LiveGift gift) {
        experienceView.showTipText(gift.getDesc());
    }

    /**
     * INVISIBLE keeps the image's space. onClick closes the panel on a tap of the guide image only
     * while it is invisible.
     */
    private void updateGuide(LiveGift gift) {
        if (StringUtils.isBlank(gift.getGuideMap())) {
            guideImage.setVisibility(View.INVISIBLE);
        } else {
            ELImageManager.loadImage(getContext(), guideImage, gift.getGuideMap());
            guideImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The count selector shows only when iscombo is 1. The label depends on the mode: always send
     * on the gift pages, the category action in knapsack mode, and blind or send in gameplay mode.
     */
    private void updateSendButton(LiveGift gift) {
        sendCountLayout.setVisibility(gift.getIscombo() == 1 ? View.VISIBLE : View.GONE);
        sendButton.setBackgroundResource(gift.getIscombo() == 1 ? R.drawable.el_gift_send_bg_select : R.drawable.el_corner_red_full_gradient);
        // Alpha is reset before getActionTextRes, which may dim it again for category 104.
        sendButton.setAlpha(1.0f);
        int resId;
        switch (currentMode) {
            case MODE_GIFT:
                resId = R.string.el_live_dialog_gift_send;
                break;
            case MODE_KNAPSACK:
                resId = getActionTextRes(gift);
                break;
            case MODE_GAMEPLAY:
            default:
                resId = gift.isBlindBox() ? R.string.el_live_dialog_gift_blind : R.string.el_live_dialog_gift_send;
                break;
        }
        sendButton.setText(resId);
    }

    /**
     * Resets the count to 1 and the experience preview to one unit of the selected gift, then
     * refreshes the knapsack red point.
     */
    private void refreshCounter() {
        refreshRedPoint();
        setCountText(1);
        if (getGiftSelection() != null && getGiftSelection().gift != null) {
            updateExp(getGiftSelection().gift, 1);
        }
    }

    // Moves the pager and the tab's inner pager back to the remembered selection
    private void restoreTabPosition() {
        if (GiftSendState.getInstance().isSendFlag() && getGiftSelection() != null) {
            if (pager != null) {
                pager.setCurrentItem(getGiftSelection().tabIndex);
            }
            // The inner pager for that tab may not exist yet, in which case only the outer pager
            // moves.
            if (pagerAdapter != null && pagerAdapter.getPager(getGiftSelection().tabIndex) != null) {
                pagerAdapter.getPager(getGiftSelection().tabIndex).setCurrentItem(getGiftSelection().position);
            }
        }
    }

    @Override
    public void onGiftSelected(LiveGift gift) {
        if (listener != null) {
            listener.onGiftSelected(gift);
        }
    }

    /**
     * Falls back to 0 when no host is set.
     */
    @Override
    public int getBalance() {
        return host != null ? host.getBalance() : 0;
    }

    /**
     * Stores the exchange data, then shows the compound dialog at once when the model has no
     * animation. Otherwise it plays the animation and shows the dialog only if playback completes.
     */
    @Override
    public void onChipExchanged(int category, LiveGift gift, ELExchangedChipModel model) {
        blindCategory = category;
        selectedGift = gift;
        chipModel = model;
        if (TextUtils.isEmpty(model.getAnimation())) {
            showCompoundDialog();
        } else {
            if (animationDialog == null) {
                animationDialog = new GiftMp4Dialog(activity);
                animationDialog.setDismissListener(new GiftMp4Dialog.DismissListener() {
                    @Override
                    public void onDismiss(boolean completed) {
                        if (completed) {
                            showCompoundDialog();
                        }
                    }
                });
            }
            // The flag is turned on before each play; dismiss() turns it off before closing the
            // animation.
            animationDialog.setCallbackFlag(true);
            animationDialog.playGiftAnimation(model.getAnimation());
        }
    }

    /**
     * Reads back the number that setCountText wrote, so the send count always follows the count
     * text.
     */
    @Override
    public int getSendCount() {
        return ParseUtils.parseInt(countText.getText().toString());
    }

    /**
     * super.dismiss() fires the dismiss listener (onHide); after that the buy prompt, the
     * animation and the compound fragment are closed with it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (giftPopup != null) {
            giftPopup.dismiss();
            giftPopup = null;
        }
        if (animationDialog != null) {
            animationDialog.setCallbackFlag(false);
            animationDialog.dismiss();
        }
        if (compoundDialog != null) {
            compoundDialog.dismiss();
        }
    }

    /**
     * Puts a reloaded category list into giftTabs, re-finds the clicked gift in the new objects,
     * and then pushes each matching tab to the knapsack view. It returns early on null gifts or
     * before any knapsack tabs exist.
     */
    @Override
    public void onKnapsackGiftsLoaded(int category, List<LiveGift> gifts) {
        if (gifts == null) return;
        if (giftTabs == null) return;
        for (Gift3TryPlayResult.GiftTabAndList tab : giftTabs) {
            if (tab.category == category) {
                // Every tab with this category gets the same list.
                tab.list = gifts;
            }
        }
        // Only a click inside this category is remapped; a click in another category is left as it
        // is.
        if (GiftSendState.getInstance().getClickInfo() != null
                && GiftSendState.getInstance().getClickInfo().gift != null
                && category == GiftSendState.getInstance().getClickInfo().gift.getBlindCategory()) {
            for (LiveGift gift : gifts) {
                // Matching on id, gift id and bag gift id together picks out the same bag entry in
                // the new list, which is then highlighted and becomes the click gift.
                if (GiftSendState.getInstance().getClickInfo().gift.getId() == gift.getId()
                        && GiftSendState.getInstance().getClickInfo().gift.getGiftId() == gift.getGiftId()
                        && GiftSendState.getInstance().getClickInfo().gift.getBaggiftid() == gift.getBaggiftid()) {
                    gift.setClicked(true);
                    GiftSendState.getInstance().getClickInfo().gift = gift;
                }
            }
            showGiftDetail(GiftSendState.getInstance().getClickInfo().gift);
        }
        // The knapsack view gets each matching tab together with its index in giftTabs.
        for (Gift3TryPlayResult.GiftTabAndList tab : giftTabs) {
            if (tab.category == category) {
                knapsackView.setKnapsackData(giftTabs.indexOf(tab), tab);
            }
        }
    }

    /**
     * The stored value also ends the -1 state that blocks the deposit tap.
     */
    @Override
    public void setBalance(int count) {
        balance = count;
        balanceText.setText(String.valueOf(count));
    }

    @Override
    public void setUserInfo(BaseUserInfo info) {
        experienceView.setData(info);
    }

    @Override
    public LiveBaseActivity getActivity() {
        return host != null ? host.getActivity() : null;
    }

    /**
     * Only one prompt exists at a time; while giftPopup is set, further calls show nothing new.
     */
    @Override
    public void showBuyAngelDialog(String message) {
        if (!ActivityChecker.isAlive(getActivity())) {
            return;
        }
        if (giftPopup == null) {
            giftPopup = DialogHelper.showConfirmDialogWithButtons(getActivity(),
                    message,
                    AppResources.getString(R.string.el_tip),
                    AppResources.getString(R.string.el_buy_angel),
                    AppResources.getString(R.string.cancel),
                    (dialog, which) -> onAngelConfirm(dialog, which),
                    (dialog, which) -> {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
            giftPopup.setOnDismissListener((dialog) -> clearPopup(dialog));
        }
    }

    /**
     * A null list leaves knapsack mode unavailable in switchMode.
     */
    @Override
    public void setKnapsackTabs(List<Gift3TryPlayResult.GiftTabAndList> tabs) {
        giftTabs = tabs;
        knapsackView.setKnapsackData(tabs);
    }

    /**
     * When the session's bag count is already 0 and the red point is not showing, it only
     * refreshes the point. Otherwise it zeroes the count and refreshes the host's views for mic or
     * viewer rooms.
     */
    @Override
    public void clearBagGiftRedPoint() {
        // getActivity() is dereferenced without a null check here, so the host must still have an
        // activity.
        if (getActivity().getSessionInfo().getBaggiftnum() <= 0 && (knapsackRedPoint == null || knapsackRedPoint.getVisibility() != View.VISIBLE)) {
            refreshRedPoint();
            return;
        }
        getActivity().getSessionInfo().setBaggiftnum(0);
        if (getActivity() instanceof LiveMicActivity) {
            if (LiveMicController.getInstance().getLiveMicFragment() != null) {
                LiveMicController.getInstance().getLiveMicFragment().refreshViewer();
            }
        } else if (getActivity() instanceof LiveViewerActivity) {
            LiveViewerActivity hostActivity = (LiveViewerActivity) getActivity();
            hostActivity.viewerFragment.refreshAnchorInfo();
        }
        refreshRedPoint();
    }

    @Override
    public int getCurrentMode() {
        return currentMode;
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    /**
     * With an activity, it re-reads the anchor from the mic controller when interaction is
     * enabled, or from the session info otherwise, and caches the result. Without one it returns
     * the cached value, which starts at -1.
     */
    @Override
    public int getAnchorId() {
        if (getActivity() == null) {
            return anchorId;
        }
        if (getActivity().isInteractionEnabled()) {
            anchorId = LiveMicController.getInstance().getCurLiveAnchorId();
        } else if (getActivity().getSessionInfo() != null) {
            anchorId = getActivity().getSessionInfo().getAnchorid();
        }
        return anchorId;
    }

    @Override
    public void setDownloadProgress(int progress) {
        // Fills the downloading string with the progress value.
        downloadProgressText.setText(getContext().getString(R.string.el_hot_gift_downloading, progress));
    }

    /**
     * Any text that is not first-charge text is replaced by the default deposit label.
     */
    @Override
    public void setDepositText(boolean isFirstCharge, String text) {
        isDepositFirstCharge = isFirstCharge;
        String defaultText = getContext().getString(R.string.el_deposit);
        if (!isFirstCharge) {
            text = defaultText;
        }
        depositDescText.setText(text);
    }

    /**
     * Every branch that continues to the end records the click; branches that return early record
     * it themselves first.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.live_room_deposit_desc_tv) {
            // The deposit tap does nothing until the balance has loaded.
            if (balance == -1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (host != null && ActivityChecker.isAlive(getActivity())) {
                // The recharge source label and both report names depend on whether the
                // first-charge offer is showing.
                host.onRecharge(false, isDepositFirstCharge ? "直播_送礼_去充值_首充送豪礼_halfscreen" : "直播_送礼_去充值_充值_halfscreen");
                ELActionNodeReport.reportClick(isDepositFirstCharge ? "半屏充值页" : "直播房间页_送礼页",
                        isDepositFirstCharge ? "首充送豪礼" : "充值",
                        MapUtils.newHashMap(MapUtils.Pair2.of("anchorid", getAnchorId()),
                                MapUtils.Pair2.of("sessionid", getActivity().getSessionInfo().getSessionid())));
                closeDialog();
            }
        } else if (viewId == R.id.gift_send_draw) {
            // The panel closes first, then the host handles drawing. Without a host, only the
            // click is recorded.
            closeDialog();
            if (host != null) {
                host.onDrawClick();
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
        } else if (viewId == R.id.gift_send_btn) {
            presenter.onSendClick();
        } else if (viewId == R.id.el_tab_gameplay_gift_tv) {
            switchMode(MODE_GAMEPLAY);
            ELActionNodeReport.reportClick("礼物栏", "玩法tab", MapUtils.newHashMap(MapUtils.Pair2.of("anchorid", getActivity().getSessionInfo().isMicSessionType() ?
                            LiveMicController.getInstance().getCurLiveAnchorId() : getActivity().getSessionInfo().getAnchorid()),
                    MapUtils.Pair2.of("sessionid", getActivity().getSessionInfo().getSessionid()),
                    MapUtils.Pair2.of("livetype", getActivity().getSessionInfo().getLiveTypeString())));
        } else if (viewId == R.id.el_tab_knapsack_gift_tv) {
            // A second knapsack tap within one second is ignored.
            if (AppUtil.isFastClickWithin(1000L)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            switchMode(MODE_KNAPSACK);
        } else if (viewId == R.id.el_gift_solo_info_tv || viewId == R.id.el_gift_seat_avatar) {
            // getMcUser() is read without a null check; the tap targets sit in the seat row that
            // updateSeat hides when there is no user.
            RxBus.getDefault().post(new ElShowProfileSheetEvent(
                    GiftSendState.getInstance().getMcUser().userid));
            closeDialog();
        } else if (viewId == R.id.gift_send_count_rl) {
            showCountPopup();
        } else if (viewId == R.id.el_gift_guide_holder_iv) {
            closeDialog();
        } else if (viewId == R.id.el_gift_guide_iv && guideImage.getVisibility() == View.INVISIBLE) {
            closeDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Expects at least one tab, because the first is removed as the gameplay tab and remove(0)
     * throws on an empty list. The caller's list is changed, and the remaining tabs feed the
     * pager.
     */
    @Override
    public void setGiftTabs(List<Gift3TryPlayResult.GiftTabAndList> tabs) {
        allGiftTab = tabs.remove(0);
        allTabs.clear();
        allTabs.addAll(tabs);
        if (pagerAdapter != null) {
            pagerAdapter.setTabs(tabs);
        }
        if (pager != null) {
            // An offscreen limit equal to the tab count keeps every tab page alive instead of
            // recreating it on swipe.
            pager.setOffscreenPageLimit(tabs.size());
        }
        // The gameplay view is filled only once; later loads keep its data and the gameplay
        // selection.
        if (gameplayView.getLiveGifts() == null) {
            GiftSendState.getInstance().setGift(null);
            gameplayView.setData(allGiftTab.list, 0);
        }
        refreshAfterLoad();
    }

    @Override
    public void updateDrawButton() {
        drawButton.setVisibility(canPaint() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The red point shows while the session's bag gift count is above 0.
     */
    public void refreshRedPoint() {
        if (!ActivityChecker.isAlive(getActivity())) {
            return;
        }
        knapsackRedPoint.setVisibility(getActivity().getSessionInfo().getBaggiftnum() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Gameplay taps store the gift as the shared gameplay gift, separate from the page selection,
     * and then report the tap.
     */
    @Override
    public void onItemClick(LiveGift gift) {
        GiftSendState.getInstance().setGift(gift);
        showGiftDetail(gift);
        ELActionNodeReport.reportClick("礼物栏_玩法tab", "礼物", MapUtils.newHashMap(MapUtils.Pair2.of("anchorid", getActivity().getSessionInfo().isMicSessionType() ?
                        LiveMicController.getInstance().getCurLiveAnchorId() : getActivity().getSessionInfo().getAnchorid()),
                MapUtils.Pair2.of("sessionid", getActivity().getSessionInfo().getSessionid()),
                MapUtils.Pair2.of("livetype", getActivity().getSessionInfo().getLiveTypeString()),
                MapUtils.Pair2.of("type", gift.getId())));
    }

    @Override
    public void setDownloadVisible(boolean shouldShow) {
        downloadLayout.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRecharge(boolean success, String message) {
        if (host == null) {
            return;
        }
        host.onRecharge(success, message);
    }

    /**
     * Only takes effect on the next selectTabGift, which runs after a tab load.
     */
    public void setTabIndex(int index) {
        tabIndex = index;
    }

    /**
     * Any tab selection returns to gift mode. Reporting is skipped when the tab text matches the
     * last reported one.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        switchMode(MODE_GIFT);
        if (TextUtils.equals(reportTabName, tab.getText() + "tab")) {
            return;
        }
        reportTabName = tab.getText() + "tab";
        ELActionNodeReport.reportClick("礼物栏", reportTabName, MapUtils.newHashMap(MapUtils.Pair2.of("anchorid", getAnchorId()),
                MapUtils.Pair2.of("sessionid", getActivity().getSessionInfo().getSessionid()), MapUtils.Pair2.of("livetype", getActivity().getSessionInfo().getLiveTypeName())));
        // The fan club tab also reports whether the viewer has the fan club flag.
        if (getActivity() != null && tab.getText() != null && "粉丝团".equals(tab.getText().toString())) {
            if (getActivity().hasFanClubFlag()) {
                ELActionNodeReport.reportShow("直播房间页", "粉丝团", MapUtils.newHashMap(MapUtils.Pair2.of("type", "已加入粉丝团"), MapUtils.Pair2.of("source", "粉丝团礼物")));
            } else {
                ELActionNodeReport.reportShow("直播房间页", "粉丝团", MapUtils.newHashMap(MapUtils.Pair2.of("type", "未加入粉丝团"), MapUtils.Pair2.of("source", "粉丝团礼物")));
            }
        }
    }

    /**
     * This and the next three forwards do nothing when there is no presenter.
     */
    public void forwardGiftSend(LiveGift gift, int count, int coupon) {
        if (presenter != null) {
            presenter.sendBagGift(gift, count, coupon);
        }
    }

    public void forwardComboPlay(LiveGift gift, List<List<Float>> shooters, float delay) {
        if (presenter != null) {
            presenter.sendComboGift(gift, shooters, delay);
        }
    }

    /**
     * sendGift calls this with count 1 and type 0.
     */
    public void forwardSend(LiveGift gift, int count, int type) {
        if (presenter != null) {
            presenter.sendNormalGift(gift, count, type);
        }
    }

    public void forwardSendLock(boolean locked) {
        if (presenter != null) {
            presenter.setNoCache(locked);
        }
    }

    /**
     * Supplied by the owner of the dialog. getActivity() must not return null during construction,
     * because the constructor uses it as the dialog's context.
     */
    public interface GiftHost {
        int getBalance();

        void onRecharge(boolean success, String message);

        void onDrawClick();

        LiveBaseActivity getActivity();
    }

    public interface GiftDismissCallback {
        void onFinished();
    }
}
