/*
 * Shows a bottom-sheet dialog with the details of one gift on an anchor's gift wall. newInstance
 * packs the session and gift id into arguments, onCreate reads them back, and onCreateView sizes
 * the window, wires the views, requests the gift's info and rank list, and starts observing the
 * shared GiftWallSkinStore. The server response is kept in descInfo and drives bindData and the
 * page-view report. A tap on the naming button first asks the server whether the gift is still
 * online, then routes by gift type. The panel route sets the store's flag, and this dialog's own
 * flag observer answers by dismissing it while visible.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.tortavio.image.image.target.ImageTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.model.ElEventPanelGiftEvent;
import com.obtara.easylive.model.ElGiftValidityResponse;
import com.obtara.easylive.model.ElGiftWallLightDescInfo;
import com.obtara.easylive.model.ElGiftWallLightInfo;
import com.obtara.easylive.model.ElGiftWallLightRankInfo;
import com.obtara.easylive.model.ElGiftWallSkinInfo;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.statistics.model.StatisticsReporter;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.NumberUtils;
import com.obtara.easylive.utils.ToastUtils;

public class ElGiftWallLightDescDialog extends ELBaseDialogFragment {

    /**
     * Redirect hook checked at the start of the methods below. When a call reports isSupported,
     * its result replaces the method body, which is then skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gift to describe. It is read from the arguments in onCreate and sent with the anchor id to
     * fetch the gift's info and rank.
     */
    private int giftId;
    private SessionInfo sessionInfo;
    private ElGiftWallBar giftWallBar;
    private ElGiftWallLightDescView giftDescView;
    private RecyclerView rankRecyclerView;
    private ElGiftWallLightRankAdapter rankAdapter;
    private TextView descText;
    private ImageView emptyIcon;
    /**
     * Null until loadDescInfo gets a response. bindData and trackPageView read it only after it
     * has been assigned.
     */
    private ElGiftWallLightDescInfo descInfo;
    /**
     * Both bindData and the skin observer replace this view's background, so whichever image
     * finishes loading last is the one shown.
     */
    private ConstraintLayout rootLayout;

    /**
     * Arguments go into a Bundle so the platform can restore them when it recreates the fragment.
     * The keys must match the ones read in onCreate.
     */
    public static ElGiftWallLightDescDialog newInstance(SessionInfo sessionInfo, int giftId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sessionInfo, new Integer(giftId)}, null,
            changeQuickRedirect, true, 9628, new Class[]{SessionInfo.class, Integer.TYPE},
            ElGiftWallLightDescDialog.class);
        if (result.isSupported) {
            return (ElGiftWallLightDescDialog) result.result;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("sessioninfo", sessionInfo);
        bundle.putInt("giftId", giftId);
        ElGiftWallLightDescDialog fragment = new ElGiftWallLightDescDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
            9629, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments, giftId stays 0 and sessionInfo stays null.
        if (getArguments() != null) {
            sessionInfo = (SessionInfo) getArguments().getSerializable("sessioninfo");
            giftId = getArguments().getInt("giftId");
        }
        // No title bar, with the pop_animation style applied as the dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy
            .proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect,
                false, 9630, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Runs before inflation. getDialog() already returns the dialog here, because
        // DialogFragment creates it before it calls onCreateView.
        setupWindow();
        View view = inflater.inflate(R.layout.el_gfit_wall_light_desc_dialog_layout, container, false);
        // initViews must run before loadDescInfo and observeLiveData, because their callbacks
        // write to the views and the adapter that it assigns.
        initViews(view);
        loadDescInfo();
        observeLiveData();
        return view;
    }

    /**
     * Asks the server whether the selected gift is still online before acting on it. bindDialog
     * ties the subscription to this dialog's lifecycle.
     */
    private void checkOnlineAndGive(ElGiftWallLightInfo selectedGift) {
        if (PatchProxy.proxy(new Object[]{selectedGift}, this, changeQuickRedirect, false, 9632,
            new Class[]{ElGiftWallLightInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        ApiManager.getInstance().getChatApi()
            .isOnlineGift(selectedGift.getGiftId())
            .compose(LifecycleTransformers.bindDialog(this))
            .subscribe(new ResponseObserver<ElGiftValidityResponse>() {

                // Delegates to the typed method below. The Object parameter type in the redirect
                // signature matches the callback's erased generic type.
                @Override
                public void onSuccess(ElGiftValidityResponse response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9649,
                        new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onValidityResponse(response);
                }

                public void onValidityResponse(ElGiftValidityResponse response) {
                    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9648,
                        new Class[]{ElGiftValidityResponse.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // An online gift goes on to handleGiftClick. An offline one only shows a toast
                    // saying it is offline and cannot be given right now.
                    if (response.isOnline()) {
                        handleGiftClick(selectedGift);
                    } else {
                        ToastUtils.showShortMessage("当前礼物已下线，暂时无法助力赠送哟~");
                    }
                }
            });
    }

    /**
     * Routes on gift type. Type 5 opens the gift's activity URL through SchemeRouter, type 6 shows
     * a toast with the gift's name, and any other type goes to the gift panel.
     */
    private void handleGiftClick(ElGiftWallLightInfo selectedGift) {
        if (PatchProxy.proxy(new Object[]{selectedGift}, this, changeQuickRedirect, false, 9633,
            new Class[]{ElGiftWallLightInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (5 == selectedGift.getGiftType()) {
            // 跳转至活动
            SchemeRouter.route(getActivity(), selectedGift.getGiftActivityUrl());
        } else if (6 == selectedGift.getGiftType()) {
            // 提示命名
            ToastUtils.showShortMessage(getString(R.string.el_gift_wall_naming_toast, selectedGift.getGiftName()));
        } else {
            // 跳转至礼物面板
            ElEventPanelGiftEvent panelGiftEvent =
                new ElEventPanelGiftEvent(false, selectedGift.getGiftId(), true, 0);
            // The event hands the gift id to RxBus subscribers. Setting the store's flag to true
            // afterwards fires the flag observer in observeLiveData, which dismisses this dialog
            // while it is visible.
            RxBus.getInstance().post(panelGiftEvent);
            // 关闭当前界面
            GiftWallSkinStore.getInstance().getFlagLiveData().setValue(true);
        }
    }

    /**
     * Called once, from onCreateView.
     */
    private void loadDescInfo() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9635,
            new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // getAnchorid identifies whose wall is being viewed, and giftId selects the gift on
        // it. On success the response is stored in descInfo before bindData and trackPageView,
        // which both read that field.
        ApiManager.getInstance().getChatApi()
            .getGiftInfoAndRank(sessionInfo.getAnchorid(), giftId)
            .compose(LifecycleTransformers.bindDialog(this))
            .subscribe(new ResponseObserver<ElGiftWallLightDescInfo>() {

                @Override
                public void onSuccess(ElGiftWallLightDescInfo descInfo) {
                    if (PatchProxy.proxy(new Object[]{descInfo}, this, changeQuickRedirect, false, 9651,
                        new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    handleDescInfo(descInfo);
                }

                public void handleDescInfo(ElGiftWallLightDescInfo descInfo) {
                    if (PatchProxy.proxy(new Object[]{descInfo}, this, changeQuickRedirect, false, 9650,
                        new Class[]{ElGiftWallLightDescInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Assigned through the outer-class reference, because the parameter shadows
                    // the field.
                    ElGiftWallLightDescDialog.this.descInfo = descInfo;
                    bindData();
                    trackPageView();
                }
            });
    }

    /**
     * Turns the dialog into a full-width panel, 440dp tall and pinned to the bottom. It has no
     * decor padding, a transparent background and no dimming behind it, and a tap outside cancels
     * it.
     */
    private void setupWindow() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9634,
            new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Window window = getDialog().getWindow();
        // With no window the setup stops here, and the dialog keeps its default size and
        // placement.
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
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        window.setDimAmount(0.0f);
        window.setWindowAnimations(R.style.ActionSheetAnimation);
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Looks up the views and wires their listeners. Nothing here reads descInfo, so it can run
     * before the data arrives.
     */
    private void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9631,
            new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        rootLayout = view.findViewById(R.id.el_gift_wall_light_desc_root);
        // 礼物墙Bar
        giftWallBar = view.findViewById(R.id.el_gift_wall_light_desc_bar);
        giftWallBar.setBackVisible(true);
        giftWallBar.setCenterVisible(true);
        giftWallBar.setRootVisible(false);
        // Only the anchor, viewing their own wall, gets the change-skin button.
        giftWallBar.setChangeSkinVisible(CurrentUser.isCurrentUserId(sessionInfo.getAnchorid()));
        giftWallBar.setupBarListener(new ElGiftWallBar.ElGiftWallBarListener() {

            @Override
            public void onHelpClicked() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9645,
                    new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                ElGiftWallBar.openHelpPage(getActivity(), getString(R.string.el_gift_wall_help_url));
            }

            @Override
            public void onChangeSkinClicked() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9644,
                    new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                // Shown through the child fragment manager, so the skin dialog is nested under
                // this dialog.
                ElGiftWallChangeSkinDialog dialog = ElGiftWallChangeSkinDialog.newInstance(sessionInfo);
                dialog.show(getChildFragmentManager(), "ElGiftWallChangeSkinDialog");
            }

            @Override
            public void onBackClicked() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9643,
                    new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });
        giftDescView = view.findViewById(R.id.el_gift_wall_light_desc_gift_area);
        giftDescView.setGiftWallLightDescListener(new ElGiftWallLightDescView.NamingClickListener() {

            @Override
            public void onNamingClick(ElGiftWallLightInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 9646,
                    new Class[]{ElGiftWallLightInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 点赠送数据检测
                checkOnlineAndGive(info);
                // The click is reported right away, whatever the online check later returns, since
                // that check completes asynchronously.
                StatisticsReporter.reportClick("grab_title_click_live", "",
                    MapUtils.newHashMap(
                        MapUtils.Pair2.of("anchor_id", LiveStatTracker.getAnchorId(sessionInfo)),
                        MapUtils.Pair2.of("gift_type", info.getGiftTypeName()),
                        MapUtils.Pair2.of("gift_id", String.valueOf(info.getGiftId())),
                        MapUtils.Pair2.of("gift_lighting_status", info.getGiftLightLevelName())));
            }
        });
        rankRecyclerView = view.findViewById(R.id.el_gift_wall_light_desc_list);
        // A one-column vertical grid, so the rank rows stack like a plain list.
        rankRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1, RecyclerView.VERTICAL, false));
        rankAdapter = new ElGiftWallLightRankAdapter();
        rankAdapter.setItemClickListener(new ElGiftWallLightRankAdapter.RankItemClickListener() {

            @Override
            public void onItemClick(ElGiftWallLightRankInfo rankInfo) {
                if (PatchProxy.proxy(new Object[]{rankInfo}, this, changeQuickRedirect, false, 9647,
                    new Class[]{ElGiftWallLightRankInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // User ids arrive as strings and are parsed to int for the profile-sheet event
                // posted on RxBus.
                RxBus.getInstance().post(new ElShowProfileSheetEvent(NumberUtils.parseInt(rankInfo.getUserId())));
            }
        });
        rankRecyclerView.setAdapter(rankAdapter);
        descText = view.findViewById(R.id.el_gift_wall_light_desc_list_desc);
        emptyIcon = view.findViewById(R.id.el_gift_wall_light_desc_list_empty_icon);
    }

    /**
     * Observes two LiveData values from the GiftWallSkinStore singleton, with this fragment as
     * lifecycle owner, so updates stop once the fragment is destroyed. A newly attached observer
     * also receives the current value once the fragment is started, so a skin that was already
     * chosen is applied at once.
     */
    private void observeLiveData() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9638,
            new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        GiftWallSkinStore.getInstance().getSkinInfoLiveData().observe(this, new Observer<ElGiftWallSkinInfo>() {

            @Override
            public void onChanged(ElGiftWallSkinInfo skinInfo) {
                if (PatchProxy.proxy(new Object[]{skinInfo}, this, changeQuickRedirect, false, 9655,
                    new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSkinChanged(skinInfo);
            }

            public void onSkinChanged(ElGiftWallSkinInfo skinInfo) {
                if (PatchProxy.proxy(new Object[]{skinInfo}, this, changeQuickRedirect, false, 9654,
                    new Class[]{ElGiftWallSkinInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Loads the large skin image as a .jpg. When it is ready, it becomes the root
                // background, replacing the one set by bindData.
                ELImageManager.loadTargetWithPlaceholder(getContext(), skinInfo.getBigSkinUrl(), new ImageTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable resource) {
                        if (PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 9656,
                            new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        rootLayout.setBackground(resource);
                    }
                },".jpg", R.drawable.el_gift_wall_bg);
            }
        });
        GiftWallSkinStore.getInstance().getFlagLiveData().observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean isNeedClose) {
                if (PatchProxy.proxy(new Object[]{isNeedClose}, this, changeQuickRedirect, false, 9659,
                    new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onVisibilityChanged(isNeedClose);
            }

            public void onVisibilityChanged(Boolean isNeedClose) {
                if (PatchProxy.proxy(new Object[]{isNeedClose}, this, changeQuickRedirect, false, 9658,
                    new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The Boolean value itself is never read, so any value posted to the flag, true or
                // false, dismisses the dialog as long as it is visible.
                if (isVisible()) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Reports the page view with the anchor id, whether the viewer is the anchor or an audience
     * member, and the gift's type, id and lighting level. It dereferences descInfo, so it must run
     * only after descInfo is set.
     */
    private void trackPageView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9637,
            new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        StatisticsReporter.reportShow("gift_wall_details_page_view_live", "",
            MapUtils.newHashMap(
                MapUtils.Pair2.of("anchor_id", LiveStatTracker.getAnchorId(sessionInfo)),
                MapUtils.Pair2.of("user_identity",
                    CurrentUser.isCurrentUserId(sessionInfo.getAnchorid()) ? "主播本人" : "观众"),
                MapUtils.Pair2.of("gift_type", descInfo.getGiftInfo().getGiftTypeName()),
                MapUtils.Pair2.of("gift_id", String.valueOf(descInfo.getGiftInfo().getGiftId())),
                MapUtils.Pair2.of("gift_lighting_status", descInfo.getGiftInfo().getGiftLightLevelName())));
    }

    /**
     * Fills the title bar, the gift card and the rank list from descInfo, loads the wall skin as
     * the background, picks the rank description by viewer role, and chooses between showing the
     * list and showing the empty icon.
     */
    private void bindData() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9636,
            new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        giftWallBar.setCenterTitle(descInfo.getGiftInfo().getGiftName());
        giftDescView.bindGiftInfo(descInfo, sessionInfo.getAnchorid());
        // The adapter gets the same list object that the visibility check below tests.
        rankAdapter.setRankList(descInfo.getRank());
        // 设置背景
        ELImageManager.loadTargetWithPlaceholder(getContext(), descInfo.getSkinUrl(), new ImageTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource) {
                if (PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 9652,
                    new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                    return;
                }
                rootLayout.setBackground(resource);
            }
        },".jpg", R.drawable.el_gift_wall_bg);
        // 榜单说明
        descText.setText(getString(CurrentUser.isCurrentUserId(sessionInfo.getAnchorid())
            ? R.string.el_gift_wall_light_rank_desc_anchor : R.string.el_gift_wall_light_rank_desc_viewer));
        // A non-empty rank list shows the list and hides the empty icon. Otherwise the list
        // becomes INVISIBLE, which keeps its layout space, and the empty icon appears in its
        // place.
        if (!EmptyUtils.isListEmpty(descInfo.getRank()) && descInfo.getRank().size() >= 1) { // 有榜单
            emptyIcon.setVisibility(View.GONE);
            rankRecyclerView.setVisibility(View.VISIBLE);
        } else { // 无榜单
            rankRecyclerView.setVisibility(View.INVISIBLE);
            emptyIcon.setVisibility(View.VISIBLE);
        }
    }

}
