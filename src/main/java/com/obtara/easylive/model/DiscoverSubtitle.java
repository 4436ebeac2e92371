/*
 * Describes one ranking tab: a display name, a ranktype string, a guide text and its list of
 * sub-entries. It is built either empty, with fields set afterwards, or in full through the
 * four-argument constructor. The RANK_TYPE constants name the known ranktype values, and
 * isRelationshipRank tests the stored type against one of them.
 */
package com.obtara.easylive.model;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 排行榜子标题
 */

public class DiscoverSubtitle implements Serializable {

    private static final long serialVersionUID = 1L;
    //魅力榜
    public static final String RANK_TYPE_ANCHOR_POPULAR = "anchorpopularrank";
    //人气榜，新算法
    public static final String RANK_TYPE_ANCHOR_POPULAR_NEW = "anchorpopularnewrank";
    //亲密榜
    public static final String RANK_TYPE_RELATIONSHIP = "relationshiprank";
    //大咖榜
    public static final String RANK_TYPE_RICK = "rickrank";
    //大咖主播榜
    public static final String RANK_TYPE_RICK_ANCHOR= "rickanchorrank";

    private String name;
    private String ranktype;
    private String rankGuide;
    private List<RanklistSubtitle> ranklistSubtitleList;

    /**
     * Leaves every field null, which suits a deserializer or a caller that sets the fields
     * afterwards.
     */
    public DiscoverSubtitle() {

    }

    /**
     * Stores the arguments as given, including the list reference, without null checks.
     */
    public DiscoverSubtitle(String name, String ranktype, String rankGuide, List<RanklistSubtitle> ranklistSubtitleList) {
        this.name = name;
        this.ranktype = ranktype;
        this.rankGuide = rankGuide;
        this.ranklistSubtitleList = ranklistSubtitleList;
    }

    public String getName() {
        return name;
    }

    public String getRankGuide() {
        return rankGuide;
    }

    public List<RanklistSubtitle> getRanklistSubtitleList() {
        return ranklistSubtitleList;
    }

    public String getRanktype() {
        return ranktype;
    }

    /**
     * Calling equals on the constant rather than on ranktype makes a null ranktype return false
     * instead of throwing. "relationshiprank" returns true; "anchorpopularrank" or any other value
     * returns false.
     */
    public boolean isRelationshipRank() {
        return RANK_TYPE_RELATIONSHIP.equals(ranktype);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRankGuide(String rankGuide) {
        this.rankGuide = rankGuide;
    }

    public void setRanklistSubtitleList(List<RanklistSubtitle> ranklistSubtitleList) {
        this.ranklistSubtitleList = ranklistSubtitleList;
    }

    public void setRanktype(String ranktype) {
        this.ranktype = ranktype;
    }
}
