/*
 * Works out whether a fragment is really visible to the user. It combines view creation, the
 * visible hint, hidden state, resume/pause and the parent fragment's visibility, and turns each
 * change into an onUserVisible or onUserInvisible call that drives page tracking. Every path goes
 * through dispatchUserVisible. It ignores repeats through the userVisible flag and forwards
 * changes to child LazyLoadBaseFragments, so nested pager fragments show and hide with their
 * parent.
 */
package com.obtara.easylive.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.special.base.ELBaseFragment;

import java.util.List;

public abstract class LazyLoadBaseFragment extends ELBaseFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True from onCreateView until onDestroyView. Visibility changes are dropped while it is
     * false.
     */
    private boolean viewCreated = false;

    /**
     * The last state dispatched. dispatchUserVisible compares against it, so each change fires
     * once.
     */
    private boolean userVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6735, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        super.onCreateView(inflater, container, savedInstanceState);
        skipPageTracking = true;
        viewCreated = true;
        // Covers a fragment that is already visible when its view is built, such as the first page
        // of a pager.
        if (!isHidden() && getUserVisibleHint()) {
            dispatchUserVisible(true);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        if (PatchProxy.proxy(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6736, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists, the hint is only stored; onCreateView acts on it later.
        if (viewCreated) {
            if (isVisibleToUser && !userVisible) {
                dispatchUserVisible(true);
            } else if (!isVisibleToUser && userVisible) {
                dispatchUserVisible(false);
            }
        }
    }

    @Override
    public void onResume() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6737, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onResume();
        // Covers coming back from the background or from another activity: onPause dispatched
        // false, so the hint and hidden state decide again.
        if (!isHidden() && !userVisible && getUserVisibleHint()) {
            dispatchUserVisible(true);
        }
    }

    @Override
    public void onPause() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6738, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onPause();
        // Only a fragment currently counted as visible and hinted visible reports hidden on pause.
        if (userVisible && getUserVisibleHint()) {
            dispatchUserVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide or show by a fragment transaction counts like a change of the visible hint; a
        // show while paused is picked up by onResume.
        if (hidden) {
            dispatchUserVisible(false);
        } else if (isResumed() && getUserVisibleHint()) {
            dispatchUserVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6739, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onDestroyView();
        // From here until the next onCreateView, dispatchUserVisible returns at once, so hint and
        // hidden changes have no effect.
        viewCreated = false;
    }

    /**
     * view创建完毕,fragment以显示到屏幕
     */
    public void onUserVisible() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6743, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Default page tracking; an override that should keep tracking needs to call super.
        trackPageVisible();
    }

    /**
     * fragment已不在显示
     */
    public void onUserInvisible() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6744, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        trackPageHidden();
    }

    private void dispatchVisibilityToChildren(boolean visible) {

        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6742, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only direct children that are added, not hidden and hinted visible are told; each then
        // forwards to its own children.
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments.isEmpty()) {
            return;
        }
        for (Fragment fragment : childFragments) {
            if (fragment instanceof LazyLoadBaseFragment) {
                if (fragment.isAdded() && !fragment.isHidden() && fragment.getUserVisibleHint()) {
                    ((LazyLoadBaseFragment) fragment).dispatchUserVisible(visible);
                }
            }
        }
    }

    private void dispatchUserVisible(boolean visible) {

        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6740, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        // Checks run in order: no view, a show while the parent is not visible, then no change.
        // Each returns before userVisible is touched.
        if (!viewCreated) {
            return;
        }

        if (visible && isParentHidden()) {
            return;
        }

        if (userVisible == visible) {
            return;
        }

        // Set before the isAdded check. A show on a fragment that is no longer added updates the
        // flag but calls neither onUserVisible nor the children.
        userVisible = visible;
        if (visible) {
            if (!isAdded()) {
                return;
            }
            // A show runs this fragment first and then its children, while a hide runs the
            // children first and then this fragment. So the visible fragments always form a chain
            // from the top down.
            onUserVisible();
            dispatchVisibilityToChildren(true);
        } else {
            dispatchVisibilityToChildren(false);
            onUserInvisible();
        }
    }

    /**
     * 当父容器是Fragment,并且父Fragment不可见时.父Fragment的子Fragment也应该是不可见的
     */
    private boolean isParentHidden() {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6741, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // Only a LazyLoadBaseFragment parent counts. For example, while a parent tab is not
        // visible, a child's show returns early; when the parent becomes visible, it forwards true
        // to that child.
        Fragment fragment = getParentFragment();
        if (fragment instanceof LazyLoadBaseFragment) {
            return !((LazyLoadBaseFragment) fragment).isUserVisible();
        }
        return false;
    }

    public boolean isUserVisible() {
        return userVisible;
    }
}
