/*
 * Orders ELArtistAndTag items ascending by the natural ordering of their getPinyin values; the raw
 * compare casts both arguments, so any other element type throws ClassCastException.
 */
package com.obtara.easylive.live.song.cache;

import com.obtara.easylive.model.ELArtistAndTag;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareByPinyin((ELArtistAndTag) o1, (ELArtistAndTag) o2);
    }

    public int compareByPinyin(ELArtistAndTag elArtistAndTag1,
                               ELArtistAndTag elArtistAndTag2) {

        return elArtistAndTag1.getPinyin().compareTo(elArtistAndTag2.getPinyin());

    }

}
