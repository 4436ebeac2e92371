/*
 * Shows the common web page as a full screen. start packs the key and url into an intent. onCreate
 * reads the url's cannotback flag and gives the hosted CommonWebViewFragment a listener. The
 * listener finishes this activity when the page asks to close, or when the space above it is
 * tapped while the flag is off. On a fresh start the fragment gets the intent's extras as its
 * arguments; after recreation the restored fragment only gets the listener again.
 */
package com.tortavio.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Common H5 page as its own screen; "cannotback=1" in the url keeps a tap above the page from
 * closing it.
 */
public class CommonWebViewActivity extends Activity {

    public static void start(Context context, String key, String H5Url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("H5Url", H5Url);
        // An application or service context has no task of its own, and Android refuses to start
        // an activity from it without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_fragment_web_view);
        String url = getIntent().getStringExtra("H5Url");
        // "…?cannotback=1" gives true; "cannotback=true", a missing parameter or a null url gives
        // false, and a null url is never parsed.
        final boolean canNotBack = url != null && "1".equals(Uri.parse(url).getQueryParameter("cannotback"));
        CommonWebViewFragment.StateMonitorListener listener = new CommonWebViewFragment.StateMonitorListener() {
            @Override
            public void closeFragment() {
                finish();
            }

            @Override
            public void onClickTopView() {
                if (!canNotBack) {
                    finish();
                }
            }
        };
        // A null state means first creation, so the fragment is added here; after recreation the
        // fragment manager restores it with its arguments, but the listener is a plain field and
        // is lost, so the else branch sets it again.
        if (savedInstanceState == null) {
            CommonWebViewFragment fragment = new CommonWebViewFragment();
            fragment.setArguments(getIntent().getExtras());
            fragment.setStateMonitorListener(listener);
            getFragmentManager().beginTransaction()
                    .add(R.id.common_dialog_fragment_web_view_container_fl, fragment)
                    .commit();
        } else if (getFragmentManager().findFragmentById(R.id.common_dialog_fragment_web_view_container_fl) instanceof CommonWebViewFragment) {
            ((CommonWebViewFragment) getFragmentManager()
                    .findFragmentById(R.id.common_dialog_fragment_web_view_container_fl))
                    .setStateMonitorListener(listener);
        }
    }
}
