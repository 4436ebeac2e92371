/*
 * Keeps a process-wide list of received gift messages, capped at the 300 most recent, stamped with
 * their arrival time. getInstance lazily creates the single cache, and getGifts hands out a
 * snapshot copy so callers can iterate without holding the list's lock.
 */
package com.obtara.easylive.live.overlay;

import com.obtara.easylive.model.EasyLiveMessageGift;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GiftMessageCache {

    private static GiftMessageCache instance;
    private List<EasyLiveMessageGift> gifts =
            Collections.synchronizedList(new LinkedList<EasyLiveMessageGift>());

    private GiftMessageCache() {
    }

    public static GiftMessageCache getInstance() {
        if (null == instance) {
            instance = new GiftMessageCache();
        }
        return instance;
    }

    public List<EasyLiveMessageGift> getGifts() {
        List<EasyLiveMessageGift> result = new ArrayList<>();
        result.addAll(gifts);
        return result;
    }

    /**
     * Gifts whose id equals the string "4" are dropped without a timestamp. Trimming removes from
     * the head, the oldest entries; for example, a 301st add removes exactly one item.
     */
    public void add(EasyLiveMessageGift gift) {
        String giftId = String.valueOf(4);
        if (giftId.equals(gift.getGiftid())) {
            return;
        }
        gift.setReceivetime(System.currentTimeMillis());
        gifts.add(gift);
        int over = gifts.size() - 300;
        if (over > 0) {
            for (int i = 0; i < over; i++) {
                gifts.remove(0);
            }
        }
    }

    public void clear() {
        gifts.clear();
    }
}
