/*
 * Supplies the banner with page holders: each createHolder call builds a new BannerItemHolder
 * bound to the given BannerViewHolder and carrying the line number.
 */
package com.obtara.easylive.main.banner;

import com.obtara.easylive.live.view.convenientbanner.holder.HolderCreator;

class BannerHolderFactory implements HolderCreator {
    final int line;
    final BannerViewHolder holder;

    BannerHolderFactory(BannerViewHolder holder, int line) {
        this.holder = holder;
        this.line = line;
    }

    @Override
    public Object createHolder() {
        return newHolder();
    }

    public BannerViewHolder.BannerItemHolder newHolder() {
        return holder.new BannerItemHolder(line);
    }
}
