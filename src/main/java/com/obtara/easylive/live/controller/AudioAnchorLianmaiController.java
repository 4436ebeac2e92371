/*
 * Drives the anchor's bottom sheet for managing lianmai in an audio live room: a two-tab pager
 * whose first page lists applicants and toggles lianmai on or off, and whose second page offers a
 * clear-score action. The constructor builds the sheet and both pages, so addApplicant can fill
 * the list before the sheet is ever shown. showSheet must be called before any server request,
 * because it stores the SessionInfo whose session id, anchor id and live type those requests send.
 * Clicks on the sheet and on two lazily built confirmation dialogs all arrive in onClick, which
 * dismisses the current dialog and starts the next dialog or request. Closing is confirmed locally
 * and then handed to the LianmaiCloseListener, while stopLianmai sends the close request itself.
 */
package com.obtara.easylive.live.controller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.ApiSubscriber;
import com.obtara.easylive.api.LifecycleTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.adapter.AudioAnchorLianMaiListAdapter;
import com.obtara.easylive.live.callback.UserJoinCallback;
import com.obtara.easylive.live.request.LiveStateManager;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.live.view.refresh.HorizontalDividerItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.MCUserListResult;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AudioAnchorLianmaiController implements View.OnClickListener {
    /**
     * Passed with a per-method number to every PatchProxy.proxy call in this class; when the
     * returned result reports isSupported, the method returns at once, or returns the supplied
     * result, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final LiveBaseActivity activity;

    /**
     * Null until showSheet stores it; every request and the isSupportMix branches in onClick read
     * it, so they depend on showSheet having run first.
     */
    private SessionInfo sessionInfo;
    private PullToRefreshView recyclerView;
    private TextView openButton;
    private ImageView placeholderImage;
    private TextView descText;
    private View applicantsView;
    private View consoleView;
    /**
     * Holds the applicants page at index 0 and the console page at index 1; this order must match
     * the titles array in AudioLianmaiAdapter, which is indexed by the same position.
     */
    private List<View> pageViews;

    private AudioAnchorLianMaiListAdapter listAdapter;
    /**
     * Built once in the constructor and reused; the two confirmation dialogs below are built on
     * first use and then reused too.
     */
    private Dialog sheetDialog;
    private Dialog clearScoreDialog;
    private Dialog closeLianmaiDialog;
    private final LayoutInflater inflater;
    /**
     * Optional; when it is null, confirming the close dialog only dismisses it.
     */
    private LianmaiCloseListener listener;

    /**
     * Builds the whole sheet up front, which also creates listAdapter, so addApplicant works even
     * before showSheet is called.
     */
    public AudioAnchorLianmaiController(LiveBaseActivity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        createSheetDialog();
    }

    private void requestClearScore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8683, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The call is bound to the activity's lifecycle, and a successful reply is ignored, so
        // nothing in the sheet changes after the score is cleared.
        ApiManager.getInstance().getCommentApi().clearScore(sessionInfo.getSessionid()).compose(LifecycleTransformers.bindActivity(activity))
                .subscribe(new ResponseObserver<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object o) {

                    }
                });
    }

    /**
     * The console page's clear button routes into onClick, which closes the sheet and then asks
     * for confirmation.
     */
    private void createConsoleView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8680, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        consoleView = inflater.inflate(R.layout.el_audio_anchor_lianmai_console_view, null);
        View clearScoreView = consoleView.findViewById(R.id.el_audio_anchor_lianmai_console_clear_tv);
        clearScoreView.setOnClickListener(this);
    }

    private void createSheetDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8674, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check keeps a repeated call from inflating a second sheet and losing the views
        // that the other fields point to.
        if (sheetDialog == null) {
            View view = inflater.inflate(R.layout.el_audio_anchor_lianmai_sheet, null);
            initPager(view);
            sheetDialog = LiveDialogs.createActionSheetDialog(activity, view);
        }
    }

    /**
     * Inflates the applicants page and keeps its widgets in fields so showOpenState and
     * showClosedState can switch between the list and the placeholder.
     */
    private void initApplicantsView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8676, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        applicantsView = inflater.inflate(R.layout.el_audio_anchor_lianmai_applicants_view, null);
        recyclerView = applicantsView.findViewById(R.id.el_audio_lianmai_list_view);
        placeholderImage = applicantsView.findViewById(R.id.el_lianmai_open_placeholder_iv);
        descText = applicantsView.findViewById(R.id.el_audio_anchor_lianmai_desc_tv);
        openButton = applicantsView.findViewById(R.id.audio_lianmai_open_tv);
        openButton.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The list is used without swipe-to-refresh; fresh data comes from loadApplicants on each
        // showSheet and from addApplicant.
        recyclerView.setSwipeEnable(false);
        recyclerView.getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .color(activity.getResources().getColor(R.color.el_divider_all_color))
                .sizeResId(R.dimen.divider_all_height).showLastDivider().build());
        listAdapter = new AudioAnchorLianMaiListAdapter(activity);
        recyclerView.setAdapter(listAdapter);
        // The empty layout is shown by PullToRefreshView itself, so an open session with no
        // applicants shows that layout instead of a blank list.
        recyclerView.setEmptyView(R.layout.el_anchor_lianmai_applicants_empty);
    }

    /**
     * Both pages must exist before pageViews is filled, which is why they are built here rather
     * than lazily.
     */
    private void initPager(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8675, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        final ViewPager pager = view.findViewById(R.id.el_audio_live_lianmai_viewpager);
        final TabLayout tabLayout = view.findViewById(R.id.el_audio_live_lianmai_tabs);
        initApplicantsView();
        createConsoleView();

        pageViews = new ArrayList<>();
        pageViews.add(applicantsView);
        pageViews.add(consoleView);

        pager.setAdapter(new AudioLianmaiAdapter());
        tabLayout.setupWithViewPager(pager);

        // Along with setupWithViewPager, this listener turns the selected tab's position into the
        // pager's current page, so tapping the second tab shows the console view.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (PatchProxy.proxy(new Object[]{tab}, this, changeQuickRedirect, false, 8689, new Class[]{TabLayout
                        .Tab.class}, Void.TYPE).isSupported) {
                    return;
                }
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Asks the message API for the current applicant list of this session and anchor; it runs only
     * from showSheet when the session supports mix.
     */
    private void loadApplicants() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8677, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ApiManager.getInstance().getMessageApi()
                .getMcUserList(sessionInfo.getSessionid(), sessionInfo.getAnchorid())
                .compose(LifecycleTransformers.bindActivity(activity))
                .subscribe(new ApiSubscriber() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 8691, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        updateApplicants((MCUserListResult) o);
                    }

                    // A null result leaves the previous list in place; otherwise result.list
                    // replaces whatever the adapter held, including items added through
                    // addApplicant.
                    public void updateApplicants(MCUserListResult result) {
                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 8690, new Class[]{MCUserListResult.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (!EmptyUtils.isNull(result)) {
                            listAdapter.setData(result.list);
                        }
                    }
                });
    }

    /**
     * Called from the close dialog's confirm button; the dialog is dismissed before the state
     * check, so it closes whether or not the close goes ahead.
     */
    private void closeLianmai() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8682, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        closeLianmaiDialog.dismiss();
        // When the live state is not active, a toast is shown and the listener is not told.
        if (!LiveStateManager.isStateActive()) {
            ToastUtils.showLongResource(R.string.el_audio_anchor_lianmai_close_error);
            return;
        }
        if (listener != null) {
            listener.onLianmaiClosed();
        }
    }

    /**
     * Reached from the open button only when the session does not support mix, so no confirmation
     * dialog is shown for opening.
     */
    private void openLianmai() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8684, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The same live-state check as closing; when it fails, a toast is shown and no request is
        // made.
        if (!LiveStateManager.isStateActive()) {
            ToastUtils.showLongResource(R.string.el_audio_anchor_lianmai_open_error);
            return;
        }
        ApiManager.getInstance().getCommentApi().openLianmai(sessionInfo.getSessionid(), sessionInfo.getLivetype())
                .compose(LifecycleTransformers.bindActivity(activity))
                .subscribe(new ResponseObserver<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 8692, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The click is reported only after the server replies with success; type 1
                        // marks opening here and type 2 marks closing in stopLianmai.
                        ELActionNodeReport.reportClick("直播房间页_连麦申请", "连麦", MapUtils.singletonMap("type", 1));
                    }
                });
    }

    /**
     * Hides the list and shows the placeholder and description, with the button labelled for
     * opening.
     */
    private void showClosedState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8679, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        recyclerView.setVisibility(View.GONE);
        placeholderImage.setVisibility(View.VISIBLE);
        descText.setVisibility(View.VISIBLE);
        openButton.setText(R.string.el_audio_anchor_lianmai_open);
    }

    /**
     * Swaps the visibility set by showClosedState and relabels the button for closing; showSheet
     * picks one of the two from isSupportMix.
     */
    private void showOpenState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8678, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        placeholderImage.setVisibility(View.GONE);
        descText.setVisibility(View.GONE);
        openButton.setText(R.string.el_audio_anchor_lianmai_close);
    }

    /**
     * Does nothing when the activity is no longer valid, so a dialog is never shown on a finished
     * host.
     */
    private void showClearScoreDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8686, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!ActivityChecker.isActivityValid(activity)) {
            return;
        }
        // Built on first use with this controller as the click listener, so its confirm and cancel
        // ids are handled in onClick.
        if (clearScoreDialog == null) {
            View view = inflater.inflate(R.layout.el_dialog_clear_score, null);
            View okTv = view.findViewById(R.id.clear_score_ok_tv);
            View cancelTv = view.findViewById(R.id.clear_score_cancel_tv);
            okTv.setOnClickListener(this);
            cancelTv.setOnClickListener(this);
            clearScoreDialog = LiveDialogs.createDialog(activity, view, false);
        }
        clearScoreDialog.show();
    }

    /**
     * Follows the same lazy build-and-reuse pattern as the clear-score dialog.
     */
    private void showCloseLianmaiDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8687, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!ActivityChecker.isActivityValid(activity)) {
            return;
        }
        if (closeLianmaiDialog == null) {
            View view = inflater.inflate(R.layout.el_dialog_close_lianmai, null);
            View okTv = view.findViewById(R.id.close_lianmai_ok_tv);
            View cancelTv = view.findViewById(R.id.close_lianmai_cancel_tv);

            okTv.setOnClickListener(this);
            cancelTv.setOnClickListener(this);

            closeLianmaiDialog = LiveDialogs.createDialog(activity, view, false);
        }
        closeLianmaiDialog.show();
    }

    /**
     * Public so the close listener's owner can trigger it; it reads sessionInfo, so showSheet must
     * have run at least once before.
     */
    public void stopLianmai() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8685, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ApiManager.getInstance().getCommentApi().closeLianmai(sessionInfo.getSessionid(), sessionInfo.getLivetype())
                .compose(LifecycleTransformers.bindActivity(activity))
                .subscribe(new ResponseObserver<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 8693, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELActionNodeReport.reportClick("直播房间页_连麦申请", "连麦", MapUtils.singletonMap("type", 2));
                    }
                });
    }

    /**
     * Only hides the sheet; its pages and adapter stay in place for the next showSheet.
     */
    public void dismissSheet() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8673, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sheetDialog.dismiss();
    }

    /**
     * Each id belongs to one of the sheet pages or dialogs built in this class, so the dialog
     * fields used in a branch were already built when that branch runs.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8681, new Class[]{View.class}, Void.TYPE).isSupported) {
            // The click is still tracked on the early-return path, just as it is at the end of the
            // normal path.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        // The sheet is dismissed first, then the current isSupportMix value picks the path: when
        // it is true, a confirmation dialog leads to closing, and when it is false, opening starts
        // at once.
        if (id == R.id.audio_lianmai_open_tv) {
            dismissSheet();
            ToastUtils.showShortMessage(sessionInfo.isSupportMix() ? "关闭连麦" : "打开连麦");
            if (sessionInfo.isSupportMix()) {
                showCloseLianmaiDialog();
            } else {
                openLianmai();
            }
        } else if (id == R.id.el_audio_anchor_lianmai_console_clear_tv) {
            dismissSheet();
            showClearScoreDialog();
        } else if (id == R.id.clear_score_ok_tv) {
            clearScoreDialog.dismiss();
            requestClearScore();
        } else if (id == R.id.clear_score_cancel_tv) {
            clearScoreDialog.dismiss();
        } else if (id == R.id.close_lianmai_ok_tv) {
            // closeLianmai dismisses the dialog itself, so no dismiss happens here.
            closeLianmai();
        } else if (id == R.id.close_lianmai_cancel_tv) {
            closeLianmaiDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Adds one applicant to the list adapter without a server request; the next loadApplicants
     * replaces the list.
     */
    public void addApplicant(UserJoinCallback userItem) {
        if (PatchProxy.proxy(new Object[]{userItem}, this, changeQuickRedirect, false, 8688, new Class[]{UserJoinCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        listAdapter.addItem(userItem);
    }

    public void setListener(LianmaiCloseListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored when the activity is invalid or the session is null; in both cases the previously
     * stored session stays.
     */
    public void showSheet(SessionInfo sessionInfo) {
        if (PatchProxy.proxy(new Object[]{sessionInfo}, this, changeQuickRedirect, false, 8672, new Class[]{SessionInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!ActivityChecker.isActivityValid(activity)) {
            return;
        }
        if (sessionInfo == null) return;
        this.sessionInfo = sessionInfo;
        // Without a window the height cannot be set, so the sheet is not shown at all.
        Window window = sheetDialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // A session that supports mix gets a 300 dp sheet with the applicant list and a fresh
        // load; otherwise it gets a 220 dp sheet with the placeholder.
        if (sessionInfo.isSupportMix()) {
            params.height = DensityUtils.dpToPx(300.0f);
            showOpenState();
            loadApplicants();
        } else {
            params.height = DensityUtils.dpToPx(220.0f);
            showClosedState();
        }
        // Applies the changed height to the dialog window before it is shown.
        sheetDialog.onWindowAttributesChanged(params);
        sheetDialog.show();
    }

    /**
     * Serves the two prebuilt views in pageViews rather than creating pages, so each page keeps
     * its state while the sheet is hidden and shown again.
     */
    private class AudioLianmaiAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The tab titles are read once, when the adapter is created in initPager.
         */
        String[] titles = new String[]{activity.getString(R.string.el_audio_anchor_lianmai_title_lianmai),
                activity.getString(R.string.el_audio_anchor_lianmai_title_console)};

        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8696, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the views themselves, so identity is enough to match a view to its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 8694, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            View page = pageViews.get(position);
            // The same View instance is reused whenever the pager brings a page back, and a View
            // can have only one parent, so it is detached from any earlier parent before addView,
            // which would otherwise throw.
            ViewParent parent = page.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            if (PatchProxy.proxy(new Object[]{container, new Integer(position), view}, this, changeQuickRedirect, false, 8695, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only detaches the page; it stays in pageViews for the next instantiateItem.
            container.removeView((View) view);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Has no bounds check; the two titles match the two views in pageViews.
            return titles[position];
        }

    }

    /**
     * Implemented by the sheet's owner; it is called after the anchor confirms closing and the
     * live state is active.
     */
    public interface LianmaiCloseListener {
        void onLianmaiClosed();
    }

}
