/*
 * Retrofit interface declaring GET endpoints for work inside a live room: user info, mute and kick
 * moderation, PK matching and invites, fan club data, decorations, red packets, ranks and audio PK
 * status. Each method returns an ApiCall wrapping NewResponse<T>, where T is the model the reply
 * is parsed into. Arguments go into the query string, except cacheTime and cacheMode, which travel
 * as HTTP headers. The PK calls that carry pk_version take it as a String, separate from the int
 * ids.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.live.pk.PKContributionListInfo;
import com.obtara.easylive.live.quickmessage.ELQuickMessagePoolModel;
import com.obtara.easylive.live.websocket.model.ELAudioPKInfo;
import com.obtara.easylive.live.websocket.model.RoomUserStatus;
import com.obtara.easylive.model.AnchorGuard;
import com.obtara.easylive.model.AnchorLiveClubFansModel;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.ELAudioAnchorPKStatus;
import com.obtara.easylive.model.ELExchangedChipModel;
import com.obtara.easylive.model.ELFanClubInfo;
import com.obtara.easylive.model.ELFanClubName;
import com.obtara.easylive.model.ELFanClubRankInfo;
import com.obtara.easylive.model.ELFanClubRightsInfo;
import com.obtara.easylive.model.ELFanClubSimpleInfo;
import com.obtara.easylive.model.ELFanClubViewDurationInfo;
import com.obtara.easylive.model.ELLaunchPKInviteModel;
import com.obtara.easylive.model.ELLaunchPKPageModel;
import com.obtara.easylive.model.ELLiveResult;
import com.obtara.easylive.model.ELNewStickerInfo;
import com.obtara.easylive.model.ELPKContributionResult;
import com.obtara.easylive.model.ELRandomPKModel;
import com.obtara.easylive.model.ELRankHideResult;
import com.obtara.easylive.model.ELReceivePKPageModel;
import com.obtara.easylive.model.OnlineAudienceInfo;
import com.obtara.easylive.model.OpenTreasureBoxSuccResult;
import com.obtara.easylive.model.PrivacyAgreementVersionModel;
import com.obtara.easylive.model.RedPacketInfo;
import com.obtara.easylive.model.RoomOtherAdminInfo;
import com.obtara.easylive.model.RoomPermission;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.special.endpoints.ApiUrls;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * No method declares a body, so each call is a plain GET with all its data in the URL; int ids go
 * out in decimal form.
 */
public interface LiveRoomApi {

    /**
     * Implicitly public static final; resolves these relative paths against ApiUrls.newApiUrl3.
     */
    String baseUrl = ApiUrls.newApiUrl3;

    /**
     * 获取简单的用户信息
     *
     * @return
     */

    @GET("getsimpleuserinfo")
    ApiCall<NewResponse<BaseUserInfo>> getSimpleUserInfo();



/** 房间管理相关*/

    /**
     * 获取禁言状态
     * @param anchorid
     * @param userid
     * @return
     */
    @GET("forbiddenwords")
    ApiCall<NewResponse<RoomPermission>> getForbiddenWords(@Query("anchorid") int anchorid, @Query("targetuserid") int userid);

    /**
     * 取消禁言
     * @param anchorid
     * @param userid
     * @return
     */
    @GET("cancelforbiddenwords")
    ApiCall<NewResponse<Object>> cancelForbiddenWords(@Query("anchorid") int anchorid, @Query("targetuserid") int userid);



    /**
     * 踢出房间
     * @param anchorid 主播id
     * @param targetuserid 被踢用户id
     * @return
     */
    @GET("kickout")
    ApiCall<NewResponse<Object>> kickOut(@Query("anchorid") int anchorid, @Query("targetuserid") int targetuserid);


    /**
     * 取消踢出房间
     * @param anchorid 主播id
     * @param targetuserid 被取消被踢名单用户id
     * @return
     */
    @GET("cancelkickout")
    ApiCall<NewResponse<Object>> cancelKickOut(@Query("anchorid") int anchorid, @Query("targetuserid") int targetuserid);


    /**
     * 获取房间管理列表
     * @param id
     * @param start
     * @return
     */
    @GET("roomhandlelist")
    ApiCall<NewResponse<RoomOtherAdminInfo>> getRoomHandleList(@Query("anchorid") int id, @Query("start") int start, @Query("type") int type);



