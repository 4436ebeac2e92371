/*
 * Reports the adapter position of the first item that a RecyclerView's layout manager shows
 * completely. It returns -1 when the manager is null or is not a linear or grid manager.
 */
package com.obtara.easylive.live.view.refresh;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class FirstVisibleItemFinder {
    public static  ChangeQuickRedirect changeQuickRedirect;
    public FirstVisibleItemFinder() {
    }

    /**
     * A manager with no completely visible item yields RecyclerView.NO_POSITION, which is also -1,
     * so a caller cannot tell that case from a null or unsupported manager.
     */
    public int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // body below; every proxied method in these files follows this pattern.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutManager}, this, changeQuickRedirect, false, 15731, new Class[]{RecyclerView.LayoutManager.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (layoutManager != null) {
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            }

            if (layoutManager instanceof GridLayoutManager) {
                return ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            }
        }

        return -1;
    }
}
