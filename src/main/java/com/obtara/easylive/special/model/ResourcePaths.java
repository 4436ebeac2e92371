package com.obtara.easylive.special.model;

import com.obtara.easylive.special.common.resource.StorageLocator;

/**
 * Interface fields are implicitly public static final. Each one is built once when the interface
 * is first initialized and never follows later output of StorageLocator.pathBuilder().
 */
public interface ResourcePaths {
    String beautyLivePath = StorageLocator.pathBuilder()
            .append("/ComposeMakeup.bundle/ComposeMakeup/")
            .append("beauty_Android_live").toString();
    String beauty4ItemsPath = StorageLocator.pathBuilder()
            .append("/ComposeMakeup.bundle/ComposeMakeup/")
            .append("beauty_4Items").toString();
    /**
     * Initialized through a static interface method. This needs Java 8 or later.
     */
    String makeupPath = ResourcePaths.buildMakeupPath();
    String filterPath = StorageLocator.pathBuilder().append("/FilterResource.bundle/Filter").toString();
    String reshapeLivePath = StorageLocator.pathBuilder()
            .append("/ComposeMakeup.bundle/ComposeMakeup/")
            .append("reshape_live").toString();

    /**
     * Returns the shared ComposeMakeup directory, ending in a slash.
     */
    static String buildMakeupPath() {
        String lipPath = StorageLocator.pathBuilder()
                .append("/ComposeMakeup.bundle/ComposeMakeup/")
                .append("lip").toString();
        String eyeShadowPath = StorageLocator.pathBuilder()
                .append("/ComposeMakeup.bundle/ComposeMakeup/")
                .append("eyeshadow").toString();
        String blushPath = StorageLocator.pathBuilder()
                .append("/ComposeMakeup.bundle/ComposeMakeup/")
                .append("blush").toString();
        String facialPath = StorageLocator.pathBuilder()
                .append("/ComposeMakeup.bundle/ComposeMakeup/")
                .append("facial").toString();
        return StorageLocator.pathBuilder()
                .append("/ComposeMakeup.bundle/ComposeMakeup/").toString();
    }

}
