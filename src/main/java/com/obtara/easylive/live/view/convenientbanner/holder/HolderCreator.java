package com.obtara.easylive.live.view.convenientbanner.holder;

/**
 * Makes the holder of each banner page; the result is a {@link BannerHolder}.
 */
public interface HolderCreator {
    Object createHolder();
}