    /**
     * 移除黑名单
     * @param anchorid
     * @param userid
     * @return
     */
    @GET("removeblacklist")
    ApiCall<NewResponse<String>> removeBlackUser(@Query("anchorid") int anchorid, @Query("userid") int userid);








    /**
     * The path keeps its capital "V3", and Retrofit sends it as written. The reply is a list of
     * AnchorGuard inside the envelope.
     */
    @GET("getanchorangellistV3")
    ApiCall<NewResponse<List<AnchorGuard>>> getAnchorAngelList(@Query("anchorid") int anchorid);




    /**
     * status passes through as a raw int; the interface sets no range on it.
     */
    @GET("pksetacceptstatus")
    ApiCall<NewResponse<Object>> setPKAcceptStatus(@Query("anchorid") int anchorid, @Query("status") int status);


    /**
     * The Java argument target_anchorid goes out under the key "targetAnchorid" with a capital A,
     * unlike the "targetanchorid" used by pkAccept and pkInvite. Changing the annotation string
     * changes the request.
     */
    @GET("pkuserlist")
    ApiCall<NewResponse<ELPKContributionResult>> getPKContributionList(@Query("anchorid") int anchorid, @Query("targetAnchorid") int target_anchorid, @Query("pkid") int pkid);

    /**
     * 打开宝箱
     */
    @GET("opentreasurebox")
    ApiCall<NewResponse<OpenTreasureBoxSuccResult>> openTreasureBox(@Query("userid") int userid, @Query("anchorid") int anchorid, @Query("sessionid") int sessionid, @Query("treasureboxlevel") int treasureboxlevel, @Query("treasureid") int treasureid);




    /**
     * The float coordinates go out in Float's string form under pointx and pointy, e.g. 0.5f
     * becomes "0.5". isadd is a raw int.
     */
    @GET("sendvideotoynew")
    ApiCall<NewResponse<Object>> sendVideoToyV2(@Query("anchorid") int anchorid, @Query("sessionid") int sessionid, @Query("toyid") int toyid, @Query("content") String content,
                                                @Query("pointx") float x, @Query("pointy") float y, @Query("isadd") int isadd);



    /**
     * Takes no arguments, so this method adds nothing to the query.
     */
    @GET("getvideotoylistnew")
    ApiCall<NewResponse<List<ELNewStickerInfo>>> getVideoToyListNew();



    @GET("geticebreakinglist")
    ApiCall<NewResponse<List<String>>> geticebreakinglist(@Header("cacheTime") long cacheTime, @Header("cacheMode") String cacheMode, @Query("livetype") int livetype);


    /**
     * Differs from geticebreakinglist in three ways: the query key is "type" rather than
     * "livetype", there are no cache headers, and the reply is parsed into
     * ELQuickMessagePoolModel.
     */
    @GET("geticebreakinglistnew")
    ApiCall<NewResponse<ELQuickMessagePoolModel>> geticebreakinglistnew(@Query("type") int type);

    /**
     * 随机匹配pk
     */
    @GET("pkmatch")
    ApiCall<NewResponse<ELRandomPKModel>> pkMatch(@Query("anchorid") int anchorid,@Query("pk_version") String pk_version);


    /**
     * 获取邀请界面的数据
     */
    @GET("pkinvitepage")
    ApiCall<NewResponse<ELReceivePKPageModel>> pkinvitepage(@Query("anchorid") int anchorid);


    /**
     * 执行PK操作（同意与否）
     */
    @GET("pkaccept")
    ApiCall<NewResponse<Object>> pkAccept(@Query("anchorid") int anchorid, @Query("targetanchorid") int targetanchorid, @Query("status") int status, @Query("pk_version") String pk_version);


    /**
     * 房间内的连麦pk
     * @param anchorid
     * @param targetanchorid
     * @return
     */
    @GET("pkinvite")
    ApiCall<NewResponse<ELLaunchPKInviteModel>> pkInvite(@Query("anchorid") int anchorid, @Query("targetanchorid") int targetanchorid, @Query("type") int type,@Query("pk_version") String pk_version);

    /**
     * Sends only anchorid, with no pk_version, unlike pkMatch, pkAccept, pkInvite and endPK.
     */
    @GET("pkpage")
    ApiCall<NewResponse<ELLaunchPKPageModel>> getPKPage(@Query("anchorid") int anchorid);

