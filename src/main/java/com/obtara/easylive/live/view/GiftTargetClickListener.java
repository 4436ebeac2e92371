package com.obtara.easylive.live.view;

import android.view.View;

import com.tortavio.R;
import com.obtara.easylive.utils.ListUtils;

/**
 * Clicks of the recipient picker: the total button selects or clears everyone, the host row
 * toggles the host.
 */
class GiftTargetClickListener implements View.OnClickListener {

    private final AudioPartySelectSendGiftView owner;

    GiftTargetClickListener(AudioPartySelectSendGiftView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.audio_party_gift_target_total) {
            owner.allSelected = !owner.allSelected;
            owner.applySelection();
            owner.refreshButtons();
        } else if (v.getId() == R.id.audio_party_target_host_rl && ListUtils.isNotEmpty(owner.host)) {
            owner.host.setSelected(!owner.host.isSelected());
            owner.bindHost(owner.host);
            owner.refreshButtons();
        }
    }
}
