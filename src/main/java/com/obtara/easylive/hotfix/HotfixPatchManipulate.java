/*
 * Gives Robust's patch executor exactly one patch described by a HotfixResult. buildPatch must run
 * before the executor starts, since fetchPatchList returns only that patch. ensurePatchExist
 * checks only that the local file exists, and verifyPatch copies it into the cache directory and
 * compares the copy's MD5 with the expected one.
 */
package com.obtara.easylive.hotfix;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;
import com.meituan.robust.RobustApkHashUtils;
import com.obtara.easylive.model.hotfix.HotfixResult;
import com.obtara.easylive.utils.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Patch管理控制类,修复包的拉取，加载等操作
 */
public class HotfixPatchManipulate extends PatchManipulate {

    /**
     * Set by buildPatch; if it never ran, fetchPatchList returns a list holding null.
     */
    private Patch currentPatch;

    public HotfixPatchManipulate(){

    }

    /**
     * Copies with a 1 KB buffer; the nested finally blocks close both streams even when a write
     * throws.
     */
    public void copyFile(String source, String dest)
            throws IOException {
        File sourceFile = new File(source);

        if(!sourceFile.exists()){
            // A missing source raises a RuntimeException rather than an IOException; verifyPatch
            // catches either.
            throw new RuntimeException("source patch does not exist ");
        }
        File destFile = new File(dest);
        if(!destFile.getParentFile().exists()){
            destFile.getParentFile().mkdirs();
        }

        FileInputStream is = new FileInputStream(sourceFile);
        try {
            FileOutputStream os = new FileOutputStream(destFile);
            try {
                byte[] buffer = new byte[1024];
                int count;
                while ((count = is.read(buffer)) > 0) {
                    os.write(buffer, 0, count);
                }
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }

    }

    public void buildPatch(HotfixResult result, String localPath){

        currentPatch = new Patch();
        // The patch name is the app version, not patchVersion.
        currentPatch.setName(result.version);
        currentPatch.setUrl(result.patchUrl);
        currentPatch.setMd5(result.md5);
        currentPatch.setLocalPath(localPath);
        // Fully qualified name of the class Robust loads from the patch to find which classes it
        // replaces.
        currentPatch.setPatchesInfoImplClassFullName("com.obtara.easylive.patch.PatchesInfoImpl");
    }
    /**
     * 确保本地补丁存在
     *
     * @param patch {@link Patch}
     * @return true 表示本地补丁存在 需要继续执行后续的步骤 否则终止下面的步骤
     */
    @Override
    public boolean ensurePatchExist(Patch patch) {
        File file = new File(patch.getLocalPath());
        // Only existence is checked here; the content is checked in verifyPatch.
        return file.exists();
    }


    /**
     * 返回需要执行的补丁列表，只包含当前补丁
     *
     * @param context {@link Context}
     * @return 需要执行的补丁信息
     */
    @Override
    public List<Patch> fetchPatchList(Context context) {
        // Logs the APK hash Robust reads from the app, for matching patches to builds.
        Log.w("Robust", "robustApkHash :" + RobustApkHashUtils.readRobustApkHash(context));
        List<Patch> patches  = new ArrayList<Patch>();
        patches.add(currentPatch);
        return patches;
    }

    /**
     * 把本地补丁文件拷贝到临时路径，拷贝失败时抛出异常
     *
     * @param patch {@link Patch}
     * @return true表示拷贝成功且文件MD5与补丁信息一致
     */
    @Override
    public boolean verifyPatch(Context context, Patch patch) {

        //本地补丁文件拷贝到临时目录
        patch.setTempPath(context.getCacheDir()+ File.separator+ "robust"+ File.separator+"patch");
        // The temp path is one fixed file under the cache dir, so each verification overwrites the
        // previous copy.
        try {
            copyFile(patch.getLocalPath(),patch.getTempPath());
        } catch (Exception e) {
            e.printStackTrace();
            // Any copy failure becomes a RuntimeException naming the temp path.
            throw new RuntimeException("copy source patch to local patch error, no patch execute in path " + patch.getTempPath());
        }
        String md5 = Md5Util.fileMd5(new File(patch.getTempPath()));
        // Case-insensitive, so upper- and lower-case hex digests match; a null digest gives false.
        return md5 != null && md5.equalsIgnoreCase(patch.getMd5());
    }
}