    /** 结束PK */
    @GET("pkend")
    ApiCall<NewResponse<Object>> endPK(@Query("anchorid") int anchorid,@Query("pk_version") String pk_version);

    /**
     * 取消PK邀请
     * @param anchorid
     * @param targetanchorid
     * @return
     */
    @GET("pkcancelinvite")
    ApiCall<NewResponse<Object>> pkCancelInvite(@Query("anchorid") int anchorid, @Query("targetanchorid") int targetanchorid);

    /** 粉丝团简单信息 */
    @GET("fanssimpleinfo")
    ApiCall<NewResponse<ELFanClubSimpleInfo>> fanssimpleinfo(@Query("userid") int userid, @Query("anchorid") int anchorid);

    /**
     * The arguments run curuserid then anchorid, the same order as fans_list and fans_detail.
     */
    @GET("fans_interests_list")
    ApiCall<NewResponse<ELFanClubRightsInfo>> fans_interests_list(@Query("curuserid") int curuserid, @Query("anchorid") int anchorid);

    /**
     * All three arguments are ints and run anchorid, userid, seconds. Swapping two of them still
     * compiles but sends the wrong values under each key.
     */
    @GET("fans_live")
    ApiCall<NewResponse<ELFanClubViewDurationInfo>> fans_live(@Query("anchorid") int anchorid, @Query("userid") int userid, @Query("seconds") int seconds);

    /**
     * Same argument order and keys as fans_interests_list; only the path and the reply model
     * differ.
     */
    @GET("fans_list")
    ApiCall<NewResponse<ELFanClubRankInfo>> fans_list(@Query("curuserid") int curuserid, @Query("anchorid") int anchorid);

    /**
     * Sends curuserid and anchorid like fans_list, but its reply is parsed into ELFanClubInfo.
     */
    @GET("fans_detail")
    ApiCall<NewResponse<ELFanClubInfo>> fans_detail(@Query("curuserid") int curuserid, @Query("anchorid") int anchorid);

    /**
     * Needs only anchorid, with no current user id, unlike fans_detail.
     */
    @GET("anchor_fans_detail")
    ApiCall<NewResponse<AnchorLiveClubFansModel>> anchor_fans_detail(@Query("anchorid") int anchorid);

    /**
     * Sends only anchorid; the name comes back inside ELFanClubName.
     */
    @GET("fans_club_get_name")
    ApiCall<NewResponse<ELFanClubName>> fans_club_get_name(@Query("anchorid") int anchorid);

    /**
     * name is URL-encoded by Retrofit by default, so spaces and non-ASCII characters are escaped
     * in the query.
     */
    @GET("fans_club_rename")
    ApiCall<NewResponse<Object>> fans_club_rename(@Query("anchorid") int anchorid, @Query("name") String name);

    /** 获取房管，房主，用户状态 */
    @GET("roompersonalpage")
    ApiCall<NewResponse<RoomUserStatus>> getRoomUserStatus(@Query("anchorid") int anchorid, @Query("userid") int userid);


    /**穿戴自定义头像框 */
    @GET("wearheadphotoframe")
    ApiCall<NewResponse<Object>> wearHeadPhotoFrame(@Query("frameid") int frameid, @Query("sessionid") int sessionid);

    /**取消穿戴自定义头像框 */
    @GET("unwearheadphotoframe")
    ApiCall<NewResponse<Object>> unwearHeadPhotoFrame(@Query("frameid") int frameid, @Query("sessionid") int sessionid);

    /** 穿戴自定义消息气泡 */
    @GET("wearchatbubble")
    ApiCall<NewResponse<Object>> wearChatBubble(@Query("bubbleid") int bubbleid, @Query("sessionid") int sessionid);

    /** 取消穿戴自定义消息气泡 */
    @GET("unwearchatbubble")
    ApiCall<NewResponse<Object>> unwearChatBubble(@Query("bubbleid") int bubbleid, @Query("sessionid") int sessionid);


    /** pk房间详情 中的贡献榜 */
    @GET("getpkroomcontributorrank")
    ApiCall<NewResponse<List<PKContributionListInfo>>> getPKRoomContributorRank(@Query("sessionid") int sessionid);

