/*
 * Holds the list of RanklistSubtitle entries under subrank. It is null until set and is returned
 * as stored, without copying.
 */
package com.obtara.easylive.special.model;

import com.obtara.easylive.model.RanklistSubtitle;

import java.io.Serializable;
import java.util.List;

public class OfficialRankContentLinkResult implements Serializable{
    private List<RanklistSubtitle> subrank;

    public List<RanklistSubtitle> getSubrank() {
        return subrank;
    }

    public void setSubrank(List<RanklistSubtitle> subrank) {
        this.subrank = subrank;
    }
}
