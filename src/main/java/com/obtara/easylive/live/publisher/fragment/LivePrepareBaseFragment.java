/*
 * Base for the screen where a broadcaster prepares a live show. It wires the close, publish,
 * cover, share-location, strategy and title-refresh views, and leaves initLiveData, prepareLive
 * and startLiveWithCity to subclasses. A publish tap calls startPrepare. onSyncStart then runs a
 * server-driven location check, a first-start audio probe and an optional qualification check
 * before onStartLive passes the user's city to startLiveWithCity. A cover tap sets liveType and
 * calls refreshLayer, and onSyncReady opens the cover-change activity, whose result comes back
 * through onActivityResult. A start counter in preferences is shared by onSyncStart and
 * onStartLive.
 */
package com.obtara.easylive.live.publisher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.report.PageNameInfo;
import com.obtara.easylive.live.publish.AudioRecordProbe;
import com.obtara.easylive.live.publish.AvatarPicker;
import com.obtara.easylive.live.publish.LiveSessionManager;
import com.obtara.easylive.live.publish.LocationPermissionHelper;
import com.obtara.easylive.live.publish.LivePrepareMiniPlayerView;
import com.obtara.easylive.live.control.TopicTitleController;
import com.obtara.easylive.live.publisher.activity.LiveAnchorChangeCoverActivity;
import com.obtara.easylive.live.publisher.activity.PublisherProvider;
import com.obtara.easylive.live.publisher.component.viewcomponent.MiniPlayerView;
import com.obtara.easylive.model.ELPrepareConfigInfo;
import com.obtara.easylive.model.ELPrepareConfigPKRemindTimeInfo;
import com.obtara.easylive.model.ELPrepareUploadCoverInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.LivePrepareBaseSyncLayerFragment;
import com.obtara.easylive.special.common.MarsSourceState;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ThreadIoUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 直播准备界面
 */

public abstract class LivePrepareBaseFragment extends LivePrepareBaseSyncLayerFragment implements View.OnClickListener {
    /**
     * TYPE_COVER_UPLOAD and TYPE_LIVE_VIDEO share the value 1, and TYPE_VIDEO_COVER and
     * TYPE_AUDIO_COVER share 2. The first is compared with liveType; TYPE_LIVE_VIDEO and
     * TYPE_VIDEO_COVER are the values getCoverType sends with an upload.
     */
    public static int TYPE_COVER_UPLOAD = 1;
    public static int TYPE_VIDEO_COVER = 2;
    public static int TYPE_LIVE_VIDEO = 1;
    public static int TYPE_AUDIO_COVER = 2;
    protected TextView shareLocationText;
    protected ELPrepareConfigPKRemindTimeInfo pkRemindTime;
    protected ImageView coverImage;
    protected TextView coverTipText;
    protected TextView publishButton;
    /**
     * Runs the first-start audio check in onSyncStart and shows its hint in the tipLy and
     * audioPermission views. Every click handled by onClick hides that hint.
     */
    private final AudioRecordProbe permissionHelper = new AudioRecordProbe();
    /**
     * Picks the receiver for activity results no helper claimed: TYPE_COVER_UPLOAD sends them to
     * coverUploadHelper, and any other value sends them to photoHelper.
     */
    protected int liveType = 0;
    protected AvatarPicker coverUploadHelper;
    protected AvatarPicker photoHelper;
    protected TopicTitleController previewHelper = new TopicTitleController();
    /**
     * Candidate titles for the refresh button. The field may stay null, and the refresh handler
     * checks for that.
     */
    protected String[] previewTitles;
    protected LocationPermissionHelper locationPresenter;
    protected LivePrepareMiniPlayerView coverComponent;
    protected String coverUrl;
    protected SessionInfo sessionInfo;
    protected ELPrepareConfigInfo prepareConfig;
    ArrayList<String> titleList = new ArrayList<>();
    private Random random = new Random();

    private void initCloseButton(View rootView) {
        ImageView closeButton = (ImageView) rootView.findViewById(R.id.live_prepare_close);
        // Pushes the close button below the status bar.
        AppUtil.applyStatusBarTopMargin(activity, closeButton.getLayoutParams(), closeButton);
        closeButton.setOnClickListener(this);
    }