    /**
     * offset and num are forwarded as given; the interface adds no bounds, so zero or negative
     * values reach the server unchanged.
     */
    @GET("getonlineaudiencelist")
    ApiCall<NewResponse<List<OnlineAudienceInfo>>> getOnlineAudienceList(@Query("sessionid") int sessionid, @Query("offset") int offset, @Query("num") int num);


    @GET("blacklist")
    @Headers("resp_type: string")
    ApiCall<NewResponse<String>> getBlackInfos(@Query("anchorid") int anchorid, @Query("userid") int userid);


    /**
     * Sends only anchorid; the reply is parsed into ELRankHideResult.
     */
    @GET("contributionlist")
    ApiCall<NewResponse<ELRankHideResult>> getContributionList(@Query("anchorid") int anchorid);

    /** 获取当前房间的vip用户 */
    @GET("getroomviplist")
    ApiCall<NewResponse<List<SimpleUserInfo>>> getroomviplist(@Query("sessionid") int sessionid);

    /** 兑换碎片礼物 */
    @GET("exchangedebrisgift")
    ApiCall<NewResponse<ELExchangedChipModel>> exchangedebrisgift(@Query("giftid") int giftid, @Query("giftnum") int giftnum, @Query("debrisid") int debrisid);


    /**
     * 取消pk匹配,用于取消正在排队的pk
     * @param anchorid
     * @return
     */
    @GET("pkcancelmatch")
    ApiCall<NewResponse<Object>> pkCancelMatch(@Query("anchorid") int anchorid);

    /**
     * 连麦拒绝再次邀请
     *
     * @param anchorid
     * @param targetanchorid
     * @return
     */
    @GET("pkrefuseagain")
    ApiCall<NewResponse<Object>> pkRefuseAgain(@Query("anchorid") int anchorid, @Query("targetanchorid") int targetanchorid,@Query("pk_version") String pk_version);

    /**
     * 发送红包
     * @param sessionid
     * @param anchorid
     * @return
     */
    @GET("sendredpacket")
    ApiCall<NewResponse<BaseCommonResponse>> sendRedPacket(@Query("sessionid") int sessionid, @Query("anchorid") int anchorid);



    /**
     * 打开红包
     * @param sessionid
     * @param anchorid
     * @param redpacketid 红包id
     * @return
     */
    @GET("openredpacket")
    ApiCall<NewResponse<RedPacketInfo>> openRedPacket(@Query("sessionid") int sessionid, @Query("anchorid") int anchorid, @Query("redpacketid") String redpacketid);

    /**
     * 获取房间内简单的信息
     * @param anchorid
     * @param sessionid
     * @return
     */
    @GET("getsimpleroominfo")
    ApiCall<NewResponse<SessionInfo>> getSimpleroominfo(@Query("anchorid") int anchorid, @Query("sessionid") int sessionid);

    /** 根据大分类拉取排行榜列表 */
    @GET("getclassifiedrankbycatagory")
    ApiCall<NewResponse<ELLiveResult>> getclassifiedrankbycatagory(@Query("num") int num, @Query("catagory") int catagory, @Header("cacheTime") long cacheTime, @Header("cacheMode") String cacheMode);

    /** 音频pk信息 */
    @GET("pkaudioinfo")
    ApiCall<NewResponse<ELAudioPKInfo>> getPKAudioInfo(@Query("pkid") int pkid, @Query("anchorid") int anchorid, @Query("pk_version") String pk_version);

    /** 主播音频直播的pk状态 */
    @GET("audiolivestatus")
    ApiCall<NewResponse<ELAudioAnchorPKStatus>> getAudioLiveStatus(@Query("anchorid") int anchorid);

    /** 获取隐私协议版本 */
    @GET("getprivacyagreementversion")
    ApiCall<NewResponse<PrivacyAgreementVersionModel>> getPrivacyAgreementVersion();

    /**
     * Takes no arguments; the reply data is parsed into an Integer inside the envelope.
     */
    @GET("incryfaceverifytime")
    ApiCall<NewResponse<Integer>> increaseFaceVerifyTime();

    /** 发送热门榜卡 */
    @GET("sendhotrankcard")
    ApiCall<NewResponse<Object>> sendHotRankCard(@Query("sessionid") int sessionid, @Query("anchorid") int anchorid);
}
