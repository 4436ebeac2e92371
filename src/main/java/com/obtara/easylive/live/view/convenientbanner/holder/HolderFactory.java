/*
 * Narrows createHolder to return the BannerHolder subtype H.
 */
package com.obtara.easylive.live.view.convenientbanner.holder;

public interface HolderFactory<H extends BannerHolder> extends HolderCreator {
    @Override
    H createHolder();
}
