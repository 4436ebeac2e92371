/*
 * Holds the data of one live room as Gson reads it from server JSON. Annotated fields bind to the
 * named key, and unannotated ones, under Gson's default naming, bind to a key spelled exactly like
 * the field. As a Serializable class, every non-transient field is also written by Java
 * serialization. Most members store or return one field. A few derive values: getTitle falls back
 * from secondtitle to title, int flags count as true only at 1, the live-type labels combine
 * sessionidtype and livetype, and isMixMic checks UserSession's user against mixinfo. Getters
 * return stored references directly.
 */
package com.obtara.easylive.model;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.model.mc.ChannelInfo;
import com.obtara.easylive.model.mc.MCUser;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.utils.ValidateUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播间信息model
 */
public class SessionInfo implements Serializable {

    /**
     * Java serialization compares this value when reading a stream; changing it makes instances
     * written earlier fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Held as int, so a JSON number outside int range makes Gson's parse fail rather than wrap
     * around.
     */
    @SerializedName("sessionid")
    private int sessionid;
    @SerializedName("title")
    private String title;
    /**
     * When secondtitle is not blank, getTitle returns it in place of title.
     */
    @SerializedName("secondtitle")
    private String secondtitle;
    /**
     * isLiveMode and isVideoMode match this with exact, case-sensitive equals against the STATUS_
     * constants; any other string, or null, makes both false.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("starttime")
    private String starttime;
    @SerializedName("showimg")
    private String showimg;
    @SerializedName("anchorid")
    private int anchorid;
    /**
     * Null when the JSON lacks anchorinfo. anchorid is filled independently and stays 0 if its own
     * key is missing.
     */
    @SerializedName("anchorinfo")
    private SimpleUserInfo anchorinfo;
    @SerializedName("usercnt")
    private int usercnt;
    /**
     * Kept apart from usercnt; nothing in this class keeps the two counts in step.
     */
    @SerializedName("usercnt_inner")
    private int usercnt_inner;
    @SerializedName("playurl")
    private String playurl;
    /**
     * setPlayurllist replaces the whole list, and getPlayurllist returns this same list object, so
     * edits through it change this instance.
     */
    @SerializedName("playurllist")
    private List<String> playurllist;

    @SerializedName("ws_url")
    private String ws_url;

    @SerializedName("giftcnt")
    private int giftcnt;
    @SerializedName("area")
    private String area;
    @SerializedName("hint")
    private String hint;

    /**
     * No annotation, so it binds to JSON key ishint. isHint reports true only for 1, so 2 or -1
     * read as false. There is no setter.
     */
    private int ishint;
    @SerializedName("newfollownum")
    private int newfollownum;
    @SerializedName("anchorangelnum")
    private int anchorangelnum;

    /**
     * From here several fields, such as taginfo, isfavorite and bgimage, have no annotation and
     * bind to keys equal to their names.
     */
    private CoverTagInfo taginfo;
    /**
     * Stored as an int but read through isFavorite, which accepts only 1; setIsfavorite writes the
     * raw int unchanged.
     */
    private int isfavorite;
    @SerializedName("isfollow")
    private int isfollow;
    private String bgimage;
    @SerializedName("commonpushconfigs")
    private CommonPushConfigs commonpushConfigs;
    @SerializedName("commonpullconfigs")
    private CommonPullConfigs commonpullConfigs;
    @SerializedName("quickgift")
    private ELQuickGiftConfig quickGift;

    /**
     * The JSON key is all lower case while the field is camel case; the annotation is what links
     * the two.
     */
    @SerializedName("newusergiftboxtime")
    private int newUserGiftBoxTime;

    /**
     * The key fansInfo is camel case and must match exactly, unlike the lower-case keys around it.
     */
    @SerializedName("fansInfo")
    private ELFanClubSessionInfo fanClub;

    @SerializedName("topicid")
    private int topicid;

    @SerializedName("notifyrecord")
    private int notifyrecord;

    /**
     * Unannotated, so the JSON key must be audioTag with this exact case.
     */
    private int audioTag;

    @SerializedName("livecover")
    private LiveCoverInfo liveCover;

    /**
     * Binds to key rankhidetype; its accessors are spelled getRankHideType and setRankHideType.
     */
    private int rankhidetype;

    @SerializedName("iscanlandscape")
    private int iscanlandscape;

