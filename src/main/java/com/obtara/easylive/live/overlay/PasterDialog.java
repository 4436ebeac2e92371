/*
 * Shows a bottom sheet of stickers fetched from the server, eight per page in a four-column grid.
 * Picking one places a FrameSticker on the editable stickerView and closes the sheet. Confirming
 * it there sends its scale, flip, rotation and position to the server. showToy puts a received
 * sticker on topStickerView, can play its sound, and a delayed handler message removes it after
 * the frame duration. show() builds the dialog on first use and reloads the list each time, and
 * dismissAndReport sends the pick and confirm counts.
 */
package com.obtara.easylive.live.overlay;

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
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.api.interceptor.CacheAndCommonHeaderInterceptor;
import com.obtara.easylive.global.GlobalFlags;
import com.obtara.easylive.live.adapter.PasterAdapter;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.live.view.sticker.FrameSticker;
import com.obtara.easylive.live.view.sticker.Sticker;
import com.obtara.easylive.live.view.sticker.StickerInfo;
import com.obtara.easylive.live.view.sticker.StickerListenerAdapter;
import com.obtara.easylive.live.view.sticker.StickerUtils;
import com.obtara.easylive.live.view.sticker.StickerView;
import com.obtara.easylive.live.websocket.model.VideoToy;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.CircleIndicator;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 贴图道具panel dialog
 */
