/*
 * Shows a full-width bottom dialog that lists the current applicants for a session. It also lets
 * the current user withdraw their own request. The constructor builds the list views, sizes the
 * window and starts one fetch of the multi-live list. When that result arrives, the list is shown
 * only if the current user's id is in it; otherwise the cancel listener is told. The cancel button
 * sends a withdrawal request and closes the dialog at once. The listener only hears of that
 * request if the server later replies with code 0.
 */
package com.obtara.easylive.live.publisher.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.live.adapter.ViewerLianMaiListAdapter;
import com.obtara.easylive.live.callback.CancelListener;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.view.refresh.HorizontalDividerItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.MCBaseResult;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.model.mc.MCUserListResult;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.special.rx.IoSchedulers;
import com.obtara.easylive.special.rx.MainSchedulers;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ValidateUtils;

public class LianMaiApplicantsDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = LianMaiApplicantsDialog.class.getSimpleName();
    /**
     * If null, the fetch and the withdrawal request are both skipped, so the dialog opens with an
     * empty list.
     */
    private final SessionInfo sessionInfo;
    private ViewerLianMaiListAdapter applicantsAdapter;
    private TextView cancelButton;
    private Activity activity;
    /**
     * May be null. It is called when the fetched list no longer holds the current user, or when a
     * withdrawal succeeds.
     */
    private CancelListener cancelListener;

    /**
     * initViews runs before loadApplicants, so applicantsAdapter and cancelButton already exist
     * when the asynchronous result or a click arrives.
     */
    public LianMaiApplicantsDialog(Activity activity, SessionInfo sessionInfo, CancelListener listener) {
        super(activity, R.style.ElTransparentBottomDialog);
        this.activity = activity;
        this.sessionInfo = sessionInfo;
        this.cancelListener = listener;
        initViews();
        setupWindow();
        loadApplicants();
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        // Applies the changed parameters so the dialog spans the screen width and sits at the
        // bottom.
        onWindowAttributesChanged(params);
        // A touch outside cancels the dialog. The cancel listener below only dismisses it and
        // sends no withdrawal request.
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });
    }

    private void initViews() {
        // The layout must be set first, or the findViewById calls below would find nothing.
        setContentView(R.layout.el_viewer_lianmai_applicants_list);
        PullToRefreshView pullToRefreshView = (PullToRefreshView) findViewById(R.id.viewer_lianmai_list);
        cancelButton = (TextView) findViewById(R.id.viewer_lianmai_cancle_button);
        cancelButton.setOnClickListener(this);
        pullToRefreshView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Swiping is turned off, so the list is filled only by the single fetch in loadApplicants.
        pullToRefreshView.setSwipeEnable(false);
        RecyclerView recyclerView = pullToRefreshView.getRecyclerView();
        // The divider uses the shared divider colour and height, with a margin of 102 dp and 0.
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .color(activity.getResources().getColor(R.color.el_divider_all_color)).sizeResId(R.dimen.divider_all_height)
                .margin(DisplayUtil.dpToPx(102.0F), 0).build();
        recyclerView.addItemDecoration(decoration);
        applicantsAdapter = new ViewerLianMaiListAdapter(activity);
        pullToRefreshView.setAdapter(applicantsAdapter);
        pullToRefreshView.setEmptyView(R.layout.el_anchor_lianmai_applicants_empty);
    }

    private void loadApplicants() {
        if (sessionInfo == null) {
            return;
        }
        // The request runs on the IO scheduler, and its result is delivered on the main thread, so
        // the adapter and listener are touched on the UI thread.
        ApiFactory.getInstance().getMultiLiveApi().getMultiLiveList(sessionInfo.getSessionid(), sessionInfo.getAnchorid()).subscribeOn(IoSchedulers.io()).observeOn(MainSchedulers.mainThread())
                .subscribe(new ResultObserver<MCUserListResult>() {
                    @Override
                    public void onSuccess(MCUserListResult result) {
                        if (ValidateUtils.isNull(result)) {
                            return;
                        }

                        // The current user is no longer among the applicants: treat as cancelled
                        boolean isInList = false;
                        // A null or empty list leaves isInList false, so it is treated like a list
                        // without the current user.
                        if (!ValidateUtils.isEmptyList(result.list)) {
                            for (MCUser mcUser : result.list) {
                                // Example: the list holds users 5 and 9 and the current user is 7.
                                // No match is found, so the listener fires and the adapter keeps
                                // its old rows.
                                if (mcUser.userid == UserSession.getCurrentUserInfo().getUserId()) {
                                    isInList = true;
                                    break;
                                }
                            }
                        }

                        if (!isInList) {
                            if (cancelListener != null) {
                                cancelListener.onCancel();
                            }
                        } else {
                            // The adapter is filled only while the current user is still an
                            // applicant.
                            applicantsAdapter.setDataList(result.list);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only cancelButton is registered with this listener, but the check keeps other views from
        // triggering a withdrawal.
        if (view == cancelButton) {
            KTVLog.d(TAG, "cancel mai:");
            if (sessionInfo == null) {
                return;
            }
            // The withdrawal names the session, the anchor and the current user's id.
            ApiFactory.getInstance().getMainApi().cancelMultiLiveRequest(sessionInfo.getSessionid(), sessionInfo.getAnchorid(), UserSession.getCurrentUserInfo().getUserId())
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(new ResultObserver<MCBaseResult>() {
                        @Override
                        public void handleError(Throwable e) {
                            super.handleError(e);
                        }

                        @Override
                        public void onSuccess(MCBaseResult result) {
                            KTVLog.d(TAG, "result:" + result);
                            if (result == null) {
                                return;
                            }
                            try {
                                // Only code 0 counts as a successful withdrawal; any other code
                                // leaves the listener uncalled.
                                if (result.code == 0 && cancelListener != null) {
                                    cancelListener.onCancel();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
            // The dialog closes right after subscribing, without waiting for the reply. onSuccess
            // can therefore run after dismissal.
            dismiss();
        }
    }
}
