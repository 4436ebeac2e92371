/*
 * Shows an empty overlay layer on a live page whose only control is a close button. A tap ignores
 * repeats within 500 ms, then either opens ElLiveExitConfirmDialogFragment or leaves the page
 * directly. The dialog calls back into onExitConfirm, onContinueConfirm or onRecommendClick
 * through ExitConfirmListener. A per-user preference stores when the user ticked the dialog's
 * checkbox, and the dialog is skipped for the rest of that calendar day. The host activity
 * captured in createContentView is shared by the callbacks, and getSessionInfo3 reads the session
 * from it.
 */
package com.obtara.easylive.live.receiver.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tortavio.R;
import com.obtara.easylive.base.app.util.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.fragment.ElLiveExitConfirmDialogFragment;
import com.obtara.easylive.live.util.LiveRoomRedirector;
import com.obtara.easylive.model.ElRedirectLiveRoomRequest;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.BaseWebSocketFragment;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.tracking.LiveStatTracker;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.DateUtils;

import java.util.Date;

public class EmptyFloatLayerFragment extends BaseWebSocketFragment
        implements ElLiveExitConfirmDialogFragment.ExitConfirmListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is set in createContentView and read by the dialog callbacks and getSessionInfo3. It
     * stays null until the view has been created.
     */
    private Activity activity;

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public View createContentView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // A supported Robust patch returns its own view instead of the inflated layout.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 12944, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        View view = inflater.inflate(R.layout.el_fragment_live_empty_layer, container,
                false);

        final ImageView iv = view.findViewById(R.id.el_empty_close_iv);
        // The close icon's layout params go to DeviceInfoUtils for a top-margin adjustment before
        // the view is returned.
        DeviceInfoUtils.addStatusBarTopMargin(getContext(), iv.getLayoutParams(), iv);
        // This is captured once here for the listener callbacks, while onCloseClick reads
        // getActivity() again at tap time.
        activity = getActivity();
        iv.setOnClickListener(this::onCloseClick);
        return view;
    }

    @Override
    public <T> boolean dispatch(int what, T t) {
        // Returns false for every message, whatever what and t are.
        return false;
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        // Every return path in this method, patched and rapid-click included, calls
        // trackViewOnClick first, so each tap is reported once.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12950, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (DeviceInfoUtils.isRapidClickWithinInterval(500)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The key ends with the user id, so a tick by one account does not hide the dialog for
        // another. A value of 0 means nothing is stored.
        long liveExitNoConfirm = PreferenceHelper.getInstance().getLong("live_exit_no_confirm_tip_date" + CurrentUser.getUserInfo().getUserId(), 0L);
        boolean noConfirm = !shouldShowExitConfirm(liveExitNoConfirm);

        // The dialog needs a session id. Without a session, for example when the host is not a
        // LiveBaseActivity, the tap exits directly even when a confirm is due.
        if (!noConfirm && this.getSessionInfo3() != null) {
            ElLiveExitConfirmDialogFragment fragmentExit = (ElLiveExitConfirmDialogFragment) getChildFragmentManager().findFragmentByTag("ElLiveExitConfirmDialog");
            // If a dialog with this tag is already added, no new one is shown and the code falls
            // through to the exit below.
            if (fragmentExit == null || !fragmentExit.isAdded()) {
                fragmentExit = ElLiveExitConfirmDialogFragment.Companion.newInstance(this.getSessionInfo3().getSessionid());
                fragmentExit.setListener(this);
                fragmentExit.show(getChildFragmentManager(), "ElLiveExitConfirmDialog");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        }

        Activity act = getActivity();
        // isAdded keeps a detached fragment from closing its former host. A LiveBaseActivity
        // leaves through exitPage, and any other host is finished.
        if (act != null && isAdded()) {
            if (act instanceof LiveBaseActivity) {
                ((LiveBaseActivity) act).exitPage();
            } else {
                act.finish();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean shouldShowExitConfirm(long lastTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lastTime}, this, changeQuickRedirect, false, 12949, new Class[]{long.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A stored value of 0 means the user never ticked the box, so the dialog is always due.
        if (lastTime == 0) {
            return true;
        }
        // Example: a tick at 10:00 followed by a tap at 23:00 the same day gives false, so no
        // dialog appears. A tap the next morning gives true.
        return !DateUtils.isSameDay(new Date(lastTime), new Date());
    }

    @Override
    public void onRecommendClick(@NonNull SessionInfo sessionInfo) {
        if (PatchProxy.proxy(new Object[]{sessionInfo}, this, changeQuickRedirect, false, 12947, new Class[]{SessionInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Opens the recommended room from the dialog using the captured activity, category "2" and
        // a source string taken from resources.
        LiveRoomRedirector.redirectLiveRoom(new ElRedirectLiveRoomRequest.Builder(activity, sessionInfo)
                .setCategory(String.valueOf(2))
                .setSource(getString(R.string.el_live_dialog_exit_confirm_source))
                .build());
    }

    @Override
    public void onExitConfirm(boolean isChecked) {
        if (PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12945, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        // The stored time is what shouldShowExitConfirm compares by day on the next close tap.
        if (isChecked) {
            PreferenceHelper.getInstance().put("live_exit_no_confirm_tip_date" + CurrentUser.getUserInfo().getUserId(), System.currentTimeMillis());
        }
        // Reports the exit choice with its label and the checkbox state before the page closes.
        LiveStatTracker.noopStatusReport(this.getSessionInfo3(), "仍然退出", isChecked);
        // This uses the activity captured at view creation, not getActivity(), because the
        // callback comes from a dialog this fragment showed.
        Activity act = activity;
        if (act instanceof LiveBaseActivity) {
            ((LiveBaseActivity) act).exitPage();
        } else {
            act.finish();
        }
    }

    @Override
    public void onContinueConfirm(boolean isChecked) {
        if (PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12946, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        // Ticking the box here also stores the time, so after either button the dialog stays
        // hidden for the rest of the day.
        if (isChecked) {
            PreferenceHelper.getInstance().put("live_exit_no_confirm_tip_date" + CurrentUser.getUserInfo().getUserId(), System.currentTimeMillis());
        }
        // The user stays on the page; only the choice and the checkbox state are reported.
        LiveStatTracker.noopStatusReport(this.getSessionInfo3(), "继续观看", isChecked);
    }

    @Override
    public SessionInfo getSessionInfo3() {
        // A supported patch supplies the session instead of the host activity.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12948, new Class[0], SessionInfo.class);
        if (result.isSupported) {
            return (SessionInfo) result.result;
        }
        // Returns null when the host is not a LiveBaseActivity; onCloseClick then exits without
        // the confirm dialog.
        if (activity != null && activity instanceof LiveBaseActivity) {
            return ((LiveBaseActivity) activity).getSessionInfo();
        }
        return null;
    }

}
