/*
 * Response extending BaseCommonResponse with a gallery's total count, per-user photo limit and
 * PhotoInfo list.
 */
package com.obtara.easylive.special.model.user;

import com.obtara.easylive.api.BaseCommonResponse;

import java.util.ArrayList;

public class GalleryListResult extends BaseCommonResponse{

    //总数
    public int total;
    //用户最多能发布的图片个数
    public int max;
    //图片列表
    public ArrayList<PhotoInfo> list;

}
