/*
 * Sorts songs newest first by comparing song2's timestamp against song1's, so songs stamped 100
 * and 200 come out as 200, then 100.
 */
package com.obtara.easylive.live.song.cache;

import com.obtara.easylive.model.Song;

import java.util.Comparator;

final class TimestampComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTimestamp((Song) o1, (Song) o2);
    }

    public int compareByTimestamp(Song song1, Song song2) {

        return Long.compare(song2.getTimestamp(), song1.getTimestamp());

    }

}
