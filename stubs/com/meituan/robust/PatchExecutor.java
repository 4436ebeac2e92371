package com.meituan.robust;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Stand-in for Robust's PatchExecutor (com.meituan.robust): fetches the patch list, verifies each patch, loads its
 * PatchesInfoImpl and sets the changeQuickRedirect field of every patched class.
 */
public class PatchExecutor extends Thread {
    protected Context context;
    protected PatchManipulate patchManipulate;
    protected RobustCallBack robustCallBack;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, RobustCallBack robustCallBack) {
        this.context = context.getApplicationContext();
        this.patchManipulate = patchManipulate;
        this.robustCallBack = robustCallBack;
    }

    @Override
    public void run() {
        try {
            List<Patch> patches = patchManipulate.fetchPatchList(context);
            robustCallBack.onPatchListFetched(true, true, patches);
            for (Patch p : patches) {
                if (!patchManipulate.ensurePatchExist(p)) {
                    robustCallBack.onPatchFetched(false, true, p);
                    continue;
                }
                robustCallBack.onPatchFetched(true, true, p);
                boolean applied = false;
                try {
                    applied = patchManipulate.verifyPatch(context, p) && patch(p);
                } catch (Throwable t) {
                    robustCallBack.exceptionNotify(t, "class:PatchExecutor method:run");
                }
                robustCallBack.onPatchApplied(applied, p);
            }
        } catch (Throwable t) {
            robustCallBack.exceptionNotify(t, "class:PatchExecutor method:run");
        }
    }

    protected boolean patch(Patch patch) throws Exception {
        File odex = new File(context.getCacheDir(), "robust_odex");
        odex.mkdirs();
        ClassLoader loader = new dalvik.system.DexClassLoader(patch.getTempPath(), odex.getAbsolutePath(), null,
                PatchExecutor.class.getClassLoader());
        Object patchesInfo = loader.loadClass(patch.getPatchesInfoImplClassFullName()).newInstance();
        List<?> infos = (List<?>) patchesInfo.getClass().getMethod("getPatchedClassesInfo").invoke(patchesInfo);
        if (infos == null || infos.isEmpty()) {
            return false;
        }
        boolean applied = true;
        for (Object info : infos) {
            String patchedClassName = (String) info.getClass().getField("patchedClassName").get(info);
            String patchClassName = (String) info.getClass().getField("patchClassName").get(info);
            try {
                Class<?> patchedClass = loader.loadClass(patchedClassName);
                // Finds the field by the name changeQuickRedirect, while Robust's PatchExecutor
                // takes the patched class's declared field whose type is ChangeQuickRedirect.
                Field field = patchedClass.getDeclaredField("changeQuickRedirect");
                field.setAccessible(true);
                field.set(null, loader.loadClass(patchClassName).newInstance());
                robustCallBack.logNotify("changeQuickRedirect set for " + patchedClassName, "class:PatchExecutor method:patch");
            } catch (Throwable t) {
                applied = false;
                robustCallBack.exceptionNotify(t, "class:PatchExecutor method:patch");
            }
        }
        return applied;
    }
}
