/*
 * Controls an event panel overlay whose root view starts hidden and whose content is a fragment
 * found by id in the given FragmentManager. The constructor binds the views first and then the
 * fragment, so panelView is set before any fragment callback can use it. openPanel asks the
 * fragment to load a fixed page for an event. The fragment's state callback then shows or hides
 * the root view, while setPanelVisible lets callers force it directly. showMessage forwards socket
 * messages to the same fragment, and every fragment call is skipped when no fragment was found.
 */
package com.obtara.easylive.live.overlay;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.tortavio.R;
import com.obtara.easylive.live.websocket.model.ElEventPanelMsg;
import com.obtara.easylive.special.ElEventPanelFragment;
import com.obtara.easylive.special.global.UserSession;

public class EventPanelController {
    private View panelView;
    private View panelContainer;
    private ElEventPanelFragment panelFragment;

    public EventPanelController(View rootView, FragmentManager fm) {
        bindViews(rootView);
        bindFragment(fm);
    }

    /**
     * If the fragment is absent, no listener is set, so panel visibility changes only through
     * setPanelVisible and openPanel's early exit.
     */
    private void bindFragment(FragmentManager fm) {
        panelFragment = (ElEventPanelFragment) fm.findFragmentById(R.id.el_event_panel_fragment_view);
        if (panelFragment == null) return;

        panelFragment.setPanelListener(new ElEventPanelFragment.PanelListener() {
            @Override
            public void onStateChanged(boolean visible) {
                panelView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void bindViews(View rootView) {
        // The root view passed in is itself the panel, so hiding it hides the whole overlay until
        // a visibility change arrives.
        panelView = rootView;
        panelView.setVisibility(View.GONE);
        panelContainer = panelView.findViewById(R.id.el_event_panel_fragment_view);
        ImageView panelRedPointIv = (ImageView) panelView.findViewById(R.id.el_event_panel_red_point_iv);
    }

    public boolean isPanelVisible() {
        return panelView.getVisibility() == View.VISIBLE;
    }

    /**
     * A user who is not logged in, or an eventId of 0, hides the panel instead of loading
     * anything. Otherwise the panel does not become visible here; it waits for the fragment's
     * state callback.
     */
    public void openPanel(int eventId, boolean isFullscreen) {
        if (!UserSession.isLogin() || eventId == 0) {
            setPanelVisible(false);
            return;
        }
        String panelUrl = "https://events.example/site/tiny-panel/index/main";
        if (panelFragment != null) {
            panelFragment.loadPanelUrl(panelUrl, eventId, isFullscreen);
        }
    }

    public void showMessage(ElEventPanelMsg msg) {
        if (panelFragment != null) {
            panelFragment.sendEventPanelMsg(msg);
        }
    }

    public void setPanelVisible(boolean visible) {
        panelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
