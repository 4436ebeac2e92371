/*
 * Shows a bottom sheet with the details of one gift that is not yet lit on an anchor's gift wall.
 * onCreateView sizes the window, wires the bar and the gift area, requests the gift's info and
 * rank for the anchor and gift id taken from the arguments, and then observes the shared
 * GiftWallSkinStore. The response is kept in lightDescInfo and drives the title, the gift area,
 * the background, the list text and the page-view event. A help click first checks that the gift
 * is still online and then acts by gift type. The default path posts a panel event and sets the
 * store's flag, and the flag observer answers by dismissing this dialog while it is visible.
 */
package com.obtara.easylive.live.giftwall;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.tortavio.R;
import com.tortavio.image.image.target.ImageTarget;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.model.ElEventPanelGiftEvent;
import com.obtara.easylive.model.ElGiftValidityResponse;
import com.obtara.easylive.model.ElGiftWallLightDescInfo;
import com.obtara.easylive.model.ElGiftWallLightInfo;
import com.obtara.easylive.model.ElGiftWallSkinInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.statistics.model.StatisticsReporter;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ToastUtils;

/**
 * 当前礼物未点亮详情页面
 */
public class ElGiftWallNotLightDescDialog extends ELBaseDialogFragment {
    /**
     * Null until loadLightDesc succeeds. refreshUi and trackPageView dereference it, so they may
     * only run after handleLightDesc has stored the response.
     */
    private ElGiftWallLightDescInfo lightDescInfo;
    private SessionInfo sessionInfo;
    private ConstraintLayout rootLayout;
    private ElGiftWallBar giftWallBar;
    private ElGiftWallNotLightDescView giftAreaView;
    private TextView listDescText;
    /**
     * Read from the arguments and sent with the anchor id to getGiftInfoAndRank to choose which
     * gift the page shows.
     */
    private int giftId;

    /**
     * The keys "sessioninfo" and "giftId" must match the ones onCreate reads back, or the dialog
     * opens with no session and a gift id of 0.
     */
    public static ElGiftWallNotLightDescDialog newInstance(SessionInfo sessionInfo, int giftId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("sessioninfo", sessionInfo);
        bundle.putInt("giftId", giftId);

        ElGiftWallNotLightDescDialog descDialog = new ElGiftWallNotLightDescDialog();
        descDialog.setArguments(bundle);
        return descDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, sessionInfo stays null and giftId stays 0. initViews and
        // loadLightDesc then read sessionInfo.getAnchorid() and throw, so always create this
        // dialog through newInstance.
        if (getArguments() != null) {
            sessionInfo = (SessionInfo) getArguments().getSerializable("sessioninfo");
            giftId = getArguments().getInt("giftId");
        }

        // Called in onCreate, before the dialog is built, so the no-title style and the
        // pop_animation theme apply to it.
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. setupWindow needs the dialog, which DialogFragment has already
        // created by onCreateView. initViews must come before loadLightDesc and observeViewModels,
        // because their callbacks write into the views it looks up.
        setupWindow();
        View view = inflater.inflate(R.layout.el_gfit_wall_not_light_desc_dialog_layout, container, false);
        initViews(view);
        // The result arrives asynchronously, so the title, icon, price and list text keep their
        // layout defaults until the response comes in.
        loadLightDesc();
        observeViewModels();
        return view;
    }

