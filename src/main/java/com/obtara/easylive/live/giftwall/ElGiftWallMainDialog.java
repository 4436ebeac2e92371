/*
 * Shows a bottom sheet with one anchor's gift wall: a horizontal strip of light levels, a strip of
 * lit gifts and a strip of unlit gifts, each filled from a single getGiftWallInfo response.
 * onCreateView sizes the window, binds views and adapters, starts the request and subscribes to
 * the shared GiftWallSkinStore. Clicks on gifts open detail dialogs, and the "more" links open
 * full-list dialogs as child fragments. A help request on an unlit gift checks that the gift is
 * still online, then posts a panel event and raises the store's flag, which makes this dialog
 * dismiss itself. Skin changes pushed through the store replace the page and level-area
 * backgrounds.
 */
package com.obtara.easylive.live.giftwall;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.tortavio.image.image.target.ImageTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.view.refresh.VerticalDividerItemDecoration;
import com.obtara.easylive.model.ElEventPanelGiftEvent;
import com.obtara.easylive.model.ElGiftValidityResponse;
import com.obtara.easylive.model.ElGiftWallLightInfo;
import com.obtara.easylive.model.ElGiftWallMainInfo;
import com.obtara.easylive.model.ElGiftWallSkinInfo;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.statistics.model.StatisticsReporter;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ToastUtils;

/**
 * 礼物墙主页
 */
public class ElGiftWallMainDialog extends ELBaseDialogFragment implements View.OnClickListener {
    /**
     * Read from the arguments in onCreate. It supplies the anchor id for the API request, the
     * owner check and every analytics call, and it is handed to each child dialog. Code after
     * onCreate calls methods on it without a null check, so the dialog should be built through
     * newInstance.
     */
    private SessionInfo sessionInfo;
    /**
     * Set only when getGiftWallInfo succeeds, and read only by bindMainInfo. That method is called
     * right after the assignment, so it never runs while this is still null.
     */
    private ElGiftWallMainInfo mainInfo;
    private ElGiftWallBar bar;
    private ScrollView rootScroll;
    private RecyclerView lightList;
    private TextView lightAreaProgress, lightAreaMore;
    private RecyclerView lightGiftList, notLightGiftList;
    private RelativeLayout lightAreaRoot, notLightAreaRoot, levelAreaRoot;
    private TextView notLightAreaProgress, notLightAreaMore;
    /**
     * The three adapters are created empty in initRecyclerViews and filled later by bindMainInfo
     * once the response arrives.
     */
    private ElGiftWallLightLevelAdapter levelAdapter;
    private ElGiftWallLightAdapter lightAdapter;
    private ElGiftWallNotLightAdapter notLightAdapter;

    /**
     * Created on first use and then kept, so repeated "more" clicks show the same fragment
     * instance again rather than building a new one.
     */
    private ElGiftWallLightDialog lightDialog;
    private ElGiftWallNotLightDialog notLightDialog;

    /**
     * Stores the session under the "sessioninfo" key, which onCreate reads back.
     */
    public static ElGiftWallMainDialog newInstance(SessionInfo sessionInfo) {
        // When the Robust redirect reports isSupported, its result is returned and the body is
        // skipped. Every method below opens with the same guard.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sessionInfo}, null, changeQuickRedirect, true, 9714, new Class[]{SessionInfo.class}, ElGiftWallMainDialog.class);
        if (result.isSupported) {
            return (ElGiftWallMainDialog) result.result;
        }

        Bundle args = new Bundle();
        args.putSerializable("sessioninfo", sessionInfo);
        ElGiftWallMainDialog fragment = new ElGiftWallMainDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9715, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        // Without arguments sessionInfo stays null, and initViews then fails at getAnchorid.
        if (getArguments() != null) {
            sessionInfo = (SessionInfo) getArguments().getSerializable("sessioninfo");
        }
        // The style has to be set before the dialog is created, so it is set here in onCreate and
        // not in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9716, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        // The order matters. initViews must create the views and adapters before loadMainInfo,
        // because its response writes into them. observeViewModels registers with this fragment as
        // lifecycle owner, so its observers stop when the fragment is destroyed.
        configureWindow();
        View root = inflater.inflate(R.layout.el_gift_wall_main_dialog_layout, container, false);
        initViews(root);
        loadMainInfo();
        observeViewModels();
        return root;
    }

