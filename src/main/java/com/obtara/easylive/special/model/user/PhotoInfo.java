/*
 * Serializable record of one photo, with its id, image address and creation time all kept as
 * strings.
 */
package com.obtara.easylive.special.model.user;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    //id
    public String id;
    //图片地址
    public String url;
    //创建时间
    public String time;

}
