/*
 * Supplies the vertical pager's pages: one AnchorGsView per session, showing the anchor's head
 * photo and using its position as view id. updateSessions replaces the adapter's own copy of the
 * sessions and notifies the pager. getCount and instantiateItem read that copy, and destroyItem
 * removes the page view from its container.
 */
package com.obtara.easylive.live.receiver.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.receiver.view.AnchorGsView;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class AnchorSwitchAdapter extends PagerAdapter {

    /**
     * Robust patch hook, checked at the top of each patched method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Filled by copying the elements, so the caller's list object is not kept; it starts empty, so
     * getCount is 0 before the first update.
     */
    private List<SessionInfo> sessions = new ArrayList<>();

    public AnchorSwitchAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the current pages stay; an empty list clears them.
     */
    public void updateSessions(List<SessionInfo> sessions) {
        if (PatchProxy.proxy(new Object[]{sessions}, this, changeQuickRedirect, false, 12735, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sessions == null) {
            return;
        }
        this.sessions.clear();
        this.sessions.addAll(sessions);
        this.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        if (PatchProxy.proxy(new Object[]{container, new Integer(position), view}, this, changeQuickRedirect, false, 12738, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e("pager", "AnchorSwitchAdapter destroyItem:" + position);
        container.removeView((View)view);//删除页卡
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12736, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return EmptyUtils.isListNotEmpty(sessions) ? sessions.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 12737, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Log.e("pager", "AnchorSwitchAdapter instantiateItem:" + position);
        AnchorGsView anchorGsView = new AnchorGsView(context);
        // An out-of-range position or a null session yields no anchor info, so the avatar loads
        // with a null URL instead of throwing.
        BaseUserInfo anchorinfo = sessions.size() > position && sessions.get(position) != null ? sessions.get(position).getAnchorinfo() : null;
        anchorGsView.loadAvatar(context, anchorinfo != null ? anchorinfo.getHeadPhoto() : null);
        // LiveReplayActivity's transformer compares this id with curPosition to find the settled
        // page.
        anchorGsView.setId(position);
        container.addView(anchorGsView);
        return anchorGsView;
    }

    /**
     * The object returned by instantiateItem is the page view itself.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
