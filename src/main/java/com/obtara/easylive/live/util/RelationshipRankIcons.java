/*
 * Maps a rank to one of three relationship icons: ranks 2 and 3 pick the second and third, and any
 * other value, including 1, 0 or a negative, picks the first.
 */
package com.obtara.easylive.live.util;

import com.tortavio.R;

public class RelationshipRankIcons {

    private static final int[] ICONS = new int[]{
            R.drawable.el_relationship_rank_1,
            R.drawable.el_relationship_rank_2,
            R.drawable.el_relationship_rank_3
    };

    public static int getRelationshipRankIcon(int rank) {
        int index = 0;
        switch (rank) {
            case 2:
                index = 1;
                break;
            case 3:
                index = 2;
                break;
        }

        return ICONS[index];
    }
}
