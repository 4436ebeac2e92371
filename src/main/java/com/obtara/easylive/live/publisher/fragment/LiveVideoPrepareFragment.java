/*
 * Runs the setup screen for a video live broadcast: it asks for missing permissions, starts the
 * camera preview through the LiveSessionManager singleton, builds the live-type tabs, the
 * save-playback toggle, the force-live banner and the beauty panel, and loads the start-live
 * config from the server. Starting a live calls startLive, and the returned session is bound to
 * coverComponent. When that component reports done, onResumeDelayed releases the preview, opens
 * LivePublishActivity and finishes the host activity. Fields inherited from the base fragment,
 * such as sessionInfo, pkRemindTime, prepareConfig and coverUrl, carry state between these steps.
 */
package com.obtara.easylive.live.publisher.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.tortavio.R;
import com.tortavio.databinding.ElFragmentVideoLivePrepareBinding;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.rxbus.BaseRxObserver;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.adapter.TabSelectedListener;
import com.obtara.easylive.live.publish.AvatarPicker;
import com.obtara.easylive.live.control.LiveFragmentLauncher;
import com.obtara.easylive.live.publish.LiveSessionManager;
import com.obtara.easylive.live.pk.PkStateHolder;
import com.obtara.easylive.live.publisher.activity.LivePublishActivity;
import com.obtara.easylive.live.publisher.component.viewcomponent.MiniPlayerView;
import com.obtara.easylive.model.ActivityConfigs;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.model.ELPrepareConfigInfo;
import com.obtara.easylive.model.LivePrepareTransEvent;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.common.SchemeRouter;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.live.publisher.view.BeautifyPopupWindow;
import com.obtara.easylive.special.util.ELMyLocationManager;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.AppUtil;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ValidateUtils;
import com.obtara.easylive.global.ServerConfigManager;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.concurrent.TimeUnit;

public class LiveVideoPrepareFragment extends LivePrepareBaseFragment implements View.OnClickListener, BeautifyPopupWindow.BeautifyListener {
  /**
   * Created on the first showBeautyPopup call and reused after that. It is dismissed on pause and
   * nulled in onDestroyView, so a recreated view gets a new popup.
   */
  private BeautifyPopupWindow beautyPopup;
  /**
   * Assigned in createContentView. initView and the beauty callbacks read it, so the content view
   * must be created before they run.
   */
  private ElFragmentVideoLivePrepareBinding binding;

