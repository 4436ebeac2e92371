/*
 * Maps a rank of 1, 2 or 3 to its relationship rank drawable and falls back to the first for any
 * other rank.
 */
package com.obtara.easylive.live.util;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;

public class RankIconProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int[] RANK_ICONS = {R.drawable.el_relationship_rank_1, R.drawable.el_relationship_rank_2, R.drawable.el_relationship_rank_3};

    public static int getRankIcon(int rank) {
        if (rank == 1) {
            return RANK_ICONS[0];
        }
        // Example: 0, 4 or -1 all yield the rank 1 icon.
        return rank == 2 ? RANK_ICONS[1] : rank == 3 ? RANK_ICONS[2] : RANK_ICONS[0];
    }
}
