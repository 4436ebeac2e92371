/*
 * Shows, as a bottom-anchored dialog, the gifts returned for the session's anchor in a four-column
 * grid, and lets the user open a gift's description or help light it. newInstance puts the
 * SessionInfo into the arguments and onCreate reads it back. onCreateView then sizes the window,
 * builds the views, requests the page data and observes the GiftWallSkinStore LiveData. The page
 * response is stored in pageInfo and bound to the title bar, the adapter and the background. A
 * help request first checks that the gift is online, and the default branch of handleGiftClick
 * sets the store's flag LiveData to true, which this dialog observes to dismiss itself.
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
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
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
import com.obtara.easylive.live.view.refresh.GridSpacingItemDecoration;
import com.obtara.easylive.model.ElEventPanelGiftEvent;
import com.obtara.easylive.model.ElGiftValidityResponse;
import com.obtara.easylive.model.ElGiftWallLightInfo;
import com.obtara.easylive.model.ElGiftWallNotLightPageInfo;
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

import java.util.Objects;

/**
 * 礼物未点亮弹窗
 */
public class ElGiftWallNotLightDialog extends ELBaseDialogFragment {

    /**
     * Passed to the PatchProxy.proxy call at the top of each of this class's own methods; each
     * anonymous listener declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ElGiftWallBar giftWallBar;
    private RelativeLayout rootLayout;
    private RecyclerView recyclerView;
    /**
     * Created in initViews with the session, but it gets no items until the page request succeeds,
     * so the grid starts out empty.
     */
    private ElGiftWallNotLightAdapter giftAdapter;
    private SessionInfo sessionInfo;
    /**
     * Null until the getDarkGiftInfo response arrives; bindPageInfo reads it and is only called
     * right after it is assigned.
     */
    private ElGiftWallNotLightPageInfo pageInfo;

