/*
 * Base fragment for the live-prepare screen: it decides whether the current user may start
 * broadcasting and hands each outcome to hooks that subclasses implement.
 * checkStartLiveQualification shows a loading dialog and fetches the session user's profile, tied
 * to this fragment's lifecycle. On success it applies up to three gates in turn: a required phone
 * binding, a one-time sync dialog and a real-name check. The real-name check depends on server
 * config and on the profile's realname code. If no gate stops it, onStartLive runs. The activity
 * and presenter fields are shared with subclasses, and the cover and dialog helpers read activity.
 */
package com.obtara.easylive.special;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.auth.ZhimaAuthActivity;
import com.obtara.easylive.live.publish.PublishStudio;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.model.auth.CertInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.sdk.SdkCallback;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.special.share.bytedance.ByteDanceResources;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.app.ShareManager;
import com.obtara.easylive.utils.AnalyticsHelper;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import io.reactivex.Observable;

/**
 * 同步层LIVE基础类
 *
 */
public abstract class LivePrepareBaseSyncLayerFragment extends ELBaseFragment{

    /**
     * Used as the context for analytics, alert dialogs and image loading, so it must be set before
     * those paths run.
     */
    protected Activity activity;
    /**
     * May be null; the real-name path only stops its preview when it is present.
     */
    protected PublishStudio presenter;

    /**
     * Called from refreshLayer.
     */
    protected abstract void onSyncReady();
    /**
     * Called from startPrepare; startPrepare adds no other step.
     */
    protected abstract void onSyncStart();
    protected abstract void onStartLive(); // 开始开播



    protected void startPrepare() {

        onSyncStart();
    }

    /**
     * 显示绑定对话框
     */

    private boolean showSyncDialog() {
        // A detached fragment reports false, so the caller carries on to the real-name checks
        // instead of stopping.
        if (!isAdded()) {
            return false;
        }

        ShareManager share = ShareManager.getInstance();
        // The result of tryShow tells the caller whether a dialog is now up and the flow
        // should stop there.
        return share.tryShow(activity, null, new SdkCallback<Object>() {
            @Override
            public void onError(int errorCode, String msg) {
            }

            @Override
            public void onSuccess(Object response) {
            }
        });
    }