    /**
     * 设置Window
     */
    private void setupWindow() {
        // Docks the window at the bottom, full width and 440dp tall, with a transparent
        // background, no dimming, the ActionSheet animation and dismissal on an outside touch.
        // With no window it returns without changing anything.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = DensityUtils.dpToPx(440f);
        window.setAttributes(lp);
        //背景透明
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        window.setDimAmount(0);//背景透明度 0全透
        window.setWindowAnimations(R.style.ActionSheetAnimation);
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        rootLayout = view.findViewById(R.id.el_gift_wall_light_not_desc_root);

        giftWallBar = view.findViewById(R.id.el_gift_wall_not_light_desc_bar);
        // The bar shows back and the centre title but hides its root part on this page.
        giftWallBar.setBackVisible(true);
        giftWallBar.setCenterVisible(true);
        giftWallBar.setRootVisible(false);
        // Only the anchor of this session sees the change-skin entry. This reads sessionInfo, so
        // it needs the arguments from newInstance.
        giftWallBar.setChangeSkinVisible(CurrentUser.isCurrentUserId(sessionInfo.getAnchorid()));
        giftWallBar.setupBarListener(new ElGiftWallBar.ElGiftWallBarListener() {
            @Override
            public void onHelpClicked() {
                ElGiftWallBar.openHelpPage(getActivity(), getString(R.string.el_gift_wall_help_url));
            }

            @Override
            public void onChangeSkinClicked() {
                // Shown through the child fragment manager, so the skin picker is attached under
                // this dialog rather than beside it.
                ElGiftWallChangeSkinDialog
                        .newInstance(sessionInfo)
                        .show(getChildFragmentManager(), "ElGiftWallChangeSkinDialog");
            }

            @Override
            public void onBackClicked() {
                dismiss();
            }
        });

        giftAreaView = view.findViewById(R.id.el_gift_wall_not_light_desc_gift_area);
        giftAreaView.setGiftWallLightDescListener(new ElGiftWallNotLightDescView.GiftHelpListener() {
            @Override
            public void onGiftHelpClick(ElGiftWallLightInfo giftWallLightInfo) {
                // The click event is reported at once, whatever the online check later returns.
                // The gift itself is acted on only if the server says it is still online.
                checkGiftOnlineAndSend(giftWallLightInfo);
                //助力点亮 当前礼物 点亮详情页 埋点
                StatisticsReporter.reportClick("help_lighting_click_live", "",
                        MapUtils.newHashMap(
                                MapUtils.Pair2.of("anchor_id", LiveStatTracker.getAnchorId(sessionInfo)),
                                MapUtils.Pair2.of("gift_type", giftWallLightInfo.getGiftTypeName()),
                                MapUtils.Pair2.of("gift_id", String.valueOf(giftWallLightInfo.getGiftId())),
                                MapUtils.Pair2.of("help_lighting_page", "礼物详情页")
                        ));
            }
        });

        listDescText = view.findViewById(R.id.el_gift_wall_not_light_desc_list_desc);
    }

