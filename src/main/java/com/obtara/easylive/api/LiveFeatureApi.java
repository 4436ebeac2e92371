/*
 * Declares the Retrofit endpoints for in-room live features: song picking and paid song requests,
 * song collections and search, gift lists and in-room gifting, the gift wall and skins, PK audio,
 * wishes, viewer tasks and headline ranking. Each method only describes one HTTP request. Retrofit
 * builds the implementation, and it needs a call adapter able to produce the ApiCall return type.
 * The interface keeps no state and enforces no order between calls, such as startSingSong before
 * finishSing, so callers must keep any such sequence themselves.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.live.headline.ELHeadLineChooseGift;
import com.obtara.easylive.live.headline.ELHeadMainInfoModel;
import com.obtara.easylive.live.paidgiftbag.ElPaidGiftBagInfo;
import com.obtara.easylive.live.song.model.CollectionSongRoot;
import com.obtara.easylive.live.song.model.ELSongSheetPriceModel;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.song.model.PayPickSongRoot;
import com.obtara.easylive.live.song.model.RecommendSongModel;
import com.obtara.easylive.live.song.model.SongNumCount;
import com.obtara.easylive.live.wishlist.ElWishListModel;
import com.obtara.easylive.model.ContendHeadlineInfo;
import com.obtara.easylive.model.ELAllVersionInfo;
import com.obtara.easylive.model.ELMSCommonInfo;
import com.obtara.easylive.model.ELMSDynamicInfo;
import com.obtara.easylive.model.ELMSRecentSongInfo;
import com.obtara.easylive.model.ELMSTabListInfo;
import com.obtara.easylive.model.ELSongIntModel;
import com.obtara.easylive.model.ELSongSearchHotInfo;
import com.obtara.easylive.model.ELSongSearchInfo;
import com.obtara.easylive.model.ElGiftValidityResponse;
import com.obtara.easylive.model.ElGiftWallLightDescInfo;
import com.obtara.easylive.model.ElGiftWallLightPageInfo;
import com.obtara.easylive.model.ElGiftWallMainInfo;
import com.obtara.easylive.model.ElGiftWallNotLightPageInfo;
import com.obtara.easylive.model.ElGiftWallSkinPageInfo;
import com.obtara.easylive.model.ElReceiveViewerRewardModel;
import com.obtara.easylive.model.ElSmallMarsGenerateModel;
import com.obtara.easylive.model.Gift3TryPlayResult;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.live.ELHotRecommendCard;
import com.obtara.easylive.model.live.ELViewerTaskInfo;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Two path styles are mixed here. Paths without a leading slash, such as "picksong/picksong/...",
 * resolve under the base URL's path. Paths starting with "/v2/mars/" replace that path and keep
 * only the scheme and host. Moving a method between the two styles therefore changes which server
 * path it reaches. Every result is wrapped in NewResponse, and an Object payload is not mapped to
 * any model class.
 */
public interface LiveFeatureApi {

    /**
     * Both ids are primitive ints, so both query parameters are always sent and there is no null
     * case.
     */
    @GET("fansclub/joinfansclub")
    ApiCall<NewResponse<Object>> joinFansClub(@Query("sessionid") int sessionid, @Query("anchorid") int anchorid);

    /**
     * The song ids travel as one string parameter that Retrofit URL-encodes. A null songidStr
     * drops the parameter entirely; the same holds for getSongCollectionDetail and
     * deleteSongCollection.
     */
    @GET("picksong/picksong/choosesongadd")
    ApiCall<NewResponse<Object>> addSongToChooseList(@Query("songidStr") String songidStr);

    @GET("picksong/picksong/choosesongcollectionlist")
    ApiCall<NewResponse<ELMSCommonInfo>> getSongCollectionList();

    /**
     * Only a start position is sent and no page size, unlike the keyword searches below, which
     * also pass num.
     */
    @GET("picksong/picksong/getbackgroudmusiclist")
    ApiCall<NewResponse<ELMSCommonInfo>> getBackgroundMusicList(@Query("start") int start);

    @GET("picksong/picksong/choosesonglist")
    ApiCall<NewResponse<ELMSRecentSongInfo>> getChooseSongList(@Query("start") int start);

    /**
     * A null artist is left out of the query, so only songid reaches the server.
     */
    @GET("picksong/picksong/chooserecsonglist")
    ApiCall<NewResponse<ELMSCommonInfo>> getRecommendChooseSongs(@Query("songid") int songid, @Query("artist") String artist);