    public void checkStartLiveQualification() {
        LiveBaseActivity liveActivity = (LiveBaseActivity) getActivity();
        if (!ActivityChecker.isAlive(liveActivity)) {
            return;
        }
        // Every outcome must call hideLoadingDialog, which both the error and success handlers do
        // first.
        liveActivity.showLoadingDialog("");
        Observable observable = ApiFactory.getInstance().getUserApi()
                .getUserInfo(UserSession.getUserInfo().getUserId())
                .compose(ApiTransformers.bindFragment(this));

        ResponseObserver<SimpleUserInfo> observer = new ResponseObserver<SimpleUserInfo>() {
            @Override
            protected boolean handleBusinessError(Throwable throwable) {
                liveActivity.hideLoadingDialog();
                return super.handleBusinessError(throwable);
            }

            @Override
            protected void onSuccess(final SimpleUserInfo userInfo) {
                liveActivity.hideLoadingDialog();
                if (ValidateUtils.isNull(userInfo)) {
                    return;
                }
                // A phone counts as bound only when it is non-blank and is not the literal text
                // "false", so a phone value of "false" is treated as unbound.
                boolean checkPhoneBinded = !StringUtils.isBlank(userInfo.getPhone()) && !"false".equals(userInfo.getPhone());
                // The phone gate applies only when the server config has a countrysafe section
                // with startliveneedphone equal to 1.
                if (!checkPhoneBinded
                        && ServerConfigManager.getInstance().getServerConfig().getCountrysafe() != null
                        && ServerConfigManager.getInstance().getServerConfig().getCountrysafe().getStartliveneedphone() == 1) {
                    // 没有绑定手机则弹对话框
                    PhoneBindHelper.showBindPhoneDialog(liveActivity);
                    return;
                }
                    // Only users with a blank accounttype1 are offered the sync dialog.
                    if (StringUtils.isBlank(userInfo.getAccounttype1())) {
                        // A missing counter reads as 1.
                        int startLiveCount = PreferenceHelper.getInstance().getInt("share_preference_key_start_live_count", 1);
                        // The dialog path runs only when the counter is exactly 2. It then stores
                        // 3, so later calls skip this branch.
                        if (startLiveCount == 2) {
                            PreferenceHelper.getInstance().putInt("share_preference_key_start_live_count", startLiveCount + 1);
                            // If tryShow reports no dialog, the flow falls through to the
                            // real-name checks in the same call.
                            if (showSyncDialog()) {
                                return;
                            }
                        }
                    }

                boolean zmxyLiveBind = false; // 是否检查芝麻信用

                // 芝麻信用
                if (ServerConfigManager.getInstance().getServerConfig().getCountrysafe() != null
                        && ServerConfigManager.getInstance().getServerConfig().getCountrysafe().getStartlivezmxybind() == 1) {
                    zmxyLiveBind = true; // 检查
                }

                if (zmxyLiveBind) {
                    // Realname 0 or 3 sends the user to authentication. The preview stops first,
                    // and the activity is started with request code 100, so the outcome arrives in
                    // the host activity's result handling.
                    if (userInfo.getRealname() == 0 || userInfo.getRealname() == 3) {
                        // 使用芝麻信用认证
                        if (presenter != null) {
                            presenter.stopPreview();
                        }
                        AnalyticsHelper.onEvent(activity, "实名认证_进入机器", "开播");
                        ZhimaAuthActivity.startForResult(liveActivity, 100);
                        return;
                    } else if (userInfo.getRealname() == 2) {
                        // 已经实名验证
                    } else if (userInfo.getRealname() == 1) {
                        // 实名认证中
                        ApiFactory.getInstance().getPKService().fetchCertInfo()
                                .compose(ApiTransformers.bindFragment(LivePrepareBaseSyncLayerFragment.this))
                                .subscribe(new ResultObserver<CertInfo>() {
                                    // The earlier return means onStartLive runs only from here,
                                    // and only when iscanlive is 1. Any other value shows the
                                    // server's message in an alert that just closes.
                                    @Override
                                    public void onSuccess(CertInfo certInfo) {
                                        if (certInfo.getIscanlive() == 1) {
                                            // 可以开播
                                            onStartLive();
                                        } else {
                                            DialogHelper.showAlertDialogWithListener(activity, certInfo.getMsg(), "", new DialogInterface.OnClickListener() {
                                                @Override
                                                @SensorsDataInstrumented
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                }
                                            });
                                        }
                                    }
                                });
                        // Any realname value other than 0, 1 or 3, such as 2, falls through to
                        // onStartLive.
                        return;
                    }
                }

                // 可以开播
                onStartLive();
            }
        };
        // Errors show a toast, and the overridden handleBusinessError still hides the loading
        // dialog.
        observer.setShowErrorToast(true);
        // Nothing is requested until this subscribe.
        observable.subscribe(observer);
    }
    /**
     * 检查所处的activity是不是可用的
     */
    protected void checkActivity() {
        if (getActivity() == null) {
            return;
        }

    }

    /** 检查美颜模块是否初始化 */
    protected boolean isBeautyReady() {

        // Reads a static readiness flag; while it is false a toast is shown and callers get false.
        if (!ByteDanceResources.resourceReady) {
            ToastUtils.showShortResourceAlt(R.string.el_beauty_init);
            return false;
        }
        return true;
    }

    protected void loadCoverImage(String url, final ImageView coverView) {
        // A blank URL leaves both the tip view and the cover view unchanged.
        if (StringUtils.isBlank(url)) {
            return;
        }
        rootView.findViewById(R.id.el_live_prepare_cover_image_tip_tv).setVisibility(View.VISIBLE);
        // Draws the image with 3dp rounded corners and the default upload placeholder, and passes
        // the suffix string through as given.
        ELImageManager.loadRoundedImage(
                activity,
                coverView,
                url,
                R.drawable.el_prepare_upload_img_default,
                DisplayUtil.dpToPx(3f),
                "_200_200.jpg");
    }

    protected void refreshLayer() {
        onSyncReady();
    }

    /**
     * layer关闭时回调
     */
    public void onLayerDismiss() {
    }
}
