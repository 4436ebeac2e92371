/*
 * Runs the audio (radio) live preparation screen: it fetches the start-live config, turns its
 * background photos into a selectable strip, restores the background saved in preferences, and
 * lets the user pick a listed background or upload a new one. bgItems and selectedBgItem are
 * shared by the config callback, the adapter listeners and the upload callback, and each choice is
 * pushed to the presenter. Starting the live creates a session through LiveSessionManager, uploads
 * the cover, and only when that upload reports done launches LivePublishActivity and finishes the
 * host activity.
 */
package com.obtara.easylive.live.publisher.fragment;

import com.obtara.easylive.api.NewResponse;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.adapter.TabSelectedListener;
import com.obtara.easylive.live.publish.AvatarPicker;
import com.obtara.easylive.live.control.LiveFragmentLauncher;
import com.obtara.easylive.live.publish.LiveSessionManager;
import com.obtara.easylive.live.publisher.activity.LivePublishActivity;
import com.obtara.easylive.live.publisher.adapter.ELAudioPrepareBgAdapter;
import com.obtara.easylive.live.publisher.component.viewcomponent.MiniPlayerView;
import com.obtara.easylive.live.view.refresh.VerticalDividerItemDecoration;
import com.obtara.easylive.model.ELPrepareConfigBgInfo;
import com.obtara.easylive.model.ELPrepareConfigInfo;
import com.obtara.easylive.model.ELUploadBgImageInfo;
import com.obtara.easylive.model.LivePrepareTransEvent;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.live.AudioBgItem;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.util.ELMyLocationManager;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 语音直播预览页面
 */
public class LiveAudioPrepareFragment extends LivePrepareBaseFragment {
    /**
     * Backgrounds shown in the strip; filled by the config response and extended at index 0 by
     * uploads, and the same list is passed on to the publish screen.
     */
    private ArrayList<AudioBgItem>                       bgItems     = new ArrayList<>();
    private ImageView                                    bgImageView;
    /**
     * Background used for the session; stays null until the config arrives, and startLiveWithCity
     * does nothing while it is null.
     */
    private AudioBgItem                                  selectedBgItem;
    private ELAudioPrepareBgAdapter                      bgAdapter;
    /**
     * Image key read from the "audio_bg_res" preference, used to find the previously chosen
     * background.
     */
    private String                                       selectedBgKey;

