/*
 * Holds one contribution ranking: a single entry kept apart in self, plus the ranked entries in
 * userlist. Both use ContributionUserInfo and are set and read through plain accessors with a
 * fixed serialVersionUID.
 */
package com.obtara.easylive.model.personal;

import java.io.Serializable;
import java.util.List;

public class ContributeRankResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private ContributionUserInfo self;

    private List<ContributionUserInfo> userlist;

    public ContributionUserInfo getSelf() {
        return self;
    }

    public List<ContributionUserInfo> getUserlist() {
        return userlist;
    }

    public void setSelf(ContributionUserInfo self) {
        this.self = self;
    }

    public void setUserlist(List<ContributionUserInfo> userlist) {
        this.userlist = userlist;
    }
}
