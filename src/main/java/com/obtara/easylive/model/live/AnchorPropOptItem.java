/*
 * Serializable value object for one anchor prop option. The constructor sets an image resource id,
 * a prop index and an md5 string once, and a clicked flag changes through its accessor pair. The
 * class also holds the prop type codes and their MD5 constants, but no method here looks them up
 * or checks the md5 field against them.
 */
package com.obtara.easylive.model.live;

import java.io.Serializable;

public class AnchorPropOptItem implements Serializable {

    public int imgResourceId;

    public int propIndex;

    public String md5;

    /**
     * Not set by the constructor, so every new item starts unclicked until setClicked(true) is
     * called.
     */
    private boolean isClicked;

    public AnchorPropOptItem(int imgResourceId, int propIndex, String md5) {
        this.imgResourceId = imgResourceId;
        this.propIndex = propIndex;
        this.md5 = md5;
    }

    /**
     * Type codes run from 1 to 13 in steps of one. Code 1 is the no-prop entry and is the only
     * code without a matching MD5 constant below.
     */
    public static final int PROP_TYPE_NONE = 1;  //无道具
    public static final int PROP_TYPE_CLOVER = 2; //四叶草
    public static final int PROP_TYPE_CAT_ONE = 3; //猫1
    public static final int PROP_TYPE_CAT_TWO = 4; //猫2
    public static final int PROP_TYPE_DEVIL = 5; //魔鬼
    public static final int PROP_TYPE_WOMAN_WEAVER = 6;
    public static final int PROP_TYPE_COWBOY = 7; //牛仔
    public static final int PROP_TYPE_RABBIT_ONE = 8; // 蓝色兔子
    public static final int PROP_TYPE_RABBIT_TWO = 9; // 彩色兔子
    public static final int PROP_TYPE_VEIL = 10; // 面纱
    public static final int PROP_TYPE_IMPERIAL_CROWN = 11; // 皇冠
    public static final int PROP_TYPE_SUNGLASSES = 12; // 墨镜
    public static final int PROP_TYPE_GLASSES = 13; // 眼镜

    /**
     * Each MD5 constant pairs by name with one type code from 2 to 13. They are fixed strings that
     * nothing in this class compares with the md5 field.
     */
    public static final String PROP_TYPE_CLOVER_MD5 = "20bf3e2ad19cc2e6d0f693ace05b0510"; //四叶草
    public static final String PROP_TYPE_CAT_ONE_MD5 = "b34c60d41acea0ee089c8d917c8d2061"; //猫1
    public static final String PROP_TYPE_CAT_TWO_MD5 = "e19cfff99678dfbd349223c7d0f76dcc"; //猫2
    public static final String PROP_TYPE_DEVIL_MD5 = "aaec50bd484365eec3d4ebaa75e1914a"; //魔鬼
    public static final String PROP_TYPE_WOMAN_WEAVER_MD5 = "da6caef4ede2b02077aeeada125a1219"; //织女
    public static final String PROP_TYPE_COWBOY_MD5 = "08c72131b1f1f92805c5be65e6889c20"; //牛仔
    public static final String PROP_TYPE_RABBIT_ONE_MD5 = "bccaa223e89709174515c3452aab05c8"; // 蓝色兔子
    public static final String PROP_TYPE_RABBIT_TWO_MD5 = "27705bcc254dee32659d1479fd5d7225"; // 彩色兔子
    public static final String PROP_TYPE_VEIL_MD5 = "0180d69e9fb1a23293cd8dadbfe6de8d"; // 面纱
    public static final String PROP_TYPE_IMPERIAL_CROWN_MD5 = "50cd355ce563d23106e97a7b20ceeb24"; // 皇冠
    public static final String PROP_TYPE_SUNGLASSES_MD5 = "33c2fab4dc286a9bf525fda1a9e6e1d5"; // 墨镜
    public static final String PROP_TYPE_GLASSES_MD5 = "420cdc61f3e88f7f69f0db53b5548a8c"; // 眼镜

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }
}
