/*
 * Serializable record of a song chosen by a member of an audio room: the user id, the mic id, the
 * song and the user's basic info, with plain getters and setters.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

/**
 * 音频房间成员所点的歌曲
 */
public class AudioPartyRoomSelectedSong implements Serializable {

    private int userid;

    private int micid;//麦的id

    private Song songinfo;//歌曲对象

    /**
     * Held alongside userid; nothing here keeps the two consistent.
     */
    private SimpleUserInfo userinfo;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getMicid() {
        return micid;
    }

    public void setMicid(int micid) {
        this.micid = micid;
    }

    public Song getSonginfo() {
        return songinfo;
    }

    public void setSonginfo(Song songinfo) {
        this.songinfo = songinfo;
    }

    public SimpleUserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(SimpleUserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
