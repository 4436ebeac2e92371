/*
 * Contract for feed adapters: item access, replacing the item list, and whether a given position
 * may report exposure.
 */
package com.obtara.foundation.feedexposure;

import java.util.List;

public interface FeedCardAdapter<T> {
    boolean isItemExposable(int position);

    T getItem(int position);

    void setItems(List<? extends T> items);
}
