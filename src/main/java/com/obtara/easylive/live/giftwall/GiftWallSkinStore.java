/*
 * A single shared instance holds two MutableLiveData holders, one for ElGiftWallSkinInfo and one
 * for a Boolean flag. Different screens reach the same holders through getInstance() to post and
 * observe them. Neither holder is given an initial value.
 */
package com.obtara.easylive.live.giftwall;

import androidx.lifecycle.MutableLiveData;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.easylive.model.ElGiftWallSkinInfo;

public class GiftWallSkinStore {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly when the class loads, so getInstance() never returns null.
     */
    private static final GiftWallSkinStore INSTANCE = new GiftWallSkinStore();
    private MutableLiveData<ElGiftWallSkinInfo> skinInfoLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> flagLiveData = new MutableLiveData<>();

    public static GiftWallSkinStore getInstance() {
        return INSTANCE;
    }

    public MutableLiveData<ElGiftWallSkinInfo> getSkinInfoLiveData() {
        return skinInfoLiveData;
    }

    public MutableLiveData<Boolean> getFlagLiveData() {
        return flagLiveData;
    }
}