    public static ElGiftWallNotLightDialog newInstance(SessionInfo sessionInfo) {
        // When PatchProxy reports the call as supported, its result is returned and the normal
        // construction below is skipped; every method here opens with the same check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sessionInfo}, null, changeQuickRedirect, true, 9793, new Class[]{SessionInfo.class}, ElGiftWallNotLightDialog.class);
        if (result.isSupported) {
            return (ElGiftWallNotLightDialog) result.result;
        }
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate; keeping the session in the arguments Bundle
        // lets it survive fragment recreation, which is why SessionInfo must be Serializable.
        bundle.putSerializable("sessioninfo", sessionInfo);
        ElGiftWallNotLightDialog dialogFragment = new ElGiftWallNotLightDialog();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A supported proxy result skips the whole body, including super.onCreate and the style
        // setup.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9794, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments, sessionInfo stays null. initViews, loadPageInfo and onResume all call
        // sessionInfo.getAnchorid(), so the dialog would then fail with a
        // NullPointerException.
        if (getArguments() != null) {
            this.sessionInfo = (SessionInfo) getArguments().getSerializable("sessioninfo");
        }
        // Set in onCreate so the style is applied before the dialog is built.
        setStyle(STYLE_NO_TITLE, com.tortavio.R.style.pop_animation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9795, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Runs before inflation and relies on getDialog() already being non-null at this point of
        // the DialogFragment lifecycle.
        setupWindow();
        View rootView = inflater.inflate(R.layout.el_gift_wall_not_light_dialog_layout, container, false);
        // initViews must come before loadPageInfo and observeViewModels, because their callbacks
        // write into giftWallBar, giftAdapter and rootLayout.
        initViews(rootView);
        loadPageInfo();
        observeViewModels();
        return rootView;
    }

    private void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9796, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) return;
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.x = 0;
        // Bottom gravity, full width and a fixed 440dp height (converted to pixels) make the
        // window a sheet along the bottom edge.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = DensityUtils.dpToPx(440);
        window.setAttributes(layoutParams);
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        // A dim amount of 0 leaves the content behind the sheet undarkened.
        window.setDimAmount(0);
        window.setWindowAnimations(R.style.ActionSheetAnimation);
        // A touch outside the 440dp sheet cancels the dialog.
        getDialog().setCanceledOnTouchOutside(true);
    }

    private void initViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9799, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        giftWallBar = view.findViewById(R.id.el_gift_wall_not_light_bar);
        giftWallBar.setBackVisible(true);
        giftWallBar.setCenterVisible(true);
        giftWallBar.setRootVisible(false);
        // The change-skin entry is shown only when the logged-in user is this session's anchor;
        // viewers never see it.
        boolean changeSkinVisible = CurrentUser.isCurrentUserId(sessionInfo.getAnchorid());
        giftWallBar.setChangeSkinVisible(changeSkinVisible);
        giftWallBar.setupBarListener(new ElGiftWallBar.ElGiftWallBarListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBackClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9811, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }

            @Override
            public void onChangeSkinClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9812, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The dialog is shown through the child fragment manager, so it belongs to this
                // dialog rather than to the activity.
                ElGiftWallChangeSkinDialog.newInstance(sessionInfo)
                        .show(getChildFragmentManager(), "ElGiftWallChangeSkinDialog");
            }

            @Override
            public void onHelpClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9813, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ElGiftWallBar.openHelpPage(getActivity(), getString(R.string.el_gift_wall_help_url));
            }
        });

        rootLayout = view.findViewById(R.id.el_gift_wall_not_light_root);
        recyclerView = view.findViewById(R.id.el_gift_wall_not_light_list);
        // Four columns; the spacing decoration takes its span count from this manager so the gaps
        // line up with the columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(gridLayoutManager.getSpanCount(),
                DensityUtils.dimenToPx(Objects.requireNonNull(getContext()), R.dimen.el_live_feeds_new_padding), true, true, false));
        giftAdapter = new ElGiftWallNotLightAdapter(sessionInfo);
        giftAdapter.setClickListener(new ElGiftWallNotLightAdapter.GiftWallListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onHelpRequested(ElGiftWallLightInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 9815, new Class[]{ElGiftWallLightInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The online check is asynchronous, so the click is reported straight away,
                // whether or not the gift later turns out to be offline.
                checkGiftOnline(info);
                StatisticsReporter.reportClick("help_lighting_click_live", "",
                        MapUtils.newHashMap(
                                MapUtils.Pair2.of("anchor_id", LiveStatTracker.getAnchorId(sessionInfo)),
                                MapUtils.Pair2.of("gift_type", info.getGiftTypeName()),
                                MapUtils.Pair2.of("gift_id", String.valueOf(info.getGiftId())),
                                MapUtils.Pair2.of("help_lighting_page", "礼物墙-展开更多")));
            }

            @Override
            public void onItemClick(ElGiftWallLightInfo item) {
                if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 9814, new Class[]{ElGiftWallLightInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Opens the description for the tapped gift by its id, again under the child
                // fragment manager.
                ElGiftWallNotLightDescDialog descDialogFragment
                        = ElGiftWallNotLightDescDialog.newInstance(sessionInfo, item.getGiftId());
                descDialogFragment.show(getChildFragmentManager(), "ElGiftWallNotLightDescDialog");
                StatisticsReporter.reportClick("gift_icon_click_live", "",
                        MapUtils.newHashMap(
                                MapUtils.Pair2.of("anchor_id", LiveStatTracker.getAnchorId(sessionInfo)),
                                MapUtils.Pair2.of("user_identity", CurrentUser.isCurrentUserId(sessionInfo.getAnchorid()) ? "主播本人" : "观众"),
                                MapUtils.Pair2.of("gift_type", item.getGiftTypeName()),
                                MapUtils.Pair2.of("gift_id", String.valueOf(item.getGiftId())),
                                MapUtils.Pair2.of("gift_lighting_status", item.getGiftLightLevelName()),
                                MapUtils.Pair2.of("gift_icon_page", "礼物墙-展开更多")));
            }
        });
        recyclerView.setAdapter(giftAdapter);
    }

    private void checkGiftOnline(final ElGiftWallLightInfo item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 9801, new Class[]{ElGiftWallLightInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The online check goes through LifecycleTransformers.bindDialog(this) before subscribing,
        // tying the request to this dialog.
        ApiManager.getInstance().getChatApi()
                .isOnlineGift(item.getGiftId())
                .compose(LifecycleTransformers.bindDialog(this))
                .subscribe(new ResponseObserver() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9817, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The cast assumes the response body is an ElGiftValidityResponse; any
                        // other type throws ClassCastException here.
                        handleValidity((ElGiftValidityResponse) data);
                    }

                    public void handleValidity(ElGiftValidityResponse response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9816, new Class[]{ElGiftValidityResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Offline gifts end with a toast, so only an online gift reaches
                        // handleGiftClick.
                        if (!response.isOnline()) {
                            ToastUtils.showShortMessage("当前礼物已下线，暂时无法助力赠送哟~");
                            return;
                        }
                        handleGiftClick(item);
                    }
                });
    }

    private void handleGiftClick(ElGiftWallLightInfo item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 9802, new Class[]{ElGiftWallLightInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The branch depends on the gift type: 5 routes to the gift's activity URL, 6 shows a
        // toast with the gift name, and any other value takes the panel-event path.
        if (5 == item.getGiftType()) {
            SchemeRouter.route(getActivity(), item.getGiftActivityUrl());
        } else if (6 == item.getGiftType()) {
            ToastUtils.showShortMessage(getString(R.string.el_gift_wall_naming_toast, item.getGiftName()));
        } else {
            ElEventPanelGiftEvent panelEvent = new ElEventPanelGiftEvent(false, item.getGiftId(), true, 0);
            // The panel event carries the gift id and goes to every RxBus subscriber of that event
            // type.
            RxBus.getInstance().post(panelEvent);
            // Setting the shared flag fires the flag observer in observeViewModels. For example, a
            // gift of type 3 posts the event, sets the flag to true, and onFlagChanged dismisses
            // this dialog if it is visible. Other observers of the same store are notified too.
            GiftWallSkinStore.getInstance().getFlagLiveData().setValue(true);
        }
    }

    private void loadPageInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9797, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Page data is requested per anchor id and composed with the dialog binding like the
        // online check.
        ApiManager.getInstance().getChatApi()
                .getDarkGiftInfo(sessionInfo.getAnchorid())
                .compose(LifecycleTransformers.bindDialog(this))
                .subscribe(new ResponseObserver() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9808, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handlePageInfo((ElGiftWallNotLightPageInfo) data);
                    }

                    public void handlePageInfo(ElGiftWallNotLightPageInfo pageInfo) {
                        if (PatchProxy.proxy(new Object[]{pageInfo}, this, changeQuickRedirect, false, 9807, new Class[]{ElGiftWallNotLightPageInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The callback parameter shadows the outer field, so the qualified this is
                        // needed to store it before binding.
                        ElGiftWallNotLightDialog.this.pageInfo = pageInfo;
                        bindPageInfo();
                    }
                });
    }

    private void observeViewModels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Observed with the fragment as owner; as with any LiveData, a value already held is
        // delivered once the fragment is active, so an earlier skin choice shows at once.
        GiftWallSkinStore.getInstance().getSkinInfoLiveData().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Object elGiftWallSkinInfo) {
                if (PatchProxy.proxy(new Object[]{elGiftWallSkinInfo}, this, changeQuickRedirect, false, 9819, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSkinChanged((ElGiftWallSkinInfo) elGiftWallSkinInfo);
            }

            public void onSkinChanged(ElGiftWallSkinInfo elGiftWallSkinInfo) {
                if (PatchProxy.proxy(new Object[]{elGiftWallSkinInfo}, this, changeQuickRedirect, false, 9818, new Class[]{ElGiftWallSkinInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both this observer and bindPageInfo set the root background, so whichever image
                // finishes loading last wins; el_gift_wall_bg is the placeholder.
                ELImageManager.loadTargetWithPlaceholder(getContext(), elGiftWallSkinInfo.getBigSkinUrl(), new ImageTarget() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResourceReady(Object resource) {
                        if (PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 9821, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The Object overload only forwards to the Drawable overload, and the cast
                        // assumes the loader hands back a Drawable.
                        onResourceReady((Drawable) resource);
                    }

                    public void onResourceReady(Drawable resource) {
                        if (PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 9820, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        rootLayout.setBackground(resource);
                    }
                }, ".jpg", R.drawable.el_gift_wall_bg);
            }
        });

        GiftWallSkinStore.getInstance().getFlagLiveData().observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Object flag) {
                if (PatchProxy.proxy(new Object[]{flag}, this, changeQuickRedirect, false, 9823, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onFlagChanged((Boolean) flag);
            }

            public void onFlagChanged(Boolean flag) {
                if (PatchProxy.proxy(new Object[]{flag}, this, changeQuickRedirect, false, 9822, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Dismiss runs only while the dialog is showing, because the flag can change while
                // this dialog is hidden.
                if (isVisible()) {
                    dismiss();
                }
            }
        });
    }

    private void bindPageInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9798, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Binding sets the title count from getNum, replaces the adapter's list and loads the
        // page's own skin as the background.
        giftWallBar.setNotLightTitle(pageInfo.getNum());
        giftAdapter.setItemList(pageInfo.getGiftList());
        ELImageManager.loadTargetWithPlaceholder(getContext(), pageInfo.getSkinUrl(), new ImageTarget() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResourceReady(Object resource) {
                if (PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 9810, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onResourceReady((Drawable) resource);
            }

            public void onResourceReady(Drawable resource) {
                if (PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 9809, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                    return;
                }
                rootLayout.setBackground(resource);
            }
        }, ".jpg", R.drawable.el_gift_wall_bg);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Runs on every resume, so coming back to the activity reports the page again;
        // user_identity separates the anchor from viewers by comparing the current user with the
        // session's anchor id.
        StatisticsReporter.reportShow("gift_wall_more_page_view_live", "",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("anchor_id", LiveStatTracker.getAnchorId(sessionInfo)),
                        MapUtils.Pair2.of("user_identity", CurrentUser.isCurrentUserId(sessionInfo.getAnchorid()) ? "主播本人" : "观众"),
                        MapUtils.Pair2.of("title", "未点亮")));
    }

}
