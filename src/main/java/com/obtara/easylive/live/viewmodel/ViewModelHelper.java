/*
 * Singleton that fetches view models through a ViewModelProvider built on the given owner and an
 * AndroidViewModelFactory, so repeated calls with the same owner and class return the stored
 * instance.
 */
package com.obtara.easylive.live.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.obtara.easylive.base.ElBaseViewModel;

public class ViewModelHelper {

    public static ViewModelHelper getInstance() {
        return Holder.instance;
    }

    public <T extends ElBaseViewModel> T getViewModel(ViewModelStoreOwner viewModelStoreOwner, Application application, Class<T> clazz) {
        return new ViewModelProvider(viewModelStoreOwner,
                ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(clazz);
    }

    private ViewModelHelper() {
    }

    /**
     * The JVM loads this holder only on the first getInstance call, which makes creation lazy and
     * thread-safe.
     */
    private static class Holder {
        private static final ViewModelHelper instance = new ViewModelHelper();
    }
}
