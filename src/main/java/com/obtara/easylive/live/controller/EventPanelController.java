/*
 * Shows or hides a panel root view hosting an EventPanelBridge fragment, and forwards event
 * reports and panel messages to that fragment. The root starts hidden. The fragment drives
 * visibility back through setPanelVisible, registered as its result callback. Every request to
 * show passes through the VisibilityChecker gate.
 */
package com.obtara.easylive.live.controller;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.tortavio.R;
import com.obtara.easylive.bridge.EventPanelBridge;
import com.obtara.easylive.model.ElEventPanelMsg;
import com.obtara.easylive.special.global.CurrentUser;

public class EventPanelController {
    private View root;
    private View panelContainer;
    private ImageView redPointView;
    private VisibilityChecker visibilityChecker;
    private EventPanelBridge panelFragment;

    public EventPanelController(View view, FragmentManager fragmentManager) {
        bindViews(view);
        bindFragment(fragmentManager);
    }

    private void bindFragment(FragmentManager fragmentManager) {
        // The fragment is looked up by the same id used for panelContainer. If it is not found, no
        // callback is registered, and the report and message calls later become no-ops.
        panelFragment = (EventPanelBridge) fragmentManager.findFragmentById(R.id.el_event_panel_fragment_view);
        if (panelFragment != null) {
            panelFragment.setResultCallback(this::setPanelVisible);
        }
    }

    private void bindViews(View view) {
        root = view;
        // Starting GONE means isShowing returns false until setPanelVisible(true) passes the
        // checker.
        root.setVisibility(View.GONE);

        panelContainer = root.findViewById(R.id.el_event_panel_fragment_view);

        redPointView = root.findViewById(R.id.el_event_panel_red_point_iv);
    }

    public boolean isShowing() {
        return root.getVisibility() == View.VISIBLE;
    }

    /**
     * A logged-out user or a notifyType of 0 hides the panel instead of reporting. The report is
     * skipped when no panel fragment was found.
     */
    public void openPanelUrl(int notifyType, boolean isExist, int giftNum) {
        if (!CurrentUser.isUserLoggedIn() || notifyType == 0) {
            setPanelVisible(false);
            return;
        }

        // The same fixed URL is passed with every report. Only notifyType, isExist and giftNum
        // vary per call.
        String url = "https://events.example/tiny-panel/index/main";
        if (panelFragment != null) {
            panelFragment.reportEvent(url, notifyType, isExist, giftNum);
        }
    }

    public void sendPanelMsg(ElEventPanelMsg msg) {
        if (panelFragment != null) {
            panelFragment.showEventPanel(msg);
        }
    }

    public void setVisibilityChecker(VisibilityChecker checker) {
        this.visibilityChecker = checker;
    }

    /**
     * A missing checker counts as not allowed, so setPanelVisible(true) before
     * setVisibilityChecker keeps the root GONE. A request to hide takes effect in both branches.
     */
    public void setPanelVisible(boolean visible) {
        if (root == null) return;
        if (visibilityChecker != null && visibilityChecker.isAllowed()) {
            root.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            root.setVisibility(View.GONE);
        }
    }

    public interface VisibilityChecker {
        boolean isAllowed();
    }
}
