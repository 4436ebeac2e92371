/*
 * Builds the absolute folder paths for the live beauty, reshape, makeup and filter resources by
 * appending fixed bundle subpaths to the live resource directory from ByteDanceLicenseUtil. As
 * interface fields these are static final constants, computed once when the interface is first
 * initialized.
 */
package com.obtara.easylive.special.model;

import com.obtara.easylive.special.share.bytedance.ByteDanceLicenseUtil;

/**
 * Comment:美颜、滤镜资源路径
 */

public interface EffectConfig {
    /**
     * Each makeup path is the live directory, then "/ComposeMakeup.bundle/ComposeMakeup/", then
     * one folder name, ending with no trailing slash.
     */
    String liveBeautyPath = ByteDanceLicenseUtil.getResourceLiveDir().append("/ComposeMakeup.bundle/ComposeMakeup/").append("beauty_Android_live").toString();
    String beauty4ItemsPath = ByteDanceLicenseUtil.getResourceLiveDir().append("/ComposeMakeup.bundle/ComposeMakeup/").append("beauty_4Items").toString();
    String reshapePath = ByteDanceLicenseUtil.getResourceLiveDir().append("/ComposeMakeup.bundle/ComposeMakeup/").append("reshape_live").toString();
    String lipPath = ByteDanceLicenseUtil.getResourceLiveDir().append("/ComposeMakeup.bundle/ComposeMakeup/").append("lip").toString();
    String eyeshadowPath = ByteDanceLicenseUtil.getResourceLiveDir().append("/ComposeMakeup.bundle/ComposeMakeup/").append("eyeshadow").toString();
    String blushPath = ByteDanceLicenseUtil.getResourceLiveDir().append("/ComposeMakeup.bundle/ComposeMakeup/").append("blush").toString();
    String facialPath = ByteDanceLicenseUtil.getResourceLiveDir().append("/ComposeMakeup.bundle/ComposeMakeup/").append("facial").toString();
    /**
     * Unlike the sibling paths, this parent directory keeps its trailing slash, so callers can
     * append a folder name directly.
     */
    String composeMakeupDirPath = ByteDanceLicenseUtil.getResourceLiveDir().append("/ComposeMakeup.bundle/ComposeMakeup/").toString();
    /**
     * Filters live in a separate bundle from the makeup resources.
     */
    String filterPath = ByteDanceLicenseUtil.getResourceLiveDir().append("/FilterResource.bundle/Filter").toString();

}