    /**
     * Expects bgItems to hold at least one item, since the first one is the default. The loop does
     * not break, so if several items share the saved key the last one wins; e.g. saved key "b"
     * with keys a, b, c selects and renders b. With no match, the first item's big image is loaded
     * directly and marked selected.
     */
    private void restoreSelectedBg(){
        selectedBgKey = PreferenceHelper.getInstance().getString("audio_bg_res","");
        selectedBgItem = bgItems.get(0);
        Uri uri = null;
        for (int i = 0; i < bgItems.size(); i++) {
            if (selectedBgKey.equals(bgItems.get(i).getImageKey())) {
                selectedBgItem = bgItems.get(i);
                bgItems.get(i).renderBigImage(getActivity(),bgImageView);
                uri = bgItems.get(i).getBigImageUri();
            }
        }
        if (uri == null){
            ELImageManager.loadUriImage(bgImageView.getContext(),bgImageView,bgItems.get(0).getBigImageUri());
            bgAdapter.selectByImageKey(bgItems.get(0).getImageKey());
        }else {
            bgAdapter.selectByImageKey(selectedBgKey);
        }
        bgAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the start-live config for the given user and type, tied to this fragment's
     * lifecycle so the callback is dropped after it is destroyed.
     */
    protected void loadPrepareConfig(int userId, int type) {
        Observable<NewResponse<ELPrepareConfigInfo>> observable = ApiFactory.getInstance().getPrepareService().fetchStartLiveConfig(userId, type)
                .compose(ApiTransformers.bindLifecycle(this));
        ResponseObserver<ELPrepareConfigInfo> responseObserver = new ResponseObserver<ELPrepareConfigInfo>() {
            @Override
            protected void onSuccess(ELPrepareConfigInfo response) {
                if (ValidateUtils.isNull(response)) {
                    return;
                }
                prepareConfig = response;
                // A missing random title list becomes an empty array, so later code can read
                // previewTitles without a null check.
                previewTitles = prepareConfig.getRandTitle() == null ? new String[0]: prepareConfig.getRandTitle();
                pkRemindTime = prepareConfig.getPkRemindTime();
                // The config's cover is only shown when its type is 1; otherwise coverUrl keeps
                // its earlier value.
                if (response.getLiveCover().getType() == 1) {
                    coverUrl = response.getLiveCover().getCoverUrl();
                    loadCoverImage(coverUrl, coverImage);
                }
                ELPrepareConfigBgInfo bgInfo;
                // Items are appended without clearing bgItems first, so a second successful
                // response adds the same backgrounds again.
                for (int i = 0; i < prepareConfig.getBackgroundPhoto().size(); i++) {
                    bgInfo = prepareConfig.getBackgroundPhoto().get(i);
                    bgItems.add(new AudioBgItem(
                            bgInfo.getId(),
                            bgInfo.getBigImg(),
                            bgInfo.getSmallImg(),
                            bgInfo.getType(),
                            bgInfo.getStatus()));
                }
                restoreSelectedBg();
                bgAdapter.setBgItems(bgItems);
                bgAdapter.selectByImageKey(selectedBgKey);
                // Second lookup of the saved key, this time stopping at the first match and
                // handing the result to the presenter, which restoreSelectedBg does not do.
                int i = 0;
                for (; i < bgItems.size(); i++) {
                    if (selectedBgKey.equals(bgItems.get(i).getImageKey())) {
                        selectedBgItem = bgItems.get(i);
                        presenter.setAudioBgItem(selectedBgItem);
                        selectedBgItem.renderBigImage(getActivity(),bgImageView);
                        break;
                    }
                }
                //如果本地缓存 图片资源，找不到网络选中的背景图
                if (i == bgItems.size()) {
                    selectedBgItem = bgItems.get(0);
                    bgAdapter.selectByImageKey(selectedBgItem.getImageKey());
                    presenter.setAudioBgItem(selectedBgItem);
                    selectedBgItem.renderBigImage(getActivity(),bgImageView);
                }
            }
        };
        // Failures of the config request are shown to the user as a toast.
        responseObserver.setShowErrorToast(true);
        observable.subscribe(responseObserver);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        bgImageView = rootView.findViewById(R.id.el_audio_live_prepare_bg_iv);
        TabLayout tabLayout = rootView.findViewById(R.id.el_prepare_live_switch_live_type);
        tabLayout.setSelectedTabIndicatorWidth(DisplayUtil.dpToPx(8.0F));
        TabLayout.Tab tab;
        // Tabs are added unselected so that no selection event fires while the list is being
        // built.
        for (int i = 0; i < titleList.size(); i++) {
            tab = tabLayout.newTab();
            tab.setText(titleList.get(i));
            tabLayout.addTab(tab, false);
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (tabLayout.getTabAt(i).getCustomView() != null) {
                tabLayout.getTabAt(i).getCustomView().setPadding(DisplayUtil.dpToPx(45.0F), 0, DisplayUtil.dpToPx(45.0F), 0);
            }
        }
        // Index 1 is the audio tab; it is selected before the listener is attached, so this
        // initial selection sends no event.
        tabLayout.getTabAt(1).select();
        tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position plus one is the live type sent in the event; any tab other than
                // index 1 (type 2, this screen) dismisses the layer and, 200 ms later, asks the
                // host to switch to that type, e.g. tapping index 0 sends type 1.
                if(tab.getPosition() + 1 != 2){
                    onLayerDismiss();
                    Observable.timer(200L, TimeUnit.MILLISECONDS)
                            .compose(ApiTransformers.bindLifecycle(LiveAudioPrepareFragment.this))
                            .subscribe(timer -> RxBus.getInstance().send(new LivePrepareTransEvent(tab.getPosition() + 1)));
                }
            }
        });
        RecyclerView bgRecyclerView = rootView.findViewById(R.id.el_audio_live_prepare_bg_rv);
        bgRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        VerticalDividerItemDecoration decoration =
                new VerticalDividerItemDecoration.Builder(getActivity())
                        .color(getResources().getColor(R.color.el_transparent))
                        .sizeResId(R.dimen.el_dimen_10_dip)
                        .build();
        bgRecyclerView.addItemDecoration(decoration);
        bgAdapter = new ELAudioPrepareBgAdapter(getActivity(),false);
        bgAdapter.setActionListener(new ELAudioPrepareBgAdapter.BgActionListener() {
            @Override
            public void onAddClick(int position) {
                // Marks the picker result as an audio background, so the upload uses the matching
                // cover type.
                liveType = TYPE_AUDIO_COVER;
                if (photoHelper != null) {
                    photoHelper.showPicker();
                }
                ELActionNodeReport.reportClick(getPageNode().getPageName(), "背景图");
            }

            @Override
            public void onDeleteClick(int position) {
            }

            @Override
            public void onItemClick(int position) {
                // Adapter positions are one ahead of getBgItems() indexes, so position 1 maps to
                // index 0. The choice is not written to preferences here; prepareLive does that
                // when the live starts.
                selectedBgItem = bgAdapter.getBgItems().get(position - 1);
                selectedBgItem.renderBigImage(getActivity(),bgImageView);
                presenter.setAudioBgItem(selectedBgItem);
                bgAdapter.selectByImageKey(selectedBgItem.getImageKey());
                bgAdapter.notifyDataSetChanged();
            }
        });
        bgAdapter.setBgItems(bgItems);
        bgRecyclerView.setAdapter(bgAdapter);
        if (null != activity) {
            // The picker is only created when the activity is present, so onAddClick checks
            // photoHelper for null before showing it.
            photoHelper = new AvatarPicker(LiveAudioPrepareFragment.this, 0.5625F);
            photoHelper.setOnFileSelectedListener(new AvatarPicker.OnFileSelectedListener() {
                @Override
                public void onFileSelected(File file) {
                    // A cancelled pick gives no file and nothing is uploaded.
                    if (file == null) {
                        return;
                    }
                    showLoadingDialog(getString(R.string.el_live_prepare_upload_bg_image));
                    RequestBody descBody = RequestBody.create(MediaType.parse("image/jpg"), file);
                    // The file is sent as the multipart field "imgdata" with the image/jpg media
                    // type, together with the user id and the current cover type.
                    MultipartBody.Part partFile = MultipartBody.Part.createFormData("imgdata", file.getName(), descBody);
                    Observable<NewResponse<ELUploadBgImageInfo>> observable =
                            ApiFactory.getInstance().getUploadService()
                                    .uploadBgImage(UserSession.getUserInfo().userId, getCoverType(),
                                            partFile)
                                    .compose(ApiTransformers.bindLifecycle(LiveAudioPrepareFragment.this));
                    ResponseObserver<ELUploadBgImageInfo> responseObserver = new ResponseObserver<ELUploadBgImageInfo>() {
                        @Override
                        protected boolean handleBusinessError(Throwable error) {
                            error.printStackTrace();
                            dismissLoadingDialog();
                            return super.handleBusinessError(error);
                        }

                        @Override
                        public void onSuccess(ELUploadBgImageInfo bgImageInfo) {
                            dismissLoadingDialog();
                            // The uploaded image goes to the front of the list, becomes the
                            // selection and is saved to preferences at once, so restoreSelectedBg
                            // can pick it again on a later visit if the config response still
                            // lists it.
                            bgItems.add(0,new AudioBgItem(String.valueOf(bgImageInfo.getId()),
                                    bgImageInfo.getBigImg(),
                                    bgImageInfo.getSmallImg(),
                                    bgImageInfo.getType(),
                                    String.valueOf(bgImageInfo.getStatus())));
                            bgAdapter.setBgItems(bgItems);
                            selectedBgItem = bgAdapter.getBgItems().get(0);
                            selectedBgItem.renderBigImage(getActivity(),bgImageView);
                            presenter.setAudioBgItem(selectedBgItem);
                            PreferenceHelper.getInstance().putString("audio_bg_res",selectedBgItem.getImageKey());
                            bgAdapter.selectByImageKey(selectedBgItem.getImageKey());
                            bgAdapter.notifyDataSetChanged();
                        }
                    };
                    responseObserver.setShowErrorToast(true);
                    observable.subscribe(responseObserver);
                }
            });
        }
        // The cover upload started in onSessionCreated ends in onDone, which moves on to the
        // publish screen.
        coverComponent.setCallback(new MiniPlayerView.Callback() {
            @Override
            public void onDone() {
                onResumeDelayed();
            }
        });
        // The config is requested with TYPE_VIDEO_COVER as the type, although this screen is the
        // audio one.
        loadPrepareConfig(UserSession.getUserInfo().userId, TYPE_VIDEO_COVER);
    }

    @Override
    protected void initLiveData() {
        // If the config has not arrived yet, selectedBgItem is still null here and the presenter
        // receives null; the config callback sets it again later.
        presenter.setAudioBgItem(selectedBgItem);
        // The location tip is shown only on the first visit per user id and only while coarse
        // location is not granted.
        boolean showLocationUseTip = PreferenceHelper.getInstance().getBoolean("first_show_location_anchor" + UserSession.getUserInfo().userId, true)
                && (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED);
        // The permission screen opens if audio recording is not granted or the location tip is
        // due; the flag is cleared first, so the tip appears once per user even when audio is
        // granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || showLocationUseTip) {
            PreferenceHelper.getInstance().putBoolean("first_show_location_anchor" + UserSession.getUserInfo().userId, false);
            LiveFragmentLauncher.showPermissionFragment(false, getActivity());
        }
    }

    @Override
    protected void startLiveWithCity(String city) {
        // Without a selected background no session is created.
        if (selectedBgItem == null){
            return;
        }
        String bgKey;
        // The key sent depends on the item: id 0 sends its image key plus ".png", a status of 0
        // sends no key, and any other item sends its image key unchanged.
        if(selectedBgItem.getId() == 0){
            bgKey = selectedBgItem.getImageKey() + ".png";
        }else{
            if(selectedBgItem.getStatus() == 0){
                bgKey = null;
            }else{
                bgKey = selectedBgItem.getImageKey();
            }
        }
        // Type 2 here matches the audio live type used for the tab event and for
        // LivePublishActivity.
        LiveSessionManager.getInstance().createSession(this, city,
                previewHelper.getTitle(),
                UserSession.getLocation().getLongitude(),
                UserSession.getLocation().getLatitude(),
                previewHelper.getTopicId(),
                2,
                bgKey,
                selectedBgItem.getId(),
                LiveBaseActivity.secondaryParam, new LiveSessionManager.OnSessionListener() {
                    @Override
                    public void onSessionCreated(final SessionInfo sessionInfo) {
                        // The host activity may be gone by the time the session arrives, so the
                        // loading dialog is hidden only when it is still present.
                        LiveBaseActivity activity = (LiveBaseActivity) getActivity();
                        if (activity != null) {
                            activity.hideLoadingDialog();
                        }
                        // The session is stored before the cover upload starts, because
                        // onResumeDelayed passes sessionInfo to the publish screen once the upload
                        // finishes.
                        if (ValidateUtils.isNotNull(sessionInfo)) {
                            LiveAudioPrepareFragment.this.sessionInfo = sessionInfo;
                            coverComponent.startUpload(sessionInfo.getSessionid(), sessionInfo.getAnchorid());
                        }
                    }
                });
    }

    @Override
    protected void prepareLive() {
        AnalyticsHelper.onEvent(getActivity(), "开播_语音_电台开始直播");
        if (selectedBgItem != null) {
            // Saves the selected key so that restoreSelectedBg and the config callback can restore
            // this choice next time.
            PreferenceHelper.getInstance().putString("audio_bg_res",selectedBgItem.getImageKey());
        }
    }

    @Override
    protected void onResumeDelayed() {
        super.onResumeDelayed();
        // The session manager is released before the publish screen opens; that screen is launched
        // with the session, PK reminder time, background list and selection.
        LiveSessionManager.getInstance().release();
        if (getContext() != null) {
            LivePublishActivity.launch(getContext(),
                    2,
                    sessionInfo,
                    pkRemindTime,
                    bgItems,selectedBgItem);
        }
        // The preparation activity is finished only while it is still alive, so going back does
        // not return to this screen.
        if (ActivityChecker.isAlive(getActivity())) {
            getActivity().finish();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Location state is reset whenever this fragment leaves its activity.
        ELMyLocationManager.getInstance().reset();
    }

    @SuppressLint("InflateParams")
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout parameters are not applied
        // here.
        return inflater.inflate(R.layout.el_fragment_audio_live_prepare, null, false);
    }
}
