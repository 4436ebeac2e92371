/*
 * Applies the anchor's angel (guard) list to LiveRoomAngelFragment. onSuccess either shows the
 * empty state or merges online and offline guards into one list, marking each guard's online flag.
 * It then checks whether the current user is in that list to choose between the opened and
 * not-opened buttons, and hands the list to the fragment's adapter. A last step hides both buttons
 * when the viewer is the room's anchor.
 */
package com.obtara.easylive.live.fragment;

import android.view.View;

import com.tortavio.R;
import com.obtara.easylive.api.ApiCallback;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.live.badge.ResourceUtils;
import com.obtara.easylive.model.AnchorAngelInfo;
import com.obtara.easylive.model.AnchorGuard;

import java.util.ArrayList;
import java.util.List;

class AngelInfoCallback extends ApiCallback<AnchorAngelInfo> {
    final LiveRoomAngelFragment angelFragment;

    AngelInfoCallback(LiveRoomAngelFragment angelFragment) {
        this.angelFragment = angelFragment;
    }

    @Override
    public void onSuccess(AnchorAngelInfo anchorAngelInfo) {
        // A list missing from the response is treated the same as an empty list.
        if ((anchorAngelInfo.offline == null || anchorAngelInfo.offline.size() == 0)
                && (anchorAngelInfo.online == null || anchorAngelInfo.online.size() == 0)) {
            this.angelFragment.angelRecyclerView.setVisibility(View.GONE);
            this.angelFragment.openedButton.setVisibility(View.GONE);
            this.angelFragment.emptyView.setVisibility(View.VISIBLE);
            this.angelFragment.notOpenedButton.setVisibility(View.VISIBLE);
        } else {
            this.angelFragment.angelRecyclerView.setVisibility(View.VISIBLE);
            this.angelFragment.emptyView.setVisibility(View.GONE);
            List<AnchorGuard> guardList = new ArrayList<>();
            // Online guards come first in the merged list, and each object from the response is
            // flagged in place before it is added.
            if (anchorAngelInfo.online != null && anchorAngelInfo.online.size() > 0) {
                for (AnchorGuard anchorGuard : anchorAngelInfo.online) {
                    anchorGuard.setOnline(true);
                }
                guardList.addAll(anchorAngelInfo.online);
            }

            if (anchorAngelInfo.offline != null && anchorAngelInfo.offline.size() > 0) {
                for (AnchorGuard anchorGuard : anchorAngelInfo.offline) {
                    anchorGuard.setOnline(false);
                }
                guardList.addAll(anchorAngelInfo.offline);
            }

            // There is no break, so if the current user matches more than one entry, the last
            // match sets the level icon and texts.
            for (AnchorGuard anchorGuard : guardList) {
                if (UserSession.getCurrentUser().getUserId() == anchorGuard.userid) {
                    // 当前用户在天使列表中时，隐藏"开通天使"按钮，显示已开通信息
                    this.angelFragment.notOpenedButton.setVisibility(View.GONE);
                    this.angelFragment.openedButton.setVisibility(View.VISIBLE);
                    this.angelFragment.binding.setAngelLevelRes(ResourceUtils.getResId(this.angelFragment.getGuardIconRes(anchorGuard.angellevel)));
                    this.angelFragment.binding.setBaseUserInfo(UserSession.getCurrentUser());
                    this.angelFragment.periodText.setText(this.angelFragment.binding.getRoot().getResources().getString(R.string.el_angel_period, anchorGuard.remaindays));
                    // Example: remaindays 4 shows the check-privilege text, while 3 or fewer shows
                    // the continue-buying text.
                    if (anchorGuard.remaindays > 3) {
                        // 剩余天数>3天时,显示"查看特权"
                        this.angelFragment.privilegeText.setText(this.angelFragment.binding.getRoot().getResources().getString(R.string.el_angel_check_privilege));
                    } else {
                        this.angelFragment.privilegeText.setText(this.angelFragment.binding.getRoot().getResources().getString(R.string.el_continue_buy_angel));
                    }
                }
            }

            // If nothing above made the opened button visible, the not-opened button is shown
            // here. This branch never sets openedButton to GONE itself, so the check reads
            // whatever visibility the button already had.
            if (this.angelFragment.openedButton.getVisibility() == View.GONE) {
                this.angelFragment.notOpenedButton.setVisibility(View.VISIBLE);
            }

            // The fragment keeps the merged list, and the adapter is given that same reference
            // before a full refresh.
            this.angelFragment.guardList = guardList;
            this.angelFragment.angelAdapter.setData(this.angelFragment.guardList);
            this.angelFragment.angelAdapter.notifyDataSetChanged();
        }

        // Runs after both branches, so it overrides any button visibility chosen above.
        if (UserSession.isCurrentUser(angelFragment.sessionInfo.getAnchorid())) {
            // 如果是主播自己的房间，则不显示开通天使和天使导流提示
            this.angelFragment.notOpenedButton.setVisibility(View.GONE);
            this.angelFragment.openedButton.setVisibility(View.GONE);
        }
    }

    /**
     * Failures go to ApiCallback's default handling, and no view is changed here.
     */
    @Override
    public void onFailure(Throwable e) {
        super.onFailure(e);
    }

}
