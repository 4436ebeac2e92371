/*
 * Drives the sticker prop feature. A bottom-sheet dialog pages the server's sticker list in
 * four-column grids. A tap puts the chosen sticker on the user-editable StickerView, and
 * confirming it uploads its scale, flip, rotation and normalized center. Toys passed to showToy
 * are drawn on a separate non-touchable overlay StickerView and removed after their frame duration
 * by a weakly bound Handler. selectedPaster links the tap to the later upload, and tap and confirm
 * counts are reported on close.
 */
package com.obtara.easylive.live.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor;
import com.obtara.easylive.global.GlobalFlags;
import com.obtara.easylive.live.adapter.PasterAdapter;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.live.view.sticker.FrameSticker;
import com.obtara.easylive.live.view.sticker.StickerInfo;
import com.obtara.easylive.live.view.sticker.Sticker;
import com.obtara.easylive.live.view.sticker.StickerUtils;
import com.obtara.easylive.live.view.sticker.StickerView;
import com.obtara.easylive.live.view.sticker.StickerListenerAdapter;
import com.obtara.easylive.live.websocket.model.VideoToy;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.CircleIndicator;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.DisplayUtils;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.NavigationBarUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸道具控制器
 */
public class PasterController implements PasterAdapter.OnItemClickListener, DialogInterface.OnDismissListener {

    private View contentView;
    private ViewPager viewPager;
    private CircleIndicator pageIndicator;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * This is the last list shown. A reload that returns an equal list leaves the existing pages
     * untouched.
     */
    private List<StickerInfo> pasterList;
    /**
     * Each tap sets this field, and uploadSticker reads its stickerId. A confirmation therefore
     * assumes a tap came first.
     */
    private StickerInfo selectedPaster;

    private Dialog dialog; // 弹窗
    private StickerView overlayStickerView; // 展示贴纸道具的View
    private StickerView stickerView; // 用户可操作的贴纸View
    private int sessionId;
    private int anchorId;
    private boolean isVideo;
    /**
     * Delayed REMOVE_TOY messages for shown toys are posted here.
     */
    private PasterHandler handler = new PasterHandler(this);

    public PasterController(Activity activity, int sessionId, int anchorId, @NonNull StickerView overlayStickerView,
            @NonNull StickerView stickerView, boolean isVideo) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.anchorId = anchorId;
        this.overlayStickerView = overlayStickerView;
        this.stickerView = stickerView;
        this.isVideo = isVideo;

        // The overlay only displays toys from showToy, so it takes no touches. User editing
        // happens on stickerView.
        this.overlayStickerView.setTouchable(false);

        this.stickerView.setStickerListener(new StickerListenerAdapter() {
            @Override
            public void onStickerConfirmed(Sticker sticker) {
                super.onStickerConfirmed(sticker);
                // Confirming disables clicks and focus on the overlay until show re-enables them,
                // then uploads the sticker's placement.
                confirmCount++;
                AnalyticsHelper.onEvent(PasterController.this.activity, "贴纸道具操作", "确认");
                PasterController.this.overlayStickerView.setClickable(false);
                PasterController.this.overlayStickerView.setFocusable(false);
                uploadSticker(sticker);
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                AnalyticsHelper.onEvent(PasterController.this.activity, "贴纸道具操作", "删除");
                // Both views are hidden on delete, and the next show makes them visible again.
                PasterController.this.overlayStickerView.setVisibility(View.GONE);
                PasterController.this.stickerView.setVisibility(View.GONE);
                super.onStickerDeleted(sticker);
            }
        });

