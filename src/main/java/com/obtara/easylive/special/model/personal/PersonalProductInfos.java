/*
 * Serializable bundle of one live session plus lists of playback sessions, gallery photos and
 * short videos, all in public fields.
 */
package com.obtara.easylive.special.model.personal;

import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.model.user.PhotoInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class PersonalProductInfos implements Serializable {

    //直播产品详情
    public SessionInfo live;
    //回放列表
    public ArrayList<SessionInfo> playback;
    //图片内容
    public ArrayList<PhotoInfo> gallery;
    //短视频内容
    public ArrayList<ShortVideo> shortvideo;

}
