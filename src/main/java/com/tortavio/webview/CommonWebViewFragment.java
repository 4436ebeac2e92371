/*
 * Builds the common web page from its "H5Url" argument. The url's height parameter, in dp, fixes
 * the web view's height and leaves a tappable space above it; background_color tints the view. The
 * bridge handlers are registered before the url loads. Taps on the space above and close requests
 * go to the StateMonitorListener, and without one a close request finishes the host activity.
 * onDestroyView destroys the web view and drops it, so getWebView returns null from then on.
 */
package com.tortavio.webview;

import android.app.Fragment;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obtara.easylive.live.commonwebview.ElWebViewBridgeRegistrar;
import com.tortavio.webview.jsbridge.BridgeWebView;

/**
 * Common H5 page: the "H5Url" argument loads in a BridgeWebView with the app's bridge handlers; its
 * height and background_color parameters size and tint the page, and the space above it closes it.
 */
public class CommonWebViewFragment extends Fragment {

    public interface StateMonitorListener {
        void closeFragment();

        void onClickTopView();
    }

    /**
     * May stay null; a tap on the top view then does nothing, and closeFragment falls back to
     * finishing the activity.
     */
    private StateMonitorListener stateMonitorListener;
    private BridgeWebView webView;

    public void setStateMonitorListener(StateMonitorListener listener) {
        stateMonitorListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_fragment_web_view, container, false);
        webView = root.findViewById(R.id.common_fragment_web_view);
        View topView = root.findViewById(R.id.common_fragment_web_view_top_view);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateMonitorListener != null) {
                    stateMonitorListener.onClickTopView();
                }
            }
        });
        // With no arguments or no url the uri is Uri.EMPTY, so every query lookup below returns
        // null and the defaults apply.
        String url = getArguments() == null ? null : getArguments().getString("H5Url");
        Uri uri = url == null ? Uri.EMPTY : Uri.parse(url);
        // parseInt turns a missing or non-numeric value into 0, and a negative value also fails
        // the check below, so both are treated as no height.
        int height = parseInt(uri.getQueryParameter("height"));
        if (height > 0) {
            // Weight is cleared so the LinearLayout uses the fixed height; height=300 on a
            // density-2.0 screen gives 600 px.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
            params.weight = 0;
            params.height = (int) (height * getResources().getDisplayMetrics().density);
            webView.setLayoutParams(params);
        } else {
            // Without a height there is no tap-to-close area above the page.
            topView.setVisibility(View.GONE);
        }
        String backgroundColor = uri.getQueryParameter("background_color");
        if (backgroundColor != null) {
            try {
                // The value is read as hex and cut to an int ARGB colour: "ff000000" gives opaque
                // black, while a six-digit "000000" gives alpha 0, which is fully transparent;
                // text such as "#fff" fails to parse and falls back to white.
                webView.setBackgroundColor((int) Long.parseLong(backgroundColor, 16));
            } catch (NumberFormatException e) {
                webView.setBackgroundColor(Color.WHITE);
            }
        }
        // Registered before loadUrl so the handlers are in place before the page can call them.
        ElWebViewBridgeRegistrar.register(webView, getActivity(), this);
        if (url != null) {
            webView.loadUrl(url);
        }
        return root;
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Also called from outside through the fragment itself, so the listener is checked first; with
     * neither a listener nor an attached activity the call does nothing.
     */
    public void closeFragment() {
        if (stateMonitorListener != null) {
            stateMonitorListener.closeFragment();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public BridgeWebView getWebView() {
        return webView;
    }

    @Override
    public void onDestroyView() {
        // The null check lets a second call pass without error, and clearing the field keeps later
        // callers from using a destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
