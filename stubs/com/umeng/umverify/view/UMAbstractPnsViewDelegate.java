package com.umeng.umverify.view;

import android.content.Context;
import android.view.View;

/** Stand-in for Umeng verify's UMAbstractPnsViewDelegate (com.umeng.umverify.view): binds a custom auth layout. */
public abstract class UMAbstractPnsViewDelegate {
    private View rootView;
    private Context context;

    public abstract void onViewCreated(View view);

    public void setRootView(View rootView) {
        this.rootView = rootView;
        this.context = rootView == null ? null : rootView.getContext();
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return context;
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
