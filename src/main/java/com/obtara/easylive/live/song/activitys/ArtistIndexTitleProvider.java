/*
 * Picks the index heading for each artist row: hot artists share one localized heading, others use
 * the upper-cased first letter of their pinyin, and artists with no pinyin go under "#".
 */
package com.obtara.easylive.live.song.activitys;

import com.tortavio.R;
import com.obtara.easylive.model.ELArtistAndTag;
import com.obtara.easylive.ui.widget.indexlistview.IndexTitleProvider;
import com.obtara.easylive.utils.StringUtil;

/**
 * 歌星索引title，区分出不同类型
 */
class ArtistIndexTitleProvider implements IndexTitleProvider<ELArtistAndTag> {

    final StarListActivity activity;

    ArtistIndexTitleProvider(StarListActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取标题：热门歌星统一标题，其余取拼音首字母，无拼音时为 "#"
     *  @param item 歌星列表item
     */
    @Override
    public String getTitle(ELArtistAndTag item) {
        String title = item.getPinyin();
        // The hot check comes before pinyin, so a hot artist with pinyin "zhou" is listed under
        // the hot heading, not "Z".
        if (item.isHot()) {
            return activity.getString(R.string.el_hot_artist);
        }

        if (!StringUtil.isEmpty(title)) {
            // Example: pinyin "zhou" becomes "ZHOU", and this returns "Z".
            return title.toUpperCase().substring(0, 1);
        } else {
            return "#";
        }
    }
}
