/*
 * Abstract base fragment that reuses one content view across view recreations, runs setup hooks,
 * sends page start and end to analytics, and reports page shows linked into a tree of PageNode
 * objects. createContentView builds the view once and rootView caches it. Each later onCreateView
 * detaches that view from any old parent and returns it again. A page show fires through
 * onFragmentVisible from onResume, onHiddenChanged or setUserVisibleHint. Each show first links
 * this fragment's node under the node of the parent fragment or hosting context, then reports if
 * the page name is set and shouldReportPage allows it.
 */
package com.obtara.easylive.special.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle2.components.support.RxFragment;
import com.obtara.easylive.base.BaseActivity;
import com.obtara.easylive.live.headlinesnotice.HeadlinesNoticeState;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.tracking.PageNameUtils;
import com.obtara.easylive.tracking.PageNode;
import com.obtara.easylive.tracking.PageNodeProvider;
import com.obtara.easylive.ui.widget.LoadingDialog;
import com.obtara.easylive.utils.IoHelper;
import com.obtara.easylive.utils.UmengAnalytics;

public abstract class ELBaseFragment extends RxFragment implements PageNodeProvider {

    /**
     * Final and referenced by the page tree. setPageNode copies name and extra params into it
     * instead of replacing it, so parents already pointing at this object keep seeing current
     * values.
     */
    public final PageNode pageNode = new PageNode("");
    protected View rootView;
    protected LoadingDialog loadingDialog;

    /**
     * When true, onResume and onPause skip the UmengAnalytics start and end calls. Page show
     * reporting still runs.
     */
    protected boolean skipPageTracking = false;
    /**
     * Holds the last value given to onHiddenChanged. It starts false, so a fragment that was never
     * hidden counts as shown.
     */
    protected boolean hidden;

    /**
     * Runs on every page show, so the link is refreshed each time. setParentNode is called even
     * when no parent is found, passing null.
     */
    public void addPageNodeToParent() {
        PageNode parentNode = getParentPageNode();
        if (parentNode != null) {
            parentNode.setChildNode(getPageNode());
        }
        getPageNode().setParentNode(parentNode);
        KTVLog.d("tortavio_page_record", "addPageNodeToParent : " + getPageNode().toString());
    }

    /**
     * A parent fragment that provides a node wins over the hosting context. When neither
     * implements PageNodeProvider the result is null.
     */
    private PageNode getParentPageNode() {
        PageNode parentNode = null;
        if (getParentFragment() instanceof PageNodeProvider) {
            parentNode = ((PageNodeProvider) getParentFragment()).getPageNode();
        } else if (getContext() instanceof PageNodeProvider) {
            parentNode = ((PageNodeProvider) getContext()).getPageNode();
        }

        return parentNode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * In the fragment lifecycle this comes after onViewCreated, so initData runs after initView.
     */
    @Override
    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    public abstract void initData(@Nullable Bundle savedInstanceState);

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // createContentView runs only while rootView is null. After that the same view is kept for
        // the fragment's whole life.
        if (rootView == null) {
            rootView = createContentView(inflater, container, savedInstanceState);
        }
        ViewParent parent = rootView.getParent();
        // A cached view can still be attached to the container from an earlier view creation. The
        // framework rejects adding a view that already has a parent, so it is removed first.
        if (parent != null) {
            ((ViewGroup) parent).removeView(rootView);
        }
        return rootView;
    }

    public void initView(View view, Bundle savedInstanceState) {
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!skipPageTracking) {
            trackPageVisible();
        }
        // A show needs the visible hint true and the fragment not hidden. For example, a resumed
        // page whose hint is false waits until setUserVisibleHint(true).
        if (getUserVisibleHint() && !hidden) {
            onFragmentVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!skipPageTracking) {
            // Pairs with trackPageVisible in onResume.
            trackPageHidden();
        }
    }

    public void trackPageVisible() {
        UmengAnalytics.onPageStart(this);
    }

    public void trackPageHidden() {
        UmengAnalytics.onPageEnd(this);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Final so every caller, including the page tree, gets the one shared node.
     */
    @Override
    @NonNull
    public final PageNode getPageNode() {
        return pageNode;
    }


    public void setPageNode(@NonNull PageNode pageNode) {
        this.pageNode.setPageName(pageNode.getPageName());
        this.pageNode.setPageExtraParams(pageNode.getPageExtraParams());
        KTVLog.d("tortavio_page_record", "setPageNode : " + pageNode.toString());
    }

    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * After the activity is told to finish, the HeadlinesNoticeState singleton is reset.
     */
    public void exitPage() {
        finishActivity();
        HeadlinesNoticeState.getInstance().reset();
    }

    /**
     * Shares the activity's dialog for a BaseActivity host. Otherwise it lazily builds one
     * cancelable dialog and caches it.
     */
    private LoadingDialog getLoadingDialog2() {
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getLoadingDialog();
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(true);
        }
        return loadingDialog;
    }

    public void showLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        // A null message goes to the overload, which applies it with setMessage before showing.
        showLoadingDialog(null);
    }


    public void showLoadingDialog(String msg) {
        if (getActivity() == null) {
            return;
        }
        getLoadingDialog2().setMessage(msg);
        getLoadingDialog2().show();
    }

    public void dismissLoadingDialog() {
        try {
            Dialog dialog = getLoadingDialog2();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @see #dismissLoadingDialog()
     */
    public void postDismissLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        // The activity check happens only when the dismissal is posted. If the state has changed
        // by the time it runs, dismissLoadingDialog catches the exception.
        IoHelper.runOnMainThread(
                this::dismissLoadingDialogLater);
    }

    private void dismissLoadingDialogLater() {
        dismissLoadingDialog();
    }

    public boolean isActive() {
        // True only while the fragment is added and still has an activity.
        if (isAdded() && getActivity() != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is stored first so a later onResume sees the current state. Being shown again
        // with the hint true reports a page show without checking whether the fragment is resumed.
        this.hidden = hidden;
        if (!hidden && getUserVisibleHint()) {
            onFragmentVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports only when already resumed, and does not check hidden. Before resume, onResume
        // performs the check instead.
        if (isVisibleToUser && isResumed()) {
            onFragmentVisible();
        }
    }

    private void onFragmentVisible() {
        reportPageShow();
    }

    /**
     * Returning false stops the report, but addPageNodeToParent has already linked the node.
     */
    public boolean shouldReportPage() {
        return true;
    }

    public void reportPageShow() {
        addPageNodeToParent();
        if (!shouldReportPage()) {
            return;
        }
        // pageNode starts with an empty name until setPageNode supplies one. Until then the node
        // is linked into the tree but nothing is reported.
        if (!TextUtils.isEmpty(getPageNode().getPageName())) {
            ELActionNodeReport.reportShow(PageNameUtils.buildPageName(this), PageNameUtils.getPageParams(this));
        }
    }


}
