/*
 * Shares one list of Long ids across the process and publishes it through LiveData. setPayIds
 * replaces the contents of the owned list and notifies observers with that same list object, while
 * clear empties it without notifying. Both methods and getInstance first defer to PatchProxy.proxy
 * and return its result when it is supported.
 */
package com.obtara.easylive.live.song.livedata;

import androidx.lifecycle.LiveData;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class SongPayListLiveData extends LiveData<List<Long>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private List<Long> payIds = new ArrayList<>();

    private static SongPayListLiveData instance;

    private SongPayListLiveData() {

    }

    public static SongPayListLiveData getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14845, new Class[0],
                SongPayListLiveData.class);
        if (result.isSupported) {
            return (SongPayListLiveData) result.result;
        }
        if (instance == null) {
            instance = new SongPayListLiveData();
        }
        return instance;
    }

    /**
     * Copies the entries rather than keeping the argument, so the caller may reuse or change its
     * list afterwards without affecting observers.
     */
    public void setPayIds(List<Long> payIds) {
        if (PatchProxy.proxy(new Object[]{payIds}, this, changeQuickRedirect, false, 14846, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        this.payIds.clear();
        this.payIds.addAll(payIds);
        setValue(this.payIds);
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14847, new Class[0], void.class).isSupported) {
            return;
        }
        payIds.clear();
    }
}
