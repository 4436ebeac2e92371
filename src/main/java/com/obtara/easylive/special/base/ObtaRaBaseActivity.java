/*
 * Activity base that routes permission results to callbacks registered per request code, and lets
 * subclasses unregister from ActivityListenerManager. Each callback is used once: after it handles
 * a result it is removed, so a second result for the same code reaches no callback. The
 * framework's handler runs last for every result, registered or not.
 */
package com.obtara.easylive.special.base;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.obtara.easylive.base.BaseActivity;
import com.obtara.easylive.special.manager.ActivityListenerManager;
import com.obtara.easylive.special.util.PermissionHelper;
import com.obtara.easylive.special.util.PermissionHelper.PermissionCallback;

public class ObtaRaBaseActivity extends BaseActivity {
    private final SparseArray<PermissionCallback> permissionCallbacks = new SparseArray<>();

    public void registerPermissionCallback(int requestCode, PermissionCallback callback) {
        // Registering again with the same code replaces the earlier callback.
        permissionCallbacks.put(requestCode, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        PermissionCallback callback = permissionCallbacks.get(requestCode);
        if (callback != null) {
            PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, callback);
            permissionCallbacks.remove(requestCode);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void unregisterSpecialListener() {
        ActivityListenerManager.getInstance().unregister(this);
    }
}
