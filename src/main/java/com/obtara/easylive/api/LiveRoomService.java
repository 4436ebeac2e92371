/*
 * Declares the Retrofit GET calls behind a live room: room and user info, worn frames and chat
 * bubbles, red packets, moderation, fan club data, rankings, treasure boxes, the anchor-to-anchor
 * PK flow, video toys and gift debris exchange. Each method maps its Java arguments onto named
 * query parameters, or in two methods onto request headers. Each returns an ApiCall whose body is
 * parsed into the NewResponse envelope with typed data. The interface holds no state and enforces
 * no order between the PK calls; any sequence is up to the callers.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.live.pk.PKContributionListInfo;
import com.obtara.easylive.live.quickmessage.ELQuickMessagePoolModel;
import com.obtara.easylive.live.websocket.model.ELAudioPKInfo;
import com.obtara.easylive.live.websocket.model.RoomUserStatus;
import com.obtara.easylive.model.AnchorGuard;
import com.obtara.easylive.model.AnchorLiveClubFansModel;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.ContendHeadlineInfo;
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
import com.obtara.easylive.special.config.ApiEndpoints;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface LiveRoomService {

    /**
     * This is an interface field, so it is implicitly public static final. No annotation below
     * refers to it, and the relative paths use whatever base URL the creating Retrofit instance
     * has.
     */
    String liveRoomUrl = ApiEndpoints.apiNewUrlC;

    /**
     * Primitive int parameters can't be null, so anchorid and sessionid are always sent, even when
     * the value is 0.
     */
    @GET("getsimpleroominfo")
    ApiCall<NewResponse<SessionInfo>> fetchSimpleRoomInfo(@Query("anchorid") int anchorId,
            @Query("sessionid") int sessionId);

    /**
     * Wear and unwear send the same two ids and differ only in path, and both leave the reply data
     * untyped as Object.
     */
    @GET("wearheadphotoframe")
    ApiCall<NewResponse<Object>> wearHeadPhotoFrame(@Query("frameid") int frameId,
            @Query("sessionid") int sessionId);

    @GET("unwearheadphotoframe")
    ApiCall<NewResponse<Object>> unwearHeadPhotoFrame(@Query("frameid") int frameId,
            @Query("sessionid") int sessionId);

    @GET("wearchatbubble")
    ApiCall<NewResponse<Object>> wearChatBubble(@Query("bubbleid") int bubbleId,
            @Query("sessionid") int sessionId);

    @GET("unwearchatbubble")
    ApiCall<NewResponse<Object>> unwearChatBubble(@Query("bubbleid") int bubbleId,
            @Query("sessionid") int sessionId);

    /**
     * The data is parsed as BaseCommonResponse, so the envelope's data nests a second code and msg
     * pair.
     */
    @GET("sendredpacket")
    ApiCall<NewResponse<BaseCommonResponse>> sendRedPacket(@Query("sessionid") int sessionId,
            @Query("anchorid") int anchorId);

    /**
     * redPacketId is the only String here. Retrofit leaves a null query value out of the URL
     * entirely rather than sending an empty parameter.
     */
    @GET("openredpacket")
    ApiCall<NewResponse<RedPacketInfo>> openRedPacket(@Query("sessionid") int sessionId,
            @Query("anchorid") int anchorId, @Query("redpacketid") String redPacketId);

    /**
     * Paired with cancelKickOut below, which uses the same anchorid and targetuserid query with an
     * untyped result.
     */
    @GET("kickout")
    ApiCall<NewResponse<Object>> kickOut(@Query("anchorid") int anchorId,
            @Query("targetuserid") int targetUserId);

    @GET("cancelkickout")
    ApiCall<NewResponse<Object>> cancelKickOut(@Query("anchorid") int anchorId,
            @Query("targetuserid") int targetUserId);

    /**
     * Takes the same anchorid and targetuserid pair as cancelForbiddenWords, but its data is
     * parsed as a RoomPermission instead of Object.
     */
    @GET("forbiddenwords")
    ApiCall<NewResponse<RoomPermission>> fetchForbiddenWords(@Query("anchorid") int anchorId,
            @Query("targetuserid") int targetUserId);

    @GET("cancelforbiddenwords")
    ApiCall<NewResponse<Object>> cancelForbiddenWords(@Query("anchorid") int anchorId,
            @Query("targetuserid") int targetUserId);

    /**
     * The fixed resp_type: string header is added to requests of this method only.
     * removeFromBlacklist also types its data as String but sends no such header.
     */
    @GET("blacklist")
    @Headers({"resp_type: string"})
    ApiCall<NewResponse<String>> fetchBlacklist(@Query("anchorid") int anchorId,
            @Query("userid") int userId);

    @GET("removeblacklist")
    ApiCall<NewResponse<String>> removeFromBlacklist(@Query("anchorid") int anchorId,
            @Query("userid") int userId);


    @GET("fanssimpleinfo")
    ApiCall<NewResponse<ELFanClubSimpleInfo>> fetchFansSimpleInfo(@Query("userid") int userId,
            @Query("anchorid") int anchorId);

    @GET("fans_interests_list")
    ApiCall<NewResponse<ELFanClubRightsInfo>> fetchFansInterests(@Query("curuserid") int curUserId,
            @Query("anchorid") int anchorId);

    /**
     * The Java curUserId is sent as userid and duration as seconds, with the value passed through
     * unchanged, so 90 goes out as seconds=90.
     */
    @GET("fans_live")
    ApiCall<NewResponse<ELFanClubViewDurationInfo>> fetchFansLiveDuration(
            @Query("anchorid") int anchorId,
            @Query("userid") int curUserId,
            @Query("seconds") int duration);

    @GET("fans_list")
    ApiCall<NewResponse<ELFanClubRankInfo>> fetchFansList(@Query("curuserid") int curUserId,
            @Query("anchorid") int anchorId);

    @GET("fans_detail")
    ApiCall<NewResponse<ELFanClubInfo>> fetchFansDetail(@Query("curuserid") int curUserId,
            @Query("anchorid") int anchorId);

    @GET("fans_club_get_name")
    ApiCall<NewResponse<ELFanClubName>> fetchFanClubName(@Query("anchorid") int anchorId);

    /**
     * Retrofit URL-encodes the new name into the name parameter, so spaces and non-ASCII
     * characters survive the GET. A null name drops the parameter.
     */
    @GET("fans_club_rename")
    ApiCall<NewResponse<Object>> renameFanClub(@Query("anchorid") int anchorId,
            @Query("name") String fanClbName);

    @GET("anchor_fans_detail")
    ApiCall<NewResponse<AnchorLiveClubFansModel>> fetchAnchorFansDetail(
            @Query("anchorid") int anchorId);


    @GET("sendhotrankcard")
    ApiCall<NewResponse<Object>> sendHotRankCard(@Query("sessionid") int sessionId,
            @Query("anchorid") int sessionAnchorId);

    @GET("gettoutiaorank")
    ApiCall<NewResponse<ContendHeadlineInfo>> fetchToutiaoRank(@Query("anchorid") int anchorId);

    @GET("getroomviplist")
    ApiCall<NewResponse<List<SimpleUserInfo>>> fetchRoomVipList(@Query("sessionid") int sessionId);

    /**
     * The Java offset argument is sent under the name start, and type is forwarded unchanged.
     */
    @GET("roomhandlelist")
    ApiCall<NewResponse<RoomOtherAdminInfo>> fetchRoomHandleList(@Query("anchorid") int anchorId,
            @Query("start") int offset, @Query("type") int type);

    /**
     * cacheTime and cacheMode go out as HTTP headers rather than query parameters, so they leave
     * the URL unchanged. Retrofit omits the cacheMode header when its value is null, while the
     * primitive cacheTime is always sent.
     */
    @GET("geticebreakinglist")
    ApiCall<NewResponse<List<String>>> fetchIceBreakingList(@Header("cacheTime") long cacheTime,
            @Header("cacheMode") String cacheMode, @Query("livetype") int liveType);

    /**
     * Uses the same two cache headers as fetchIceBreakingList. The category argument is sent under
     * the query name catagory, spelled exactly as written.
     */
    @GET("getclassifiedrankbycatagory")
    ApiCall<NewResponse<ELLiveResult>> fetchClassifiedRankByCategory(@Query("num") int num,
            @Query("catagory") int category, @Header("cacheTime") long cacheTime,
            @Header("cacheMode") String cacheMode);

    @GET("getsimpleuserinfo")
    ApiCall<NewResponse<BaseUserInfo>> fetchSimpleUserInfo();

    /**
     * count is sent as num. The interface keeps no paging state, so callers step offset
     * themselves, for example 0, 20 and 40 for pages of 20.
     */
    @GET("getonlineaudiencelist")
    ApiCall<NewResponse<List<OnlineAudienceInfo>>> fetchOnlineAudienceList(
            @Query("sessionid") int sessionId, @Query("offset") int offset,
            @Query("num") int count);

    @GET("roompersonalpage")
    ApiCall<NewResponse<RoomUserStatus>> fetchRoomPersonalPage(@Query("anchorid") int anchorId,
            @Query("userid") int userId);


    @GET("opentreasurebox")
    ApiCall<NewResponse<OpenTreasureBoxSuccResult>> openTreasureBox(@Query("userid") int userId,
            @Query("anchorid") int anchorId,
            @Query("sessionid") int sessionId,
            @Query("treasureboxlevel") int treasureBoxLevel,
            @Query("treasureid") int treasureId);


    @GET("pkinvite")
    ApiCall<NewResponse<ELLaunchPKInviteModel>> fetchPkInvite(
            @Query("anchorid") int anchorId,
            @Query("targetanchorid") int targetAnchorId,
            @Query("type") int type);

    /**
     * targetAnchorId goes out as targetAnchorid with a capital A, because query names are sent
     * exactly as written. The other PK calls here use the all-lowercase targetanchorid.
     */
    @GET("pkuserlist")
    ApiCall<NewResponse<ELPKContributionResult>> fetchPkUserList(
            @Query("anchorid") int anchorId,
            @Query("targetAnchorid") int targetAnchorId,
            @Query("pkid") int pkId);


    /**
     * pkpage, pkmatch, pkcancelmatch, pkinvitepage and pkend take only anchorid. Invite, cancel
     * invite, refuse again and accept also send targetanchorid.
     */
    @GET("pkpage")
    ApiCall<NewResponse<ELLaunchPKPageModel>> fetchPkPage(@Query("anchorid") int anchorId);

    @GET("pkmatch")
    ApiCall<NewResponse<ELRandomPKModel>> fetchPkMatch(@Query("anchorid") int anchorId);

    @GET("pkcancelmatch")
    ApiCall<NewResponse<Object>> cancelPkMatch(@Query("anchorid") int anchorId);

    @GET("pkcancelinvite")
    ApiCall<NewResponse<Object>> cancelPkInvite(@Query("anchorid") int anchorId,
            @Query("targetanchorid") int targetAnchorId);

    @GET("pkrefuseagain")
    ApiCall<NewResponse<Object>> refusePkAgain(@Query("anchorid") int anchorId,
            @Query("targetanchorid") int targetAnchorId);


    @GET("pkinvitepage")
    ApiCall<NewResponse<ELReceivePKPageModel>> fetchPkInvitePage(@Query("anchorid") int anchorId);

    /**
     * Unlike acceptPk below, no target anchor is sent; status is the only value besides anchorid.
     */
    @GET("pksetacceptstatus")
    ApiCall<NewResponse<Object>> setPkAcceptStatus(@Query("anchorid") int anchorId,
            @Query("status") int status);

    @GET("pkaccept")
    ApiCall<NewResponse<Object>> acceptPk(@Query("anchorid") int anchorId,
            @Query("targetanchorid") int targetAnchorId,
            @Query("status") int status);

    @GET("pkend")
    ApiCall<NewResponse<Object>> endPk(@Query("anchorid") int anchorId);


    /**
     * Requires both pkid and anchorid, and the data is parsed into the ELAudioPKInfo type from the
     * websocket model package.
     */
    @GET("pkaudioinfo")
    ApiCall<NewResponse<ELAudioPKInfo>> fetchPkAudioInfo(@Query("pkid") int pkId,
            @Query("anchorid") int anchorId);

    @GET("getvideotoylistnew")
    ApiCall<NewResponse<List<ELNewStickerInfo>>> fetchVideoToyList();


    /**
     * pointx and pointy are rendered with toString, so 0.5f becomes pointx=0.5. content is
     * URL-encoded and dropped when null, and isadd is forwarded as an unchecked int.
     */
    @GET("sendvideotoynew")
    ApiCall<NewResponse<Object>> sendVideoToy(@Query("anchorid") int anchorId,
            @Query("sessionid") int sessionId,
            @Query("toyid") int toyId,
            @Query("content") String content,
            @Query("pointx") float pointx,
            @Query("pointy") float pointy,
            @Query("isadd") int isadd);

    @GET("contributionlist")
    ApiCall<NewResponse<ELRankHideResult>> fetchContributionList(@Query("anchorid") int anchorId);

    @GET("geticebreakinglistnew")
    ApiCall<NewResponse<ELQuickMessagePoolModel>> fetchIceBreakingListNew(@Query("type") int type);

    @GET("getprivacyagreementversion")
    ApiCall<NewResponse<PrivacyAgreementVersionModel>> fetchPrivacyAgreementVersion();

    @GET("getanchorangellistV3")
    ApiCall<NewResponse<List<AnchorGuard>>> fetchAnchorGuardList(@Query("anchorid") int anchorId);

    /**
     * The gift id, gift count and debris id are forwarded as given, and the reply is parsed into
     * ELExchangedChipModel.
     */
    @GET("exchangedebrisgift")
    ApiCall<NewResponse<ELExchangedChipModel>> exchangeDebrisGift(@Query("giftid") int giftId,
            @Query("giftnum") int giftNum, @Query("debrisid") int debrisId);

    @GET("getpkroomcontributorrank")
    ApiCall<NewResponse<List<PKContributionListInfo>>> fetchPkRoomContributorRank(
            @Query("sessionid") int sessionId);

    /**
     * The data is a boxed Integer, so a data field the parser leaves unset reaches the caller as
     * null. Unboxing that into an int would throw a NullPointerException.
     */
    @GET("incryfaceverifytime")
    ApiCall<NewResponse<Integer>> fetchFaceVerifyTime();

    /**
     * The Java userId argument is sent under the name anchorid.
     */
    @GET("audiolivestatus")
    ApiCall<NewResponse<ELAudioAnchorPKStatus>> fetchAudioLiveStatus(@Query("anchorid") int userId);

}
