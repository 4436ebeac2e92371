/*
 * Adapter item callback that forwards the selected position from AngelItemManager unchanged to the
 * fragment's floatLayer through onAngelItemSelected.
 */
package com.obtara.easylive.live.fragment;

import com.obtara.easylive.live.adapter.AngelItemManager;

class AngelItemListener implements AngelItemManager.ItemCallback {
    final LiveRoomAngelFragment angelFragment;

    AngelItemListener(LiveRoomAngelFragment angelFragment) {
        this.angelFragment = angelFragment;
    }

    @Override
    public void onPositionSelected(int position) {
        angelFragment.floatLayer.onAngelItemSelected(position);
    }

}
