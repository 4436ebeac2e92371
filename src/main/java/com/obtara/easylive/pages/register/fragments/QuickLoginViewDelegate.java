/*
 * When the one-key login SDK creates its custom view, the fragment binds its click listeners and
 * sets up the third-party login view on it.
 */
package com.obtara.easylive.pages.register.fragments;

import android.view.View;

import com.umeng.umverify.view.UMAbstractPnsViewDelegate;

class QuickLoginViewDelegate extends UMAbstractPnsViewDelegate {

    final ELQuickLoginFragment fragment;

    QuickLoginViewDelegate(ELQuickLoginFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onViewCreated(View view) {
        fragment.bindClickListeners(view);
        fragment.setupThirdLoginView(view);
    }
}