    @SerializedName("hourrank")
    private int hourRank;

    @SerializedName("subtitle")
    private String subtitle;

    private String distance;

    /**
     * Held as long, unlike most counters here, so values past int range survive parsing.
     */
    @SerializedName("remainingtime")
    private long remainingtime;

    @SerializedName("newusertasklist")
    private List<UserTask> newusertasklist;

    /**
     * Declared as ArrayList, so Gson builds an ArrayList and the setter accepts no other List
     * type.
     */
    @SerializedName("newusertasklistv2")
    private ArrayList<ELNewUserAwardsListInfo> newUserTaskListV2;

    @SerializedName("toyinfo")
    private ELNewStickerToyInfo toyInfo;

    /**
     * Set by the one-argument constructor; it has no annotation, so it also binds to JSON key
     * placeholder.
     */
    private String placeholder;

    private int marscround;

    @SerializedName("cbnewuserjoinmsg")
    private String cbNewUserJoinMsg;

    @SerializedName("islivehouse")
    private int islivehouse;

    //自定义内容
    @SerializedName("barragecontent")
    private String barragecontent;
    /**
     * barragestatus and worldboardcaststatus have no annotation and bind to keys spelled as the
     * fields. The status key therefore reads boardcast, while the content key
     * worldbroadcastcontent reads broadcast.
     */
    private int barragestatus;
    private int worldboardcaststatus;
    @SerializedName("worldbroadcastcontent")
    private String worldbroadcastcontent;
    /**
     * Unannotated, so it binds to key mixinfo; isMixMic scans it for the logged-in user.
     */
    private List<MCUser> mixinfo;

    /**
     * Values of sessionidtype. isMicSessionType and both label methods test only for
     * SESSIONTYPE_MIC, so they treat a PK room (2) like a normal one (0).
     */
    public static final int SESSIONTYPE_NORMAL = 0; //单主播直播
    public static final int SESSIONTYPE_MIC = 1; //非pk模式的排麦
    public static final int SESSIONTYPE_PK = 2; //pk模式的排麦
    /**
     * Binds to key sessionidtype and stays at 0, SESSIONTYPE_NORMAL, when the JSON omits it.
     */
    private int sessionidtype; //直播间类型
    private int musictechroomcheckseconds;
    private int marsmaxnum;
    private int marscurnum;
    private int pkid;
    /**
     * This class has no setter for it; isInMicList reads it as true only for 1.
     */
    private int isinmiclist; //自己是否在排麦列表中
    @SerializedName("iscanwaitformic")
    private int iscanwaitformic; //是否可以排麦
    /**
     * Held as int to match the JSON. setSupportMix maps true to 1 and false to 0, the values
     * isSupportMix reads back.
     */
    private int supportmix;
    @SerializedName("ismultiliving")
    private int ismultiliving;
    /**
     * Binds to key multiMLRoomInfo; the class offers a getter but no setter.
     */
    private com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveRoomInfo multiMLRoomInfo;
    @SerializedName("ishotcard")
    private int ishotcard;
    @SerializedName("isSingSong")
    private int isSingSong;
    private PayPickSongModel cursing;
    @SerializedName("costpeoplenum")
    private int costpeoplenum;

    /**
     * Stays null when the JSON lacks shoppinginfo, and getShoppinginfo returns it as is, so
     * callers must handle null.
     */
    @Nullable
    @SerializedName("shoppinginfo")
    private ArrayList<ShoppingInfo> shoppinginfo;

    /**
     * Held as text, not a number; getDuration substitutes "0" when it is null or empty.
     */
    @SerializedName("duration")
    private String duration; //直播时长
    @SerializedName("durationdate")
    private String durationdate;

    /**
     * Values of livetype. LIVE_TYPE_ERROR, 0, is also what livetype holds when the JSON omits it.
     */
    public static final int LIVE_TYPE_ERROR = 0;
    public static final int LIVE_TYPE_VIDEO = 1;
    public static final int LIVE_TYPE_AUDIO = 2;
    /**
     * Binds to key livetype; this class has no setter for it.
     */
    private int livetype;

    /**
     * Red-packet levels, ordered from none (0) to normal plus super (2).
     */
    public static final int RED_PACKET_NO = 0;
    public static final int RED_PACKET_NORMAL = 1;
    public static final int RED_PACKET_NORMAL_AND_SUPER = 2;