    @GET("picksong/picksong/automusiclist")
    ApiCall<NewResponse<ELMSDynamicInfo>> getAutoMusicList(@Query("id") int id, @Query("start") int start, @Query("type") int type);

    /**
     * Takes no arguments, so the request is a bare GET on the path.
     */
    @GET("picksong/picksong/choosesongdetail")
    ApiCall<NewResponse<ELMSTabListInfo>> getChooseSongDetail();

    @GET("picksong/picksong/choosesongcollection")
    ApiCall<NewResponse<CollectionSongRoot>> getSongCollectionDetail(@Query("songidStr") String songIdStr);


    /**
     * This search and searchSongByKeywordNew share parameters and the ELSongSearchInfo result and
     * differ only in path, so switching between them needs no change in parsing.
     */
    @GET("picksong/picksong/searchsongbykeyword")
    ApiCall<NewResponse<ELSongSearchInfo>> searchSongByKeyword(@Query("keyword") String keyword, @Query("start") int start, @Query("num") int num);

    @GET("picksong/picksong/searchsongbykeywordnew")
    ApiCall<NewResponse<ELSongSearchInfo>> searchSongByKeywordNew(@Query("keyword") String keyword, @Query("start") int start, @Query("num") int num);

    /**
     * Arguments are positional in the order start, num, musicid, which differs from the keyword
     * searches where the id-like value comes first; a swap here would still compile.
     */
    @GET("picksong/picksong/searchsongsbymusicid")
    ApiCall<NewResponse<ELAllVersionInfo>> searchSongByMusicId(@Query("start") int start, @Query("num") int num, @Query("musicid") int musicid);

    /**
     * The payload is declared as ArrayList rather than List, so it is deserialized straight into
     * an ArrayList of hot keywords.
     */
    @GET("picksong/picksong/gethotsearchkeywords")
    ApiCall<NewResponse<ArrayList<ELSongSearchHotInfo>>> getHotSearchKeywords(@Query("start") int start, @Query("num") int num);

    /**
     * addSongToSheet, adjustSongIndex and deleteSong all take anchorid plus a long songid and
     * return ELSongIntModel. By contrast, getRecSongs and getRecommendChooseSongs send songid as
     * an int.
     */
    @GET("picksong/picksong/addsongtosheet")
    ApiCall<NewResponse<ELSongIntModel>> addSongToSheet(@Query("anchorid") int anchorId, @Query("songid") long songid);

    @GET("picksong/picksong/adjustsongindex")
    ApiCall<NewResponse<ELSongIntModel>> adjustSongIndex(@Query("anchorid") int anchorId, @Query("songid") long songid);

    @GET("picksong/picksong/deletesong")
    ApiCall<NewResponse<ELSongIntModel>> deleteSong(@Query("anchorid") int anchorId, @Query("songid") long songid);

    /**
     * The Java names sortType and songId go out as "sorttype" and "songid". Only the annotation
     * strings matter on the wire.
     */
    @GET("picksong/picksong/getrecsonglist")
    ApiCall<NewResponse<RecommendSongModel>> getRecSongs(@Query("anchorid") int anchorid, @Query("sorttype") int sortType,
                                                         @Query("songid") int songId, @Query("artist") String artist);
    /**
     * It pairs with setSongSheetPrice, which writes the int price that this call reads back for
     * the same anchorid.
     */
    @GET("picksong/picksong/getsongsheetprice")
    ApiCall<NewResponse<ELSongSheetPriceModel>> getSongSheetPrice(@Query("anchorid") int anchorId);

    @GET("picksong/picksong/setsongsheetprice")
    ApiCall<NewResponse<Object>> setSongSheetPrice(@Query("anchorid") int anchorId, @Query("price") int price);

    /**
     * The Java parameter num is sent as "limit" and anchor_id as "anchorid". Paging here uses
     * start and limit, not start and num.
     */
    @GET("picksong/picksong/getpaypicksonglist")
    ApiCall<NewResponse<PayPickSongRoot>> getPayPickSongList(@Query("sessionid") int sessionId, @Query("anchorid") int anchor_id,
                                                             @Query("start") int start, @Query("limit") int num);

    @GET("picksong/picksong/getpaypicksongnum")
    ApiCall<NewResponse<SongNumCount>> getPayPickSongNum(@Query("sessionid") int sessionId, @Query("anchorid") int anchorId);

