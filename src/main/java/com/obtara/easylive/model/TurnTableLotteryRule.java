package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * The turntable rules: the page that shows them.
 */
public class TurnTableLotteryRule implements Serializable {
    private String show_rule_url;

    public String getShow_rule_url() {
        return show_rule_url;
    }

    public void setShow_rule_url(String show_rule_url) {
        this.show_rule_url = show_rule_url;
    }
}
