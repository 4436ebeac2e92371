package com.obtara.easylive.pages.main.fragments;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The banner row and the loading footer take the full width; each room takes one column.
 */
class AudioPartySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final ElAudioPartyTabFragment fragment;
    final GridLayoutManager layoutManager;

    AudioPartySpanSizeLookup(ElAudioPartyTabFragment fragment, GridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (fragment.adapter != null && (fragment.adapter.isHeaderPosition(position) || fragment.adapter.isFooterPosition(position))) {
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
