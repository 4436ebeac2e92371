/*
 * Lists the share channels, each with a name string and an integer type. Maps any channel to a
 * drawable for its icon and to a string resource for its label on the screen-record share panel.
 * Both lookups are static switches over the constant, so a constant added without new cases falls
 * through to the fallback resources.
 */
package com.obtara.easylive.model;

import com.tortavio.R;

public enum HXShareType {
    /**
     * As declared, each type number equals the constant's ordinal, from 0 for QQ up to 8 for
     * DELETE_VIDEO.
     */
    QQ("QQ", 0),
    QZONE("QZONE", 1),
    WEIXIN("WEIXIN", 2),
    WEIXIN_SNS("WEIXIN_SNS", 3),
    SINAWEIBO("SINAWEIBO", 4),
    TORTAVIO("TORTAVIO", 5),
    OTHER("OTHER", 6),
    LOCAL("LOCAL", 7), // 保存到本地
    DELETE_VIDEO("DELETE_VIDEO", 8) // 删除视频
    ;

    private String name;
    private int type;

    HXShareType(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * OTHER has no case and takes the default, so it gets the TORTAVIO icon. A null argument throws
     * NullPointerException at the switch.
     */
    public static int getIconResIdWithType(HXShareType type) {
        switch (type) {
            case QQ:
                return R.drawable.el_ic_share_qq_icon_normal;
            case QZONE:
                return R.drawable.el_ic_share_qqzone_icon_normal;
            case WEIXIN:
                return R.drawable.el_ic_share_wx_icon_normal;
            case WEIXIN_SNS:
                return R.drawable.el_ic_share_friends_icon_normal;
            case SINAWEIBO:
                return R.drawable.el_ic_share_sina_icon_normal;
            case TORTAVIO:
                return R.drawable.el_ic_share_tortavio_icon_normal;
            case LOCAL:
                return R.drawable.el_ic_share_local_icon_normal;
            case DELETE_VIDEO:
                return R.drawable.el_ic_share_delete_video_icon_normal;
            default:
        }
        return R.drawable.el_ic_share_tortavio_icon_normal;
    }

    /**
     * OTHER has no case here and takes el_share_channel_other. WEIXIN_SNS and TORTAVIO use their
     * second label variants. As with the icon lookup, a null argument throws NullPointerException
     * at the switch.
     */
    public static int getTextResIdWithType4ScreenRecord(HXShareType type) {
        switch (type) {
            case QQ:
                return R.string.el_share_channel_qq;
            case QZONE:
                return R.string.el_share_channel_qqzone;
            case WEIXIN:
                return R.string.el_share_channel_weixin;
            case WEIXIN_SNS:
                return R.string.el_share_channel_weixin_sns2;
            case SINAWEIBO:
                return R.string.el_share_channel_weibo;
            case TORTAVIO:
                return R.string.el_share_channel_tortavio2;
            case LOCAL:
                return R.string.el_share_channel_local;
            case DELETE_VIDEO:
                return R.string.el_share_channel_delete_video;
            default:
        }
        return R.string.el_share_channel_other;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * Enum constants are single shared instances, so this setter changes the name for every holder
     * of the constant. setType below works the same way.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

}
