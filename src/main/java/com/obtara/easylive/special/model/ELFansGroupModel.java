/*
 * Mutable bean describing one fan group, with plain getters and setters for its identity, display
 * text, member counts, joining requirements and the current user's join state.
 */
package com.obtara.easylive.special.model;

import java.io.Serializable;
import java.util.List;

public class ELFansGroupModel implements Serializable {
    private String familyid;
    private String name;
    private String icon;
    private String slogen;
    /**
     * maxmembercnt and membercnt are set separately, and nothing here keeps membercnt at or below
     * maxmembercnt.
     */
    private int maxmembercnt;
    private int membercnt;
    /**
     * The requirement is held both as one string and as a list. Each has its own setter, and
     * nothing keeps the two in step.
     */
    private String fansrequirement;
    private List<String> fansrequirementarr;
    private int joinstatus;
    /**
     * Held as an int flag rather than a boolean; this class gives its values no meaning.
     */
    private int isFulfillFansFamily;
    /**
     * The only boolean field. Because its accessors are isApplyJoinGroup and setApplyJoinGroup,
     * bean-style tools see the property as applyJoinGroup, not isApplyJoinGroup.
     */
    private boolean isApplyJoinGroup;

    public String getFamilyid() {
        return familyid;
    }

    public String getFansrequirement() {
        return fansrequirement;
    }

    public List<String> getFansrequirementarr() {
        return fansrequirementarr;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsFulfillFansFamily() {
        return isFulfillFansFamily;
    }

    public int getJoinstatus() {
        return joinstatus;
    }

    public int getMaxmembercnt() {
        return maxmembercnt;
    }

    public int getMembercnt() {
        return membercnt;
    }

    public String getName() {
        return name;
    }

    public String getSlogen() {
        return slogen;
    }

    public boolean isApplyJoinGroup() {
        return isApplyJoinGroup;
    }

    public void setApplyJoinGroup(boolean applyJoinGroup) {
        isApplyJoinGroup = applyJoinGroup;
    }

    public void setFamilyid(String familyid) {
        this.familyid = familyid;
    }

    public void setFansrequirement(String fansrequirement) {
        this.fansrequirement = fansrequirement;
    }

    public void setFansrequirementarr(List<String> fansrequirementarr) {
        this.fansrequirementarr = fansrequirementarr;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsFulfillFansFamily(int isFulfillFansFamily) {
        this.isFulfillFansFamily = isFulfillFansFamily;
    }

    public void setJoinstatus(int joinstatus) {
        this.joinstatus = joinstatus;
    }

    public void setMaxmembercnt(int maxmembercnt) {
        this.maxmembercnt = maxmembercnt;
    }

    public void setMembercnt(int membercnt) {
        this.membercnt = membercnt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlogen(String slogen) {
        this.slogen = slogen;
    }
}
