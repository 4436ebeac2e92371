/*
 * Shows a bottom sheet of the gifts an anchor has lit on the gift wall, with a page bar, a
 * four-column grid and a skin background. newInstance packs the SessionInfo into the arguments and
 * onCreate reads it back. onCreateView then sizes the window, binds the views, starts the page
 * request and subscribes to the shared skin store. Each server response is stored in pageInfo and
 * pushed by bindPageInfo into the bar title, the adapter and the background. A gift move reported
 * by the adapter goes to requestGift, and a successful edit reloads the page.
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
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.tortavio.image.image.target.ImageTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.view.refresh.GridSpacingItemDecoration;
import com.obtara.easylive.model.ElGiftWallLightInfo;
import com.obtara.easylive.model.ElGiftWallLightPageInfo;
import com.obtara.easylive.model.ElGiftWallSkinInfo;
import com.obtara.easylive.model.ElShowProfileSheetEvent;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.base.ELBaseDialogFragment;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.statistics.model.StatisticsReporter;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.utils.MapUtils;

import java.util.Objects;

public class ElGiftWallLightDialog extends ELBaseDialogFragment {

    /**
     * Robust hot-patch hook: when a patch is installed, the PatchProxy.isSupport check at the top
     * of each method sends the call to the patch and returns its result, skipping the body below
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView giftList;
    private ElGiftWallLightAdapter adapter;
    private ElGiftWallBar pageBar;
    private RelativeLayout rootLayout;
    /**
     * Holds the last successful getBrightGiftInfo response. It is null until the first response
     * arrives and is replaced on every reload before bindPageInfo reads it.
     */
    private ElGiftWallLightPageInfo pageInfo;
    /**
     * Restored from the "sessioninfo" argument in onCreate. initViews, onResume, every listener
     * and both requests dereference it, so the dialog has to be created through newInstance.
     */
    private SessionInfo sessionInfo;

    /**
     * Stores the session under the "sessioninfo" key as a Serializable, so the same value is read
     * back whenever the fragment is rebuilt from its arguments.
     */
    public static ElGiftWallLightDialog newInstance(SessionInfo sessionInfo) {
        if (PatchProxy.isSupport(new Object[]{sessionInfo}, null, changeQuickRedirect, true, 9663, new Class[]{SessionInfo.class}, ElGiftWallLightDialog.class)) {
            return (ElGiftWallLightDialog) PatchProxy.accessDispatch(new Object[]{sessionInfo}, null, changeQuickRedirect, true, 9663, new Class[]{SessionInfo.class}, ElGiftWallLightDialog.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("sessioninfo", sessionInfo);
        ElGiftWallLightDialog fragment = new ElGiftWallLightDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9664, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9664, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sessionInfo = (SessionInfo) getArguments().getSerializable("sessioninfo");
        }

        // Gives the dialog no title. The window animation set here is overridden later by the one
        // applied in configureWindow.
        setStyle(STYLE_NO_TITLE, R.style.pop_animation);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9665, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9665, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Sizes the window before inflating. Views are bound before the page request and the
        // observers start, because their callbacks write into pageBar, adapter and rootLayout.
        configureWindow();
        View root = inflater.inflate(R.layout.el_gift_wall_light_dialog_layout, container, false);
        initViews(root);
        loadPageInfo();
        observeViewModel();
        return root;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9670, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 9670, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Reports a page view each time the fragment resumes, so returning from a child dialog
        // counts again. user_identity takes the first label when the current user is the anchor
        // and the second otherwise.
        StatisticsReporter.reportShow("gift_wall_more_page_view_live", "", MapUtils.newHashMap(
                MapUtils.Pair2.of("anchor_id", LiveStatTracker.getAnchorId(sessionInfo)),
                MapUtils.Pair2.of("user_identity", CurrentUser.isCurrentUserId(sessionInfo.getAnchorid()) ? "主播本人" : "观众"),
                MapUtils.Pair2.of("title", "已点亮")
        ));
    }

    private void configureWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9666, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 9666, new Class[0], Void.TYPE);
            return;
        }
        // A DialogFragment has already created its dialog by the time onCreateView runs, which is
        // why the window can be reached from here.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // Clearing the decor padding lets the content reach the screen edges, so the MATCH_PARENT
        // width really spans the whole screen.
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        //参数: x方向上的偏移量
        params.x = 0;
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Makes a bottom-anchored sheet with a fixed height of 440 dp, converted to pixels by
        // DensityUtils. For example, at a density of 3.0 the height is 1320 px.
        params.height = DensityUtils.dpToPx(440.0F);
        window.setAttributes(params);
        // The transparent window background lets the inflated layout and its skin show through. A
        // dim amount of zero leaves the screen behind undimmed, and a touch outside the sheet
        // cancels it.
        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        window.setDimAmount(0.0F);
        window.setWindowAnimations(R.style.ActionSheetAnimation);
        getDialog().setCanceledOnTouchOutside(true);
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9669, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 9669, new Class[]{View.class}, Void.TYPE);
            return;
        }
        pageBar = view.findViewById(R.id.el_gift_wall_light_page_bar);
        // Shows the back and centre parts of the bar and hides its root part. The change-skin
        // button appears only when the current user is the session's anchor.
        pageBar.setBackVisible(true);
        pageBar.setCenterVisible(true);
        pageBar.setRootVisible(false);
        pageBar.setChangeSkinVisible(CurrentUser.isCurrentUserId(sessionInfo.getAnchorid()));
        pageBar.setupBarListener(new ElGiftWallBar.ElGiftWallBarListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onHelpClicked() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9682, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 9682, new Class[0], Void.TYPE);
                    return;
                }
                // Opens the help page at the URL held in the el_gift_wall_help_url string
                // resource.
                ElGiftWallBar.openHelpPage(getActivity(), getString(R.string.el_gift_wall_help_url));
            }

            @Override
            public void onChangeSkinClicked() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9681, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 9681, new Class[0], Void.TYPE);
                    return;
                }
                // Opens the skin picker as a child fragment, so it goes away together with this
                // dialog. A new skin comes back through GiftWallSkinStore, which observeViewModel
                // watches.
                ElGiftWallChangeSkinDialog.newInstance(sessionInfo).show(getChildFragmentManager(), "ElGiftWallChangeSkinDialog");
            }

            @Override
            public void onBackClicked() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9680, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 9680, new Class[0], Void.TYPE);
                    return;
                }
                dismiss();
            }
        });

        rootLayout = view.findViewById(R.id.el_gift_wall_light_page_root);
        giftList = view.findViewById(R.id.el_gift_wall_light_page_list);

        FragmentActivity activity = getActivity();
        // Sets up four columns. The spacing decoration reads its span count back from the manager
        // so the two stay in step. requireNonNull throws if the fragment has no context.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        giftList.setLayoutManager(layoutManager);
        giftList.addItemDecoration(new GridSpacingItemDecoration(layoutManager.getSpanCount(), DensityUtils.dimenToPx(Objects.requireNonNull(getContext()), R.dimen.el_gift_wall_gift_list_padding), true, true, false));
        adapter = new ElGiftWallLightAdapter();
        adapter.setListener(new ElGiftWallLightAdapter.GiftWallActionListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGiftClick(ElGiftWallLightInfo info) {
                if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 9683, new Class[]{ElGiftWallLightInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{info}, this, changeQuickRedirect, false, 9683, new Class[]{ElGiftWallLightInfo.class}, Void.TYPE);
                    return;
                }
                // Opens the detail dialog for the tapped gift's id, then reports a click that
                // records the gift's type, id and lighting level, and whether the viewer is the
                // anchor.
                ElGiftWallLightDescDialog.newInstance(sessionInfo, info.getGiftId()).show(getChildFragmentManager(), "ElGiftWallLightDescDialog");
                StatisticsReporter.reportClick("gift_icon_click_live", "", MapUtils.newHashMap(
                        MapUtils.Pair2.of("anchor_id", LiveStatTracker.getAnchorId(sessionInfo)),
                        MapUtils.Pair2.of("user_identity", CurrentUser.isCurrentUserId(sessionInfo.getAnchorid()) ? "主播本人" : "观众"),
                        MapUtils.Pair2.of("gift_type", info.getGiftTypeName()),
                        MapUtils.Pair2.of("gift_id", String.valueOf(info.getGiftId())),
                        MapUtils.Pair2.of("gift_lighting_status", info.getGiftLightLevelName()),
                        MapUtils.Pair2.of("gift_icon_page", "礼物墙-展开更多")
                ));
            }

            @Override
            public void onGiftMoved(int fromPosition, int toPosition) {
                if (PatchProxy.isSupport(new Object[]{fromPosition, toPosition}, this, changeQuickRedirect, false, 9684, new Class[]{int.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{fromPosition, toPosition}, this, changeQuickRedirect, false, 9684, new Class[]{int.class, int.class}, Void.TYPE);
                    return;
                }
                // Passes the two positions on to requestGift, which saves the order on the server
                // and reloads on success. The reorder is then reported as a show event keyed only
                // by anchor id.
                requestGift(toPosition, fromPosition);
                StatisticsReporter.reportShow("change_icon_sequence_live", "", MapUtils.newHashMap(
                        MapUtils.Pair2.of("anchor_id", LiveStatTracker.getAnchorId(sessionInfo))
                ));
            }

            @Override
            public void onNamingUserClick(int giftId) {
                if (PatchProxy.isSupport(new Object[]{giftId}, this, changeQuickRedirect, false, 9685, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{giftId}, this, changeQuickRedirect, false, 9685, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // Asks for the profile sheet through the app-wide RxBus, so whichever subscriber
                // handles ElShowProfileSheetEvent opens it. The event carries the gift id.
                RxBus.getInstance().post(new ElShowProfileSheetEvent(giftId));
            }
        });

        giftList.setAdapter(adapter);
        // Drag and swipe are attached only for the anchor, matching the change-skin button. Other
        // viewers get no ItemTouchHelper on the grid.
        if (CurrentUser.isCurrentUserId(sessionInfo.getAnchorid())) {
            ElItemTouchHelperCallback callback = new ElItemTouchHelperCallback(adapter);
            callback.setSwipeEnabled(true);
            callback.setLongPressDragEnabled(true);

            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(giftList);
        }
    }

    private void observeViewModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9672, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 9672, new Class[0], Void.TYPE);
            return;
        }
        //观察切换皮肤
        GiftWallSkinStore.getInstance().getSkinInfoLiveData().observe(this, new Observer<ElGiftWallSkinInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void applySkin(ElGiftWallSkinInfo info) {
                if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 9687, new Class[]{ElGiftWallSkinInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{info}, this, changeQuickRedirect, false, 9687, new Class[]{ElGiftWallSkinInfo.class}, Void.TYPE);
                    return;
                }
                // Loads the big skin image with a ".jpg" suffix, showing el_gift_wall_bg as
                // placeholder. rootLayout changes only once the image is ready.
                ELImageManager.loadTargetWithPlaceholder(getContext(), info.getBigSkinUrl(), new ImageTarget<Drawable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResourceReady(Drawable resource) {
                        if (PatchProxy.isSupport(new Object[]{resource}, this, changeQuickRedirect, false, 9689, new Class[]{Drawable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatchVoid(new Object[]{resource}, this, changeQuickRedirect, false, 9689, new Class[]{Drawable.class}, Void.TYPE);
                            return;
                        }
                        rootLayout.setBackground(resource);
                    }
                }, ".jpg", R.drawable.el_gift_wall_bg);
            }

            @Override
            public void onChanged(ElGiftWallSkinInfo info) {
                if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 9688, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{info}, this, changeQuickRedirect, false, 9688, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                applySkin(info);
            }
        });
        //观察显示隐藏
        GiftWallSkinStore.getInstance().getFlagLiveData().observe(this, new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Boolean visible) {
                if (PatchProxy.isSupport(new Object[]{visible}, this, changeQuickRedirect, false, 9691, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{visible}, this, changeQuickRedirect, false, 9691, new Class[]{Boolean.class}, Void.TYPE);
                    return;
                }
                if (isVisible()) {
                    dismiss();
                }
            }
        });
    }

    private void loadPageInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9667, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 9667, new Class[0], Void.TYPE);
            return;
        }
        // Fetches the lit-gift page for the session's anchor. It runs when the view is created and
        // again after each successful order edit. Each response replaces pageInfo before
        // bindPageInfo reads it.
        ApiManager.getInstance().getChatApi()
                .getBrightGiftInfo(sessionInfo.getAnchorid())
                .compose(LifecycleTransformers.bindDialog(this))
                .subscribe(new ResponseObserver<ElGiftWallLightPageInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(ElGiftWallLightPageInfo lightPageInfo) {
                        if (PatchProxy.isSupport(new Object[]{lightPageInfo}, this, changeQuickRedirect, false, 9676, new Class[]{ElGiftWallLightPageInfo.class}, Void.TYPE)) {
                            PatchProxy.accessDispatchVoid(new Object[]{lightPageInfo}, this, changeQuickRedirect, false, 9676, new Class[]{ElGiftWallLightPageInfo.class}, Void.TYPE);
                            return;
                        }
                        pageInfo = lightPageInfo;
                        bindPageInfo();
                    }
                });
    }

    /**
     * Sends giftId and index to editGiftOrder for this anchor and logs both. On success it
     * re-fetches the page, so the grid is rebuilt from the server's list rather than from the
     * local drag state.
     */
    private void requestGift(final int giftId, final int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(giftId), new Integer(index)}, this, changeQuickRedirect, false, 9671, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(giftId), new Integer(index)}, this, changeQuickRedirect, false, 9671, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        KTVLog.d("gyc_wall", "request: giftId:" + giftId + ",index:" + index);
        ApiManager.getInstance().getChatApi().editGiftOrder(sessionInfo.getAnchorid(), giftId, index)
                .compose(LifecycleTransformers.bindDialog(this))
                .subscribe(new ResponseObserver<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 9686, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatchVoid(new Object[]{result}, this, changeQuickRedirect, false, 9686, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        loadPageInfo();
                    }
                });
    }

    private void bindPageInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9668, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 9668, new Class[0], Void.TYPE);
            return;
        }
        // Sets the title from the lit count and the total count (for example 12 and 30 when twelve
        // of thirty gifts are lit), along with whether the viewer is the anchor.
        pageBar.setLightTitle(pageInfo.getBrightNum(), pageInfo.getAllNum(), CurrentUser.isCurrentUserId(sessionInfo.getAnchorid()));
        // Replaces the adapter's whole gift list with the list from the response.
        adapter.setGifts(pageInfo.getGiftList());
        // Loads the skin URL from the page response with the same ".jpg" suffix and placeholder
        // that applySkin uses.
        ELImageManager.loadTargetWithPlaceholder(getContext(), pageInfo.getSkinUrl(), new ImageTarget<Drawable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResourceReady(Drawable resource) {
                if (PatchProxy.isSupport(new Object[]{resource}, this, changeQuickRedirect, false, 9678, new Class[]{Drawable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatchVoid(new Object[]{resource}, this, changeQuickRedirect, false, 9678, new Class[]{Drawable.class}, Void.TYPE);
                    return;
                }
                rootLayout.setBackground(resource);
            }
        }, ".jpg", R.drawable.el_gift_wall_bg);
    }

}
