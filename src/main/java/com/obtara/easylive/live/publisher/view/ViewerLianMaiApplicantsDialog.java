/*
 * Shows a bottom dialog listing users who have applied to join the anchor's live session, and lets
 * the current user withdraw their own application. On construction it builds the list, sizes the
 * window and requests the applicant list once. The response is handled on the main thread: the
 * list is shown only if it contains the current user, and otherwise LiveDialogListener.onCancel is
 * called instead. The cancel button sends a withdrawal request and closes the dialog at once;
 * onCancel follows only if the server returns code 0.
 */
package com.obtara.easylive.live.publisher.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.adapter.ViewerLianMaiListAdapter;
import com.obtara.easylive.live.listener.LiveDialogListener;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.view.refresh.HorizontalDividerItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.MCBaseResult;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.model.mc.MCUserListResult;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.special.rx.MainThreadScheduler;
import com.obtara.easylive.utils.EmptyUtils;

import java.util.List;

public class ViewerLianMaiApplicantsDialog extends Dialog implements View.OnClickListener {
    /**
     * Read by PatchProxy.proxy at each method entry; a supported result makes the method return
     * without running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = ViewerLianMaiApplicantsDialog.class.getSimpleName();
    private TextView cancelButton;
    private ViewerLianMaiListAdapter adapter;
    private Activity activity;
    private final SessionInfo sessionInfo;
    /**
     * Notified through onCancel both when the loaded list lacks the current user and when a
     * withdrawal succeeds.
     */
    private LiveDialogListener listener;

    public ViewerLianMaiApplicantsDialog(Activity activity, SessionInfo sessionInfo, LiveDialogListener listener) {
        super(activity, R.style.ElTransparentBottomDialog);
        this.activity = activity;
        this.sessionInfo = sessionInfo;
        this.listener = listener;

        // The views must exist before loadApplicants, whose callback writes to the adapter.
        initViews();
        setupWindow();
        loadApplicants();
    }

    private void setupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12456, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(params);
        // A tap outside cancels the dialog, and the cancel listener only dismisses it; no
        // withdrawal request is sent.
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 12460, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                    return;
                }
                dismiss();
            }
        });
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12455, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setContentView(R.layout.el_viewer_lianmai_applicants_list);
        PullToRefreshView pullToRefreshView = (PullToRefreshView) findViewById(R.id.viewer_lianmai_list);
        cancelButton = (TextView) findViewById(R.id.viewer_lianmai_cancle_button);
        cancelButton.setOnClickListener(this);
        pullToRefreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Swipe refresh is off, so the list is loaded only once, from the constructor.
        pullToRefreshView.setSwipeEnable(false);
        // Each divider is inset 102 dp on the left and not at all on the right, converted to
        // pixels for the current screen density.
        pullToRefreshView.getRecyclerView()
                .addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                        .color(activity.getResources().getColor(R.color.el_divider_all_color))
                        .sizeResId(R.dimen.divider_all_height).margin(DensityUtils.dpToPx(102f), 0).build());

        adapter = new ViewerLianMaiListAdapter(activity);
        pullToRefreshView.setAdapter(adapter);
        // Shown while the adapter has no rows, for example before the response arrives or when the
        // list is never filled.
        pullToRefreshView.setEmptyView(R.layout.el_anchor_lianmai_applicants_empty);
    }

    private void loadApplicants() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12454, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a session there are no ids to send, so nothing is requested and the list stays
        // empty.
        if (sessionInfo == null) {
            return;
        }
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // the callbacks can update the adapter directly.
        ApiManager.getInstance().getMessageApi().getMultiLiveList(sessionInfo.getSessionid(), sessionInfo.getAnchorid())
                .subscribeOn(IoScheduler.getIoScheduler())
                .observeOn(MainThreadScheduler.getMainThreadScheduler()).subscribe(new ApiSubscriber() {
            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 12459, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleResult((MCUserListResult) o);
            }

            public void handleResult(MCUserListResult mcUserListResult) {
                if (PatchProxy.proxy(new Object[]{mcUserListResult}, this, changeQuickRedirect, false, 12458, new Class[]{MCUserListResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Stays false for an empty list, which is handled the same way as a list without
                // the current user.
                boolean applicantHasSelf = false;
                // A null result does nothing: no onCancel call and no list update.
                if (!EmptyUtils.isNull(mcUserListResult)) {
                    List<MCUser> applicantList = mcUserListResult.list;

                    if (!EmptyUtils.isListEmpty(applicantList)) {
                        for (MCUser mcUser : applicantList) {
                            // Example: with applicants 11 and 42 and current user 42, the loop
                            // stops at 42 and the list is shown. With current user 7, the loop
                            // finishes and onCancel is called instead, leaving the list empty.
                            if (mcUser.userid == CurrentUser.getSelfUserInfo().getUserId()) {
                                applicantHasSelf = true;
                                break;
                            }
                        }
                    }

                    if (!applicantHasSelf) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    } else
                        adapter.setDataList(mcUserListResult.list);
                }

            }
        });
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12457, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the cancel button is handled; clicks from other views are just tracked.
        if (v == cancelButton) {
            KTVLog.d(TAG, "cancel mai:");
            // Without a session no request is sent and the dialog stays open.
            if (sessionInfo == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Asks the server to withdraw the current user's application, identified by session
            // id, anchor id and the current user's id.
            ApiFactory.getInstance().getMainApi()
                    .cancelMultiLiveRequest(sessionInfo.getSessionid(), sessionInfo.getAnchorid(), CurrentUser.getSelfUserInfo().getUserId())
                    .subscribeOn(IoScheduler.getIoScheduler())
                    .observeOn(MainThreadScheduler.getMainThreadScheduler()).subscribe(new ApiSubscriber() {
                @Override
                public void onErrorReceived(Throwable e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 12462, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onErrorReceived(e);
                }

                @Override
                public void onSuccess(Object o) {
                    if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 12463, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    handleCancelResult((MCBaseResult) o);
                }

                public void handleCancelResult(MCBaseResult result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 12461, new Class[]{MCBaseResult.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    KTVLog.d(TAG, "result:" + result);
                    // A null body ends handling without calling the listener.
                    if (result == null) {
                        return;
                    }
                    try {
                        // Only code 0 counts as success; any other code leaves the listener
                        // uncalled.
                        if (result.code == 0) {
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Dismisses right after subscribing, without waiting for the response; the subscriber
            // still references this dialog, so onCancel can arrive after the dialog is gone.
            dismiss();
        }
        // Reached on every path after the cancel button has been handled, so each click is tracked
        // once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
