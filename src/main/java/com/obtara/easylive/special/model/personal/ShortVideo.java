package com.obtara.easylive.special.model.personal;

import java.io.Serializable;

/**
 * One short video item; iscommended is 0 when not liked and 1 when liked, as the field note says.
 */
public class ShortVideo implements Serializable{

    //id
    public String id;
    //url
    public String url;
    //webp
    public String webp;
    //image
    public String image;
    //时间
    public String time;
    //点赞数
    public int commendnum;
    //分享数
    public int sharednum;
    //是否已点过赞0=没有，1=有
    public int iscommended;
    //主播id
    public int anchorid;
    //分享信息
    public ShareInfo shareinfo;

    /**
     * Also Serializable, because a non-transient field of this type inside ShortVideo must be for
     * ShortVideo itself to serialize.
     */
    public static class ShareInfo implements Serializable {

        //url
        public String url;
        //标题
        public String title;
        //描述
        public String desc;
        //图片url
        public String imageUrl;
        //点击事件
        public String cburl;
        //点击事件图标
        public String cbItemIcon;

    }

}