    /**
     * Expected values of status. Compare them with equals, since status is a separately parsed
     * string.
     */
    public static final String STATUS_LIVE = "live";
    public static final String STATUS_NOTLIVE = "notlive";
    public static final String STATUS_PREPARE = "prepare";
    public static final String STATUS_VIDEO = "video";
    public static final String STATUS_VIDEOREMOVE = "videoremove";

    @SerializedName("base_point")
    private String basePoint;

    /**
     * Binds to key rtmp_url and is exposed through getRtmp and setRtmp.
     */
    @SerializedName("rtmp_url")
    private Rtmp rtmp_url;

    /**
     * Starts at 0 on each new instance; with no annotation it binds to key tagVisibility.
     */
    private int tagVisibility = 0;

    private RoomPermission permission;

    /**
     * Gson calls the no-arg constructor, so this 0 stays when key iscbnewuser is missing;
     * isCbNewUser treats only 1 as true.
     */
    @SerializedName("iscbnewuser")
    private int isCbNewUser = 0;

    /**
     * Defaults to 1, not 0. Gson runs the no-arg constructor first, so a response without
     * uploaddata leaves it at 1, and only an explicit value in the JSON changes it.
     */
    @SerializedName("uploaddata")
    private int uploaddata = 1;

    /**
     * Public and unannotated, so callers write it directly and Gson binds it to key dynamicicon;
     * dynamicicon2 and curmicinfo follow the same rule.
     */
    public String dynamicicon;

    public String dynamicicon2;

    public MicInfo curmicinfo;

    /**
     * A public field bound to key channelinfo, all lower case.
     */
    @SerializedName("channelinfo")
    public ChannelInfo channelInfo;

    //第二个tag
    @SerializedName("secondtag")
    private String feedTag;

    //第二个tag颜色
    @SerializedName("secondcolortag")
    private String feedColorTag;

    @SerializedName("remark")
    private String remark;

    /**
     * Unannotated, so it binds to key angelKingInfo.
     */
    private AngelKingInfo angelKingInfo;

    /**
     * These m-prefixed fields bind to keys mLiveResource, mFansNick and mVideoGiftMsg, prefix
     * included.
     */
    private String mLiveResource;

    private String mFansNick;

    private List<String> mVideoGiftMsg;

    /**
     * Key toutiaorank is read into contendHeadlineRank, which its getter and setter expose.
     */
    @SerializedName("toutiaorank")
    private int contendHeadlineRank;

    public int getContendHeadlineRank() {
        return contendHeadlineRank;
    }

    public void setContendHeadlineRank(int contendHeadlineRank) {
        this.contendHeadlineRank = contendHeadlineRank;
    }

    /**
     * Returns title unchanged, possibly null or blank, without the secondtitle fallback that
     * getTitle applies.
     */
    public String getMicTitle() {
        return title;
    }

    public String getmFansNick() {
        return mFansNick;
    }

    public void setmFansNick(String mFansNick) {
        this.mFansNick = mFansNick;
    }

    public String getmLiveResource() {
        return mLiveResource;
    }

    public void setmLiveResource(String mLiveResource) {
        this.mLiveResource = mLiveResource;
    }

    public List<String> getmVideoGiftMsg() {
        return mVideoGiftMsg;
    }

    public void setmVideoGiftMsg(List<String> mVideoGiftMsg) {
        this.mVideoGiftMsg = mVideoGiftMsg;
    }

    public String getCbNewUserJoinMsg() {
        return cbNewUserJoinMsg;
    }

    public void setCbNewUserJoinMsg(String cbNewUserJoinMsg) {
        this.cbNewUserJoinMsg = cbNewUserJoinMsg;
    }

    public CommonPullConfigs getCommonpullConfigs() {
        return commonpullConfigs;
    }

    public void setCommonpullConfigs(CommonPullConfigs commonpullConfigs) {
        this.commonpullConfigs = commonpullConfigs;
    }


    public AngelKingInfo getAngelKingInfo() {
        return angelKingInfo;
    }

    public void setAngelKingInfo(AngelKingInfo angelKingInfo) {
        this.angelKingInfo = angelKingInfo;
    }

    public CommonPushConfigs getCommonpushConfigs() {
        return commonpushConfigs;
    }

