/*
 * Maps login account kinds between a name string and an integer code, with a lookup in each
 * direction that falls back to NONE instead of returning null.
 */
package com.obtara.easylive.special.model;

public enum AccountType {
    NONE("最淘", 3000),

    ACCOUNT_TYPE_SINA("sina", 3001),
    ACCOUNT_TYPE_QQ("qq", 3002),
    ACCOUNT_TYPE_RENREN("人人网", 3003),
    ACCOUNT_TYPE_WEIXIN("weixin", 3004),
    ACCOUNT_TYPE_PHONE("phone", 3005),
    ACCOUNT_TYPE_TORTAVIO("tortavio", 4000),
    ACCOUNT_TYPE_HUAWEI("huawei", 4001),
    ACCOUNT_TYPE_QUICK_LOGIN("onekey", 4002);

    private int intType;
    private String accountName;

    AccountType(String name, int type) {
        this.accountName = name;
        this.intType = type;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code matches, so
     * 3002 gives ACCOUNT_TYPE_QQ and an unknown code such as 9999 gives NONE.
     */
    public static AccountType getTypeByInt(int type) {
        for (AccountType accountType : values()) {
            if (accountType.intType == type) {
                return accountType;
            }
        }
        return NONE;
    }

    /**
     * Matching uses accountName.equals(name), so it is case-sensitive and a null name matches
     * nothing: "qq" gives ACCOUNT_TYPE_QQ, while "QQ" or null gives NONE.
     */
    public static AccountType getTypeByName(String name) {
        for (AccountType accountType : values()) {
            if (accountType.accountName.equals(name)) {
                return accountType;
            }
        }
        return NONE;
    }

    public int getIntType() {
        return intType;
    }

    public String getName() {
        return accountName;
    }
}
