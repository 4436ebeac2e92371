/*
 * Gives one shared helper that fetches view models of the base view-model type for a store owner.
 * Each public method first asks the Robust patch proxy whether a patch handles the call. If it
 * does, that result is returned in place of the method's own body.
 */
package com.obtara.easylive.live.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.base.ElBaseViewModel;

public class ViewModelProviderHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The holder is initialized only on first access, so the JVM creates this instance lazily
         * and exactly once.
         */
        private static final ViewModelProviderHelper instance = new ViewModelProviderHelper();
    }

    private ViewModelProviderHelper() {
    }

    public static ViewModelProviderHelper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 15943, new Class[0], ViewModelProviderHelper.class);
        return proxy.isSupported ? (ViewModelProviderHelper) proxy.result : InstanceHolder.instance;
    }

    public <T extends ElBaseViewModel> T getViewModel(ViewModelStoreOwner owner, Application application, Class<T> classT) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{owner, application, classT}, this, changeQuickRedirect, false, 15944, new Class[]{ViewModelStoreOwner.class, Application.class, Class.class}, ElBaseViewModel.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        // The provider returns the view model already in the owner's store for classT, creating
        // one through the application factory only when absent.
        return new ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(classT);
    }
}
