/*
 * Shows a viewer-side bottom sheet with an anchor's wish list: up to three gift tiles and five
 * ranking rows. newInstance stores the SessionInfo in the arguments, and onCreate reads it back,
 * subscribes to profile-sheet events that close the sheet, and reports a show statistic.
 * onViewReady binds the views, sizes the tiles and wires their send buttons, then requests the
 * wish list and fills the tiles and ranking from the response. Callers push later changes through
 * onWishListUpdate, which either redraws the tiles or only moves their progress, then redraws the
 * ranking unless it closed the sheet. Each method first offers its call to PatchProxy and returns
 * the patched result when the proxy reports it as supported.
 */
package com.obtara.easylive.live.wishlist;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.event.SafeObserver;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.statistics.model.StatisticsReporter;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class ElWishListViewerFragment extends ELBaseDialogFragment {

    /**
     * Hook passed to every PatchProxy.proxy call in this class, including those in the anonymous
     * listeners; when a call reports isSupported, the method skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onCreate from the arguments and read without a null check by the statistics report,
     * the wish list request, the title and the gift tiles, so the fragment expects to be built
     * through newInstance.
     */
    private SessionInfo sessionInfo;
    private TextView titleTv;
    private ElWishListViewerGiftView giftLeftView;
    private ElWishListViewerGiftView giftMidView;
    private ElWishListViewerGiftView giftRightView;

    private ElWishListRankView rankFirstView; //榜单排名0
    private ElWishListRankView rankSecondView; //榜单排名1
    private ElWishListRankView rankThirdView; //榜单排名2
    private ElWishListRankView rankFourthView; //榜单排名3
    private ElWishListRankView rankFifthView; //榜单排名4

    private static final String WISH_LIST_SESSION_INFO = "wish_list_session_info"; //用于在Bundle中存储sessionInfo

    /**
     * Puts the session into the arguments as a Serializable under WISH_LIST_SESSION_INFO, so the
     * framework can restore it on re-creation and onCreate can read it back under the same key.
     */
    public static ElWishListViewerFragment newInstance (SessionInfo sessionInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sessionInfo}, null, changeQuickRedirect, true, 16172, new Class[]{SessionInfo.class}, ElWishListViewerFragment.class);
        if (result.isSupported) {
            return (ElWishListViewerFragment) result.result;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable(WISH_LIST_SESSION_INFO, sessionInfo);
        ElWishListViewerFragment elWishListViewerFragment = new ElWishListViewerFragment();
        elWishListViewerFragment.setArguments(bundle);
        return elWishListViewerFragment;
    }

    /**
     * 根据屏幕宽度计算礼物View的宽度：
     * 屏幕宽度先去掉视图左右两侧的padding值，再去掉子View之间的间隔，剩余的宽度三等分就是每个子View的宽度
     */
    private void setGiftViewWidth(ElWishListViewerGiftView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 16183, new Class[]{ElWishListViewerGiftView.class}, Void.TYPE).isSupported) {
            return;
        }

        // Subtracts 16dp of padding on each side and 8dp for each of the two gaps between three
        // tiles, then divides by three with integer truncation; for example, a 1080px screen at
        // density 3 gives (1080 - 96 - 48) / 3 = 312px per tile.
        int width = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(16.0F) * 2 - DensityUtils.dpToPx(8.0F) * 2) / 3;
        // Reuses the params the tile got from inflation and reapplies them, so only the width
        // changes and a new layout pass is requested.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 16174, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Window styling runs here, before the layout is inflated and returned, so the sheet opens
        // with its final position and animation.
        setupDialogWindow();
        return inflater.inflate(R.layout.el_fragment_viewer_look_wish_list, container, false);
    }

    /**
     * 设置窗口样式
     */
    private void setupDialogWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16178, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Window window = getDialog().getWindow();
        // Without a window this returns early, which also skips the background, dim and animation
        // settings below.
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获取对话框当前的参值
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Bottom gravity, full width and wrap-content height pin the dialog to the bottom edge as
        // a sheet that grows with its content.
        layoutParams.x = 0;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // A transparent window background and a dim amount of zero leave only the inflated layout
        // drawn over the screen behind it, and a touch outside closes the sheet.
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setDimAmount(0f);
        getDialog().getWindow().setWindowAnimations(R.style.ActionSheetAnimation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16173, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        // setStyle is called in onCreate, before the dialog is created, because DialogFragment
        // reads the style when it builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);

        // With no arguments, sessionInfo stays null.
        if (getArguments() != null) {
            sessionInfo = (SessionInfo) getArguments().getSerializable(WISH_LIST_SESSION_INFO);
        }

        // Closes this sheet whenever an ElShowProfileSheetEvent is posted on the RxBus; the
        // subscription is composed with LifecycleTransformers.bindDialog(this).
        RxBus.getInstance().observeEvents(ElShowProfileSheetEvent.class)
                .compose(LifecycleTransformers.bindDialog(this))
                .subscribe(new SafeObserver() {
                    @Override
                    public void onRxBusEvent(@NonNull Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 16187, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // The untyped callback casts and forwards to the typed overload, relying
                        // on the stream carrying only the event class requested from
                        // observeEvents.
                        onRxBusEvent((ElShowProfileSheetEvent) o);
                    }

                    public void onRxBusEvent(@NonNull ElShowProfileSheetEvent event) {
                        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 16186, new Class[]{ElShowProfileSheetEvent.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        dismiss();
                    }
                });

        // Reports that the sheet was shown, with the session id, the studio type derived from the
        // session, a fixed screen name and a fixed is_anchor value for the viewer side.
        StatisticsReporter.reportShow("wish_view", "",
                MapUtils.newHashMap(MapUtils.Pair2.of("studio_id", String.valueOf(sessionInfo.getSessionid())),
                        MapUtils.Pair2.of("studio_type", LiveStatTracker.getStudioType(sessionInfo)),
                        MapUtils.Pair2.of("screen_name", "心愿单详情"),
                        MapUtils.Pair2.of("is_anchor", "否")));
    }

    @Override
    public void onViewReady(View root, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{root, savedInstanceState}, this, changeQuickRedirect, false, 16175, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onViewReady(root, savedInstanceState);

        // Every view field is looked up here first, because the steps below and the later network
        // callback dereference these fields.
        titleTv = root.findViewById(R.id.el_wish_list_viewer_show_title_tv);
        giftLeftView = root.findViewById(R.id.el_wish_list_viewer_show_gift_left_view);
        giftMidView = root.findViewById(R.id.el_wish_list_viewer_show_gift_mid_view);
        giftRightView = root.findViewById(R.id.el_wish_list_viewer_show_gift_right_view);
        // Each tile is given the hosting activity.
        giftLeftView.setActivity(getActivity());
        giftMidView.setActivity(getActivity());
        giftRightView.setActivity(getActivity());

        // Each ranking row gets a fixed index from 0 to 4 in screen order and the same source
        // label.
        rankFirstView = root.findViewById(R.id.el_wish_list_viewer_show_rank_first_view);
        rankFirstView.setPosition(0);
        rankFirstView.setSource("观众");

        rankSecondView = root.findViewById(R.id.el_wish_list_viewer_show_rank_second_view);
        rankSecondView.setPosition(1);
        rankSecondView.setSource("观众");

        rankThirdView = root.findViewById(R.id.el_wish_list_viewer_show_rank_third_view);
        rankThirdView.setPosition(2);
        rankThirdView.setSource("观众");

        rankFourthView = root.findViewById(R.id.el_wish_list_viewer_show_rank_fourth_view);
        rankFourthView.setPosition(3);
        rankFourthView.setSource("观众");

        rankFifthView = root.findViewById(R.id.el_wish_list_viewer_show_rank_fifth_view);
        rankFifthView.setPosition(4);
        rankFifthView.setSource("观众");


        // Widths are set only after lookup; each tile takes a third of the space left after
        // padding and gaps.
        setGiftViewWidth(giftLeftView);
        setGiftViewWidth(giftMidView);
        setGiftViewWidth(giftRightView);

        giftLeftView.setSessionInfo(sessionInfo);
        giftMidView.setSessionInfo(sessionInfo);
        giftRightView.setSessionInfo(sessionInfo);

        // Send listeners and session info are in place before the request starts, so a response
        // always finds fully configured tiles.
        bindSendButtons();
        loadWishList();
    }

    /**
     * 请求心愿单接口，请求数据
     */

    private void loadWishList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16179, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Requests the wish list for the anchor's id; the observer is composed with bindDialog,
        // and setShowErrorToast(true) is set on it for failed requests.
        ApiManager.getInstance().getLiveService().getWishList(sessionInfo.getAnchorid())
                .compose(LifecycleTransformers.bindDialog(this))
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 16192, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        handleWishList((ElWishListModel) data);
                    }

                    public void handleWishList(ElWishListModel data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 16191, new Class[]{ElWishListModel.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // A null payload leaves the sheet as it is.
                        if (data == null) return;

                        // The response can arrive after the fragment is detached, and getString in
                        // updateGiftViews needs an attached fragment, so views are updated only
                        // while isAdded is true.
                        if (isAdded()) {
                            updateGiftViews(data.getTaskList());
                            updateRankViews(data);
                            // All three tiles receive the same combo frequency from the response.
                            giftLeftView.setComboFrequency(data.getFrequency());
                            giftMidView.setComboFrequency(data.getFrequency());
                            giftRightView.setComboFrequency(data.getFrequency());
                        }

                    }
                }.setShowErrorToast(true));

    }

    private void updateGiftViews(List<ElWishListGiftModel> taskList) {
        if (PatchProxy.proxy(new Object[]{taskList}, this, changeQuickRedirect, false, 16180, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // The title is formatted with the anchor's nickname from the session.
        titleTv.setText(getString(R.string.el_wish_list_anchor_show_title, sessionInfo.getAnchorinfo().getNickName()));
        // The list holds the tiles in left, middle, right order, so task index i fills tile i.
        List<ElWishListViewerGiftView> giftViewList = new ArrayList<>();
        giftViewList.add(giftLeftView);
        giftViewList.add(giftMidView);
        giftViewList.add(giftRightView);
        //默认隐藏掉中间和右边的布局
        giftMidView.setVisibility(View.GONE);
        // Only the middle and right tiles are hidden first; the left tile stays visible even when
        // the task list is empty and then keeps its earlier content.
        giftRightView.setVisibility(View.GONE);
        //从左到右填充giftViewList显示的内容并且显示相对应的giftView，填充多少个giftView就显示多少
        for (int i = 0; i < taskList.size(); i++) {
            // For example, two tasks fill and show the left and middle tiles, and the right tile
            // stays GONE.
            giftViewList.get(i).setCurrentLiveGift(taskList.get(i));
            giftViewList.get(i).setVisibility(View.VISIBLE);
        }
    }

    private void updateRankViews(ElWishListModel taskList) {
        if (PatchProxy.proxy(new Object[]{taskList}, this, changeQuickRedirect, false, 16181, new Class[]{ElWishListModel.class}, Void.TYPE).isSupported) {
            return;
        }

        //默认隐藏所有排名布局
        rankFirstView.setVisibility(View.INVISIBLE);
        // The first row above is only made INVISIBLE, which keeps its space; both branches below
        // make it visible again, while the other four stay GONE unless the section list has
        // entries.
        rankSecondView.setVisibility(View.GONE);
        rankThirdView.setVisibility(View.GONE);
        rankFourthView.setVisibility(View.GONE);
        rankFifthView.setVisibility(View.GONE);

        // With an empty section list, only the first row is shown, bound to null.
        if (EmptyUtils.isListEmpty(taskList.getSection())) {

            rankFirstView.bindRank(null);
            rankFirstView.setVisibility(View.VISIBLE);
        } else {

            // All five rows are cleared before binding, so rows without a model do not keep data
            // from an earlier update.
            rankFirstView.bindRank(null);
            rankSecondView.bindRank(null);
            rankThirdView.bindRank(null);
            rankFourthView.bindRank(null);
            rankFifthView.bindRank(null);

            // For example, a section of two entries binds rows 0 and 1, leaves rows 2 to 4 bound
            // to null, and then shows all five; entries at index 5 or above match no case and are
            // not shown.
            for (ElWishListRankModel rankModel : taskList.getSection()) {
                switch (taskList.getSection().indexOf(rankModel)) {

                    case 0: {
                        rankFirstView.bindRank(rankModel);
                        break;
                    }

                    case 1: {
                        rankSecondView.bindRank(rankModel);
                        break;
                    }

                    case 2: {
                        rankThirdView.bindRank(rankModel);
                        break;
                    }

                    case 3: {
                        rankFourthView.bindRank(rankModel);
                        break;
                    }

                    case 4: {
                        rankFifthView.bindRank(rankModel);
                        break;
                    }
                }
            }
            rankFirstView.setVisibility(View.VISIBLE);
            rankSecondView.setVisibility(View.VISIBLE);
            rankThirdView.setVisibility(View.VISIBLE);
            rankFourthView.setVisibility(View.VISIBLE);
            rankFifthView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When any tile reports a send, the sheet closes; the three listeners differ only in their
     * patch hook.
     */
    private void bindSendButtons() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16176, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        giftLeftView.setOnSendBtnListener(new ElWishListViewerGiftView.SendBtnListener() {
            @Override
            public void onSend() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16188, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                dismiss();
            }
        });
        giftMidView.setOnSendBtnListener(new ElWishListViewerGiftView.SendBtnListener() {
            @Override
            public void onSend() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16189, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                dismiss();
            }
        });
        giftRightView.setOnSendBtnListener(new ElWishListViewerGiftView.SendBtnListener() {
            @Override
            public void onSend() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16190, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                dismiss();
            }
        });
    }

    /**
     * Returns true only when all three tiles report their combo as visible; this decides in
     * onWishListUpdate whether the tiles may be redrawn.
     */
    private boolean isAllComboVisible() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16177, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        return giftLeftView.getComboVisibility() && giftMidView.getComboVisibility() && giftRightView.getComboVisibility();
    }

    /**
     * 循环显示礼物的时候
     * 判断是否全部显示了连击和进度条
     * 如果当前弹框全部都显示了连击和进度条
     * 就不能从新绘制礼物，只更新各礼物的进度
     * 只有不是全部显示连击和进度条
     * 并且消息体的subtype = 1时,
     * 才重新绘制礼物，礼物列表为空则关闭弹框
     *
     * @param wishListUpdateMsg 心愿单更新消息
     */
    public void onWishListUpdate(ELWishListUpdateMsg wishListUpdateMsg) {
        if (PatchProxy.proxy(new Object[]{wishListUpdateMsg}, this, changeQuickRedirect, false, 16182, new Class[]{ELWishListUpdateMsg.class}, Void.TYPE).isSupported) {
            return;
        }

        // For example, with every combo visible, any subtype only moves progress; otherwise
        // subtype 1 with tasks redraws the tiles, subtype 1 with no tasks closes the sheet, and
        // any other subtype only moves progress.
        if (!isAllComboVisible()) {
            if (wishListUpdateMsg.getSubtype() == 1) {
                if (EmptyUtils.isListEmpty(wishListUpdateMsg.getData().getTaskList())) {
                    // Returning here skips the ranking redraw, since the sheet is closing.
                    dismiss();
                    return;
                } else {
                    // A full redraw rebinds each tile to its task and resets tile visibility as
                    // updateGiftViews does.
                    updateGiftViews(wishListUpdateMsg.getData().getTaskList());
                }
            } else {
                // Only the first three tasks drive progress, in left, middle, right order, and any
                // further tasks are ignored.
                for (ElWishListGiftModel viewerShowModel : wishListUpdateMsg.getData().getTaskList()) {
                    switch (wishListUpdateMsg.getData().getTaskList().indexOf(viewerShowModel)) {
                        case 0: {
                            giftLeftView.showProgress(viewerShowModel);
                            break;
                        }
                        case 1: {
                            giftMidView.showProgress(viewerShowModel);
                            break;
                        }
                        case 2: {
                            giftRightView.showProgress(viewerShowModel);
                            break;
                        }
                    }
                }
            }
        } else {
            // While combos are showing, the tiles are never rebound, even for subtype 1 or an
            // empty list; only their progress moves.
            for (ElWishListGiftModel viewerShowModel : wishListUpdateMsg.getData().getTaskList()) {
                switch (wishListUpdateMsg.getData().getTaskList().indexOf(viewerShowModel)) {
                    case 0: {
                        giftLeftView.showProgress(viewerShowModel);
                        break;
                    }
                    case 1: {
                        giftMidView.showProgress(viewerShowModel);
                        break;
                    }
                    case 2: {
                        giftRightView.showProgress(viewerShowModel);
                        break;
                    }
                }
            }
        }


        //重新绘制心愿榜
        updateRankViews(wishListUpdateMsg.getData());
    }

}
