/*
 * Unpacks a resource zip bundled in the assets into an app-private folder and supplies paths into
 * that folder. extractResources hashes the asset and the zip copy on disk, and only when they
 * differ wipes the folder, copies the zip and unzips it there. resourceReady becomes true after a
 * successful extraction or when nothing needed doing. getByteDanceDir creates the folder on
 * demand, and every other path is built on it.
 */
package com.obtara.easylive.special.share.bytedance;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.Md5Util;

import java.io.File;
import java.io.IOException;

public class ByteDanceResources {
    /**
     * Set only by extractResources on success; nothing here resets it to false.
     */
    public static boolean resourceReady;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void extractResources(Context context) throws IOException {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 18873, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        File zipPath = new File(getResourceZipPath(context));
        // The whole asset zip is hashed on every call, even when nothing needs extracting.
        String currentMd5 = Md5Util.streamMd5(context.getAssets().open("bytedance/resources.zip"));
        String zipMd5 = null;
        if (zipPath.exists()) {
            zipMd5 = Md5Util.fileMd5(zipPath);
        }
        // Re-extract only when the bundled zip differs from the copy on disk
        if (!zipPath.exists() || !currentMd5.equals(zipMd5)) {
            KTVLog.d("ByteDance","ByteDanceResourceUtils resource unzip");
            // Removes the entire folder, including the license files ByteDanceLicenseUtil keeps
            // there, before the fresh copy.
            FileUtils.deletePath(getByteDanceDir(context));
            // getResourceZipPath calls getByteDanceDir, which recreates the just-deleted folder
            // before the asset is copied into it.
            FileUtils.copyAssetFile(context, getResourceZipPath(context), "bytedance/resources.zip");
            try {
                FileUtils.unzip(new File(getResourceZipPath(context)), new File(getByteDanceDir(context)));
            } catch (IOException e) {
                // The copy is dropped, so the next start does not take its matching hash for a
                // finished extraction and unpacks again.
                FileUtils.deletePath(getResourceZipPath(context));
                // After the rethrow resourceReady stays at its previous value, false unless an
                // earlier call set it.
                throw e;
            }
        }
        resourceReady = true;
        KTVLog.d("ByteDance","ByteDanceResourceUtils resource succeed");
    }


    private static String getResourceZipPath(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 18874, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getByteDanceDir(context) + File.separator + "resources.zip";
    }

    public static String getByteDanceDir(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 18875, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Lives under the app's private files directory, so no storage permission is needed.
        File moduleDir = new File(context.getFilesDir(), "bytedance");
        if (!moduleDir.exists()) {
            // The result of mkdirs is ignored; the path is returned whether or not creation
            // succeeded.
            moduleDir.mkdirs();
        }
        return moduleDir.getAbsolutePath();
    }

    public static String getFaceModelPath(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 18876, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A fixed path inside resource_live; checkLicense requires this file before calling the
        // native check.
        return new File(getByteDanceDir(context)
                + File.separator + "resource_live"
                + File.separator + "ModelResource.bundle"
                + File.separator + "ttfacemodel"
                + File.separator + "tt_face_v10.0.model").getAbsolutePath();
    }
}
