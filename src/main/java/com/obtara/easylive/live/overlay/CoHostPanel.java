/*
 * Builds and shows the host's multi-live bottom sheet for an audio room. The sheet is a ViewPager
 * linked to a TabLayout, with an applicant page (list plus open/close button) and a console page
 * (clear-score button). The constructor inflates everything once through createSheet, initPager,
 * initApplicantsView and createConsoleView, so the adapter and dialog exist before any public
 * call. showSheet stores the SessionInfo, sizes the sheet from isSupportMix and loads applicants
 * when that is true. onClick routes every button: opening goes straight to the server, closing
 * goes through a confirmation dialog to OnCloseListener, and clearing scores goes through its own
 * confirmation before cleanBeckoningValue.
 */
package com.obtara.easylive.live.overlay;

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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.api.ApiFactory;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.adapter.AudioAnchorLianMaiListAdapter;
import com.obtara.easylive.live.listener.UserReadyListener;
import com.obtara.easylive.live.publish.LiveStateChecker;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.live.view.refresh.HorizontalDividerItemDecoration;
import com.obtara.easylive.live.view.refresh.PullToRefreshView;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.mc.MCUserListResult;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.ui.widget.tablayout.TabLayout;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single click listener for the sheet and both confirmation dialogs, and onClick
 * dispatches by view id.
 */
@SuppressLint("InflateParams")
public class CoHostPanel implements View.OnClickListener {

    /**
     * Notified when the host confirms closing; the panel itself sends no close request, so the
     * listener owns that step.
     */
    public interface OnCloseListener{
        public void onCloseConfirmed();
    }

    private final LiveBaseActivity activity;
    private final LayoutInflater inflater;
    private List<View> pageViews;
    private View consoleView;
    private View applicantsView;

    private Dialog sheetDialog;
    private Dialog closeLianMaiDialog;
    private Dialog clearScoreDialog;

    private PullToRefreshView applicantsListView;
    private AudioAnchorLianMaiListAdapter applicantsAdapter;
    private TextView openTv;
    private ImageView placeholderIv;
    private TextView descTv;

    /**
     * Set by showSheet and read by every server call and by onClick, so those paths need showSheet
     * to have run with a non-null SessionInfo first.
     */
    private SessionInfo sessionInfo;

    private OnCloseListener closeListener;

    private class SheetPagerAdapter extends PagerAdapter{