    public void setCommonpushConfigs(CommonPushConfigs commonpushConfigs) {
        this.commonpushConfigs = commonpushConfigs;
    }

    public int getUsercnt() {
        return usercnt;
    }


    public void setUsercnt(int usercnt) {
        this.usercnt = usercnt;
    }

    public String getPlayurl() {
        return playurl;
    }


    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public int getSessionid() {
        return sessionid;
    }


    public void setSessionid(int sessionid) {
        this.sessionid = sessionid;
    }


    /**
     * Picks secondtitle unless blank, else title unless blank, else "". For example, secondtitle
     * "B" and title "A" yield "B", and when ValidateUtils finds both blank the result is "".
     */
    public String getTitle() {
        return ValidateUtils.isBlank(secondtitle) ? (ValidateUtils.isBlank(title) ? "" : title) : secondtitle;
    }


    /**
     * Sets only title, so a non-blank secondtitle still hides it from getTitle.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public int getUsercnt_inner() {
        return usercnt_inner;
    }


    public void setUsercnt_inner(int usercnt_inner) {
        this.usercnt_inner = usercnt_inner;
    }


    public String getStatus() {
        return status;
    }


    public void setStatus(String status) {
        this.status = status;
    }


    public String getStarttime() {
        return starttime;
    }


    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }


    public String getShowimg() {
        return showimg;
    }


    public void setShowimg(String showimg) {
        this.showimg = showimg;
    }


    public int getAnchorid() {
        return anchorid;
    }


    public void setAnchorid(int anchorid) {
        this.anchorid = anchorid;
    }


    public SimpleUserInfo getAnchorinfo() {
        return anchorinfo;
    }


    public void setAnchorinfo(SimpleUserInfo anchorinfo) {
        this.anchorinfo = anchorinfo;
    }


    public int getGiftcnt() {
        return giftcnt;
    }


    public void setGiftcnt(int giftcnt) {
        this.giftcnt = giftcnt;
    }


    public String getArea() {
        return area;
    }


    public void setArea(String area) {
        this.area = area;
    }


    public String getHint() {
        return hint;
    }


    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isHint() {
        return ishint == 1;
    }


    public int getBaggiftnum() {
        return baggiftnum;
    }


    public void setBaggiftnum(int baggiftnum) {
        this.baggiftnum = baggiftnum;
    }

    /**
     * Declared below its accessors; field position has no effect on Gson or on serialization.
     */
    @SerializedName("baggiftnum")
    private int baggiftnum;
    @SerializedName("relationshiplevel")
    private int relationshiplevel;
    @SerializedName("cost_bought_coins")
    private int cost_bought_coins;
    /**
     * Held as long, while cost_bought_coins is int; getCurLivePopularVal and setCurLivePopularVal
     * read and write it.
     */
    @SerializedName("cost_coins")
    private long cost_coins;


    public int getRelationshiplevel() {
        return relationshiplevel;
    }


    public void setRelationshiplevel(int relationshiplevel) {
        this.relationshiplevel = relationshiplevel;
    }

    public String getWs_url() {
        return ws_url;
    }

    public void setWs_url(String ws_url) {
        this.ws_url = ws_url;
    }

    public Rtmp getRtmp() {
        return rtmp_url;
    }

    public void setRtmp(Rtmp rtmpUrl) {
        this.rtmp_url = rtmpUrl;
    }

    public String getBgimage() {
        return bgimage;
    }

    public void setBgimage(String bgimage) {
        this.bgimage = bgimage;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }


    public boolean isFavorite() {
        return isfavorite == 1;
    }

    public void setIsfavorite(int isfavorite) {
        this.isfavorite = isfavorite;
    }

    public CoverTagInfo getTaginfo() {
        return taginfo;
    }

    public void setTaginfo(CoverTagInfo taginfo) {
        this.taginfo = taginfo;
    }

    public int getNewfollownum() {
        return newfollownum;
    }

    public void setNewfollownum(int newfollownum) {
        this.newfollownum = newfollownum;
    }

    public List<String> getPlayurllist() {
        return playurllist;
    }

    public void setPlayurllist(List<String> playurllist) {
        this.playurllist = playurllist;
    }

    public ELQuickGiftConfig getQuickGift() {
        return quickGift;
    }