    /**
     * The coin amount goes as an int query value, and the result model is the same
     * PayPickSongModel used by startSingSong and finishSing.
     */
    @GET("picksong/picksong/paypicksong")
    ApiCall<NewResponse<PayPickSongModel>> paySong(@Query("sessionid") int sessionId, @Query("anchorid") int anchorId, @Query("songid") long songId, @Query("coins") int coins);

    /**
     * Argument order is anchorid then sessionid, the reverse of the neighbouring pay-song methods.
     * Callers must match this order because both are ints. A null singid is dropped from the
     * query.
     */
    @GET("picksong/picksong/reportpaysongscore")
    ApiCall<NewResponse<Object>> reportPaySongScore(@Query("anchorid") int anchor_id, @Query("sessionid") int sessionId, @Query("singid") String singid, @Query("score") int score);

    @GET("picksong/picksong/getsonglist")
    ApiCall<NewResponse<List<PayPickSongModel>>> getSongList(@Query("anchorid") int anchorId);

    @FormUrlEncoded
    @POST("government/collection/report")
    ApiCall<NewResponse<Object>> submitCollectionReport(@Field("params") String params);

    @GET("picksong/picksong/choosesongdelcollection")
    ApiCall<NewResponse<Object>> deleteSongCollection(@Query("songidStr") String songidStr);

    /**
     * startSingSong and finishSing use "picksong/" directly rather than "picksong/picksong/".
     * startSingSong is keyed by a long songid and an int payid, while finishSing identifies the
     * performance by the singid string.
     */
    @GET("picksong/startsingsong")
    ApiCall<NewResponse<PayPickSongModel>> startSingSong(@Query("sessionid") int sessionId, @Query("songid") long songId, @Query("payid") int payId);

    @GET("picksong/finishsing")
    ApiCall<NewResponse<PayPickSongModel>> finishSing(@Query("sessionid") int sessionId, @Query("singid") String singid);

    @GET("picksong/picksong/getanchorsparesonglist")
    ApiCall<NewResponse<RecommendSongModel>> getSpareSongList(@Query("anchorid") int anchorid);

    /**
     * cacheTime and cacheMode are sent as HTTP request headers, not query parameters. The long is
     * written as its decimal text, and a null cacheMode omits that header.
     */
    @GET("gift/giftv2/getroomoldgiftlist")
    ApiCall<NewResponse<Gift3TryPlayResult>> getOldGiftList(@Query("anchorid") int anchorId,
                                                            @Query("curanchorid") int curAnchorId,
                                                            @Query("livetype") int liveType,
                                                            @Header("cacheTime") long cacheTime,
                                                            @Header("cacheMode") String cacheMode);


    /**
     * This method and getMixGiftFullList take the same three ints and return tabs with their gift
     * lists, differing only in path.
     */
    @GET("gift/giftv2/getmymixgiftcategory")
    ApiCall<NewResponse<List<Gift3TryPlayResult.GiftTabAndList>>> getMixGiftCategory(@Query("anchorid") int anchorId,
                                                                                     @Query("curanchorid") int curAnchorId,
                                                                                     @Query("livetype") int liveType);


    @GET("gift/giftv2/getmymixgiftfulllist")
    ApiCall<NewResponse<List<Gift3TryPlayResult.GiftTabAndList>>> getMixGiftFullList(@Query("anchorid") int anchorId,
                                                                                     @Query("curanchorid") int curAnchorId,
                                                                                     @Query("livetype") int liveType);

    /**
     * It adds a category filter and returns a flat LiveGift list instead of tab groupings.
     */
    @GET("gift/giftv2/getmymixgiftlist")
    ApiCall<NewResponse<List<LiveGift>>> getMixGiftList(@Query("category") int category, @Query("anchorid") int anchorId,
                                                        @Query("curanchorid") int curAnchorId,
                                                        @Query("livetype") int liveType);