        inflater = LayoutInflater.from(this.activity);
    }

    /**
     * These counts grow across the controller's lifetime and are never reset. Each close reports
     * the running totals.
     */
    private int selectCount;
    private int confirmCount;

    @Override
    public void onItemClick(RefreshAdapter adapter, View itemView, final Object obj, int position) {
        if (obj == null) {
            return;
        }

        // Only StickerInfo items are handled. Any other object from the adapter is ignored without
        // counting.
        if (obj instanceof StickerInfo) {
            selectCount++;
            selectedPaster = (StickerInfo) obj;
            addSticker(selectedPaster);

            // The sheet closes after the sticker is placed. The click report then uses
            // selectedPaster, already set to the tapped item, and marks the user as anchor when
            // the current user id equals anchorId.
            dismissDialog();
            // 点击音效动画
            ELActionNodeReport.reportClick("更多_音效动画", "音效动画",
                    MapUtils.newHashMap(MapUtils.Pair2.of("anchorid", anchorId), MapUtils.Pair2.of("sessionid", sessionId),
                            MapUtils.Pair2.of("name", selectedPaster.title),
                            MapUtils.Pair2.of("type", (anchorId == CurrentUser.getUserInfo().getUserId() ? "主播" : "房管")),
                            MapUtils.Pair2.of("livetype", isVideo ? "视频" : "音频")));

        }
    }

    /**
     * 展示贴纸道具
     */
    public void showToy(VideoToy toy) {
        // The sticker is sized to the screen and display density. It is built from the toy icon's
        // file name without extension, which also serves as the content key removeSticker matches
        // on.
        Point screenSize = StickerUtils.getScreenSize(activity);

        FrameSticker addingSticker = new FrameSticker(StickerUtils.getFileNameWithoutExtension(toy.icon), screenSize.x, screenSize.y,
                activity.getResources().getDisplayMetrics().density);

        // A toy whose frames did not load is not added and no removal is scheduled.
        if (addingSticker.isLoaded()) {
            addingSticker.applyTransform(toy.angle, toy.pointx, toy.pointy, toy.scale, toy.flipped);
            overlayStickerView.addSticker(addingSticker);

            Message msg = handler.obtainMessage();
            msg.obj = addingSticker;
            msg.what = PasterHandler.REMOVE_TOY;
            // Schedules removal of the shown toy after its frame duration. A durationInSec of 2.5
            // gives a delay of 2500 ms. The message carries the sticker so that removeSticker can
            // match it by content key.
            handler.sendMessageDelayed(msg, (long) (addingSticker.getFrameModel().durationInSec * 1000));

            // The sound file is expected in the sticker's content folder, named after the frame
            // image with an mp3 extension.
            if (toy.needaudioeffect == 1) {
                String soundPath = addingSticker.getContentKey() + File.separator + addingSticker.getFrameModel().imageName
                        + ".mp3";
                SoundEffectPlayer.playSound(activity, soundPath);
            }
        } else {

            // An unloaded toy is otherwise dropped without notice when the flag is off.
            if (GlobalFlags.enabled) {
                ToastUtils.showShortResId(R.string.el_sticker_res_error);
            }

        }
    }

    private void addSticker(StickerInfo paster) {
        // A selected sticker with different content is swapped in place, and the method returns
        // whether or not the swap succeeded. A selected sticker with the same content falls
        // through to the count check. That check refuses any second sticker, so stickerView holds
        // at most one item from this path.
        int currentSticker = stickerView.getCurrentSelectSticker();

        String stickerId = paster.getIconName();

        if (currentSticker >= 0) {
            if (!stickerView.matchesStickerContent(currentSticker, stickerId)) {
                boolean replaced = stickerView.replaceStickerContent(currentSticker, stickerId);

                if (!replaced) {
                    ToastUtils.showShortResId(R.string.el_sticker_is_wrong);
                }

                return;
            }
        }

        List<Sticker> items = stickerView.getStickers();

        if (items != null && items.size() >= 1) {
            ToastUtils.showShortResId(R.string.el_sticker_is_more);
            return;
        }

        Point screenSize = StickerUtils.getScreenSize(activity);

        FrameSticker addingSticker = new FrameSticker(paster.getIconName(), screenSize.x, screenSize.y,
                activity.getResources().getDisplayMetrics().density);
        // If frames go missing while playing, both views are hidden, much as on delete.
        addingSticker.setFrameListener(new FrameSticker.FrameListener() {
            @Override
            public void onFrameMissing() {
                overlayStickerView.setVisibility(View.GONE);
                stickerView.setVisibility(View.GONE);
            }
        });

        if (addingSticker.isLoaded()) {
            stickerView.addSticker(addingSticker);
        } else {
            ToastUtils.showShortResId(R.string.el_sticker_is_wrong);
        }
    }

    private void inflateView() {
        // Inflated with no parent because the view is handed to the dialog as its content.
        contentView = inflater.inflate(R.layout.el_dialog_paster_layout, null);
        // If the background cannot be allocated, the sheet is still built, only without that
        // background.
        try {
            contentView.setBackgroundResource(R.drawable.el_live_gift_page_background);
        } catch (OutOfMemoryError e) {
            // ignore
        }
        viewPager = contentView.findViewById(R.id.live_paster_viewPager);

        pageIndicator = contentView.findViewById(R.id.live_paster_indicator);
        pageIndicator.setImageRes(R.drawable.el_ic_page_indicator, R.drawable.el_ic_page_indicator_focused);
    }

    private void initDialog() {
        dialog = LiveDialogs.createActionSheetDialog(activity, contentView);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // For example, on a screen 1080 px wide the sheet is 540 px plus 40 dp tall.
        lp.height = (DeviceInfoUtils.getScreenWidth(activity) / 2) + DisplayUtils.dp2px(40.0F);
        dialog.onWindowAttributesChanged(lp);
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void loadPasterList() {
        // Runs on every show. The cache mode name and 300000 are passed to the API as given. The
        // subscription is bound to the activity's lifecycle, and only a successful result reaches
        // onPasterListLoaded.
        ApiManager.getInstance().getUserApi()
                .getVideoToyList(CacheAndCommonHeaderInterceptor.CacheMode.IF_NONE_CACHE_REQUEST.name(),
                        300000)
                .compose(LifecycleTransformers.bindContext(activity))
                .subscribe(new ApiSubscriber<List<StickerInfo>>() {
                    @Override
                    public void onSuccess(List<StickerInfo> holders) {
                        onPasterListLoaded(holders);
                    }
                });
    }

    /**
     * Matches by content key, not by identity, and removes only the first overlay item with that key. If
     * no item matches, nothing happens.
     */
    private void removeSticker(FrameSticker sticker) {
        List<Sticker> stickerItems = overlayStickerView.getStickers();

        for (Sticker item : stickerItems) {
            if (item.getContentKey().equals(sticker.getContentKey())) {
                overlayStickerView.removeSticker(item);
                return;
            }
        }
    }

    /**
     * Dismissing also reports the running tap and confirm ratio. Calling close twice reports the
     * same totals twice.
     */
    public void close() {
        dismissDialog();
        reportRatio();
    }

    /**
     * 显示弹窗
     */
    public void show() {
        // The view and dialog are built once, on the first show, and reused afterwards, so the
        // ViewPager keeps its pages between shows.
        if (dialog == null) {
            inflateView();
            initDialog();
        }

        dialog.show();
        dialog.setOnDismissListener(this);
        // This undoes what a confirm and a delete did: the overlay becomes clickable again and
        // both sticker views are visible again.
        overlayStickerView.setClickable(true);
        overlayStickerView.setFocusable(true);
        overlayStickerView.setVisibility(View.VISIBLE);
        stickerView.setVisibility(View.VISIBLE);
        loadPasterList();
    }

    //上报贴纸使用比例
    private void reportRatio() {
        // Nothing is sent before any tap or confirm. Otherwise the value is confirms then taps, so
        // 2 confirms and 5 taps give "2_5".
        if (confirmCount == 0 && selectCount == 0) {
            return;
        }

        AnalyticsHelper.onEvent(activity, "贴纸道具比例", confirmCount + "_" + selectCount);
    }

    /**
     * 上报贴纸道具展示
     */
    private void uploadSticker(Sticker item) {
        // The center is divided by the screen width for X, and by the screen height less the
        // navigation bar height for Y. For example, a 2340 px screen with a 120 px bar divides Y
        // by 2220. Flip is sent as 1 or 0, and failures show no toast.
        ApiManager.getInstance().getUserApi().sendVideoToy(sessionId, anchorId, selectedPaster.stickerId, item.getRelativeScale(),
                item.isFlipped() ? 1 : 0, item.getRotation(), item.getCenterX() / DeviceInfoUtils.getScreenWidth(activity),
                item.getCenterY() / (DeviceInfoUtils.getScreenHeight(activity)
                        - NavigationBarUtils.getNavigationBarHeight(activity)))
                .compose(LifecycleTransformers.bindContext(activity)).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onSuccess(Object obj) {
            }
        }.setShowToast(false));
    }

    private void onPasterListLoaded(List<StickerInfo> pasterList) {
        // Compared with equals, so a reload with the same items skips rebuilding. The list must
        // not be null, because equals is called on it.
        if (!pasterList.equals(this.pasterList)) {
            this.pasterList = pasterList;
            setupPages(this.pasterList);
        }
    }

    private void setupPages(List<StickerInfo> pasterList) {
        List<View> views = new ArrayList<>();
        int pageSize = 8;
        // Eight items fill a page of four columns. For example, 19 items give ceil(19/8) = 3
        // pages, and an empty list gives none.
        int pageCount = (int) Math.ceil(pasterList.size() / (float) pageSize);

        View giftGrid;
        PullToRefreshView gridView;

        for (int i = 0; i < pageCount; i++) {
            giftGrid = inflater.inflate(R.layout.el_live_room_gift_grid, null);
            gridView = giftGrid.findViewById(R.id.gift_grid);
            gridView.getRecyclerView().clearOnScrollListeners();
            // Vertical scrolling is turned off so each grid stays a fixed page and paging is left
            // to the ViewPager.
            gridView.setLayoutManager(new GridLayoutManager(activity, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            gridView.setSwipeEnable(false);
            List<StickerInfo> pages;
            int startIndex = i * pageSize;
            int endIndex;
            // Every page but the last takes eight items. The last takes the rest: with 19 items,
            // page 2 covers indices 16 to 18.
            if (i < pageCount - 1) {
                endIndex = startIndex + pageSize;
            } else {
                endIndex = pasterList.size();
            }
            // subList is a view backed by the loaded list, so each adapter shows a slice of that
            // list rather than a separate copy.
            pages = pasterList.subList(startIndex, endIndex);
            PasterAdapter adapter = new PasterAdapter(activity);
            gridView.setAdapter(adapter);
            adapter.setClickListener(this);
            adapter.setItems(pages);
            views.add(giftGrid);
        }

        PasterViewPagerAdapter pagerAdapter = new PasterViewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        // The indicator is rebound and its dots redrawn to match the new page count.
        pageIndicator.setViewPager(viewPager);
        pageIndicator.updateDots();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Serves prebuilt page views. Each view is both the page and its key object.
     */
    class PasterViewPagerAdapter extends PagerAdapter {
        private List<View> views;

        public PasterViewPagerAdapter(List<View> views) {
            super();
            this.views = views;
        }

        @Override
        public int getCount() {
            // A null or empty page list yields zero pages.
            return EmptyUtils.isListNotEmpty(views) ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // A view can have only one parent. A page still attached to an earlier container is
            // detached before being added here, since adding it while attached would throw.
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);
            return view;
        }
    }

    /**
     * Holds the controller only weakly, so a pending delayed removal does not keep it reachable.
     * If it has been collected, the message is dropped.
     */
    static class PasterHandler extends Handler {
        static final int REMOVE_TOY = 500;

        private WeakReference<PasterController> controllerRef;

        public PasterHandler(PasterController controller) {
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PasterController controller;

            if (controllerRef == null || (controller = controllerRef.get()) == null) {
                return;
            }

            if (msg.what == REMOVE_TOY) {
                // The message object is the FrameSticker posted by showToy. Removal matches on its
                // content key, so the first overlay toy with the same key is removed.
                FrameSticker sticker = (FrameSticker) msg.obj;

                controller.removeSticker(sticker);
            }
        }
    }
}
