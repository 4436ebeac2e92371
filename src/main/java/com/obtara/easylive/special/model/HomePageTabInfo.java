/*
 * Describes a home-page tab by tabid, name, desc and statname. Equality and hashing cover name,
 * statname and tabid, so tabs can be compared or used as hash keys.
 */
package com.obtara.easylive.special.model;

import java.io.Serializable;

public class HomePageTabInfo implements Serializable {
    private int tabid;
    private String name;
    private String desc;
    private String statname;

    public HomePageTabInfo(String name, String desc, int tabid, String statname) {
        this.name = name;
        this.desc = desc;
        this.tabid = tabid;
        this.statname = statname;
    }

    @Override
    public boolean equals(Object o){
        if (this == o)
            return true;
        if (o == null)
            return false;

        // Exact class comparison, so an instance of a subclass is never equal to a
        // HomePageTabInfo, even when all fields match.
        if (getClass() != o.getClass())
            return false;

        HomePageTabInfo other = (HomePageTabInfo) o;

        // desc is left out of the comparison, so two tabs that differ only in desc are equal.
        if (this.name == null) {
            if (other.name != null)
                return false;
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        if (this.statname == null) {
            if (other.statname != null)
                return false;
        } else if (!this.statname.equals(other.statname)) {
            return false;
        }
        if(this.tabid != other.tabid)
            return false;
        return true;
    }

    @Override
    public int hashCode(){
        final int hashPrime = 31;
        // Folds in name, statname and tabid with the usual 17 and 31 steps. For example, with both
        // strings null and tabid 2: 17*31=527, 527*31=16337, then 16337*31+2=506449.
        int hashCode = 17;

        hashCode = hashCode * hashPrime + ((name == null) ? 0 : name.hashCode());
        hashCode = hashCode * hashPrime + ((statname == null) ? 0 : statname.hashCode());
        hashCode = hashCode * hashPrime + tabid;
        return hashCode;
    }


    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getStatname() {
        return statname;
    }

    public int getTabid() {
        return tabid;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * name, statname and tabid feed equals and hashCode. Changing them while the object is a
     * HashSet member or HashMap key leaves it filed under its old hash.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setStatname(String statname) {
        this.statname = statname;
    }

    public void setTabid(int tabid) {
        this.tabid = tabid;
    }
}