    public void setQuickGift(ELQuickGiftConfig quickGift) {
        this.quickGift = quickGift;
    }

    public int getIslivehouse() {
        return islivehouse;
    }

    public void setIslivehouse(int islivehouse) {
        this.islivehouse = islivehouse;
    }

    public String getBarragecontent() {
        return barragecontent;
    }

    public void setBarragecontent(String barragecontent) {
        this.barragecontent = barragecontent;
    }

    public int getBarragestatus() {
        return barragestatus;
    }

    public void setBarragestatus(int barragestatus) {
        this.barragestatus = barragestatus;
    }

    public int getTopicid() {
        return topicid;
    }

    public void setTopicid(int topicid) {
        this.topicid = topicid;
    }

    public int getCost_bought_coins() {
        return cost_bought_coins;
    }

    public void setCost_bought_coins(int cost_bought_coins) {
        this.cost_bought_coins = cost_bought_coins;
    }

    /**
     * Returns the value parsed from JSON key cost_coins.
     */
    public long getCurLivePopularVal() {
        return cost_coins;
    }

    public void setCurLivePopularVal(long cost_coins) {
        this.cost_coins = cost_coins;
    }

    public String getFeedTag() {
        return feedTag;
    }

    public void setFeedTag(String feedTag) {
        this.feedTag = feedTag;
    }

    public String getFeedColorTag() {
        return feedColorTag;
    }