    /**
     * All 17 values go as query parameters, and several Java names differ from the wire names:
     * count is giftnum, iCombo is iscombo, giftbagid is baggiftid, easygift is is_easygift, and
     * mSendFrom is sendfrom. The primitive arguments are always sent. The four Strings (itemid,
     * multiliver, source, sendfrom) are omitted when null.
     */
    @GET("gift/giftv2/givegiftinroom")
    ApiCall<NewResponse<Object>> giveGiftInRoom(@Query("sessionid") int sessionId,
                                                @Query("gifttype") int gifttype,
                                                @Query("giftid") int giftid,
                                                @Query("giftnum") int count,
                                                @Query("iscombo") int iCombo,
                                                @Query("isdrawgift") int isdrawgift,
                                                @Query("targetuserid") int targetuserid,
                                                @Query("baggiftid") int giftbagid,
                                                @Query("itemid") String itemid,
                                                @Query("newbaggiftid") int newbaggiftid,
                                                @Query("multiliver") String multiliver,
                                                @Query("songid") long songid,
                                                @Query("pkid") int pkid,
                                                @Query("source") String giftSource,
                                                @Query("is_easygift") int easygift,
                                                @Query("isanchor") int isAnchor,
                                                @Query("sendfrom") String mSendFrom);

    /**
     * The Java parameter sessionidjoin is sent as "sessionid". A null sSource drops "source".
     */
    @GET("room/room/verifyroom")
    ApiCall<NewResponse<SessionInfo>> verifyRoom(@Query("anchorid") int anchorid,
                                                 @Query("sessionid") int sessionidjoin,
                                                 @Query("source") String sSource
    );

    /**
     * The gift-wall group from here to isOnlineGift uses absolute "/v2/mars/gift/giftv2/" paths,
     * so it resolves differently from the relative "gift/giftv2/" methods above.
     */
    @GET("/v2/mars/gift/giftv2/getgiftinfoandrank")
    ApiCall<NewResponse<ElGiftWallLightDescInfo>> getGiftInfoAndRank(@Query("anchorid") int anchorId, @Query("giftid") int giftid);

    @GET("/v2/mars/gift/giftv2/getgiftwallinfo")
    ApiCall<NewResponse<ElGiftWallMainInfo>> getGiftWallInfo(@Query("anchorid") int anchorId);

    @GET("/v2/mars/gift/giftv2/getdarkgiftinfo")
    ApiCall<NewResponse<ElGiftWallNotLightPageInfo>> getDarkGiftInfo(@Query("anchorid") int anchorId);

    @GET("/v2/mars/gift/giftv2/getbrightgiftinfo")
    ApiCall<NewResponse<ElGiftWallLightPageInfo>> getBrightGiftInfo(@Query("anchorid") int anchorId);

    @GET("/v2/mars/gift/giftv2/getmyskinlist")
    ApiCall<NewResponse<ElGiftWallSkinPageInfo>> getSkinList(@Query("anchorid") int anchorId);

    /**
     * Only the anchor and skin ids are sent, and the reply carries no typed payload.
     */
    @GET("/v2/mars/gift/giftv2/wearskin")
    ApiCall<NewResponse<Object>> wearSkin(@Query("anchorid") int anchorId, @Query("skinid") int skinId);

    /**
     * Moves one gift to a new int index on the anchor's wall. The reply is untyped.
     */
    @GET("/v2/mars/gift/giftv2/editorder")
    ApiCall<NewResponse<Object>> editGiftOrder(@Query("anchorid") int anchorId, @Query("giftid") int giftId, @Query("index") int index);

    /**
     * Takes no arguments, so the same bare request is sent each time.
     */
    @GET("/v2/mars/gift/giftv2/receivegiftpack")
    ApiCall<NewResponse<ElPaidGiftBagInfo>> receiveGiftPack();

    @GET("/v2/mars/gift/giftv2/isonlinegift")
    ApiCall<NewResponse<ElGiftValidityResponse>> isOnlineGift(@Query("giftid") int giftid);

    //---------------          PK  interface --start ------------------------------------

    @GET("/v2/mars/pk/audio/waitingforstart")
    ApiCall<NewResponse<Object>> pkAudioWaitingForStart(@Query("pk_id") int pkId, @Query("anchorid") int anchorid, @Query("pk_version") String pkVersion);

    /**
     * targetaid is sent as "targetanchorid" and intMute as "ismute". A null pkVersion omits
     * "pk_version".
     */
    @GET("/v2/mars/pk/audio/mute")
    ApiCall<NewResponse<Object>> setPkAudioMute(@Query("anchorid") int anchorid, @Query("targetanchorid") int targetaid, @Query("ismute") int intMute, @Query("pk_version") String pkVersion);

    //---------------          PK  interface --end------------------------------------

