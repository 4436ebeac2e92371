/*
 * Static shortcut that gets the ViewModel for a class from a ViewModelStoreOwner's store, using
 * NewInstanceFactory.
 */
package com.obtara.easylive.base;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ViewModelHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    @MainThread
    @NonNull
    public static <T extends ViewModel> T getViewModel(@NonNull ViewModelStoreOwner viewModelStoreOwner,
            @NonNull Class<T> modelClass) {

        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewModelStoreOwner, modelClass}, null, changeQuickRedirect, true, 6745, new Class[]{ViewModelStoreOwner.class, Class.class}, ViewModel.class);
        if (proxyResult.isSupported) {
            return (T) proxyResult.result;
        }

        // The provider returns the instance already stored for modelClass if there is one, or else
        // builds it through its public no-argument constructor. A fresh provider per call is
        // enough, since the instances live in the owner's store.
        return new ViewModelProvider(viewModelStoreOwner, new ViewModelProvider.NewInstanceFactory())
                .get(modelClass);
    }
}
