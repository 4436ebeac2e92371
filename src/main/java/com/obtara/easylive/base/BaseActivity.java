/*
 * Base activity for screens. Its lifecycle callbacks set the window background and status bar,
 * record Umeng page or session timing, report a page-show event when the page node has a name, and
 * hand the activity to ELImageManager on stop. setContentView wraps the layout in a ToolBarHelper
 * container and installs its Toolbar as the action bar. getTitleBar and the loading-dialog methods
 * lazily create and cache views on top of that. The page node is one fixed instance whose fields
 * setPageNode overwrites and onResume reads.
 */
package com.obtara.easylive.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.ui2.ToolBarHelper;
import com.obtara.easylive.permission.ActivityTracker;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.tracking.PageNameUtils;
import com.obtara.easylive.tracking.PageNode;
import com.obtara.easylive.tracking.PageNodeProvider;
import com.obtara.easylive.ui.widget.LoadingDialog;
import com.obtara.easylive.ui.widget.MyTitleBar;
import com.obtara.easylive.utils.StatusBarUtils;
import com.obtara.easylive.utils.UmengAnalytics;

/**
 * Activity 需要继承的基础Actiivty类
 * 1: 加入友盟页面统计
 */
public abstract class BaseActivity extends RxAppCompatActivity implements PageNodeProvider {