    @GET("/v2/mars/proxy/song/report")
    ApiCall<NewResponse<Object>> reportSongUsage(@Query("userid") String userId,
                                                 @Query("studio_id") String studioId,
                                                 @Query("studio_type") String studioType,
                                                 @Query("song_id") long songId,
                                                 @Query("sing_from") String singFrom,
                                                 @Query("business_line") String businessLine,
                                                 @Query("use_song_duration") int useSongDuration);

    /**
     * Both values go in the form body, not the URL. The int order_id is written as text, and a
     * null reportData omits its field.
     */
    @FormUrlEncoded
    @POST("/v2/mars/payment/recordorderparams")
    ApiCall<NewResponse<Object>> recordOrderParams(@Field("order_id") int orderId, @Field("report_data") String reportData);

    @GET("/v2/mars/config/recommend/set")
    ApiCall<NewResponse<Object>> setRecommendConfig(@Query("status") int status);

    /**
     * This call mixes URL and body: anchorid and the camel-case "autoOpenStatus" stay in the query
     * string, while only wish is form-encoded in the POST body.
     */
    @FormUrlEncoded
    @POST("/v2/mars/room/room/wish/set")
    ApiCall<NewResponse<Object>> setWish(@Query("anchorid") int anchorid, @Field("wish") String wish, @Query("autoOpenStatus") int autoOpen);

    @GET("/v2/mars/room/room/wish/detail")
    ApiCall<NewResponse<ElWishListModel>> getWishDetail(@Query("anchorid") int anchorid);

    /**
     * The viewer id is sent as "curuserid". A null boxid is dropped from the query.
     */
    @GET("/v2/mars/room/room/wish/openbox")
    ApiCall<NewResponse<Object>> openWishBox(@Query("curuserid") int userid, @Query("anchorid") int anchorid, @Query("boxid") String boxid);

    /**
     * It returns the same Gift3TryPlayResult model as getOldGiftList, so both can feed the same
     * gift parsing.
     */
    @GET("/v2/mars/room/room/wish/giftlist")
    ApiCall<NewResponse<Gift3TryPlayResult>> getWishGiftList(@Query("anchorid") int anchorid);

    /**
     * The viewer id goes out as "curuserid", the same name the task check and receive calls use.
     */
    @GET("/v2/mars/room/usertask/show")
    ApiCall<NewResponse<ELViewerTaskInfo>> getViewerTaskInfo(@Query("curuserid") int userid, @Query("anchorid") int anchorId);

    /**
     * 领取用户任务奖励
     */
    @GET("/v2/mars/room/user/receivereward")
    ApiCall<NewResponse<ElReceiveViewerRewardModel>> receiveViewerReward(@Query("taskid") int taskId);

    /**
     * 校验用户任务
     */
    @GET("/v2/mars/room/usertask/check")
    ApiCall<NewResponse<Object>> checkUserTask(@Query("curuserid") int userId,
            @Query("anchorid") int anchorId,
            @Query("task_code") String taskCode
    );

    /**
     * 开始领取用户任务奖励
     */
    @GET("/v2/mars/room/usertask/receive")
    ApiCall<NewResponse<Object>> receiveUserTask(@Query("curuserid") int userId,
                                                 @Query("anchorid") int anchorId,
                                                 @Query("task_code") String taskCode
    );

    /**
     * Takes no arguments.
     */
    @GET("/v2/mars/hot/buy/detail")
    ApiCall<NewResponse<ELHotRecommendCard>> getHotBuyDetail();

    /**
     * 获取头条分页信息
     */
    @GET("/v2/mars/rank/toutiao/homepage")
    ApiCall<NewResponse<ELHeadMainInfoModel>> getHomepageInfo(@Query("anchorid") int anchorid);

    /**
     * 竞争头条排名
     */
    @GET("/v2/mars/rank/toutiao/getrank")
    ApiCall<NewResponse<ContendHeadlineInfo>> getRankContend(@Query("anchorid") int anchorid);

    /**
     * Unlike the two headline calls above it, this one returns ELHeadLineChooseGift, for the same
     * single anchorid argument.
     */
    @GET("/v2/mars/rank/toutiao/rob")
    ApiCall<NewResponse<ELHeadLineChooseGift>> robRank(@Query("anchorid") int anchorid);

    /**
     * The int argument is sent under the query name "userrid" exactly as written.
     */
    @GET("/v2/mars/gift/generate/huoxing")
    ApiCall<NewResponse<ElSmallMarsGenerateModel>> generateHuoxing(@Query("userrid") int userrid);
}
