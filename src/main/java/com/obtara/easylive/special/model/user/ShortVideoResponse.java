/*
 * Response extending BaseCommonResponse that carries a public list of ShortVideo entries.
 */
package com.obtara.easylive.special.model.user;

import com.obtara.easylive.api.BaseCommonResponse;
import com.obtara.easylive.special.model.personal.ShortVideo;

import java.util.List;

public class ShortVideoResponse extends BaseCommonResponse{

    //短视频列表
    public List<ShortVideo> list;

}
