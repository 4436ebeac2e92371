/*
 * Inflates a layout and starts a share through SinaPlatform using the fragment's arguments on the
 * first onResume, then finishes the host activity on any later resume. Result intents passed to
 * dispatchIntent reach the helper only after that first resume has created it.
 */
package com.obtara.easylive.social.share.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.R;
import com.obtara.easylive.share.SinaPlatform;
import com.obtara.easylive.special.base.ELBaseFragment;

/**
 * @des 微博分享fragment
 */
public class WBShareCallBackFragment extends ELBaseFragment {

    /**
     * Robust hotfix redirect checked at the top of each method; when a patch handles the call, the
     * body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isFirstResume = true;
    private SinaPlatform shareHelper;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 17913, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        rootView = inflater.inflate(R.layout.el_fragment_sina_share, container, false);
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17914, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        if (isFirstResume) {
            // 首次显示时发起分享，之后再回到此页面则直接关闭
            shareHelper = new SinaPlatform(getActivity());
            shareHelper.share(getArguments());
        } else if (getActivity() != null) {
            getActivity().finish();
        }
        // Cleared after every resume, so resume one starts the share and resume two finishes the
        // activity.
        isFirstResume = false;
    }


    public void dispatchIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 17915, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Intents that arrive before the first onResume are dropped, because shareHelper is still
        // null then.
        if (shareHelper != null) {
            shareHelper.handleResultIntent(intent);
        }
    }
}
