/*
 * Checks and requests Android runtime permissions and reports the outcome through a
 * PermissionCallback, split into granted and denied lists. Requests start in requestPermissions,
 * which asks the system only for permissions not yet held. requestPermissionsWithDialog first
 * shows an explanation dialog when any permission is missing, and the storage helpers wrap it with
 * the fixed storage permissions and request code 5. The system's answer comes back later through
 * onRequestPermissionsResult, which splits the grant results and calls the callback. Most methods
 * first offer the call to the patch redirect, and return its result instead when it handles the
 * call.
 */
package com.obtara.easylive.special.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.base.BaseActivity;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.rx.ConsumerCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isPermissionGranted(Context context, String permission) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{
                context, permission
        }, null, changeQuickRedirect, true, 18740, new Class[]{
                Context.class, String.class
        }, boolean.class);
        // When the patch redirect reports the call as handled, its boxed result is returned and
        // the body below is skipped.
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        boolean hasPermission = false;
        // Without a context nothing can be checked, so a null context counts as not granted.
        if (context == null) {
            return hasPermission;
        }

        hasPermission = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        return hasPermission;
    }

    public static boolean hasAllPermissions(Context context, String[] permissions) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{
                context, permissions
        }, null, changeQuickRedirect, true, 18741, new Class[]{
                Context.class, String[].class
        }, boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // Stops at the first permission not held. An empty array yields true, and a null context
        // yields false for any non-empty array.
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests the missing permissions and returns the ones already granted.
     */
    public static List<String> requestPermissions(Activity activity, String[] permissions, int requestCode, PermissionCallback callback) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{
                activity, permissions, new Integer(requestCode), callback
        }, null, changeQuickRedirect, true, 18738, new Class[]{
                Activity.class, String[].class, int.class, PermissionCallback.class
        }, List.class);
        if (patchProxyResult.isSupported) {
            return (List<String>) patchProxyResult.result;
        }
        // permissionsToRequest collects what the system must still be asked for. result collects
        // what is already held, and it is what the caller gets back.
        List<String> permissionsToRequest = new ArrayList<>();
        List<String> result = new ArrayList<>();
        // A null activity returns an empty list without asking the system or calling the callback.
        if (activity == null) {
            return result;
        }
        // Example: with WRITE held and READ not, READ goes to permissionsToRequest and WRITE goes
        // to result, so WRITE is returned and only READ is requested.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            } else {
                result.add(permission);
            }
        }
        // The system answer arrives later, through onRequestPermissionsResult. The callback is
        // registered only for ObtaRaBaseActivity. Other activities must forward the result
        // themselves, or the callback never fires.
        if (permissionsToRequest.size() > 0) {
            // ActivityCompat.requestPermissions needs an array, so the missing list is copied into
            // one sized exactly to it.
            String[] permissionsArray = new String[permissionsToRequest.size()];
            permissionsToRequest.toArray(permissionsArray);
            ActivityCompat.requestPermissions(activity, permissionsArray, requestCode);
            if (activity instanceof ObtaRaBaseActivity) {
                ((ObtaRaBaseActivity) activity).registerPermissionCallback(requestCode, callback);
            }
        } else {
            // When nothing is missing, no system request is made and the callback fires
            // synchronously with the full list, before this method returns.
            callback.onPermissionsGranted(requestCode, result);
        }
        return result;
    }

    /**
     * Wraps a single permission in an array. The list of already granted permissions that
     * requestPermissions returns is discarded.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode, PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{
                activity, permission, new Integer(requestCode), callback
        }, null, changeQuickRedirect, true, 18735, new Class[]{
                Activity.class, String.class, int.class, PermissionCallback.class
        }, void.class).isSupported) {
            return;
        }
        requestPermissions(activity, new String[]{permission}, requestCode, callback);
    }

    /**
     * Single-permission form of requestPermissionsWithDialog, with the message shown in its
     * explanation dialog.
     */
    public static void requestPermissionWithMessage(final BaseActivity activity, String message, final String permission, final int requestCode, final PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{
                activity, message, permission, new Integer(requestCode), callback
        }, null, changeQuickRedirect, true, 18736, new Class[]{
                BaseActivity.class, String.class, String.class, int.class, PermissionCallback.class
        }, void.class).isSupported) {
            return;
        }
        requestPermissionsWithDialog(activity, message, new String[]{permission}, requestCode, callback);
    }

    /**
     * Shows an explanation dialog before requesting permissions that are not all granted yet.
     */
    public static void requestPermissionsWithDialog(final BaseActivity activity, String message, final String[] permissions, final int requestCode, final PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{
                activity, message, permissions, new Integer(requestCode), callback
        }, null, changeQuickRedirect, true, 18737, new Class[]{
                BaseActivity.class, String.class, String[].class, int.class, PermissionCallback.class
        }, void.class).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        // When every permission is already held, the dialog is skipped. requestPermissions then
        // finds nothing missing and reports all of them as granted right away.
        if (hasAllPermissions(activity, permissions)) {
            requestPermissions(activity, permissions, requestCode, callback);
        } else {
            // Otherwise the request waits on the user's choice in the dialog, so no system prompt
            // appears until they agree.
            final ElPermissionDialog dialog = ElPermissionDialog.newInstance(message);
            dialog.setPermissionListener(new ElPermissionDialog.OnPermissionActionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAgree(Context context) {
                    if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 18745, new Class[]{Context.class}, void.class).isSupported) {
                        return;
                    }
                    // Agreeing runs the normal request for the full array. Permissions already
                    // held are skipped inside requestPermissions.
                    requestPermissions(activity, permissions, requestCode, callback);
                }

                @Override
                public void onRefuse() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18746, new Class[0], void.class).isSupported) {
                        return;
                    }
                    // Refusing asks the system for nothing. The denied list is rebuilt from the
                    // current grant state, so only permissions still missing are reported, and
                    // onPermissionsGranted is not called for those already held.
                    List<String> denied = new ArrayList<>();
                    for (String permission : permissions) {
                        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                            denied.add(permission);
                        }
                    }
                    callback.onPermissionsDenied(requestCode, denied);
                    dialog.dismiss();
                }
            });
            // The dialog is attached through the activity's support fragment manager under the tag
            // privacy_dialog.
            dialog.show(activity.getSupportFragmentManager(), "privacy_dialog");
        }
    }

    /**
     * Passes no denied callback, so a refusal shows the standard denied-permissions message
     * instead.
     */
    public static void requestStoragePermission(BaseActivity activity, ConsumerCallback<Integer> callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, null, changeQuickRedirect, true, 18743, new Class[]{BaseActivity.class, ConsumerCallback.class}, void.class).isSupported) {
            return;
        }
        requestStoragePermissionWithCallbacks(activity, callback, null);
    }

    public static void requestStoragePermissionWithCallbacks(final BaseActivity activity, final ConsumerCallback<Integer> grantedCallback, final ConsumerCallback<Integer> deniedCallback) {
        if (PatchProxy.proxy(new Object[]{activity, grantedCallback, deniedCallback}, null, changeQuickRedirect, true, 18744, new Class[]{BaseActivity.class, ConsumerCallback.class, ConsumerCallback.class}, void.class).isSupported) {
            return;
        }
        // Uses the storage permission pair and the fixed request code 5 for every storage request
        // made here.
        requestPermissionsWithDialog(activity, "示例应用需要获取您的「存储」权限，保证能够正常使用上传/保存图片与视频功能", getStoragePermissions(), 5, new PermissionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPermissionsGranted(int requestCode, List<String> permissions) {
                if (PatchProxy.proxy(new Object[]{requestCode, permissions}, this, changeQuickRedirect, false, 18747, new Class[]{Integer.TYPE, List.class}, void.class).isSupported) {
                    return;
                }
                // The consumer receives -1 rather than the request code. An exception it throws is
                // printed and swallowed, so it does not escape into the permission flow.
                if (grantedCallback != null) {
                    try {
                        grantedCallback.accept(-1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> permissions) {
                if (PatchProxy.proxy(new Object[]{requestCode, permissions}, this, changeQuickRedirect, false, 18748, new Class[]{Integer.TYPE, List.class}, void.class).isSupported) {
                    return;
                }
                // A denied callback takes the place of the default message, and the return skips
                // the dialog below.
                if (deniedCallback != null) {
                    try {
                        deniedCallback.accept(-1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // Without a denied callback, the user sees a message dialog with the localized
                // denied title and content.
                LiveDialogs.showMessage(activity, activity.getString(R.string.el_permissions_denied_content), activity.getString(R.string.el_permissions_denied_title));
            }
        });
    }

    /**
     * Builds a new array on each call, so a caller that changes it does not affect other callers.
     */
    public static String[] getStoragePermissions() {
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    /**
     * True only when both write and read external storage are granted.
     */
    public static boolean hasStoragePermissions(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{
                context
        }, null, changeQuickRedirect, true, 18742, new Class[]{
                Context.class
        }, boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        return hasAllPermissions(context, getStoragePermissions());
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, @NonNull PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{
                new Integer(requestCode), permissions, grantResults, callback
        }, null, changeQuickRedirect, true, 18739, new Class[]{
                int.class, String[].class, int[].class, PermissionCallback.class
        }, void.class).isSupported) {
            return;
        }
        // Splits the results by index, so grantResults must be at least as long as permissions.
        // Example: permissions [WRITE, READ] with results [GRANTED, DENIED] gives granted [WRITE]
        // and denied [READ].
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        // Each callback fires only for a non-empty list, granted first. A mixed result calls both,
        // and empty arrays call neither.
        if (!granted.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callback.onPermissionsDenied(requestCode, denied);
        }
    }

    /**
     * 权限<b>回调</b>接口
     */
    public interface PermissionCallback {
        /**
         * 权限申请通过
         *
         * @param permissions   申请通过的权限集合
         * @param requestCode   请求码
         */
        void onPermissionsGranted(int requestCode, List<String> permissions);

        /**
         * 权限申请拒绝
         *
         * @param permissions   申请拒绝的权限集合
         * @param requestCode   请求码
         */
        void onPermissionsDenied(int requestCode, List<String> permissions);
    }
}
