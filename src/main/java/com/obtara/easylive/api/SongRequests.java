/*
 * Each method names one song action and its parameters and sends them through
 * ListenerRequests.get. Every reply reaches the listener on the main thread, parsed as the
 * listener's declared type. Paged lists pass start and num as given.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.model.MusicCategory;
import com.obtara.easylive.net.listener.ResponseListener;

import static com.obtara.easylive.api.ListenerRequests.get;
import static com.obtara.easylive.api.ListenerRequests.params;

/**
 * The song lists of the song request pages; each answers its listener. The tag names the asking
 * page.
 */
public class SongRequests {

    /**
     * No parameters are sent, because params() with no arguments yields an empty map.
     */
    public <T> void getStarCategories(Object tag, ResponseListener<T> listener) {
        get("getstarcategories", params(), listener);
    }

    public <T> void getCategories(Object tag, ResponseListener<T> listener) {
        get("getsongcategories", params(), listener);
    }

    /**
     * A null category is sent as an empty string; otherwise only the category's name goes out.
     */
    public <T> void getSongsByCategory(Object tag, int start, int num, MusicCategory category, ResponseListener<T> listener) {
        get("getsongsbycategory", params("start", start, "num", num, "category", category == null ? "" : category.getName()), listener);
    }

    /**
     * This method and searchSongs send the same searchsongs request and differ only in the order
     * of their arguments. A null keyword goes out as an empty string.
     */
    public <T> void getSongsByKeyword(Object tag, int start, int num, String keyword, ResponseListener<T> listener) {
        get("searchsongs", params("start", start, "num", num, "keyword", keyword), listener);
    }

    public <T> void searchSongs(Object tag, String keyword, int start, int num, ResponseListener<T> listener) {
        get("searchsongs", params("start", start, "num", num, "keyword", keyword), listener);
    }

    public <T> void getHotSongs(Object tag, int start, int num, ResponseListener<T> listener) {
        get("gethotsongs", params("start", start, "num", num), listener);
    }

    public <T> void getReceivedSongs(Object tag, int userId, ResponseListener<T> listener) {
        get("getreceivedsongs", params("userid", userId), listener);
    }

    public <T> void getFrequentSongs(Object tag, int sourceId, ResponseListener<T> listener) {
        get("getfrequentsongs", params("sourceid", sourceId), listener);
    }

    public <T> void getArtistList(Object tag, String title, ResponseListener<T> listener) {
        get("getartistlist", params("title", title), listener);
    }

    /**
     * The artist name is sent as text, and a null artist becomes an empty string.
     */
    public <T> void searchSongsByArtist(Object tag, int start, int num, String artist, ResponseListener<T> listener) {
        get("searchsongsbyartist", params("start", start, "num", num, "artist", artist), listener);
    }
}
