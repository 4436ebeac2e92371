/*
 * Builds resource directory paths for beauty, makeup, filter and reshape assets. Each path is the
 * builder returned by ByteDanceLicenseUtil.getResourceLiveDir() with fixed subpaths appended and
 * then converted to a String.
 */
package com.obtara.easylive.special.model;

import com.obtara.easylive.special.share.bytedance.ByteDanceLicenseUtil;

/**
 * Interface fields are implicitly public static final. Each one is built once when the interface
 * is first initialized and never follows later output of ByteDanceLicenseUtil.getResourceLiveDir().
 */
public interface ResourcePaths {
    /**
     * Each field calls getResourceLiveDir() again before appending. This gives the intended path
     * only if every call returns a fresh builder; appending to a shared one would pile earlier
     * suffixes onto later paths.
     */
    String beautyLivePath = ByteDanceLicenseUtil.getResourceLiveDir()
            .append("/ComposeMakeup.bundle/ComposeMakeup/")
            .append("beauty_Android_live").toString();
    String beauty4ItemsPath = ByteDanceLicenseUtil.getResourceLiveDir()
            .append("/ComposeMakeup.bundle/ComposeMakeup/")
            .append("beauty_4Items").toString();
    /**
     * Interface fields initialize in textual order, and this one delegates to the static helper
     * below rather than using an inline expression.
     */
    String makeupPath = ResourcePaths.buildMakeupPath();
    /**
     * Filter assets come from FilterResource.bundle, a separate bundle from the ComposeMakeup
     * paths.
     */
    String filterPath = ByteDanceLicenseUtil.getResourceLiveDir().append("/FilterResource.bundle/Filter").toString();
    String reshapeLivePath = ByteDanceLicenseUtil.getResourceLiveDir()
            .append("/ComposeMakeup.bundle/ComposeMakeup/")
            .append("reshape_live").toString();

    /**
     * The returned value is the ComposeMakeup base directory with a trailing slash,
     * <dir>/ComposeMakeup.bundle/ComposeMakeup/, so makeupPath points at the folder and not at any
     * single makeup item.
     */
    static String buildMakeupPath() {
        String lipPath = ByteDanceLicenseUtil.getResourceLiveDir()
                .append("/ComposeMakeup.bundle/ComposeMakeup/")
                .append("lip").toString();
        String eyeShadowPath = ByteDanceLicenseUtil.getResourceLiveDir()
                .append("/ComposeMakeup.bundle/ComposeMakeup/")
                .append("eyeshadow").toString();
        String blushPath = ByteDanceLicenseUtil.getResourceLiveDir()
                .append("/ComposeMakeup.bundle/ComposeMakeup/")
                .append("blush").toString();
        String facialPath = ByteDanceLicenseUtil.getResourceLiveDir()
                .append("/ComposeMakeup.bundle/ComposeMakeup/")
                .append("facial").toString();
        return ByteDanceLicenseUtil.getResourceLiveDir()
                .append("/ComposeMakeup.bundle/ComposeMakeup/").toString();
    }

}
