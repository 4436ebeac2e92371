/*
 * Observer for the banner request. It passes the banners to the fragment's adapter when one
 * exists; there a null list changes nothing and an empty list hides the banner row.
 */
package com.obtara.easylive.pages.main.fragments;

import com.obtara.easylive.api.ResultObserver;
import com.obtara.easylive.model.BannerEntity;

import java.util.List;

/**
 * Puts the top banners over the party rooms.
 */
class AudioPartySessionsSubscriber extends ResultObserver<List<BannerEntity>> {
    final ElAudioPartyTabFragment fragment;

    AudioPartySessionsSubscriber(ElAudioPartyTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<BannerEntity> banners) {
        if (fragment.adapter != null) {
            fragment.adapter.setBanners(banners);
        }
    }
}
