/*
 * Shows a centered dialog that loops a muted preview of the recording held by ScreenRecordManager
 * and offers a paged grid of share targets. show() inflates the layout, and setUpDialog builds the
 * target list, player, surface, pager and dialog; the surface callbacks then start or resume
 * playback. Tapping a target stores it in shareType and runs uploadVideoAndShare, which gets an
 * upload signature, uploads the file unless the uploaded flag is set, then asks the share API for
 * share words and passes a Bundle to ShareManager. Dismissing the dialog releases the player and
 * deletes the recording file.
 */
package com.obtara.easylive.live.screenrecord;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.tortavio.models.ElExtraData;
import com.qiniu.android.http.ResponseInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.DirUtils;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.live.view.refresh.RefreshAdapter;
import com.obtara.easylive.model.HXShareType;
import com.obtara.easylive.model.QiniuSign;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.ShareWord;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.sdk.SdkCallback;
import com.obtara.easylive.special.consumer.ResultCallback;
import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.special.util.PermissionUtils;
import com.obtara.easylive.ui.widget.CircleIndicator;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.MediaStoreUtils;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

class ScreenRecordSharePanel implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Supplies the activity, session and preview size; every API call, toast context and loading
     * dialog here goes through it.
     */
    private ShareHost host;
    private Dialog shareDialog;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private HXShareType shareType;

    private List<HXShareType> shareTypes = new ArrayList<>();
    /**
     * True until the first surface is destroyed; surfaceCreated uses it to choose between a full
     * reset-and-prepare and just reattaching the already prepared player.
     */
    private boolean needsPlaybackStart = true;
    /**
     * Set only after a successful upload, so later share taps reuse videoId and skip the upload;
     * resetUploadState clears it.
     */
    private boolean uploaded;
    /**
     * Filled from the upload signature response and sent to the share API; it stays empty until a
     * signature arrives.
     */
    private String videoId = "";

    public ScreenRecordSharePanel(ShareHost host) {
        this.host = host;
    }

    private void setUpDialog(View rootView) {
        // Reset on every show so the new surface runs a full startPlayback, since the previous
        // dialog's dismissal released and nulled the player.
        needsPlaybackStart = true;
        buildShareTypes();
        mediaPlayer = new MediaPlayer();
        // Both channels at zero keep the preview silent.
        mediaPlayer.setVolume(0, 0);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The null check covers a completion event arriving after the dismiss listener has
                // released and nulled the player; otherwise the clip loops from the start.
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                }
            }
        });

        surfaceView = (SurfaceView) rootView.findViewById(R.id.screen_share_surfaceview);
        // The preview is sized by the host, so the surface keeps the size and aspect the host asks
        // for rather than the layout's.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) surfaceView.getLayoutParams();
        lp.width = host.getPreviewWidth();
        lp.height = host.getPreviewHeight();
        surfaceView.setLayoutParams(lp);
        // Draws the video surface above the dialog window so the preview is not hidden behind the
        // dialog background.
        surfaceView.setZOrderOnTop(true);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setKeepScreenOn(true);  //保证屏幕不会自动熄灭

        rootView.findViewById(R.id.screen_share_close_iv).setOnClickListener(this);

        // The dialog spans 80% of the screen width, e.g. 1080 px gives 864 px; the pager height
        // below is derived from this width.
        int dialogWidth = ScreenUtils.getScreenWidth() * 8 / 10;

        SharePagerAdapter pagerAdapter = new SharePagerAdapter(host.getActivity());
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.smothviewpager_record_share);
        LinearLayout.LayoutParams viewPagerLayoutParams = (LinearLayout.LayoutParams) pager.getLayoutParams();
        // One grid cell is a quarter of the width left after two side paddings, minus its two
        // margins; with 864 px, a 20 px padding and an 8 px margin it is (864 - 40) / 4 - 16 = 190
        // px, and the pager is that tall plus the label height, so one row fits.
        int singleItemWidth = (dialogWidth - (int) host.getActivity().getResources().getDimension(R.dimen.smothviewpager_record_share_width) * 2) / 4
                - (int) host.getActivity().getResources().getDimension(R.dimen.smothviewpager_record_share_item_margin) * 2;
        viewPagerLayoutParams.height = singleItemWidth + (int) host.getActivity().getResources().getDimension(R.dimen.smothviewpager_record_share_item_txt_height);
        pager.setAdapter(pagerAdapter);

        CircleIndicator indicator = (CircleIndicator) rootView.findViewById(R.id.indicator_record_share);
        indicator.setImageRes(R.drawable.el_indicator_relationship_normal, R.drawable.el_indicator_relationship_focused);
        indicator.setViewPager(pager);
        indicator.updateDots();

        shareDialog = DialogHelper.createCenterDialog(host.getActivity(), rootView, false);
        // The width must be set on the window attributes after the dialog is created, because the
        // layout root alone does not size the dialog window.
        WindowManager.LayoutParams layoutParams = shareDialog.getWindow().getAttributes();
        layoutParams.width = dialogWidth;
        shareDialog.getWindow().setAttributes(layoutParams);
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Releasing here frees the decoder when the dialog closes by any path; nulling the
                // field lets the completion and surface callbacks see that the player is gone.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                // The recording is deleted on dismiss, so every save or upload must start before
                // the dialog closes.
                if (ScreenRecordManager.getInstance().getRecordFile() != null) {
                    ScreenRecordManager.getInstance().getRecordFile().delete();
                }
                surfaceView = null;
            }
        });
    }

    /**
     * The list lives on the panel and is filled only once; later calls to show reuse it, so the
     * server flag is read only on the first call.
     */
    private void buildShareTypes() {
        if (ValidateUtils.isNotEmptyList(shareTypes)) {
            return;
        }
        shareTypes.add(HXShareType.WEIXIN);
        shareTypes.add(HXShareType.WEIXIN_SNS);
        shareTypes.add(HXShareType.QQ);
        shareTypes.add(HXShareType.SINAWEIBO);
        shareTypes.add(HXShareType.QZONE);
        shareTypes.add(HXShareType.TORTAVIO);
        // The LOCAL (save to gallery) target is offered only when the server config flag allows
        // it, giving six or seven targets.
        if (ServerConfigManager.getInstance().getServerConfig().isCanTortavioShare()){
            shareTypes.add(HXShareType.LOCAL);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // First creation after show prepares from scratch; a re-created surface, e.g. after the
        // app returns to the foreground, reattaches the prepared player and restarts from the
        // beginning.
        if (needsPlaybackStart) {
            startPlayback();
        } else {
            mediaPlayer.setDisplay(holder);
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Pins the buffer to the reported size so the video is scaled into the surface the host
        // sized.
        holder.setFixedSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Marks that the player has already been prepared, so the next surfaceCreated only
        // reattaches the display.
        needsPlaybackStart = false;
        // The display is detached only when the player is playing; pause must come first so frames
        // stop going to a surface that is being destroyed.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.setDisplay(null);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.screen_share_close_iv) {
            // Dismissing fires the dismiss listener, which releases the player and deletes the
            // recording.
            shareDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void startPlayback() {
        try {
            // reset returns the player to the idle state so a data source can be set even if it
            // was used before.
            mediaPlayer.reset();
            // Without a recording file no source is set, prepare then fails with
            // IllegalStateException, and the catch below leaves the preview blank.
            if (ScreenRecordManager.getInstance().getRecordFile() != null){
                mediaPlayer.setDataSource(ScreenRecordManager.getInstance().getRecordFile().getPath());
            }
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void show() {
        if (!ActivityChecker.isAlive(host.getActivity())) {
            return;
        }
        LayoutInflater inflater = host.getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.el_dialog_screen_share, null);
        setUpDialog(rootView);
        shareDialog.show();
    }

    private void saveVideoLocally(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The copy gets a unique name from the current time in milliseconds, e.g. a millis
                // value followed by ".mp4", inside the public DCIM folder.
                String localPath = PathUtils.getDcimDir().getAbsolutePath()+ File.separator + System.currentTimeMillis()+".mp4";
                // Copying runs on a new thread so a large video does not block the UI thread.
                boolean isCopied = DirUtils.copyFile(ScreenRecordManager.getInstance().getRecordFile().getPath(),localPath);
                if (isCopied){
                    // Registering the copy with the media store is what makes it show up in
                    // gallery apps; the zero duration and size fields are passed as is.
                    MediaStoreUtils.insertVideo(host.getActivity(), localPath, 0L, 0, 0, 0L);
                    ToastUtils.showShortResId(R.string.el_screen_record_save_local_succ);
                }else {
                    ToastUtils.showShortResId(R.string.el_screen_record_save_local_failed);
                }
            }
        }).start();
    }

    /**
     * Clears the cached upload so the next share tap uploads the current recording again.
     */
    public void resetUploadState(){
        uploaded = false;
    }

    private void shareToPlatform(Bundle data) {
        // Logs the share event with the target's name before handing off to the share SDK.
        AnalyticsHelper.onEvent(host.getActivity(), "直播_录制_分享", shareType.getName());
        ShareManager.getInstance().startShare(host.getActivity(), shareType, data, new SdkCallback<HXShareType>() {
            @Override
            public void onSuccess(HXShareType hxShareType) {
                // Only success gives feedback; errors from the share SDK are ignored here.
                ToastUtils.showLong("短视频分享成功");
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Binds one page's slice of share targets into a grid; it is given a subList view backed by
     * the panel's list.
     */
    static class ShareTypeAdapter extends RefreshAdapter {
        private List<HXShareType> shareTypes;
        private OnShareTypeClickListener clickListener;

        public ShareTypeAdapter(Activity activity, List<HXShareType> shareTypes) {
            super(activity);
            this.shareTypes = shareTypes;
        }

        @Override
        public int getDataCount() {
            // A null or empty list counts as zero items, so an empty page binds nothing.
            return ValidateUtils.isEmptyList(shareTypes) ? 0 : shareTypes.size();
        }

        @Override
        public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            ShareTypeViewHolder shareTypeViewHolder = (ShareTypeViewHolder) holder;
            shareTypeViewHolder.bindShareType(shareTypes.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                // Only view type 2 gets the share item layout; every other type is built by the
                // base adapter.
                case 2:
                    LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
                    View itemView = mInflater.inflate(R.layout.el_item_screen_record, null);
                    return new ShareTypeViewHolder(itemView);
                default:
                    break;
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        public void setOnItemClickListener(OnShareTypeClickListener clickListener) {
            this.clickListener = clickListener;
        }

        class ShareTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView icon;
            private TextView name;
            private View root;

            public ShareTypeViewHolder(View itemView) {
                super(itemView);
                this.icon = (ImageView) itemView.findViewById(R.id.share_item_icon);
                this.name = (TextView) itemView.findViewById(R.id.share_item_name);
                this.root = itemView;
                root.setOnClickListener(this);
            }

            private void bindShareType(HXShareType shareType) {
                if (shareType == null) {
                    return;
                }
                // The target is stored as the tag so the shared click listener can read which
                // target was tapped from the view alone.
                root.setTag(shareType);
                icon.setImageResource(HXShareType.getIconResIdWithType(shareType));
                name.setText(HXShareType.getTextResIdWithType4ScreenRecord(shareType));
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // One listener is shared by every page; holders built before it is set ignore
                // taps.
                if (clickListener != null) {
                    clickListener.onItemClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }

        public interface OnShareTypeClickListener {
            void onItemClick(View view);
        }
    }

    private ShareTypeAdapter.OnShareTypeClickListener shareClickListener = new ShareTypeAdapter.OnShareTypeClickListener() {
        @Override
        public void onItemClick(View view) {
            // The tag is null if bindShareType skipped a null target, and such taps are ignored.
            HXShareType type = (HXShareType) view.getTag();
            if (type == null) {
                return;
            }
            // Kept on the panel because the upload and share callbacks read it later to choose the
            // branch and the platform.
            shareType = type;
           if (shareType==HXShareType.LOCAL){
               //保存本地
               AnalyticsHelper.onEvent(host.getActivity(),"直播_录制_保存本地");
               // The copy to the gallery starts only once the permission callback fires; the
               // upload below runs right away, so LOCAL also uploads and fetches share words,
               // which then only show a tip.
               PermissionUtils.requestStoragePermission(host.getActivity(), new ResultCallback<Integer>() {
                   @Override
                   public void onResult(Integer result) {
                       saveVideoLocally();
                   }
               });
               uploadVideoAndShare();
            }else{
                uploadVideoAndShare();
            }
        }
    };

    private void fetchShareWordAndShare(){
        // The target's name is sent in lower case as the share channel, with the video id from the
        // upload and the resolved anchor id.
        Observable observable = ApiFactory.getInstance().getShareApi().shareVideo(videoId,resolveAnchorId(),
                                host.getSessionInfo().getSessionid(),
                                shareType.getName().toLowerCase())
                .compose(ApiTransformers.bindActivity(host.getActivity()));
        ResultObserver<ShareWord> resultObserver = new ResultObserver<ShareWord>() {
            @Override
            public void handleError(Throwable e) {
                // Both paths hide the loading dialog that the upload step showed; error toasts
                // come from the observer because setShowErrorToast is on below.
                host.getActivity().hideLoadingDialog();
            }

            @Override
            public void onSuccess(ShareWord result) {
                host.getActivity().hideLoadingDialog();
                if (shareType==HXShareType.LOCAL){
                    ToastUtils.showLongResource(R.string.el_screenRecord_share_success_tips);
                }else {
                    // The Bundle keys are what ShareManager reads: title, link, summary and extra
                    // data come from the share words, and the image is the anchor's head photo at
                    // a 200x200 size.
                    Bundle bundle = new Bundle();
                    bundle.putString("umeng_event", "短视频录制");
                    bundle.putString("title", result.title);
                    bundle.putString("targetUrl", result.url);
                    bundle.putString("summary", result.desc);
                    bundle.putString("easyliveextradata", new ElExtraData(result.cbItemIcon).toJson());
                    bundle.putString("tortavio_target_url", result.url2);
                    bundle.putString("tortavio_content", result.desc);
                    bundle.putString("imageUrl", ELImageManager.buildImageUrl(host.getSessionInfo()
                                                                                                     .getAnchorinfo()
                                                                                                     .getHeadPhoto(), "_200_200.jpg"));
                    Bundle trackBundle = new Bundle();
                    // Tracking data rides inside the share Bundle under "tag", with sharetype
                    // fixed at 2.
                    trackBundle.putInt("sessionid", host.getSessionInfo().getSessionid());
                    trackBundle.putInt("sharetype", 2);
                    trackBundle.putInt("anchorid", resolveAnchorId());
                    SessionInfo sessionInfo = host.getSessionInfo();
                    if (sessionInfo !=null) {
                        // Type is "0" in live mode and "1" otherwise, and defaults to "0" when no
                        // session is present.
                        trackBundle.putString("type",  host.getSessionInfo().isLiveMode()?"0":"1");
                    }else{
                        trackBundle.putString("type","0");
                    }
                    bundle.putBundle("tag", trackBundle);
                    shareToPlatform(bundle);
                }
            }
        };
        resultObserver.setShowErrorToast(true);
        observable.subscribe(resultObserver);
    }

    private void uploadVideoAndShare() {
        // A recording that has already been uploaded skips straight to fetching share words, so
        // sharing the same clip to a second target costs one API call.
        if (uploaded){
            fetchShareWordAndShare();
        }else {
            // The dialog is made non-cancelable so the user cannot leave it while the upload is
            // running; it starts at 0%.
            host.getActivity().getLoadingDialog().setCancelable(false);
            host.getActivity().showLoadingDialog(host.getActivity().getString(R.string.el_screen_record_video_upload, 0) + "%");
            Observable observable = ApiFactory.getInstance().getRankApi().getUploadSignature(resolveAnchorId(), host.getSessionInfo().getSessionid())
                    .compose(ApiTransformers.bindActivity(host.getActivity()));
            observable.subscribe(new ResultObserver<QiniuSign>() {
                @Override
                public void handleError(Throwable e) {
                    host.getActivity().hideLoadingDialog();
                }

                @Override
                public void onSuccess(QiniuSign result) {
                    // A missing signature or a recording file that is already gone ends the flow
                    // with a failure toast instead of an upload.
                    if (ValidateUtils.isNotNull(result) && ScreenRecordManager.getInstance().getRecordFile() != null) {
                        videoId = result.getVideoid();
                        UploadManager uploadManager = new UploadManager();
                        UpCompletionHandler completionHandler = new UpCompletionHandler() {
                            @Override
                            public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                                // Only an OK response marks the clip uploaded and moves on to the
                                // share words; any other response hides the dialog and logs the
                                // response text.
                                if (responseInfo.isOK()) {
                                    uploaded = true;
                                    fetchShareWordAndShare();
                                    KTVLog.i("qiniu", "Upload Success");
                                } else {
                                    host.getActivity().hideLoadingDialog();
                                    ToastUtils.showShort("上传失败");
                                    AnalyticsHelper.onEvent(host.getActivity(), "el_screen_error", responseInfo != null ? responseInfo.toString() : "error");
                                    KTVLog.i("qiniu", "Upload Fail");
                                }
                            }
                        };
                        UpProgressHandler progress = new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                // The SDK reports progress as a fraction, so 0.375 shows as 37%
                                // after the cast truncates; the same loading dialog is updated in
                                // place.
                                host.getActivity().showLoadingDialog(host.getActivity().getString(R.string.el_screen_record_video_upload, (int) (percent * 100)) + "%");
                            }
                        };
                        UploadOptions uploadOption = new UploadOptions(null, null, false, progress, null);
                        // The file is stored under the video id from the signature plus ".mp4x",
                        // authorised by the returned sign token.
                        uploadManager.put(ScreenRecordManager.getInstance().getRecordFile().getPath(), result.getVideoid() + ".mp4x", result.getSign(), completionHandler, uploadOption);
                    } else {
                        host.getActivity().hideLoadingDialog();
                        ToastUtils.showShort("上传失败");
                    }
                }
            });
        }
    }

    class SharePagerAdapter extends PagerAdapter {
        /**
         * Pages are built up front and kept, so the pager reuses the same views instead of
         * inflating new ones.
         */
        private LinkedList<View> pages = new LinkedList<>();

        public SharePagerAdapter(Activity activity) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            int number = shareTypes.size();
            double step = 4D;
            // Four targets per page, so six or seven targets give ceil(1.5) or ceil(1.75) = 2
            // pages.
            int maxPages = (int) Math.ceil(number / step);
            for (int i = 0; i < maxPages; i++) {
                int start = (int) (i * step);
                int end;
                // Every page except the last takes exactly four items; the last takes the rest,
                // e.g. with seven targets page 0 holds items 0 to 3 and page 1 holds items 4 to 6.
                if (i < maxPages - 1) {
                    end = (int) (start + step);
                } else {
                    end = shareTypes.size();
                }
                View view = inflater.inflate(R.layout.el_activity_recyclerview, null);
                ShareTypeAdapter adapter = new ShareTypeAdapter(host.getActivity(), shareTypes.subList(start, end));
                adapter.setOnItemClickListener(shareClickListener);
                PullToRefreshView recyclerView = (PullToRefreshView) view.findViewById(R.id.pull_to_refresh_view);
                // Scroll listeners from the refresh view are cleared and swipe is disabled, so the
                // grid acts as a static four-column page that never loads more.
                recyclerView.getRecyclerView().clearOnScrollListeners();
                // Vertical scrolling is turned off so a drag inside a page does not compete with
                // the pager's horizontal swipe.
                recyclerView.setLayoutManager(new GridLayoutManager(host.getActivity(), 4){
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                recyclerView.setSwipeEnable(false);
                recyclerView.setAdapter(adapter);
                pages.add(view);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            // A cached page may still be attached to an earlier parent; it must be detached first,
            // because adding a view that already has a parent throws.
            ViewParent viewParent = view.getParent();
            if (viewParent != null) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // The shown list holds six or seven targets, so the constructor always builds two
            // pages and the count of 2 matches pages.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are returned from instantiateItem as the views themselves, so identity compare
            // is enough.
            return view == object;
        }
    }

    private int resolveAnchorId() {
        int anchorId;
        // With interaction enabled the anchor comes from the mic controller's current live anchor;
        // otherwise from the session, or 0 when there is no session.
        if (host.getActivity().isInteractionEnabled()) {
            anchorId = LiveMicController.getInstance().getCurLiveAnchorId();
        } else {
            anchorId = host.getSessionInfo() != null ? (host.getSessionInfo().getAnchorid()) : 0;
        }
        return anchorId;
    }

    /**
     * The panel needs only these four values from its owner; the preview size feeds the surface
     * layout in setUpDialog.
     */
    public interface ShareHost {
        LiveBaseActivity getActivity();
        SessionInfo getSessionInfo();
        int getPreviewWidth();
        int getPreviewHeight();
    }
}
