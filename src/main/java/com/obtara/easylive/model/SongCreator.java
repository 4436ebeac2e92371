/*
 * Builds Song objects from a Parcel for the Parcelable machinery. The untyped Creator overrides
 * hand off to typed helpers that call Song's Parcel constructor.
 */
package com.obtara.easylive.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SongCreator implements Parcelable.Creator {
    public Song createSong(Parcel parcel) {
        return new Song(parcel);
    }

    public Song[] createSongArray(int size) {
        return new Song[size];
    }

    @Override
    public Object[] newArray(int size) {
        // Returns an array of the requested size whose slots all start as null.
        return this.createSongArray(size);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createSong(parcel);
    }
}