  @Override
  @SuppressLint("InflateParams")
  public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with no parent and attach set to false. The root is returned for the base class to
    // place, which is why the InflateParams warning is suppressed.
    binding = DataBindingUtil.inflate(inflater, R.layout.el_fragment_video_live_prepare, null, false);
    return binding.getRoot();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Closes an open beauty panel when the fragment pauses but keeps the instance for reuse.
    if (beautyPopup != null) {
      beautyPopup.dismiss();
    }
  }

  @Override
  protected void onResumeSkipped() {
    super.onResumeSkipped();
    LiveSessionManager.getInstance().resumePreview();
  }

  @Override
  protected void onResumeDelayed() {
    super.onResumeDelayed();
    // Releases the preview before LivePublishActivity opens. It passes the literal 1, the session
    // from startLiveWithCity and the pkRemindTime loaded from the config.
    LiveSessionManager.getInstance().releasePreview();
    if (getContext() != null) {
      LivePublishActivity.launch(getContext(), 1, sessionInfo, pkRemindTime, null, null);
    }
    // Finishes the host only when ActivityChecker accepts it, so this prepare screen does not stay
    // behind the publish screen.
    if (ActivityChecker.isActivityValid(getActivity())) {
      getActivity().finish();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulling the field makes showBeautyPopup build a new popup for the next view.
    if (beautyPopup != null) {
      beautyPopup.dismiss();
      beautyPopup = null;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    ELMyLocationManager.getInstance().reset();
  }

  @Override
  protected void initLiveData() {
    // The key includes the app version code, so the location prompt can appear once per version.
    // The flag defaults to true and counts only while coarse location is denied. For example,
    // version 57 reads "first_show_location_anchor57".
    boolean checkLocation = PreferenceHelper.getInstance().getBoolean("first_show_location_anchor" + String.valueOf(AppUtil.getVersionCode()), true) &&
            PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
    // A missing audio or camera permission, or a first-time location check, opens the permission
    // fragment. The per-version flag is set to false in every one of these cases, even when only
    // audio or camera triggered it.
    if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) ||
            PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) ||
            checkLocation) {
      PreferenceHelper.getInstance().putBoolean("first_show_location_anchor" + String.valueOf(AppUtil.getVersionCode()), false);
      LiveFragmentLauncher.showPermissionFragment(true, getActivity());
    }
    // The preview is initialised and then started whatever the permission outcome, and init must
    // come before start.
    LiveSessionManager.getInstance().initPreview();
    LiveSessionManager.getInstance().startPreview();
  }

  @Override
  public void initView(View view, Bundle savedInstanceState) {
    super.initView(view, savedInstanceState);
    // Message events are bound to this fragment's lifecycle and routed to onMessageEvent.
    RxBus.getDefault().observeEvents(ELMessageEvent.class)
            .compose(ApiTransformers.bindLifecycle(this))
            .subscribe(new BaseRxObserver<ELMessageEvent>() {
              @Override
              public void onRxBusEvent(@NonNull ELMessageEvent event) {
                onMessageEvent(event);
              }
            });
    // Clears PK state when the view is built, so startLiveWithCity sends only state set on this
    // screen.
    PkStateHolder.resetState();

    TabLayout tabLayout = view.findViewById(R.id.el_prepare_live_switch_live_type);
    tabLayout.setSelectedTabIndicatorWidth(DisplayUtil.dpToPx(8.0F));
    for (int i = 0; i < titleList.size(); i++) {
      TabLayout.Tab tab = tabLayout.newTab();
      tab.setText(titleList.get(i));
      // Tabs are added unselected. Together with the listener being attached only after the
      // default select below, this stops the initial selection from firing a type switch.
      tabLayout.addTab(tab, false);
    }
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      if (tabLayout.getTabAt(i).view != null) {
        // Gives each tab that has a view 45dp of horizontal padding.
        tabLayout.getTabAt(i).view.setPadding(DisplayUtil.dpToPx(45.0F), 0, DisplayUtil.dpToPx(45.0F), 0);
      }
    }
    tabLayout.getTabAt(0).select();//设置默认选中
    tabLayout.addOnTabSelectedListener(new TabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // The tab position plus one is the live type. Position 0 maps to type 1, this page, and is
        // ignored. Any other tab dismisses open layers and, after 200 ms, posts
        // LivePrepareTransEvent; tab 2, for example, sends type 3. The timer is bound to the
        // lifecycle, so the event is dropped if the fragment is destroyed first.
        if (tab.getPosition() + 1 != 1) {
          onLayerDismiss();
          Observable.timer(200, TimeUnit.MILLISECONDS).
                  compose(ApiTransformers.bindLifecycle(LiveVideoPrepareFragment.this))
                  .subscribe(result -> RxBus.getInstance().send(new LivePrepareTransEvent(tab.getPosition() + 1)));
        }
      }
    });

    binding.setShowPlayback(true);
    Drawable checkednDrawable = binding.elSavePlaybackSelectImgTv.getContext().getDrawable(R.drawable.el_login_privacy_checked);
    // setCompoundDrawables draws using the drawable's own bounds, so both icons are fixed at 10dp
    // square here.
    checkednDrawable.setBounds(0, 0, DisplayUtil.dpToPx(10.0F), DisplayUtil.dpToPx(10.0F));
    Drawable uncheckedDrawable = binding.elSavePlaybackSelectImgTv.getContext().getDrawable(R.drawable.el_login_privacy_unchecked);
    uncheckedDrawable.setBounds(0, 0, DisplayUtil.dpToPx(10.0F), DisplayUtil.dpToPx(10.0F));
    binding.elSavePlaybackSelectImgTv.setCompoundDrawablePadding(DisplayUtil.dpToPx(4.0F));
    // The initial icon reflects the stored choice: checked when saving playback.
    binding.elSavePlaybackSelectImgTv.setCompoundDrawables(null, null, isPlaybackSaved() ? checkednDrawable : uncheckedDrawable, null);
    binding.elSavePlaybackSelectImgTv.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        //存储偏好设置，用户主动选择
        String key = String.valueOf(UserSession.getUserInfo().getUserId());
        // Flips the stored value: 1 means save and 2 means don't. It then re-reads it for the
        // icon. With nothing stored the default is 2, so the first click writes 1 and shows the
        // checked icon.
        PreferenceHelper.getInstance().putInt(key + "LIVE_SAVE_BACK_PRE_SELECTION", isPlaybackSaved() ? 2 : 1);
        binding.elSavePlaybackSelectImgTv.setCompoundDrawables(null, null, isPlaybackSaved() ? checkednDrawable : uncheckedDrawable, null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    // Stays hidden unless the server config has a non-empty force-live description.
    binding.elTextviewPlayAction.setVisibility(View.INVISIBLE);
    //获取强制开播活动文言信息
    final ActivityConfigs configs = ServerConfigManager.getInstance().getActivityConfigs();
    if (configs != null && configs.getForcelive() != null) {
      String forceLiveDescription = configs.getForcelive().getDesc();
      if (!TextUtils.isEmpty(forceLiveDescription)) {
        binding.elTextviewPlayAction.setVisibility(View.VISIBLE);
        binding.elTextviewPlayAction.setText(forceLiveDescription);
        binding.elTextviewPlayAction.setOnClickListener(new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
            // The final configs captured above supplies the link passed to SchemeRouter.
            SchemeRouter.handleUrl(getActivity(), configs.getForcelive().getUrl());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
      }
    }
    binding.elLiveBeautyOptLl.setVisibility(View.VISIBLE);
    binding.elLiveBeautyOptLl.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        showBeautyPopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    coverUploadHelper.setCallback(new AvatarPicker.Callback() {
      @Override
      public void onPicked() {
        // A picked cover releases the preview, but only while a presenter exists.
        if (presenter != null) {
          LiveSessionManager.getInstance().releasePreview();
        }
      }
    });

    coverComponent.setCallback(new MiniPlayerView.Callback() {
      @Override
      public void onDone() {
        // A completed cover component triggers the same hand-off to the publish screen as
        // onResumeDelayed.
        onResumeDelayed();
      }
    });

    // Fetches the config for video lives for the current user.
    loadPrepareConfig(UserSession.getUserInfo().userId, TYPE_LIVE_VIDEO);
  }

  @Override
  protected void startLiveWithCity(String address) {
    // Sends the preview title and topic, the user's coordinates, the saved playback choice, the PK
    // state and LiveBaseActivity.secondaryParam along with the resolved address.
    LiveSessionManager.getInstance().startLive(this, address, previewHelper.getTitle(), UserSession.getLocation().getLongitude(),
            UserSession.getLocation().getLatitude(), previewHelper.getTopicId(), getSavedPreSelection(), PkStateHolder.getState(), LiveBaseActivity.secondaryParam, new LiveSessionManager.OnSessionListener() {
              @Override
              public void onSessionCreated(SessionInfo sessionInfo) {
                // The loading dialog is hidden whether or not a session came back, and only if the
                // fragment is still attached.
                LiveBaseActivity activity = (LiveBaseActivity) getActivity();
                if (activity != null) {
                  activity.hideLoadingDialog();
                }
                // Only a non-null session is stored and bound to the cover component. It is this
                // stored value that onResumeDelayed later passes on.
                if (ValidateUtils.isNotNull(sessionInfo)) {
                  LiveVideoPrepareFragment.this.sessionInfo = sessionInfo;
                  LiveVideoPrepareFragment.this.coverComponent.bindSession(sessionInfo.getSessionid(),
                          LiveVideoPrepareFragment.this.sessionInfo.getAnchorid());
                }
              }
            });
  }

  /**
   * Returns 1 (save playback) or 2 (don't save), with 2 as the default. If reading throws, the
   * entry is removed and read again, which then gives the default.
   */
  protected int getSavedPreSelection() {
    String key = String.valueOf(UserSession.getUserInfo().getUserId());
    try {
      return PreferenceHelper.getInstance().getInt(key + "LIVE_SAVE_BACK_PRE_SELECTION", 2);
    } catch (Exception e) {
      PreferenceHelper.getInstance().remove(key + "LIVE_SAVE_BACK_PRE_SELECTION");
      return PreferenceHelper.getInstance().getInt(key + "LIVE_SAVE_BACK_PRE_SELECTION", 2);
    }
  }

  protected void loadPrepareConfig(int userId, int liveType) {
    // Requests are tied to the fragment lifecycle, so a late response after destruction is not
    // delivered.
    Observable observable = ApiFactory.getInstance().getCommentApi()
            .fetchStartLiveConfig(userId, liveType)
            .compose(ApiTransformers.bindLifecycle(this));
    ResponseObserver<ELPrepareConfigInfo> responseObserver = new ResponseObserver<ELPrepareConfigInfo>() {
      @Override
      protected void onSuccess(ELPrepareConfigInfo result) {
        // A null result leaves any earlier config state untouched.
        if (ValidateUtils.isNull(result)) {
          return;
        }
        prepareConfig = result;
        // Falls back to an empty array so later code never sees null titles.
        previewTitles = prepareConfig.getRandTitle() == null ? new String[0] : prepareConfig.getRandTitle();
        pkRemindTime = prepareConfig.getPkRemindTime();
        // Only cover type 1 sets coverUrl and loads the image into coverImage.
        if (result.getLiveCover().getType() == 1) {
          coverUrl = result.getLiveCover().getCoverUrl();
          loadCoverImage(result.getLiveCover().getCoverUrl(), coverImage);//加载封面图
        }
      }
    };
    // Failed requests are shown to the user as a toast.
    responseObserver.setShowErrorToast(true);
    observable.subscribe(responseObserver);
  }

  protected boolean isPlaybackSaved() {
    return getSavedPreSelection() == 1;
  }

  @Override
  protected void prepareLive() {
    // Only records the analytics event here.
    AnalyticsHelper.onEvent(getActivity(), "开播按钮");
  }

  private void showBeautyPopup() {
    // Does nothing until the base class reports beauty as ready.
    if (!isBeautyReady()) {
      return;
    }
    //美颜上报
    AnalyticsHelper.onEvent(getActivity(), "美颜按钮");
    AnalyticsHelper.onEvent(getActivity(), "直播页_美颜按钮");
    //上報
    ELActionNodeReport.reportClick("开播", "美颜");

    if (beautyPopup == null) {
      beautyPopup = new BeautifyPopupWindow(getContext(), "开播");
    }

    // The listener is set again on every show because the popup instance is reused.
    beautyPopup.setListener(this);
    beautyPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    // The preview overlay is hidden while the panel is open and restored in onBeautifyDismissed.
    binding.livePreviewRoot.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onBeautifyChanged() {
    // Applies each beauty change to the live preview right away.
    LiveSessionManager.getInstance().applyBeauty();
  }

  @Override
  public void onBeautifyDismissed(String liveType) {
    binding.livePreviewRoot.setVisibility(View.VISIBLE);
    // Settings are saved under the live type the popup reports when it closes.
    LiveSessionManager.getInstance().saveBeautySettings(liveType);
  }

  public void onMessageEvent(ELMessageEvent event) {
    // Only the "onClickCamera" event is handled. It switches the camera when a presenter exists.
    if ("onClickCamera".equals(event.getEvent())) {
      if (presenter != null) {
        presenter.switchCamera();
      }
    }
  }
}
