/*
 * Callbacks that report gift wall drags, selection changes and swipes by adapter position.
 */
package com.obtara.easylive.live.giftwall;

public interface GiftWallTouchListener {

   void onMove(int fromAdapterPosition, int toAdapterPosition);

   void onItemSelected(int actionState);

   void onItemSwiped(int adapterPosition);
}