public class PasterDialog implements PasterAdapter.OnItemClickListener,
        DialogInterface.OnDismissListener {

    /**
     * Stickers per page in buildPages; with COLUMN_NUM of 4 this fills two rows.
     */
    private static final int GIFT_NUM_PER_TAB = 8;
    private static final int COLUMN_NUM = 4;

    private Activity activity;
    private LayoutInflater inflater;

    private Dialog dialog;
    private View contentView;
    private ViewPager viewPager;
    private CircleIndicator indicator;

    private List<StickerInfo> pasters;
    private StickerInfo selectedPaster;
    private int selectCount; // 点击道具的次数
    /**
     * Neither counter is reset here, so reportScaleUsage reports totals for the life of this
     * object.
     */
    private int confirmCount; // 操作确认按钮的次数

    private StickerView stickerView; // 当前页控制区域
    private StickerView topStickerView; // 主播显示区域

    private int anchorId;
    private int sessionId;
    private boolean isVideo;
    /**
     * Created with the constructing thread's Looper, so the constructor must run on a thread that
     * has one. The weak reference lets queued removal messages outlive this object without holding
     * it.
     */
    private StickerRemoveHandler handler = new StickerRemoveHandler(this);

    public PasterDialog(Activity activity, int sessionId, int anchorId, @NonNull StickerView topStickerView, @NonNull StickerView stickerView,
            boolean isVideo) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.anchorId = anchorId;
        this.topStickerView = topStickerView;
        this.stickerView = stickerView;
        this.isVideo = isVideo;

        topStickerView.setTouchable(false); // 底层忽略触摸事件
        // Delete hides both layers. Confirm counts the action, locks topStickerView's click and
        // focus until the next show(), and uploads the placement. The upload reads selectedPaster,
        // so a confirm relies on onItemClick having set it first.
        stickerView.setStickerListener(new StickerListenerAdapter() {
            @Override
            public void onStickerDeleted(Sticker sticker) {
                AnalyticsHelper.onEvent(PasterDialog.this.activity, "贴纸道具操作", "删除");
                topStickerView.setVisibility(View.GONE);
                PasterDialog.this.stickerView.setVisibility(View.GONE);
                super.onStickerDeleted(sticker);
            }

            @Override
            public void onStickerConfirmed(Sticker sticker) {
                super.onStickerConfirmed(sticker);
                confirmCount++;
                AnalyticsHelper.onEvent(PasterDialog.this.activity, "贴纸道具操作", "确认");
                topStickerView.setClickable(false);
                topStickerView.setFocusable(false);
                uploadStickerUse(sticker);
            }
        });

        inflater = LayoutInflater.from(this.activity);
    }

    // 应用贴纸
    private void applyPaster(StickerInfo paster) {
        // Index of the focused sticker, or negative when nothing is focused.
        final int current = stickerView.getCurrentSelectSticker();
        final String pasterPath = paster.getIconName();

        // 更改当前选择的道具, 校验是否已选择了相同的道具
        if (current >= 0 && !stickerView.matchesStickerContent(current, pasterPath)) {
            if (!stickerView.replaceStickerContent(current, pasterPath)) {
                ToastUtils.showShortResId(R.string.el_sticker_is_wrong);
            }

            return;
        }

        // 限制一次只能放一个贴纸
        List<Sticker> stickers = stickerView.getStickers();
        // A null list counts as empty; any existing sticker blocks adding another.
        if (stickers != null && stickers.size() >= 1) {
            ToastUtils.showShortResId(R.string.el_sticker_is_more);
            return;
        }

        // 应用新道具
        Point screenSize = StickerUtils.getScreenSize(activity);
        // Built from the screen size and density so its frames scale to the device.
        FrameSticker sticker = new FrameSticker(paster.getIconName(),
                screenSize.x,
                screenSize.y,
                activity.getResources().getDisplayMetrics().density);
        // When a frame cannot be found, both layers are hidden.
        sticker.setFrameListener(new FrameSticker.FrameListener() {
            @Override
            public void onFrameMissing() {
                topStickerView.setVisibility(View.GONE);
                PasterDialog.this.stickerView.setVisibility(View.GONE);
            }
        });
        // Only a loaded sticker is added and focused; otherwise the user sees an error toast and
        // nothing changes.
        if (sticker.isLoaded()) {
            stickerView.addStickerAndFocus(sticker);
        } else {
            ToastUtils.showShortResId(R.string.el_sticker_is_wrong);
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 获取贴图列表，异步分页
     */
    private void loadPasters() {
        // Cached list request bound to the activity. Pages are rebuilt only when the new list
        // differs, so reopening with an unchanged list keeps the current pages.
        ApiFactory.getInstance().getRelationApi()
                .getVideoToyList(CacheAndCommonHeaderInterceptor.CacheMode.IF_NONE_CACHE_REQUEST.name(), 300000)
                .compose(ApiTransformers.forActivity(activity))
                .subscribe(new ResultObserver<List<StickerInfo>>() {
                    @Override
                    public void onSuccess(List<StickerInfo> pasterListObject) {
                        // List.equals compares elements; on the first load pasters is null, so
                        // equals returns false and pages are built.
                        if (!pasterListObject.equals(pasters)) {
                            pasters = pasterListObject;
                            buildPages(pasters);
                        }
                    }
                });
    }

    /**
     * Matches on content key and removes only the first match, returning at once so the loop never
     * goes on over a modified list.
     */
    private void removeSticker(FrameSticker frameSticker) {
        final List<Sticker> stickers = topStickerView.getStickers();
        for (Sticker model : stickers) {
            if (model.getContentKey().equals(frameSticker.getContentKey())) {
                topStickerView.removeSticker(model);
                return;
            }
        }
    }

    private void createDialogWindow() {
        dialog = DialogHelper.createActionSheetDialog(activity, this.contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Height is half the screen width plus 40dp, e.g. 1080px wide at density 3 gives 540 + 120
        // = 660px.
        lp.height = AppUtil.getScreenWidth(activity) / 2+ DisplayUtil.dpToPx(40.0F);
        dialog.onWindowAttributesChanged(lp);
    }

    private void createDialogView() {
        this.contentView = inflater.inflate(R.layout.el_dialog_paster_layout, null);
        // If the background image throws OutOfMemoryError, the sheet still shows without it.
        try {
            this.contentView.setBackgroundResource(R.drawable.el_live_gift_page_background);
        } catch (OutOfMemoryError e) {
            // 背景图加载失败时不设置背景
        }

        viewPager = (ViewPager) contentView.findViewById(R.id.live_paster_viewPager);
        indicator = (CircleIndicator) contentView.findViewById(R.id.live_paster_indicator);
        indicator.setImageRes(R.drawable.el_ic_page_indicator, R.drawable.el_ic_page_indicator_focused);
    }

    private void reportScaleUsage() {
        // Sends "confirm_select", e.g. 2 confirms after 5 picks gives "2_5"; it is skipped when
        // both are zero.
        if (confirmCount != 0 || selectCount != 0) {
            AnalyticsHelper.onEvent(activity, "贴纸道具比例", confirmCount + "_" + selectCount);
        }
    }

    private void uploadStickerUse(Sticker sticker) {
        // Sends the picked sticker id with the current transform. Flip is 1 or 0. The center x is
        // divided by screen width, and the center y by screen height minus the status bar.
        Observable observable = ApiFactory.getInstance().getRelationApi().sendVideoToy(
            sessionId,
            anchorId,
            selectedPaster.stickerId,
            sticker.getRelativeScale(),
            sticker.isFlipped() ? 1 : 0,
            sticker.getRotation(),
            sticker.getCenterX() / AppUtil.getScreenWidth(activity),
                sticker.getCenterY() / (AppUtil.getScreenHeight(activity) - AppUtil.getStatusBarHeight(activity))
        )
        .compose(ApiTransformers.forActivity(activity));
        // Success needs no handling; failures show a toast.
        ResultObserver<Object> observer = new ResultObserver<Object>() {

            @Override
            public void onSuccess(Object obj) {
                // nothing to do
            }
        };
        observer.enableErrorToast();
        observable.subscribe(observer);
    }

    private void buildPages(List<StickerInfo> pasters) {
        List<View> views = new ArrayList<>();

        // One page per eight items, rounded up: 17 stickers give ceil(2.125) = 3 pages, and an
        // empty list gives none.
        int pageNum = (int)Math.ceil((pasters.size() / (float)(GIFT_NUM_PER_TAB)));
        for (int i = 0; i < pageNum; i++) {
            View view = inflater.inflate(R.layout.el_live_room_gift_grid, null);
            final PullToRefreshView pager = (PullToRefreshView) view.findViewById(R.id.gift_grid);
            // Each page is a fixed grid: scroll listeners are cleared, vertical scrolling is off
            // and swipe-to-refresh is disabled, so paging happens only through the ViewPager.
            pager.getRecyclerView().clearOnScrollListeners();
            pager.setLayoutManager(new GridLayoutManager(activity, COLUMN_NUM) {
                @Override
                public boolean canScrollVertically() {
                    return false; // 纵向不可以滚动
                }
            });
            pager.setSwipeEnable(false);

            int start = i * GIFT_NUM_PER_TAB;
            int end;
            // Full pages take eight items and the last takes the rest, e.g. with 17 the third page
            // is start 16, end 17.
            if (i < pageNum - 1) {
                end = start + GIFT_NUM_PER_TAB;
            } else {
                end = pasters.size();
            }
            PasterAdapter adapter = new PasterAdapter(activity);
            pager.setAdapter(adapter);
            adapter.setClickListener(this);

            // subList is a view backed by pasters. A reload assigns a new list instead of changing
            // the old one.
            adapter.setItems(pasters.subList(start, end));
            views.add(view);
        }

        // Each rebuild installs a new adapter over the new pages and rebinds the indicator dots.
        PasterPagerAdapter pagerAdapter = new PasterPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        indicator.updateDots();
    }

    @Override
    public void onItemClick(RefreshAdapter adapter, View view, Object data, int position) {
        // Null data and anything other than StickerInfo are ignored.
        if (data == null) {
            return;
        }

        if (data instanceof StickerInfo) {
            // 用户选择了贴图
            selectCount++;
            // Stored before applyPaster so that a later confirm uploads this sticker's id. The
            // sheet closes after the sticker is placed.
            selectedPaster = (StickerInfo) data;
            applyPaster(selectedPaster);
            dismissDialog();

            // Type is "主播" when the current user is the anchor, otherwise "房管".
            ELActionNodeReport.reportClick(
                "更多_音效动画",
                "音效动画",
                MapUtils.newHashMap(
                    MapUtils.Pair2.of("anchorid", anchorId),
                    MapUtils.Pair2.of("sessionid", sessionId),
                    MapUtils.Pair2.of("name", selectedPaster.title),
                    MapUtils.Pair2.of("type", anchorId == UserSession.getUserInfo().getUserId()? "主播": "房管"),
                    MapUtils.Pair2.of("livetype", isVideo? "视频" : "音频")
                )
            );
        }
    }

    /**
     * Shows a toy received from elsewhere on the display-only top layer. The icon name is used
     * without its extension.
     */
    public void showToy(VideoToy toy) {
        // 应用新道具
        Point screenSize = StickerUtils.getScreenSize(activity);
        FrameSticker sticker = new FrameSticker(
            StickerUtils.getFileNameWithoutExtension(toy.icon),
            screenSize.x,
            screenSize.y,
            activity.getResources().getDisplayMetrics().density);
        // The transform is applied only when the frames loaded. Otherwise an error toast shows,
        // and only when GlobalFlags.enabled is set.
        if (sticker.isLoaded()) {
            sticker.applyTransform(
                toy.angle,
                toy.pointx,
                toy.pointy,
                toy.scale,
                toy.flipped
            );

            topStickerView.addSticker(sticker);

            // 启动一个定时器用来删除贴图
            Message message = handler.obtainMessage();
            message.obj = sticker;
            message.what = 500;
            handler.sendMessageDelayed(
                message,
                (long) (sticker.getFrameModel().durationInSec * 1000.0F)
            );

            if (toy.needaudioeffect == 1) {
                // Path is the sticker's content key folder plus the frame image name with ".mp3",
                // which SoundPlayer opens from the app assets.
                final String sound = sticker.getContentKey() + File.separator + sticker.getFrameModel().imageName + ".mp3";
                SoundPlayer.playSound(activity, sound);
            }
        } else {
            if (GlobalFlags.enabled) {
                ToastUtils.showShortResId(R.string.el_sticker_res_error);
            }
        }
    }

    /**
     * Removes a shown toy when its timer fires. If this PasterDialog has been collected, the
     * message is dropped and nothing is removed.
     */
    static class StickerRemoveHandler extends Handler {
        private WeakReference<PasterDialog> dialogRef;

        public StickerRemoveHandler(PasterDialog view) {
            this.dialogRef = new WeakReference<PasterDialog>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (dialogRef == null) {
                return;
            }

            PasterDialog dialog = dialogRef.get();
            if (dialog == null) {
                return;
            }

            if (msg.what == 500) {
                dialog.removeSticker((FrameSticker) msg.obj);
            }
        }
    }

    /**
     * Serves the pages prebuilt in buildPages instead of creating views.
     */
    class PasterPagerAdapter extends PagerAdapter {

        private List<View> pages;

        public PasterPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null or empty page list gives a count of zero.
            return ValidateUtils.isNotEmptyList(pages) ? pages.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            // A view can have only one parent, so a page still attached elsewhere is detached
            // before being added, which avoids an IllegalStateException.
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Closes the sheet, then sends the accumulated pick and confirm counts.
     */
    public void dismissAndReport() {
        dismissDialog();
        reportScaleUsage();
    }

    public void show() {
        // The view and window are built once and reused by later calls. Each call re-registers the
        // dismiss listener, makes both layers visible, unlocks the top layer and reloads the list.
        if (dialog == null) {
            createDialogView();
            createDialogWindow();
        }
        dialog.show();
        dialog.setOnDismissListener(this);

        topStickerView.setClickable(true);
        topStickerView.setFocusable(true);

        topStickerView.setVisibility(View.VISIBLE);
        stickerView.setVisibility(View.VISIBLE);
        loadPasters();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

}