    /**
     * Robust hook. Each method here first calls PatchProxy.proxy with its own id; when the result
     * isSupported, a loaded patch has run instead, and the method returns at once, with the
     * patch's result if it returns a value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so code without an activity instance, such as the heartbeat receiver, can ask; the
     * answer comes from ActivityTracker.
     */
    public static boolean isForeground() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6712, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return ActivityTracker.isForeground();
    }

    /**
     * Shared by every instance. It holds the simple class name of whichever activity ran onStart
     * most recently, and stays empty until one does.
     */
    protected static String tag = "";

    /**
     * Final and created with an empty name, so onResume reports no show until setPageNode supplies
     * one.
     */
    private final PageNode mPageNode = new PageNode("");
    public Toolbar toolbar;

    protected ToolBarHelper mToolBarHelper;

    /**
     * Created on demand by getLoadingDialog and set back to null by hideLoadingDialog after a
     * dismiss, so a show after a hide builds a new dialog.
     */
    private LoadingDialog mLoadingDialog;
    private MyTitleBar mAbTitleBar = null;
    protected boolean isToolBarVisible = true; // 默认显示toolbar
    protected boolean isContainFragments = false; // 默认不含有Fragments

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6704, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        getWindow().setBackgroundDrawableResource(R.drawable.el_transparent_background);
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this);
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6705, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onStart();
        tag = this.getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6706, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onResume();
        // Activities that host fragments use Umeng's onResume/onPause; others are timed as a page
        // with onPageStart/onPageEnd. onPause picks the matching call with the same flag, so
        // changing isContainFragments between resume and pause would mismatch the pair.
        if (isContainFragments) {
            UmengAnalytics.onResume(this);
        } else {
            UmengAnalytics.onPageStart(this);
        }

        // The name comes from setPageNode, so it has to be called before onResume, for example in
        // onCreate, for the first show to be reported.
        if (!TextUtils.isEmpty(getPageNode().getPageName())) {
            ELActionNodeReport.reportShow(PageNameUtils.buildPageName(this), PageNameUtils.getPageParams(this));
        }

    }

    @Override
    protected void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6707, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onPause();
        if (isContainFragments) {
            UmengAnalytics.onPause(this);
        } else {
            UmengAnalytics.onPageEnd(this);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6708, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onStop();
        ELImageManager.pauseRequestsRecursive2(this);
    }

    /**
     * 设置Activity的布局
     */
    @Override
    public void setContentView(int layoutResID) {

        if (PatchProxy.proxy(new Object[]{layoutResID}, this, changeQuickRedirect, false, 6709, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }

        View view;
        // Reads isToolBarVisible at call time, which is why the two-argument overload assigns it
        // before delegating here.
        mToolBarHelper = new ToolBarHelper(this, layoutResID, isToolBarVisible);
        toolbar = mToolBarHelper.getToolbar();
        view = mToolBarHelper.getContainer();
        // This calls the View overload rather than this method, so there is no recursion; the
        // toolbar becomes the action bar only after the container is in place.
        setContentView(view);
        setSupportActionBar(toolbar);
    }

    /**
     * 设置Toolbar 及其 layout的隐藏显示
     */
    public void setContentView(int layoutResID, boolean visible) {

        if (PatchProxy.proxy(new Object[]{layoutResID, new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6710, new Class[]{int.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        // The flag stays changed, so later setContentView(int) calls use it too.
        isToolBarVisible = visible;
        setContentView(layoutResID);
    }

    public MyTitleBar getTitleBar() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6711, new Class[0], MyTitleBar.class);
        if (proxyResult.isSupported) {
            return (MyTitleBar) proxyResult.result;
        }

        // Looks for a title bar inside the toolbar first. toolbar is only assigned by
        // setContentView(int), so this needs that call to have happened.
        if (mAbTitleBar == null) {
            mAbTitleBar = toolbar.findViewById(R.id.act_titlebar);
            if (mAbTitleBar != null) {
                // The left view finishes the activity. The click is sent to SensorsData on both
                // the patched and the normal path.
                mAbTitleBar.getLeftView().setOnClickListener(new View.OnClickListener() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {

                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6723, new Class[]{View.class}, Void.TYPE).isSupported) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }

                        BaseActivity.this.finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }

        // When the layout has none, a title bar is created but never added to a view and kept
        // GONE, so callers still get a non-null bar.
        if (mAbTitleBar == null) {
            mAbTitleBar = new MyTitleBar(BaseActivity.this);
            mAbTitleBar.setVisibility(View.GONE);
            mAbTitleBar.getLeftView().setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {

                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 6724, new Class[]{View.class}, Void.TYPE).isSupported) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    BaseActivity.this.finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        return mAbTitleBar;
    }


    public void addPageNodeToParent() {

    }

    /**
     * Links both ways: the child becomes this node's child and gets this node as its parent. A
     * null child is still passed to setChildNode, but the back link is skipped.
     */
    public void addChildPageNode(@Nullable PageNode pageChild) {

        if (PatchProxy.proxy(new Object[]{pageChild}, this, changeQuickRedirect, false, 6721, new Class[]{PageNode.class}, Void.TYPE).isSupported) {
            return;
        }

        getPageNode().setChildNode(pageChild);
        if (pageChild != null) {
            pageChild.setParentNode(getPageNode());
        }
    }

    /**
     * onResume 时通过该方法获取 pageName。
     */
    @NonNull
    @Override
    public final PageNode getPageNode() {
        return mPageNode;
    }

    public void setPageNode(@NonNull PageNode pageNode) {

        if (PatchProxy.proxy(new Object[]{pageNode}, this, changeQuickRedirect, false, 6720, new Class[]{PageNode.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only the name and extra params are taken; the passed PageNode object itself is not kept.
        mPageNode.setPageName(pageNode.getPageName());
        mPageNode.setPageExtraParams(pageNode.getPageExtraParams());
        KTVLog.d("morgan", "setPageNode : " + pageNode.toString());
    }

    public LoadingDialog showLoadingDialog(String msg) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 6714, new Class[]{String.class}, LoadingDialog.class);
        if (proxyResult.isSupported) {
            return (LoadingDialog) proxyResult.result;
        }

        // Exceptions from setMessage or show are printed and swallowed, and the dialog is returned
        // either way.
        try {
            getLoadingDialog().setMessage(msg);
            getLoadingDialog().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return getLoadingDialog();
    }

    public void showLoadingDialog() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6717, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        getLoadingDialog().show();
    }

    public LoadingDialog showProgressDialog(String msg) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 6715, new Class[]{String.class}, LoadingDialog.class);
        if (proxyResult.isSupported) {
            return (LoadingDialog)proxyResult.result;
        }
        // Same as showLoadingDialog(String).
        return showLoadingDialog(msg);
    }

    public void showProgressDialog() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6716, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        showLoadingDialog();
    }

    public void hideLoadingDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6718, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            // Only a showing dialog is dismissed and dropped; one that was created but is not
            // showing stays cached for reuse.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgressDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6719, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hideLoadingDialog();
    }

    public LoadingDialog getLoadingDialog() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6713, new Class[0], LoadingDialog.class);
        if (proxyResult.isSupported) {
            return (LoadingDialog) proxyResult.result;
        }

        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(BaseActivity.this);
            // Cancelable, so the back key can close it. That path leaves mLoadingDialog set, and
            // the next show reuses the same dialog.
            mLoadingDialog.setCancelable(true);
        }
        return mLoadingDialog;
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6722, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.finish();
    }

    /**
     * Returns this activity typed as RxAppCompatActivity.
     */
    public RxAppCompatActivity getTag() {
        return BaseActivity.this;
    }

}
