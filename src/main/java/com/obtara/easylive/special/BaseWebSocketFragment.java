/*
 * Base for live-room fragments that show stickers. setupStickerView inflates a ViewStub holding a
 * viewer and an admin StickerView, builds one PasterController from the session id, paster type
 * and live type, and shows it on every call. Subclasses supply the session by overriding
 * getSessionInfo3. With the defaults here the session is null, so setup does nothing and
 * getAnchorId returns 0.
 */
package com.obtara.easylive.special;

import android.view.View;
import android.view.ViewStub;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.base.app.util.ActivityChecker;
import com.obtara.easylive.live.controller.PasterController;
import com.obtara.easylive.live.dispatch.MessageHandler;
import com.obtara.easylive.live.view.sticker.StickerView;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.base.ELBaseFragment;

public abstract class BaseWebSocketFragment extends ELBaseFragment implements MessageHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    protected StickerView viewerStickerView;
    protected StickerView adminStickerView;
    protected PasterController pasterController;

    public StickerView getAdminStickerView() {
        return adminStickerView;
    }

    public StickerView getViewerStickerView() {
        return viewerStickerView;
    }

    /**
     * Default paster type handed to PasterController; subclasses override it to choose another.
     */
    public int getPasterType() {
        return 0;
    }

    public void setupStickerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17939, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!ActivityChecker.isActivityAllowed(getActivity())) {
            return;
        }
        if (getSessionInfo3() == null) {
            return;
        }
        // The controller is built only once, so later calls only show it again.
        if (pasterController == null) {
            // The stub is looked up in rootView, so the content view must already be created
            // before setup runs.
            ViewStub toysStateMachineStub = (ViewStub) this.rootView.findViewById(R.id.el_toy_sticker_viewstub);
            // If the stub is not found, both sticker views keep their current values, possibly
            // null, and the controller is still built with them.
            if (toysStateMachineStub != null) {
                View toysStateMachineLayout = toysStateMachineStub.inflate();
                viewerStickerView = (StickerView) toysStateMachineLayout.findViewById(R.id.live_room_stackview_viewer);
                adminStickerView = (StickerView) toysStateMachineLayout.findViewById(R.id.live_room_stackview_admin);
            }

            pasterController = new PasterController(getActivity(), getSessionInfo3().getSessionid(), getPasterType(), getViewerStickerView(),
                    getAdminStickerView(), getSessionInfo3().isVideoLiveType());
        }
        pasterController.show();
    }

    /**
     * Returns null unless overridden, which makes setupStickerView return early.
     */
    public SessionInfo getSessionInfo3() {
        return null;
    }

    public SessionInfo getSessionInfo() {
        return getSessionInfo3();
    }

    protected int getAnchorId() {
        return getSessionInfo() != null ? getSessionInfo().getAnchorid() : 0;
    }
}