        /**
         * Titles follow pageViews order: index 0 is the applicants page and index 1 the console
         * page.
         */
        String[] titles = {
                activity.getString(R.string.el_audio_anchor_lianmai_title_lianmai),
                activity.getString(R.string.el_audio_anchor_lianmai_title_console),
        };

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews and is reattached by instantiateItem.
            container.removeView((View)object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            ViewParent parent = view.getParent();
            // A page view still attached to an old container would make addView throw
            // IllegalStateException, so it is detached first.
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);
            return view;
        }
    }

    public void setUserReadyListener(UserReadyListener listener) {
        // applicantsAdapter exists from the constructor onward, so this can be called any time
        // after construction.
        this.applicantsAdapter.setOperationListener(listener);
    }

    public void setCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public void showSheet(SessionInfo info){
        // A finished activity, a null session or a missing window each return without showing the
        // sheet.
        if(!ActivityChecker.isActivityAlive(activity)){
            return;
        }
        if(info == null){
            return;
        }
        // Stored before the window check, so later clicks use this session even if the window
        // lookup fails.
        this.sessionInfo = info;
        Window window = sheetDialog.getWindow();
        if(window == null){
            return;
        }
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // When isSupportMix is true the sheet is 300dp tall and shows and reloads the applicant
        // list. Otherwise it is 220dp tall and shows the placeholder with the open button.
        if(info.isSupportMix()){
            windowParams.height = DisplayUtil.dpToPx(300.0F);
            showOpenState();
            loadApplicants();
        }else {
            windowParams.height = DisplayUtil.dpToPx(220.0F);
            showClosedState();
        }
        // Pushes the edited height to the dialog window before it is shown.
        sheetDialog.onWindowAttributesChanged(windowParams);
        sheetDialog.show();
    }

    private void loadApplicants(){
        // Fetches applicants for this session and anchor, bound to the activity lifecycle; a null
        // result leaves the list as it was.
        ApiFactory.getInstance().getExtraApi()
                .fetchMultiLiveList(sessionInfo.getSessionid(), sessionInfo.getAnchorid())
                .compose(ApiTransformers.bindToLifecycle(activity))
                .subscribe(new ResultObserver<MCUserListResult>() {
                    @Override
                    public void onSuccess(MCUserListResult result) {
                        if(!ValidateUtils.isNull(result)) {
                            applicantsAdapter.setApplicants(result.list);
                        }
                    }
                });
    }

    public void dismissSheet(){
        // Only dismisses; the stored session and views are kept for the next showSheet.
        sheetDialog.dismiss();
    }

    public void requestLianMai(){
        // Sends disableMultiLive for the stored session, and on success logs the tap with type 2,
        // where openLianMai logs type 1.
        ApiFactory.getInstance().getMultiLiveToggleService()
                .disableMultiLive(sessionInfo.getSessionid(), sessionInfo.getLivetype())
                .compose(ApiTransformers.bindToLifecycle(activity))
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        ELActionNodeReport.reportClick("直播房间页_连麦申请", "连麦", MapUtils.singletonMap("type", 2));
                    }
                });
    }

    private void openLianMai(){
        // When LiveStateChecker reports the live state unavailable, an error toast is shown and no
        // request is sent.
        if(!LiveStateChecker.isAvailable()){
            ToastUtils.showLongResource(R.string.el_audio_anchor_lianmai_open_error);
            return;
        }
        ApiFactory.getInstance().getMultiLiveToggleService()
                .enableMultiLive(sessionInfo.getSessionid(), sessionInfo.getLivetype())
                .compose(ApiTransformers.bindToLifecycle(activity))
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        ELActionNodeReport.reportClick("直播房间页_连麦申请",
                                "连麦", MapUtils.singletonMap("type", 1));
                    }
                });
    }

    private void closeLianMai(){
        // The confirmation dialog is dismissed before the state check, so it closes even when the
        // close is refused.
        closeLianMaiDialog.dismiss();
        if(!LiveStateChecker.isAvailable()){
            ToastUtils.showLongResource(R.string.el_audio_anchor_lianmai_close_error);
            return;
        }
        if(closeListener != null) {
            closeListener.onCloseConfirmed();
        }
    }

    private void clearScore() {
        // Resets the beckoning values for the session on the server; success does nothing locally.
        ApiFactory.getInstance().getMultiLiveToggleService()
                .cleanBeckoningValue(sessionInfo.getSessionid())
                .compose(ApiTransformers.bindToLifecycle(activity))
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    protected void onSuccess(Object o) {

                    }
                });
    }

    private void showOpenState(){
        applicantsListView.setVisibility(View.VISIBLE);
        placeholderIv.setVisibility(View.GONE);
        descTv.setVisibility(View.GONE);
        // The same button reads close while isSupportMix is true and open while it is false,
        // matching onClick's branch.
        openTv.setText(R.string.el_audio_anchor_lianmai_close);
    }

    private void showClosedState(){
        applicantsListView.setVisibility(View.GONE);
        placeholderIv.setVisibility(View.VISIBLE);
        descTv.setVisibility(View.VISIBLE);
        openTv.setText(R.string.el_audio_anchor_lianmai_open);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // Open/close button: the sheet is dismissed first. With isSupportMix true the host must
        // confirm in a dialog; otherwise the enable request goes out directly.
        if(viewId == R.id.audio_lianmai_open_tv){
            sheetDialog.dismiss();
            // The toast text follows the current state: the close text when isSupportMix is true,
            // the open text when it is false.
            ToastUtils.showShortMessage(sessionInfo.isSupportMix() ? "关闭连麦" : "打开连麦");
            if(sessionInfo.isSupportMix()){
                showCloseDialog();
            } else {
                openLianMai();
            }
        }else if(viewId == R.id.el_audio_anchor_lianmai_console_clear_tv){
            sheetDialog.dismiss();
            showClearScoreDialog();
        }else if(viewId == R.id.clear_score_ok_tv){
            clearScoreDialog.dismiss();
            clearScore();
        }else if(viewId == R.id.clear_score_cancel_tv){
            clearScoreDialog.dismiss();
        }else if(viewId == R.id.close_lianmai_ok_tv){
            // Dismissing is left to closeLianMai, which does it before its own checks.
            closeLianMai();
        }else if(viewId == R.id.close_lianmai_cancel_tv){
            closeLianMaiDialog.dismiss();
        }
        // Runs for every click, including ids not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showCloseDialog(){
        if(!ActivityChecker.isActivityAlive(activity)){
            return;
        }
        // Built once on first use, with this panel as the listener for both buttons, then reused.
        if(closeLianMaiDialog == null){
            View view = inflater.inflate(R.layout.el_dialog_close_lianmai, null);
            view.findViewById(R.id.close_lianmai_ok_tv).setOnClickListener(this);
            view.findViewById(R.id.close_lianmai_cancel_tv).setOnClickListener(this);
            closeLianMaiDialog = DialogHelper.createCenterDialog(activity, view, false);
        }
        closeLianMaiDialog.show();
    }

    private void showClearScoreDialog(){
        if(!ActivityChecker.isActivityAlive(activity)){
            return;
        }
        // Same build-once-then-reuse pattern as showCloseDialog.
        if(clearScoreDialog == null){
            View view = inflater.inflate(R.layout.el_dialog_clear_score, null);
            view.findViewById(R.id.clear_score_ok_tv).setOnClickListener(this);
            view.findViewById(R.id.clear_score_cancel_tv).setOnClickListener(this);
            clearScoreDialog = DialogHelper.createCenterDialog(activity, view, false);
        }
        clearScoreDialog.show();
    }

    private void createConsoleView(){
        consoleView = inflater.inflate(R.layout.el_audio_anchor_lianmai_console_view, null);
        TextView clearBtn = consoleView.findViewById(R.id.el_audio_anchor_lianmai_console_clear_tv);

        clearBtn.setOnClickListener(this);
    }

    private void createSheet(){
        // The guard keeps the sheet from being rebuilt; the constructor is its only caller.
        if(sheetDialog == null){
            View view = inflater.inflate(R.layout.el_audio_anchor_lianmai_sheet, null);
            initPager(view);
            sheetDialog = DialogHelper.createActionSheetDialog(activity, view);
        }
    }

    private void initApplicantsView(){
        applicantsView = inflater.inflate(R.layout.el_audio_anchor_lianmai_applicants_view, null);
        applicantsListView = (PullToRefreshView) applicantsView.findViewById(R.id.el_audio_lianmai_list_view);
        placeholderIv = (ImageView) applicantsView.findViewById(R.id.el_lianmai_open_placeholder_iv);
        descTv = (TextView) applicantsView.findViewById(R.id.el_audio_anchor_lianmai_desc_tv);
        openTv = (TextView) applicantsView.findViewById(R.id.audio_lianmai_open_tv);
        openTv.setOnClickListener(this);

        applicantsListView.setLayoutManager(new LinearLayoutManager(this.activity));
        // Swipe refresh is off, so the list reloads only through loadApplicants when the sheet
        // opens with isSupportMix true.
        applicantsListView.setSwipeEnable(false);
        RecyclerView recyclerView = applicantsListView.getRecyclerView();
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(activity);
        builder.color(activity.getResources().getColor(R.color.el_divider_all_color));
        builder.sizeResId(R.dimen.divider_all_height);
        // Divider color and height come from resources, and a divider is also drawn after the last
        // row.
        builder.showLastDivider();
        recyclerView.addItemDecoration(builder.build());
        applicantsAdapter = new AudioAnchorLianMaiListAdapter(activity);
        applicantsListView.setAdapter(applicantsAdapter);
        applicantsListView.setEmptyView(R.layout.el_anchor_lianmai_applicants_empty);
    }

    public CoHostPanel(LiveBaseActivity activity){
        // activity and inflater must be set before createSheet, since inflation and the pager
        // titles read them.
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        createSheet();
    }

    private void initPager(View container) {
        ViewPager pager = (ViewPager) container.findViewById(
                R.id.el_audio_live_lianmai_viewpager);
        TabLayout tabLayout = (TabLayout) container.findViewById(R.id.el_audio_live_lianmai_tabs);
        // Both page views are built before pageViews is filled, in the order the titles expect.
        initApplicantsView();
        createConsoleView();
        pageViews = new ArrayList<>();
        pageViews.add(applicantsView);
        pageViews.add(consoleView);
        pager.setAdapter(new SheetPagerAdapter());
        tabLayout.setupWithViewPager(pager);
        // Only onTabSelected moves the pager, to tab.getPosition(); the other two do nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

        });
    }
}
