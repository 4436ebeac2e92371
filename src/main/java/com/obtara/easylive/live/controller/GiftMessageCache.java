/*
 * Keeps one shared, lazily created list of the most recent gift messages in a synchronized linked
 * list. Each gift is stamped with its arrival time on insertion, and the list is trimmed from the
 * front to 300 entries. Readers receive a copy.
 */
package com.obtara.easylive.live.controller;

import com.obtara.easylive.model.EasyLiveMessageGift;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GiftMessageCache {
    private static GiftMessageCache instance;

    public static GiftMessageCache getInstance() {
        if (instance == null) {
            instance = new GiftMessageCache();
        }

        return instance;
    }

    private List<EasyLiveMessageGift> gifts = Collections.synchronizedList(new LinkedList<>());

    private GiftMessageCache() {

    }

    public void clearGifts() {
        gifts.clear();
    }

    public void addGift(EasyLiveMessageGift gift) {

        // 不缓存ID为4的礼物
        if (String.valueOf(4).equals(gift.getGiftid())) {
            return;
        }

        // The receive time is overwritten with the insertion time, so it records when the gift
        // reached the cache, not any time carried by the message.
        gift.setReceivetime(System.currentTimeMillis());
        gifts.add(gift);

        // The oldest entries sit at index 0 and are dropped first. For example, a list of 300 that
        // gets one more gift has size 301, offset 1, and loses its single oldest entry.
        int offset = gifts.size() - 300;

        if (offset > 0) {
            for (int i = 0; i < offset; i++) {
                gifts.remove(0);
            }
        }
    }

    public List<EasyLiveMessageGift> getGifts() {
        // Returns a separate ArrayList, so callers can iterate or change the result without
        // affecting the cache.
        List<EasyLiveMessageGift> giftTemp = new ArrayList<>();
        giftTemp.addAll(gifts);
        return giftTemp;
    }
}
