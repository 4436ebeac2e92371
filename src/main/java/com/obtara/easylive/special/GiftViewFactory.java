/*
 * Builds the gift panel for a viewer fragment: unless a patch supplies the result, it returns a
 * new GiftPanelController, typed as GiftPanelView2, made from the fragment's live activity, the
 * fragment itself and the combo callback.
 */
package com.obtara.easylive.special;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.receiver.view.ComboViewCallback;
import com.obtara.easylive.live.sendgift.GiftPanelController;
import com.obtara.easylive.live.sendgift.GiftPanelView2;

public class GiftViewFactory {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static GiftPanelView2 createGiftView(LiveViewerBaseSyncLayerFragment activity, ComboViewCallback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, callback}, null, changeQuickRedirect, true, 17984, new Class[]{LiveViewerBaseSyncLayerFragment.class, ComboViewCallback.class}, GiftPanelView2.class);
        if (result.isSupported) {
            return (GiftPanelView2) result.result;
        }
        // The fragment is passed twice in effect, once as its hosting live activity and once as
        // itself.
        return new GiftPanelController(activity.getLiveActivity(), activity, callback);
    }
}
