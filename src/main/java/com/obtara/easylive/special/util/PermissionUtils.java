/*
 * Checks and requests Android runtime permissions and turns the outcome into PermissionCallback
 * calls. requestPermissions splits the list into held and missing and asks the system only for the
 * missing ones. The answer reaches the activity, which can pass it to onRequestPermissionsResult
 * to sort into granted and denied. requestPermissionsWithDialog first shows ElPermissionDialog
 * with a rationale when anything is missing. The storage helpers apply this to the two external
 * storage permissions with request code 5.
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
import com.obtara.easylive.base.BaseActivity;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.special.base.ObtaRaBaseActivity;
import com.obtara.easylive.special.consumer.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {


    /**
     * A null context counts as not granted rather than throwing.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (null == context) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first missing permission. An empty array returns true.
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the permissions already held. With a null activity it returns an empty list and the
     * callback is never called. Only missing permissions are requested. Their result comes back to
     * the activity later, and the callback is stored only on a ObtaRaBaseActivity.
     */
    public static List<String> requestPermissions(Activity activity, String[] permissions, int requestCode,
                                                  PermissionCallback callback) {
        List<String> needRequest = new ArrayList<>();
        List<String> hasPermission = new ArrayList<>();
        if (null == activity) {
            return hasPermission;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permission);
            } else {
                hasPermission.add(permission);
            }
        }
        // When at least one permission is missing, only the system prompt starts now and no
        // callback runs. Held permissions are returned but not reported.
        if (needRequest.size() > 0) {
            String[] data = new String[needRequest.size()];
            needRequest.toArray(data);
            ActivityCompat.requestPermissions(activity, data, requestCode);
            // On any other activity, this method keeps no reference to the callback.
            if (activity instanceof ObtaRaBaseActivity) {
                ((ObtaRaBaseActivity) activity).registerPermissionCallback(requestCode, callback);
            }
        } else {
            // With everything held, the callback runs at once with the full list, so callback must
            // not be null on this path.
            callback.onPermissionsGranted(requestCode, hasPermission);
        }
        return hasPermission;
    }


    /**
     * Single-permission form; the returned list of held permissions is dropped.
     */
    public static void requestPermission(Activity activity, String permission, int requestCode,
                                         PermissionCallback callback) {
        requestPermissions(activity, new String[]{permission}, requestCode, callback);
    }

    /**
     * Same as requestPermissionsWithDialog with a one-item array.
     */
    public static void requestPermissionWithRationale(BaseActivity activity, String rationale, String permission, int requestCode,
                                                      PermissionCallback callback) {
        requestPermissionsWithDialog(activity, rationale, new String[]{permission}, requestCode, callback);
    }

    public static void requestPermissionsWithDialog(BaseActivity activity, String rationale, String[] permissions, int requestCode,
                                                    PermissionCallback callback) {
        if (null == activity) {
            return;
        }
        // With every permission already held, no rationale is shown and requestPermissions reports
        // them granted at once.
        if (hasAllPermissions(activity, permissions)) {
            requestPermissions(activity, permissions, requestCode, callback);
        } else {
            ElPermissionDialog dialog = ElPermissionDialog.newInstance(rationale);
            dialog.setPermissionListener(new ElPermissionDialog.OnPermissionActionListener() {
                @Override
                public void onAgree(Context context) {
                    // requestPermissions checks each permission again, so one granted while the
                    // dialog was open is not requested.
                    requestPermissions(activity, permissions, requestCode, callback);
                }

                @Override
                public void onRefuse() {
                    // Only permissions still missing at refusal time are reported. For [A, B] with
                    // A held, the callback gets [B].
                    List<String> noPermission = new ArrayList<>();
                    for (String p : permissions) {
                        if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                            noPermission.add(p);
                        }
                    }
                    callback.onPermissionsDenied(requestCode, noPermission);
                    dialog.dismiss();
                }
            });
            // The rationale is shown through the activity's support fragment manager under a fixed
            // tag.
            dialog.show(activity.getSupportFragmentManager(), "privacy_dialog");
        }
    }

    public static void requestStoragePermission(BaseActivity activity, final ResultCallback<Integer> onGranted) {
        requestStoragePermissionWithFallback(activity, onGranted, null);
    }

    /**
     * Both outcomes pass Activity.RESULT_OK, so the callback that runs, not its argument, tells
     * granted from denied. Exceptions from either callback are printed and swallowed.
     */
    public static void requestStoragePermissionWithFallback(final BaseActivity activity, final ResultCallback<Integer> onGranted,
                                                            final ResultCallback<Integer> onDenied) {
        requestPermissionsWithDialog(activity,
                "火星直播需要获取您的「存储」权限，保证能够正常使用上传/保存图片与视频功能",
                getStoragePermissions(), 5, new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        if (onGranted != null) {
                            try {
                                onGranted.accept(Activity.RESULT_OK);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        if (onDenied != null) {
                            try {
                                onDenied.accept(Activity.RESULT_OK);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // With no onDenied given, a default alert explains the denial instead.
                            DialogHelper.showAlertDialog(activity, activity.getString(R.string.el_permissions_denied_content), activity.getString(R.string.el_permissions_denied_title));
                        }
                    }
                });
    }

    /**
     * Builds a new array on each call, so no caller shares or alters another's copy.
     */
    public static String[] getStoragePermissions() {
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

    public static boolean hasStoragePermissions(Context context) {
        return hasAllPermissions(context, getStoragePermissions());
    }

    /**
     * Handle the result of a permission request.
     * <p>
     * <p>If any permissions were granted or denied, the {@code callback} will be notified
     * respectively.
     *
     * @param requestCode  requestCode argument to permission result callback.
     * @param permissions  permissions argument to permission result callback.
     * @param grantResults grantResults argument to permission result callback.
     * @param callback     PermissionCallback impl to notify of results.
     */

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, @NonNull PermissionCallback callback) {


        // Make a collection of granted and denied permissions from the request.
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Pairs permissions and grantResults by index, so grantResults must be at least as long as
        // permissions.
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        // Report granted permissions, if any.
        if (!granted.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted);
        }

        // Report denied permissions, if any.
        if (!denied.isEmpty()) {
            callback.onPermissionsDenied(requestCode, denied);
        }
    }


    /**
     * 权限回调
     */
    public interface PermissionCallback extends PermissionHelper.PermissionCallback {
        //授权成功
        void onPermissionsGranted(int requestCode, List<String> perms);

        //拒绝授权
        void onPermissionsDenied(int requestCode, List<String> perms);
    }


}