    public void setFeedColorTag(String feedColorTag) {
        this.feedColorTag = feedColorTag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getNewUserGiftBoxTime() {
        return newUserGiftBoxTime;
    }

    public void setNewUserGiftBoxTime(int newUserGiftBoxTime) {
        this.newUserGiftBoxTime = newUserGiftBoxTime;
    }

    public int getNotifyrecord() {
        return notifyrecord;
    }

    public void setNotifyrecord(int notifyrecord) {
        this.notifyrecord = notifyrecord;
    }

    public ELFanClubSessionInfo getFanClub() {
        return fanClub;
    }

    public void setFanClub(ELFanClubSessionInfo fanClub) {
        this.fanClub = fanClub;
    }

    public int getAudioTag() {
        return audioTag;
    }

    public void setAudioTag(int audioTag) {
        this.audioTag = audioTag;
    }

    public LiveCoverInfo getLiveCover() {
        return liveCover;
    }

    public void setLiveCover(LiveCoverInfo liveCover) {
        this.liveCover = liveCover;
    }

    public int getRankHideType() {
        return rankhidetype;
    }

    public void setRankHideType(int rankhidetype) {
        this.rankhidetype = rankhidetype;
    }

    public int getIscanlandscape() {
        return iscanlandscape;
    }

    public void setIscanlandscape(int iscanlandscape) {
        this.iscanlandscape = iscanlandscape;
    }

    public int getHourRank() {
        return hourRank;
    }

    public void setHourRank(int hourRank) {
        this.hourRank = hourRank;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSecondtitle() {
        return secondtitle;
    }

    public void setSecondtitle(String secondtitle) {
        this.secondtitle = secondtitle;
    }

    public long getRemainingtime() {
        return remainingtime;
    }

    public void setRemainingtime(long remainingtime) {
        this.remainingtime = remainingtime;
    }

    public List<UserTask> getNewusertasklist() {
        return newusertasklist;
    }

    public void setNewusertasklist(List<UserTask> newusertasklist) {
        this.newusertasklist = newusertasklist;
    }

    public ArrayList<ELNewUserAwardsListInfo> getNewUserTaskListV2() {
        return newUserTaskListV2;
    }

    public void setNewUserTaskListV2(ArrayList<ELNewUserAwardsListInfo> newUserTaskListV2) {
        this.newUserTaskListV2 = newUserTaskListV2;
    }

    public ELNewStickerToyInfo getToyInfo() {
        return toyInfo;
    }

    public void setToyInfo(ELNewStickerToyInfo toyInfo) {
        this.toyInfo = toyInfo;
    }

    /**
     * True only for sessionidtype 1. Both label methods test this first, so a mic room gets the
     * mic label whatever livetype holds.
     */
    public boolean isMicSessionType() {
        return SESSIONTYPE_MIC == getSessionIdType();
    }

    public int getSessionIdType() {
        return sessionidtype;
    }

    public void setSessionIdType(int lsessionidtype) {
        this.sessionidtype = lsessionidtype;
    }

    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public int getMarsmaxnum() {
        return marsmaxnum;
    }

    public void setMarsmaxnum(int marsMaxNum) {
        this.marsmaxnum = marsMaxNum;
    }

    public int getMarscurnum() {
        return marscurnum;
    }

    public void setMarscurnum(int marscurnum) {
        this.marscurnum = marscurnum;
    }

    public int getMusictechroomcheckseconds() {
        return musictechroomcheckseconds;
    }

    public void setMusictechroomcheckseconds(int musictechroomcheckseconds) {
        this.musictechroomcheckseconds = musictechroomcheckseconds;
    }

    public int getIscanwaitformic() {
        return iscanwaitformic;
    }

    public void setIscanwaitformic(int iscanwaitformic) {
        this.iscanwaitformic = iscanwaitformic;
    }

    public boolean isInMicList() {
        return isinmiclist == 1;
    }

    public boolean isSupportMix() {
        return supportmix == 1;
    }

    public void setSupportMix(boolean supportMix) {
        this.supportmix = supportMix ? 1 : 0;
    }

    public void setIsmultiliving(int ismultiliving) {
        this.ismultiliving = ismultiliving;
    }

    /**
     * Only 1 counts; setIsmultiliving stores any int, so setting 2 makes this false.
     */
    public boolean isMultiliving() {
        return ismultiliving == 1;
    }

    public com.obtara.easylive.live.multiuserlive.model.ELMultiUserLiveRoomInfo getMultiMLRoomInfo() {
        return multiMLRoomInfo;
    }

    public boolean isHotCard() {
        return ishotcard == 1;
    }

    /**
     * Returns a boolean despite the get prefix; it is true only when key isSingSong held 1.
     */
    public boolean getIsSingSong() {
        return isSingSong == 1;
    }

    public PayPickSongModel getCursing() {
        return cursing;
    }

    public void setCursing(PayPickSongModel cursing) {
        this.cursing = cursing;
    }

    public int getAnchorAngelNum() {
        return anchorangelnum;
    }

    public void setAnchorangelnum(int anchorangelnum) {
        this.anchorangelnum = anchorangelnum;
    }

    public int getCostpeoplenum() {
        return costpeoplenum;
    }

    public void setCostpeoplenum(int costpeoplenum) {
        this.costpeoplenum = costpeoplenum;
    }

    /**
     * Calls equals on the constant, so a null status returns false rather than throwing.
     */
    public boolean isLiveMode() {
        return STATUS_LIVE.equals(status);
    }

    public boolean isVideoMode() {
        return STATUS_VIDEO.equals(status);
    }

    public ArrayList<ShoppingInfo> getShoppinginfo() {
        return shoppinginfo;
    }

    public void setShoppinginfo(@Nullable ArrayList<ShoppingInfo> shoppinginfo) {
        this.shoppinginfo = shoppinginfo;
    }

    /**
     * Null or empty duration becomes "0". Any other text, spaces included, is returned as stored.
     */
    public String getDuration() {
        return TextUtils.isEmpty(duration) ? "0" : duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDurationdate() {
        return durationdate;
    }

    public void setDurationdate(String durationdate) {
        this.durationdate = durationdate;
    }

    public int getLivetype() {
        return livetype;
    }

    /**
     * Exact match on 2. LIVE_TYPE_ERROR and any unknown value make both this and isVideoLiveType
     * false.
     */
    public boolean isAudioLiveType() {
        return livetype == LIVE_TYPE_AUDIO;
    }

    public boolean isVideoLiveType() {
        return livetype == LIVE_TYPE_VIDEO;
    }

    /**
     * Checks mic session first, then video, then audio; any other livetype, 0 included, yields "".
     * For example, sessionidtype 0 with livetype 2 gives the audio label.
     */
    public String getLiveTypeName() {
        String result = "";
        if (isMicSessionType()) {
            result = "排麦";
        } else if (LIVE_TYPE_VIDEO == livetype) {
            result = "视频";
        } else if (LIVE_TYPE_AUDIO == livetype) {
            result = "音频";
        }
        return result;
    }

    /**
     * Starts from the video label and falls to the audio label for every non-video livetype. So
     * livetype 0 gives the audio label here but "" from getLiveTypeName.
     */
    public String getLiveTypeString() {
        String result = "视频";
        if (isMicSessionType()) {
            result = "排麦";
        } else if (!isVideoLiveType()) {
            result = "音频";
        }
        return result;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public int getMarscround() {
        return marscround;
    }

    public void setMarscround(int marscround) {
        this.marscround = marscround;
    }

    public List<MCUser> getMixinfo() {
        return mixinfo;
    }

    public void setMixinfo(List<MCUser> mixinfo) {
        this.mixinfo = mixinfo;
    }

    // 当前登录用户是否在连麦列表中
    public boolean isMixMic() {
        // Returns false when mixinfo has no entries. Otherwise it compares each MCUser's userid
        // with the logged-in user's id and returns true at the first match.
        if (ValidateUtils.isNotEmptyList(mixinfo)) {
            for (MCUser mcUser : mixinfo) {
                // UserSession.getUserInfo() is called again for each entry in the list.
                if (mcUser.userid == UserSession.getUserInfo().getUserId()) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getBasePoint() {
        return basePoint;
    }

    public void setBasePoint(String basePoint) {
        this.basePoint = basePoint;
    }

    public RoomPermission getPermission() {
        return permission;
    }

    public void setPermission(RoomPermission permission) {
        this.permission = permission;
    }

    /**
     * A source-retention IntDef: lint checks ints annotated with it against the three LIVE_TYPE_
     * values, and nothing of it remains at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LIVE_TYPE_ERROR, LIVE_TYPE_AUDIO, LIVE_TYPE_VIDEO})
    public @interface LiveType {

    }

    /**
     * Sets only placeholder; every other field keeps its default, so uploaddata is 1 and status is
     * null.
     */
    public SessionInfo(String placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * Gson uses this constructor, which is why field initializers such as uploaddata = 1 also
     * apply to parsed instances.
     */
    public SessionInfo() {
    }

    public int getWorldboardcaststatus() {
        return worldboardcaststatus;
    }

    public void setWorldboardcaststatus(int worldboardcaststatus) {
        this.worldboardcaststatus = worldboardcaststatus;
    }

    public String getWorldbroadcastcontent() {
        return worldbroadcastcontent;
    }

    public void setWorldbroadcastcontent(String worldbroadcastcontent) {
        this.worldbroadcastcontent = worldbroadcastcontent;
    }

    public int getTagVisibility() {
        return tagVisibility;
    }

    public void setTagVisibility(int tagVisibility) {
        this.tagVisibility = tagVisibility;
    }

    public boolean isCbNewUser() {
        return isCbNewUser == 1;
    }

    public void setIsCbNewUser(boolean isCbNewUser) {
        this.isCbNewUser = isCbNewUser ? 1 : 0;
    }

    /**
     * Key headLineEntranceInfo is camel case; the field has a getter and no setter.
     */
    @SerializedName("headLineEntranceInfo")
    private com.obtara.easylive.live.headline.ELRoomHeadLineEntranceModel headLineEntranceInfo;

    public com.obtara.easylive.live.headline.ELRoomHeadLineEntranceModel getHeadLineEntranceInfo() {
        return headLineEntranceInfo;
    }

    public int getUploaddata() {
        return uploaddata;
    }

    public void setUploaddata(int uploaddata) {
        this.uploaddata = uploaddata;
    }

    /**
     * peakPopulation, hourrankpoint and hotRecommendInfo have getters only and bind to keys
     * spelled as the fields.
     */
    private int peakPopulation;
    /**
     * Key giftpack is read into elPaidGiftBagInfo, exposed by a getter only.
     */
    @SerializedName("giftpack")
    private com.obtara.easylive.live.paidgiftbag.ElPaidGiftBagInfo elPaidGiftBagInfo;

    public com.obtara.easylive.live.paidgiftbag.ElPaidGiftBagInfo getElPaidGiftBagInfo() {
        return elPaidGiftBagInfo;
    }

    private int hourrankpoint;
    private com.obtara.easylive.model.live.ELHotRecommendInfo hotRecommendInfo;

    public int getPeakPopulation() {
        return peakPopulation;
    }

    public int getHourrankpoint() {
        return hourrankpoint;
    }

    public com.obtara.easylive.model.live.ELHotRecommendInfo getHotRecommendInfo() {
        return hotRecommendInfo;
    }

}