    /**
     * 监听SkinStore的数据变化
     */
    private void observeViewModels() {
        // LiveData hands the store's latest skin to a new active observer, so a skin already
        // chosen can be applied on open. Each later change reloads the large skin image into
        // rootLayout, with el_gift_wall_bg as the placeholder.
        GiftWallSkinStore.getInstance().getSkinInfoLiveData().observe(this, new Observer<ElGiftWallSkinInfo>() {
            @Override
            public void onChanged(ElGiftWallSkinInfo elGiftWallSkinInfo) {
                applySkin(elGiftWallSkinInfo);
            }

            /**
             * 加载皮肤
             */
            private void applySkin(ElGiftWallSkinInfo skinInfo) {
                ELImageManager.loadTargetWithPlaceholder(getContext(), skinInfo.getBigSkinUrl(), new ImageTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable) {
                        rootLayout.setBackground(drawable);
                    }
                }, ".jpg", R.drawable.el_gift_wall_bg);
            }
        });

        //当前页监听到修改后，立马关闭当前页面
        GiftWallSkinStore.getInstance().getFlagLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFrom) {
                // The Boolean value is ignored, so any change to the flag closes the page, but
                // only while the dialog is visible.
                if (isVisible()) {
                    dismiss();
                }
            }
        });
    }

    /**
     * 埋点
     */
    private void trackPageView() {
        // Called only from handleLightDesc, after lightDescInfo is set, because every gift field
        // reported here comes from it. user_identity separates the anchor from viewers.
        StatisticsReporter.reportShow(
                // event_name
                "gift_wall_details_page_view_live",
                "",
                // custom_items
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("anchor_id", LiveStatTracker.getAnchorId(sessionInfo)),
                        MapUtils.Pair2.of("user_identity", CurrentUser.isCurrentUserId(sessionInfo.getAnchorid()) ? "主播本人" : "观众"),
                        MapUtils.Pair2.of("gift_type", lightDescInfo.getGiftInfo().getGiftTypeName()),
                        MapUtils.Pair2.of("gift_id", String.valueOf(lightDescInfo.getGiftInfo().getGiftId())),
                        MapUtils.Pair2.of("gift_lighting_status", lightDescInfo.getGiftInfo().getGiftLightLevelName())
                )
        );
    }

    /**
     * 加载数据页面
     */
    private void loadLightDesc() {
        // Only onSuccess is overridden here. This class adds nothing for a failed request, so the
        // page keeps its layout defaults and sends no page-view event.
        ApiManager.getInstance().getChatApi().getGiftInfoAndRank(sessionInfo.getAnchorid(), giftId)
                .compose(LifecycleTransformers.bindDialog(this))
                .subscribe(new ResponseObserver<ElGiftWallLightDescInfo>() {
                    @Override
                    public void onSuccess(ElGiftWallLightDescInfo lightDescInfo) {
                        handleLightDesc(lightDescInfo);
                    }
                });
    }

    private void handleLightDesc(ElGiftWallLightDescInfo lightDescInfo) {
        // The field is stored first because both refreshUi and trackPageView read it.
        this.lightDescInfo = lightDescInfo;
        refreshUi();

        //礼物详情页 视图埋点
        trackPageView();
    }

    /**
     * 刷新页面
     */
    private void refreshUi() {
        //标题
        giftWallBar.setCenterTitle(lightDescInfo.getGiftInfo().getGiftName());

        //礼物详情区域
        giftAreaView.bindLightDesc(lightDescInfo, sessionInfo.getAnchorid());

        //背景
        ELImageManager.loadTargetWithPlaceholder(getContext(), lightDescInfo.getSkinUrl(), new ImageTarget<Drawable>() {
            // The response's skin URL sets the background. The skin observer writes to the same
            // rootLayout, so whichever image load finishes last decides the background.
            @Override
            public void onResourceReady(Drawable drawable) {
                rootLayout.setBackground(drawable);
            }
        }, ".jpg", R.drawable.el_gift_wall_bg);

        //支持列表的描述文字，主播本人、观众显示不同文字
        listDescText.setText(getString(CurrentUser.isCurrentUserId(sessionInfo.getAnchorid()) ?
                R.string.el_gift_wall_not_light_rank_desc_anchor :
                R.string.el_gift_wall_not_light_rank_desc_viewer));
    }

    /**
     * 请求接口校验该礼物是否下线，未下线继续下一步
     */
    private void checkGiftOnlineAndSend(final ElGiftWallLightInfo info) {
        // Asks the server whether the gift is still online. If it is offline, the user sees a
        // toast and nothing is sent. info is final so the inner observer can pass it on.
        ApiManager.getInstance().getChatApi().isOnlineGift(info.getGiftId())
                .compose(LifecycleTransformers.bindDialog(this))
                .subscribe(new ResponseObserver<ElGiftValidityResponse>() {
                    @Override
                    public void onSuccess(ElGiftValidityResponse elGiftValidityResponse) {
                        handleValidity(elGiftValidityResponse);
                    }

                    public void handleValidity(ElGiftValidityResponse resp) {
                        // Only an online gift goes on to handleGiftClick.
                        if (resp.isOnline()) {
                            handleGiftClick(info);
                        } else {
                            ToastUtils.showShortMessage("当前礼物已下线，暂时无法助力赠送哟~");
                        }
                    }
                });
    }

    /**
     * type-类型
     * 5-活动礼物，由ActivityUrl跳转
     * 6-命名礼物，提示命名玩法
     * 其他-发送礼物面板事件
     */
    private void handleGiftClick(ElGiftWallLightInfo info) {
        // Routes by gift type. Type 5 opens the gift's activity URL, type 6 only shows a naming
        // toast, and any other type opens the gift panel. For example, type 3 posts an
        // ElEventPanelGiftEvent carrying the gift id and then sets the flag, which closes this
        // page.
        if (5 == info.getGiftType()) {
            //活动跳转活动礼物
            SchemeRouter.route(getActivity(), info.getGiftActivityUrl());
        } else if (6 == info.getGiftType()) {
            //命名
            ToastUtils.showShortMessage(getString(R.string.el_gift_wall_naming_toast, info.getGiftName()));
        } else {
            //发送礼物面板事件，并通知关闭当前页面
            ElEventPanelGiftEvent event = new ElEventPanelGiftEvent(false, info.getGiftId(), true, 0);
            RxBus.getInstance().post(event);

            // setValue notifies every active observer even when the value is already true, so this
            // dialog's flag observer dismisses it each time.
            GiftWallSkinStore.getInstance().getFlagLiveData().setValue(true);
        }
    }
}