    private void configureWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9717, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // If the dialog has no window, the method returns and the sheet keeps the default window
        // layout.
        Window window = this.getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width, a fixed 440dp height converted to pixels, and anchored to the bottom with no
        // padding, so the sheet fills the lower part of the screen.
        lp.height = DensityUtils.dpToPx(440f);
        window.setAttributes(lp);
        this.getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        // With a dim of zero, the screen behind stays undimmed, and a touch outside the sheet
        // closes it.
        window.setDimAmount(0);
        window.setWindowAnimations(R.style.ActionSheetAnimation);
        this.getDialog().setCanceledOnTouchOutside(true);
    }

    private void initViews(View root) {
        if (PatchProxy.proxy(new Object[]{root}, this, changeQuickRedirect, false, 9719, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }

        bar = root.findViewById(R.id.el_gift_wall_main_bar);
        bar.setBackVisible(false);
        bar.setCenterVisible(false);
        bar.setRootVisible(true);
        // Only the anchor's own account sees the change-skin button.
        bar.setChangeSkinVisible(CurrentUser.isCurrentUserId(sessionInfo.getAnchorid()));
        bar.setupBarListener(new ElGiftWallBar.ElGiftWallBarListener() {
            @Override
            public void onBackClicked() {

            }

            @Override
            public void onChangeSkinClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9732, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // The skin dialog is a child fragment. Its changes reach this dialog through
                // GiftWallSkinStore, observed in observeViewModels.
                ElGiftWallChangeSkinDialog changeSkinDialog = ElGiftWallChangeSkinDialog.newInstance(sessionInfo);
                changeSkinDialog.show(getChildFragmentManager(), "ElGiftWallChangeSkinDialog");
            }

            @Override
            public void onHelpClicked() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9733, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // The help page address comes from a string resource.
                ElGiftWallBar.openHelpPage(getActivity(), getString(R.string.el_gift_wall_help_url));
            }
        });
        rootScroll = root.findViewById(R.id.el_gift_wall_main_root);
        lightList = root.findViewById(R.id.el_gift_wall_light_list);
        lightAreaProgress = root.findViewById(R.id.el_gift_wall_main_light_area_progress);
        lightAreaMore = root.findViewById(R.id.el_gift_wall_main_light_area_more);
        // Both "more" views go through onClick in this class, which tells them apart by view id.
        lightAreaMore.setOnClickListener(this);
        lightGiftList = root.findViewById(R.id.el_gift_wall_light_gift_list);
        lightAreaRoot = root.findViewById(R.id.el_gift_wall_main_light_area_root);
        notLightAreaProgress = root.findViewById(R.id.el_gift_wall_main_not_light_area_progress);
        notLightAreaMore = root.findViewById(R.id.el_gift_wall_main_not_light_area_more);
        notLightAreaMore.setOnClickListener(this);
        notLightGiftList = root.findViewById(R.id.el_gift_wall_not_light_gift_list);
        notLightAreaRoot = root.findViewById(R.id.el_gift_wall_main_not_light_area_root);
        levelAreaRoot = root.findViewById(R.id.el_gift_wall_light_list_root);
        initRecyclerViews();
    }

    private void initRecyclerViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9720, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // One transparent 10dip spacer is shared by all three lists. showLastDivider adds the gap
        // after the final item too.
        VerticalDividerItemDecoration divider = new VerticalDividerItemDecoration.Builder(getContext())
                .color(getContext().getResources().getColor(R.color.el_transparent))
                .sizeResId(R.dimen.el_dimen_10_dip)
                .showLastDivider().build();
        // Each list needs its own LinearLayoutManager because RecyclerView does not allow one
        // layout manager to be attached to two lists. All three scroll horizontally.
        LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        lightList.setLayoutManager(manager1);
        lightList.addItemDecoration(divider);
        levelAdapter = new ElGiftWallLightLevelAdapter();
        lightList.setAdapter(levelAdapter);

        LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        lightGiftList.setLayoutManager(manager2);
        lightGiftList.addItemDecoration(divider);
        lightAdapter = new ElGiftWallLightAdapter();
        // The lit-gift listener opens a per-gift detail dialog and reports the click, or posts a
        // profile event for the naming user.
        lightAdapter.setListener(new ElGiftWallLightAdapter.GiftWallActionListener() {
            @Override
            public void onGiftMoved(int fromPosition, int toPosition) {
            }

            @Override
            public void onGiftClick(ElGiftWallLightInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 9734, new Class[]{ElGiftWallLightInfo.class}, Void.TYPE).isSupported) {
                    return;
                }

                ElGiftWallLightDescDialog lightDescDialog =
                        ElGiftWallLightDescDialog.newInstance(sessionInfo, info.getGiftId());
                lightDescDialog.show(getChildFragmentManager(), "ElGiftWallLightDescDialog");

                // user_identity takes one of two fixed labels depending on whether the viewer is
                // the anchor. gift_icon_page marks the click as coming from this main page, as
                // opposed to the full-list dialogs.
                StatisticsReporter.reportClick("gift_icon_click_live",
                        "",
                        MapUtils.newHashMap(
                                MapUtils.Pair2.of("anchor_id", LiveStatTracker.getAnchorId(sessionInfo)),
                                MapUtils.Pair2.of("user_identity", CurrentUser.isCurrentUserId(sessionInfo.getAnchorid()) ? "主播本人" : "观众"),
                                MapUtils.Pair2.of("gift_type", info.getGiftTypeName()),
                                MapUtils.Pair2.of("gift_id", String.valueOf(info.getGiftId())),
                                MapUtils.Pair2.of("gift_lighting_status", info.getGiftLightLevelName()),
                                MapUtils.Pair2.of("gift_icon_page", "礼物墙主界面")));
            }

            @Override
            public void onNamingUserClick(int userId) {
                if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 9735, new Class[]{int.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The profile is shown by whatever subscribes to this RxBus event, not by this
                // dialog.
                RxBus.getInstance().post(new ElShowProfileSheetEvent(userId));
            }
        });
        lightGiftList.setAdapter(lightAdapter);

        LinearLayoutManager manager3 = new LinearLayoutManager(getContext());
        manager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        notLightGiftList.setLayoutManager(manager3);
        notLightGiftList.addItemDecoration(divider);
        // Unlike the lit adapter, this adapter is given the session as well.
        notLightAdapter = new ElGiftWallNotLightAdapter(sessionInfo);
        notLightAdapter.setClickListener(new ElGiftWallNotLightAdapter.GiftWallListener() {
            @Override
            public void onItemClick(ElGiftWallLightInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 9736, new Class[]{ElGiftWallLightInfo.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Same flow as a lit-gift click, but with the unlit detail dialog.
                ElGiftWallNotLightDescDialog notLightDescDialog =
                        ElGiftWallNotLightDescDialog.newInstance(sessionInfo, info.getGiftId());
                notLightDescDialog.show(getChildFragmentManager(), "ElGiftWallNotLightDescDialog");
                StatisticsReporter.reportClick("gift_icon_click_live",
                        "",
                        MapUtils.newHashMap(
                                MapUtils.Pair2.of("anchor_id", LiveStatTracker.getAnchorId(sessionInfo)),
                                MapUtils.Pair2.of("user_identity", CurrentUser.isCurrentUserId(sessionInfo.getAnchorid()) ? "主播本人" : "观众"),
                                MapUtils.Pair2.of("gift_type", info.getGiftTypeName()),
                                MapUtils.Pair2.of("gift_id", String.valueOf(info.getGiftId())),
                                MapUtils.Pair2.of("gift_lighting_status", info.getGiftLightLevelName()),
                                MapUtils.Pair2.of("gift_icon_page", "礼物墙主界面")));
            }

            @Override
            public void onHelpRequested(ElGiftWallLightInfo gift) {
                if (PatchProxy.proxy(new Object[]{gift}, this, changeQuickRedirect, false, 9737, new Class[]{ElGiftWallLightInfo.class}, Void.TYPE).isSupported) {
                    return;
                }

                // requestGift runs asynchronously, so the click report below is sent straight
                // away, whatever the online check later returns.
                requestGift(gift.getGiftId());
                StatisticsReporter.reportClick("help_lighting_click_live", "",
                        MapUtils.newHashMap(
                                MapUtils.Pair2.of("anchor_id", LiveStatTracker.getAnchorId(sessionInfo)),
                                MapUtils.Pair2.of("gift_type", gift.getGiftTypeName()),
                                MapUtils.Pair2.of("gift_id", String.valueOf(gift.getGiftId())),
                                MapUtils.Pair2.of("help_lighting_page", "礼物墙主界面")));
            }
        });
        notLightGiftList.setAdapter(notLightAdapter);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Asks the server whether the gift is still offered. bindDialog ties the subscription to this
     * dialog, so the response is handled only while the dialog is alive.
     */
    private void requestGift(final int giftId) {
        if (PatchProxy.proxy(new Object[]{giftId}, this, changeQuickRedirect, false, 9721, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }

        ApiManager.getInstance().getChatApi().isOnlineGift(giftId)
                .compose(LifecycleTransformers.bindDialog(this))
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9739, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // The response body is cast to ElGiftValidityResponse, so the endpoint is
                        // expected to return that type.
                        handleValidity((ElGiftValidityResponse) data);
                    }

                    public void handleValidity(ElGiftValidityResponse response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9738, new Class[]{ElGiftValidityResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // If the gift is online, an ElEventPanelGiftEvent carrying the gift id is
                        // posted on RxBus, and the store's flag is set to true. The flag observer
                        // in observeViewModels then dismisses this dialog while it is visible. If
                        // the gift is offline, only a short toast is shown and the dialog stays
                        // open.
                        if (response.isOnline()) {
                            ElEventPanelGiftEvent event = new ElEventPanelGiftEvent(false, giftId, true, 0);
                            RxBus.getInstance().post(event);
                            GiftWallSkinStore.getInstance().getFlagLiveData().setValue(true);
                        } else {
                            ToastUtils.showShort("当前礼物已下线，暂时无法助力赠送哟~");
                        }
                    }
                });
    }

    /**
     * Fetches the whole wall for the session's anchor in one request. Only onSuccess is overridden
     * here, so a failed request leaves the views as first inflated.
     */
    private void loadMainInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9718, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        ApiManager.getInstance().getChatApi().getGiftWallInfo(sessionInfo.getAnchorid())
                .compose(LifecycleTransformers.bindDialog(this))
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 9731, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        handleMainInfo((ElGiftWallMainInfo) data);
                    }

                    public void handleMainInfo(ElGiftWallMainInfo info) {
                        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 9730, new Class[]{ElGiftWallMainInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // The result is stored on the outer dialog before bindMainInfo, because
                        // that method reads the field rather than taking an argument.
                        ElGiftWallMainDialog.this.mainInfo = info;
                        bindMainInfo();
                    }
                });
    }

    /**
     * Copies mainInfo into the views: header, level strip, the two gift areas, progress texts,
     * then the two skin backgrounds loaded asynchronously.
     */
    private void bindMainInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9722, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        bar.setUserInfo(mainInfo.getAnchorInfo());
        levelAdapter.setLevels(mainInfo.getGeneralInfo().getLevelNumList());
        // An area is shown only when its info object is non-null and its list has at least one
        // item. For example, an empty dark list hides the whole unlit area, and its adapter is not
        // given any items.
        if (!EmptyUtils.isNull(mainInfo.getBrightGiftInfo()) &&
                mainInfo.getBrightGiftInfo().getList().size() >= 1) {
            lightAreaRoot.setVisibility(View.VISIBLE);
            lightAdapter.setGifts(mainInfo.getBrightGiftInfo().getList());
        } else {
            lightAreaRoot.setVisibility(View.GONE);
        }
        if (!EmptyUtils.isNull(mainInfo.getDarkGiftInfo()) &&
                mainInfo.getDarkGiftInfo().getList().size() >= 1) {
            notLightAreaRoot.setVisibility(View.VISIBLE);
            notLightAdapter.setItemList(mainInfo.getDarkGiftInfo().getList());
        } else {
            notLightAreaRoot.setVisibility(View.GONE);
        }
        // The bright and total counts fill the progress resource string, so 3 lit out of 10 gifts
        // produces that string formatted with 3 and 10.
        lightAreaProgress.setText(getContext().getString(R.string.el_gift_wall_receive_gift_progress,
                mainInfo.getGeneralInfo().getBrightNum(),
                mainInfo.getGeneralInfo().getAllNum()));
        // The unlit area shows only the dark count, as a bare number.
        notLightAreaProgress.setText(String.valueOf(mainInfo.getGeneralInfo().getDarkNum()));

        // setRootVisible returns the bar, which allows the user info to be set again in the same
        // chain.
        bar.setRootVisible(true).setUserInfo(mainInfo.getAnchorInfo());
        // The page background shows the el_gift_wall_bg placeholder until the remote skin loads,
        // and then the loaded image replaces it. The ".jpg" argument is passed through to the
        // loader.
        ELImageManager.loadTargetWithPlaceholder(getContext(), mainInfo.getSkinUrl(), new ImageTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource) {
                if (PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 9740, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                    return;
                }

                rootScroll.setBackground(resource);
            }
        }, ".jpg", R.drawable.el_gift_wall_bg);
        // The level-area frame is loaded as a nine-patch so it can stretch to fit the strip.
        ELImageManager.loadNinePatch(getContext(), mainInfo.getGeneralInfo().getLevelBackgroundSkinUrl(), new ELImageManager.NinePatchCallback() {
            @Override
            public void onNinePatchReady(NinePatchDrawable drawable) {
                if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 9742, new Class[]{NinePatchDrawable.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A null drawable leaves the current background in place; only onNinePatchFailed switches
                // to the default level-area background.
                if (drawable != null) {
                    levelAreaRoot.setBackground(drawable);
                }
            }

            @Override
            public void onNinePatchFailed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9743, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // On a load failure, the level area falls back to the bundled default frame.
                levelAreaRoot.setBackground(getResources().getDrawable(R.drawable.el_gift_wall_main_level_area_default_bg));
            }
        });
    }

    /**
     * GiftWallSkinStore is one shared instance, so values set by other dialogs, such as the skin
     * picker or the help flow in requestGift, arrive here. Skin updates and bindMainInfo both set
     * the same two backgrounds, and whichever image load finishes last wins.
     */
    private void observeViewModels() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9727, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        GiftWallSkinStore.getInstance().getSkinInfoLiveData().observe(this, new Observer<ElGiftWallSkinInfo>() {
            @Override
            public void onChanged(ElGiftWallSkinInfo info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 9744, new Class[]{ElGiftWallSkinInfo.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A skin change takes the big skin URL from the pushed ElGiftWallSkinInfo, not
                // from mainInfo.
                ELImageManager.loadTargetWithPlaceholder(getContext(), info.getBigSkinUrl(), new ImageTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        if (PatchProxy.proxy(new Object[]{resource}, this, changeQuickRedirect, false, 9746, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        rootScroll.setBackground(resource);
                    }
                }, ".jpg", R.drawable.el_gift_wall_bg);
                ELImageManager.loadNinePatch(getContext(), info.getLevelBackgroundSkinUrl(), new ELImageManager.NinePatchCallback() {
                    @Override
                    public void onNinePatchReady(NinePatchDrawable drawable) {
                        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 9748, new Class[]{NinePatchDrawable.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // As in bindMainInfo, a null nine-patch keeps the current background, and
                        // only a failure switches to the default.
                        if (drawable != null) {
                            levelAreaRoot.setBackground(drawable);
                        }
                    }

                    @Override
                    public void onNinePatchFailed() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9749, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        levelAreaRoot.setBackground(getResources().getDrawable(R.drawable.el_gift_wall_main_level_area_default_bg));
                    }
                });
            }
        });
        GiftWallSkinStore.getInstance().getFlagLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean flag) {
                if (PatchProxy.proxy(new Object[]{flag}, this, changeQuickRedirect, false, 9750, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Checks that the dialog is showing before dismissing it.
                if (isVisible()) {
                    dismiss();
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Click handler for the two "more" links, which initViews registered.
        Class[] arrayOfClass; arrayOfClass=new Class[]{View.class};
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9723, arrayOfClass, Void.TYPE).isSupported) {
            // The click is tracked on the redirected path as well, so every tap is recorded
            // whether or not the body below runs.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        final int vId = v.getId();
        if (vId == R.id.el_gift_wall_main_light_area_more) {
            // isRapidClick drops taps that come too close together, so one burst does not open the
            // same dialog several times.
            if (!DeviceInfoUtils.isRapidClick()) {
                showLightDialog();
            }
        } else if (vId == R.id.el_gift_wall_main_not_light_area_more) {
            if (!DeviceInfoUtils.isRapidClick()) {
                showNotLightDialog();
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showLightDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9725, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Lazily created on the first click and reused afterwards. It is shown with the child
        // fragment manager under a fixed tag.
        if (lightDialog == null) {
            lightDialog = ElGiftWallLightDialog.newInstance(sessionInfo);
        }
        lightDialog.show(getChildFragmentManager(), "ElGiftWallLightDialog");
    }

    private void showNotLightDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9726, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (notLightDialog == null) {
            notLightDialog = ElGiftWallNotLightDialog.newInstance(sessionInfo);
        }
        notLightDialog.show(getChildFragmentManager(), "ElGiftWallNotLightDialog");
    }

    /**
     * Reports a page view on every resume, not only the first, with the same viewer-identity label
     * used by the click reports.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9724, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onResume();
        StatisticsReporter.reportShow("gift_wall_home_page_view_live", "",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("anchor_id", LiveStatTracker.getAnchorId(sessionInfo)),
                        MapUtils.Pair2.of("user_identity", CurrentUser.isCurrentUserId(sessionInfo.getAnchorid()) ? "主播本人" : "观众")));
    }
}
