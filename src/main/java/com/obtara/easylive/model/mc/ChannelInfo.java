package com.obtara.easylive.model.mc;

import com.obtara.easylive.model.Rtmp;

import java.io.Serializable;

/**
 * 通道（频道）
 */

public class ChannelInfo implements Serializable {

    /**
     * 消息通道名称  sing_so/live_so
     */
    public String channelname;

    /**
     * 频道秘钥,0 标识无该设置
     */
    public String channelkey;

    /**
     * 本地用户分配的用户id
     */
    public int streamid;

    /**
     * 频道配置信息，抽取自服务器，主要用于保活，日志上报
     */
    public String channelinfo;

    /**
     * 频道模式：无特殊需要，请设置为0
     * 0：视频通信
     * 1：音频通信
     * 设置为1:比如图片声音直播并且对音质要求较高
     * 0：图片直播，音质一般
     */
    public int pattern;

    /**
     * 控制每一小格的的左右边界大小，无特殊需求，请设置为0
     */
    public int horizontalmargin;

    /**
     * 控制每一格的上下边界大小，无特殊需求，请设置为0
     */
    public int verticalmargin;

    /**
     * 每一行的的间隔可以看见背景颜色，无特殊需求，请设置为0
     */
    public int verticalgap;

    /**
     * 每一列的的间隔可以看见背景颜色，无特殊需求，请设置为0
     */
    public int horizontalgap;

    /**
     * 背景格子为黑色，否则为浅灰色
     */
    public int clearcolor;

    //针对于RTMP的参数
    /**
     * id/1000代表pkid
     */
    public int pkid;

    /**
     * 频道模式 0-通信 1-直播
     */
    public int channelprofile;
    /**
     * 频道直播模式
     * -1 不使用 CDN
     * 0  匹配默认直播模式
     * 1  音频直播
     * 2  video直播
     */
    public int livetype;
    /**
     * 视频配置 0-160*120，
     2-120*120，
     3-320*180，
     5-320*240，
     9-640*360，
     10-640*480，
     11-640*640(default)，
     13-960*640，
     15-960*720，
     17-1280*720，
     19-1920*1080，

     */
    public int videoprofile;
    /**
     * 视频的宽
     */
    public int videoWidth;
    /**
     * 视频的高
     */
    public int videoHeight;
    /**
     * 音频配置 0-标准音质（默认）, 1-音乐场景高音质 4-单声道高音质
     */
    public int audioprofile;
    /**
     * 音频场景 0-默认场景，1-会议场景，3-音乐场景
     */
    public int audioscenario;
    /**
     * 偏向于流畅和低延时的视频编码模式
     * 1，2代替
     */
    public int frame_rate;
    /**
     * 偏向于流畅和低延时，或偏向于帧率
     */
    public int preferframerateoverimagequality;
    /**
     * 字符串格式的IP地址，单独使用本参数时必须进行DNS解析，否则连接会失败
     * 例：203.0.113.10:8888
     */
    public String stunserver;
    /**
     * rtmp result
     */
    public Rtmp rtmp;
    /**
     * 对于社区推流，宽高对应互换
     */
    public int swapwidthandheight;
    /**
     * 合图的目标宽
     */
    public int transcodingwidth;
    /**
     * 合图的目标高
     */
    public int transcodingheight;
    /**
     * 合图的目标帧率
     */
    public int transcodingfps;
    /**
     * 目标码率(单位kbit/s)
     */
    public int transcodingrate;
    /**
     * 平台
     */
    public int platform;

    /**
     * k9 中断推流后重连接 ，是否要重置bitRate
     */
    public int minBitRate;
    /**
     * Grouped with minBitRate under the reconnect note above. Nothing here enforces min ≤ avg ≤
     * max; all three are separate public ints. The class declares no serialVersionUID, so any
     * field change alters the default one and old serialized instances stop reading.
     */
    public int maxBitRate;
    public int avgBitRate;

    /**
     * k9 中断推流后重连接 ，是否要重置的位置
     */
    public int childposition;
    /**
     * childwidth and childheight pair with childposition under the same reconnect note. No unit is
     * stated for them.
     */
    public int childwidth;
    public int childheight;
}