    private void initCoverViews(View rootView) {
        coverImage = (ImageView) rootView.findViewById(R.id.el_live_prepare_cover_image_iv);
        coverImage.setOnClickListener(this);
        coverTipText = (TextView) rootView.findViewById(R.id.el_live_prepare_cover_image_tip_tv);
        coverTipText.setOnClickListener(this);
    }

    private void initPublishButton(View rootView) {
        publishButton = (TextView) rootView.findViewById(R.id.el_live_publish_launcher);
        publishButton.setOnClickListener(this);
    }

    /**
     * Ignores the tap until onAttach has stored the host activity.
     */
    private void onPublishClicked() {
        if (activity != null) {
            startPrepare();
        }
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Appends the live-type labels to titleList, so a repeated initView call adds them again.
        titleList.addAll(Arrays.asList(getResources().getStringArray(R.array.el_prepare_live_select_type)));
        shareLocationText = (TextView) rootView.findViewById(R.id.live_prepare_share_location);
        shareLocationText.setOnClickListener(this);
        AppUtil.applyStatusBarTopMargin(activity, shareLocationText.getLayoutParams(), shareLocationText);
        // The mini player is hidden further down. Its visibility later decides in onResume which
        // resume hook runs.
        coverComponent = new LivePrepareMiniPlayerView((ViewGroup) rootView, activity);
        locationPresenter = new LocationPermissionHelper(activity, shareLocationText, this);

        permissionHelper.bindViews(rootView.findViewById(R.id.tipLy), (TextView) rootView.findViewById(R.id.audioPermission));

        previewHelper.bindViews(rootView, this);
        initCoverViews(rootView);
        initCloseButton(rootView);
        initPublishButton(rootView);

        if (activity != null) {

            // Created only when an activity is attached. onActivityResult uses it whenever
            // liveType is TYPE_COVER_UPLOAD.
            coverUploadHelper = new AvatarPicker(this, 1.0f);
            coverUploadHelper.setOnFileSelectedListener(new AvatarPicker.OnFileSelectedListener() {
                @Override
                public void onFileSelected(final File file) {
                    // A pick that yields no file returns before the loading dialog opens, so the
                    // dialog is never left showing.
                    if (file == null) {
                        return;
                    }
                    LivePrepareBaseFragment.this.showLoadingDialog(getString(R.string.el_live_prepare_upload_cover_image));
                    // The file is sent as multipart field "imgdata" with type image/jpg, together
                    // with the cover type from getCoverType. The request is bound to this
                    // fragment's lifecycle.
                    RequestBody userPhoto = RequestBody.create(
                            MediaType.parse("image/jpg"), file);
                    MultipartBody.Part photoRequestBody =
                            MultipartBody.Part.createFormData("imgdata", file.getName(), userPhoto);
                    Observable observable = ApiFactory.getInstance().getUploadApi().uploadLiveCover(getCoverType(), photoRequestBody)
                            .compose(ApiTransformers.bindLifecycle(LivePrepareBaseFragment.this));

                    ResponseObserver<ELPrepareUploadCoverInfo> observer = new ResponseObserver<ELPrepareUploadCoverInfo>() {

                        @Override
                        protected boolean handleBusinessError(Throwable e) {
                            // On error the dialog closes and the base observer decides the result.
                            // The error toast is enabled below.
                            e.printStackTrace();
                            LivePrepareBaseFragment.this.dismissLoadingDialog();
                            return super.handleBusinessError(e);
                        }

                        @Override
                        public void onSuccess(ELPrepareUploadCoverInfo uploadCoverInfo) {
                            LivePrepareBaseFragment.this.dismissLoadingDialog();
                            // The returned URL is kept in coverUrl, which onSyncReady passes to
                            // the cover-change activity.
                            LivePrepareBaseFragment.this.coverUrl = uploadCoverInfo.getCoverUrl();
                            LivePrepareBaseFragment.this.loadCoverImage(uploadCoverInfo.getCoverUrl(), LivePrepareBaseFragment.this.coverImage);
                        }
                    };
                    observer.setShowErrorToast(true);
                    observable.subscribe(observer);
                }
            });
        }

        View strategyTv = rootView.findViewById(R.id.live_strategy_tv);
        if (strategyTv != null) {
            strategyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    AnalyticsHelper.onEvent(getContext(), "livepage_method_click", "开播页直播攻略点击量");
                    String url = "https://live.example/app/apppages/strategys/index.html";
                    SchemeRouter.handleUrl(getActivity(), url);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        coverComponent.hide();

        checkActivity();

        rootView.findViewById(R.id.live_preview_refresh_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Random.nextInt throws on a bound of zero, so a null or empty array leaves the
                // title unchanged.
                if (previewTitles != null && previewTitles.length > 0) {
                    previewHelper.setTitle(previewTitles[random.nextInt(previewTitles.length)]);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (activity instanceof PublisherProvider) {
            // presenter is set only when the host implements PublisherProvider. onResume calls
            // presenter.dispatchAccompanyAction.
            presenter = ((PublisherProvider) activity).getPublisher();
        }
        // Subclass data loads first, then the topic titles are requested.
        initLiveData();
        refreshPreview();

        setPageNode(new PageNameInfo("开播"));

    }

    protected abstract void initLiveData();

    @Override
    protected void onSyncReady() {
        // Opens the cover-change activity with kind "audio" for LiveAudioPrepareFragment and
        // "video" otherwise, plus the current coverUrl. Request code 7512 is matched in
        // onActivityResult.
        startActivityForResult(LiveAnchorChangeCoverActivity.newIntent(getActivity(), this instanceof LiveAudioPrepareFragment ? "audio" : "video"
                , coverUrl), 7512);
        onLayerDismiss();
    }

    @Override
    protected void onSyncStart() {
        if (!ActivityChecker.isAlive(activity)) {
            return;
        }
        // When the server requires location to go live, the start stops in two cases: location
        // services are off, which shows the settings dialog, or checkLocationPermission returns
        // true.
        if (ServerConfigManager.getInstance().getServerConfig().getCountrysafe() != null && ServerConfigManager.getInstance().getServerConfig().getCountrysafe().getStartliveneedgps() == 1) {
            if (!AppUtil.isLocationEnabled(getActivity())) {
                locationPresenter.showLocationDialog();
                return;
            }
            if (locationPresenter.checkLocationPermission()) {
                return;
            }
        }
        // The counter is 0 only before the first start. It is set to 1 here and the audio probe
        // may halt this attempt; later starts skip the probe.
        int startLive = PreferenceHelper.getInstance().getInt("share_preference_key_start_live_count", 0);
        if (startLive == 0) {
            PreferenceHelper.getInstance().putInt("share_preference_key_start_live_count", startLive + 1);
            if (permissionHelper.startAudioCheck(this)) {
                return;
            }
        }
        // If either server flag (startlivezmxybind or startliveneedphone) is 1, the start goes
        // through checkStartLiveQualification. Otherwise it goes straight to onStartLive.
        if (ServerConfigManager.getInstance().getServerConfig().getCountrysafe() != null && (ServerConfigManager.getInstance().getServerConfig().getCountrysafe().getStartlivezmxybind() == 1 || ServerConfigManager.getInstance().getServerConfig().getCountrysafe().getStartliveneedphone() == 1)) {
            checkStartLiveQualification();
        } else {
            onStartLive();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onStartLive() {
        if (!ActivityChecker.isAlive(activity)) {
            return;
        }
        // prepareLive and the counter run before the one-second click guard below, so a repeated
        // tap still reaches them.
        prepareLive();
        // The default of 1 matches what onSyncStart writes. Trace: 1 becomes 2, 2 becomes 3, and
        // from then on the stored value stays at 3.
        int startCount = PreferenceHelper.getInstance().getInt("share_preference_key_start_live_count", 1);
        if (startCount <= 2) {
            PreferenceHelper.getInstance().putInt("share_preference_key_start_live_count", startCount + 1);
        }

        if (AppUtil.isFastClickWithin(1000L)) {
            return;
        }
        // The flag is cleared before the event is sent, so each external launch is reported only
        // once.
        if (MarsSourceState.fromExternalLive) {
            MarsSourceState.fromExternalLive = false;
            AnalyticsHelper.onEvent(activity, "唱吧唤醒火星开播");
        }

        // The start goes on only when trimTitle returns true. A blank city is passed as the empty
        // string.
        if (previewHelper.trimTitle()) {
            String location = UserSession.getLocation().getCity();
            startLiveWithCity(TextUtils.isEmpty(location) ? "" : location);

        }
    }

    /**
     * The server requires the location to go live and its permission was refused: the dialog
     * leads to the settings.
     */
    public void onLocationPermissionDenied() {
        // Called when the location permission was refused while the server requires location; the
        // dialog leads to settings.
        locationPresenter.showLocationDialog();
    }

    protected abstract void startLiveWithCity(String city);

    protected abstract void prepareLive();

    /**
     * Upload cover type: 1 (TYPE_LIVE_VIDEO) for LiveVideoPrepareFragment, and 2
     * (TYPE_VIDEO_COVER) for any other subclass.
     */
    protected int getCoverType() {
        if(this instanceof LiveVideoPrepareFragment) {
            return TYPE_LIVE_VIDEO;
        } else {
            return TYPE_VIDEO_COVER;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-blank URL replaces coverUrl and reloads the image. Every 7512
        // result stops here and never reaches the helpers or pickers.
        if(requestCode == 7512) {
            if(resultCode == Activity.RESULT_OK) {
                String url = data.getStringExtra(LiveAnchorChangeCoverActivity.EXTRA_COVER_URL);
                if(StringUtils.isNotBlank(url)) {
                    coverUrl = url;
                    loadCoverImage(url, coverImage);
                }
            }
            return;
        }
        // Each helper may claim the result in turn, and the first one to return true ends the
        // chain.
        if (previewHelper.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (locationPresenter.onActivityResult(requestCode)) {
            return;
        }

        // Unclaimed results go to the picker that liveType selects.
        if (liveType == TYPE_COVER_UPLOAD) {
            coverUploadHelper.onActivityResult(requestCode, resultCode, data);
        } else {
            photoHelper.onActivityResult(requestCode, resultCode, data);
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the helpers built in initView and for the alive checks in onSyncStart and
        // onStartLive.
        this.activity = (Activity) context;
    }



    /**
     * Subclasses handling more ids must call super so the audio hint hides and the click is
     * tracked.
     */
    @Override
    @CallSuper
    @SensorsDataInstrumented
    public void onClick(View view) {
        permissionHelper.hideHint();
        int id = view.getId();
        if (id == R.id.el_live_publish_launcher) {
            onPublishClicked();
        } else if (id == R.id.live_prepare_close) {
            finishActivity();
        } else if (id == R.id.el_live_prepare_cover_image_iv || id == R.id.el_live_prepare_cover_image_tip_tv) {
            // Cover taps start the layer flow. liveType is set right after, so later unclaimed
            // activity results go to coverUploadHelper.
            refreshLayer();
            liveType = TYPE_COVER_UPLOAD;
            ELActionNodeReport.reportClick(getPageNode().getPageName(), "封面图", MapUtils.singletonMap("type", this instanceof LiveVideoPrepareFragment ? "视频直播 " : "电台直播"));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the location lookup that locationPresenter runs.
        locationPresenter.stopLocating();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared live preview while the screen is hidden.
        LiveSessionManager.getInstance().pausePreview();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the share-location text on every resume.
        locationPresenter.refreshLocationText();

        // With the mini player visible, a playing accompaniment gets action 10 through presenter,
        // and onResumeDelayed runs 100 ms later on the main thread. Otherwise onResumeSkipped runs
        // at once.
        if (coverComponent.isVisible()) {
            if (coverComponent.isPlaying()) {
                presenter.dispatchAccompanyAction(10);
            }

            ThreadIoUtils.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    onResumeDelayed();
                }
            }, 100L);

        } else {
            onResumeSkipped();
        }

    }

    /**
     * Empty hook that subclasses override; it runs 100 ms after a resume while the mini player is
     * visible.
     */
    protected void onResumeDelayed() {

    }

    /**
     * Empty hook that subclasses override; it runs at once on a resume while the mini player is
     * hidden.
     */
    protected void onResumeSkipped() {

    }

    public void refreshPreview() {
        previewHelper.loadTopics();
    }

}
