/*
 * Serializable message that carries a type string, an int session id and an int mic id, plus one
 * user object and one song object; the object fields stay null and the ints stay 0 until they are
 * set.
 */
package com.obtara.easylive.live.websocket.model;

import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.model.Song;

import java.io.Serializable;

/*================================================
* @Description 切歌相关信息
================================================*/
public class ChangeSongMessage implements Serializable {
    private static final long serialVersionUID = 1L;
    public String type;
    public int sessionid;
    public int micid;
    public SimpleUserInfo userinfo;
    public Song songinfo;

}
