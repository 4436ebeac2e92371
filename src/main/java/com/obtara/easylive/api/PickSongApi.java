/*
 * Describes song-request, gift and related room calls as Retrofit methods whose paths are relative
 * to the base URL of the Retrofit that creates them. ApiFactory roots this interface at
 * ApiHosts.marsHost, so a path such as picksong/picksong/getsonglist resolves below that host.
 * Every method returns an ApiCall wrapping NewResponse, the envelope whose code ResponseObserver
 * checks before handing data to onSuccess. Most calls are GETs that carry every argument as a
 * query parameter, and reportCollection is the one form-encoded POST. Alongside song sheets, paid
 * requests, singing, searching and collections, the interface also holds gift lists, gift giving,
 * room verification and fan-club joining.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.live.song.model.CollectionSongRoot;
import com.obtara.easylive.live.song.model.ELSongSheetPriceModel;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.live.song.model.PayPickSongRoot;
import com.obtara.easylive.live.song.model.RecommendSongModel;
import com.obtara.easylive.live.song.model.SongNumCount;
import com.obtara.easylive.model.ELAllVersionInfo;
import com.obtara.easylive.model.ELMSCommonInfo;
import com.obtara.easylive.model.ELMSDynamicInfo;
import com.obtara.easylive.model.ELMSRecentSongInfo;
import com.obtara.easylive.model.ELMSTabListInfo;
import com.obtara.easylive.model.ELSongIntModel;
import com.obtara.easylive.model.ELSongSearchHotInfo;
import com.obtara.easylive.model.ELSongSearchInfo;
import com.obtara.easylive.model.Gift3TryPlayResult;
import com.obtara.easylive.model.LiveGift;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.special.rx.ApiCall;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PickSongApi {

    /**
     * Query values are appended in declared order, so start=0, num=20 and musicid=5 go out as
     * picksong/picksong/searchsongsbymusicid?start=0&num=20&musicid=5.
     */
    @GET("picksong/picksong/searchsongsbymusicid")
    public ApiCall<NewResponse<ELAllVersionInfo>> searchSongsByMusicId(@Query("start") int start, @Query("num") int num, @Query("musicid") int musicid);

    /**
     * Unlike the search calls, this takes a start offset with no page size, alongside id and type,
     * so how many items come back for one call is set by the server.
     */
    @GET("picksong/picksong/automusiclist")
    public ApiCall<NewResponse<ELMSDynamicInfo>> getAutoMusicList(@Query("id") int id, @Query("start") int start, @Query("type") int type);
    /**
     * @param anchorid    主播id
     * @param curanchorid 当前主播id
     * @param livetype    直播类型
     */
    @GET("gift/giftv2/getmymixgiftfulllist")
    public ApiCall<NewResponse<List<Gift3TryPlayResult.GiftTabAndList>>> getMyMixGiftFullList(@Query("anchorid") int anchorid, @Query("curanchorid") int curanchorid, @Query("livetype") int livetype);

    /**
     * Takes the same anchorid, curanchorid and livetype as getMyMixGiftFullList above and returns
     * the same List of Gift3TryPlayResult.GiftTabAndList, but calls the getmymixgiftcategory path.
     * The getRoomOldGiftList call below sends cacheTime and cacheMode as HTTP headers rather than
     * query parameters, so they leave its URL unchanged. Its cacheTime is a long, whereas
     * DynamicUrlApi declares that header as an int.
     */
    @GET("gift/giftv2/getmymixgiftcategory")
    public ApiCall<NewResponse<List<Gift3TryPlayResult.GiftTabAndList>>> getMyMixGiftCategory(@Query("anchorid") int anchorid, @Query("curanchorid") int curanchorid, @Query("livetype") int livetype);

    /**
     * @param anchorid    主播id
     * @param curanchorid 当前主播id
     * @param livetype    直播类型
     */
    @GET("gift/giftv2/getroomoldgiftlist")
    public ApiCall<NewResponse<Gift3TryPlayResult>> getRoomOldGiftList(@Query("anchorid") int anchorid, @Query("curanchorid") int curanchorid, @Query("livetype") int livetype, @Header("cacheTime") long cacheTime, @Header("cacheMode") String cacheMode);

    /**
     * Adds a category query to the three gift-list parameters and returns the gifts as a List of
     * LiveGift. The giveGiftInRoom call that follows sends fifteen query values in declared order,
     * from sessionid through is_easygift. Its int and long values always go out, even as 0, so a
     * caller cannot leave a numeric field unset. A null itemid, multiliver or source is dropped
     * from the URL.
     */
    @GET("gift/giftv2/getmymixgiftlist")
    public ApiCall<NewResponse<List<LiveGift>>> getMyMixGiftList(@Query("category") int category, @Query("anchorid") int anchorid, @Query("curanchorid") int curanchorid, @Query("livetype") int livetype);

    /**
     * @param sessionid 房间id
     */
    @GET("gift/giftv2/givegiftinroom")
    public ApiCall<NewResponse<Object>> giveGiftInRoom(@Query("sessionid") int sessionid, @Query("gifttype") int gifttype, @Query("giftid") int giftid, @Query("giftnum") int giftnum,
                                                       @Query("iscombo") int iscombo, @Query("isdrawgift") int isdrawgift, @Query("targetuserid") int targetuserid, @Query("baggiftid") int baggiftid,
                                                       @Query("itemid") String itemid, @Query("newbaggiftid") int newbaggiftid, @Query("multiliver") String multiliver, @Query("songid") long songid,
                                                       @Query("pkid") int pkid, @Query("source") String source, @Query("is_easygift") int is_easygift);
    /**
     * @param songidStr 歌曲id字符串
     */
    @GET("picksong/picksong/choosesongdelcollection")
    public ApiCall<NewResponse<Object>> deleteChooseSongCollection(@Query("songidStr") String songidStr);
    /**
     * @param start 起始位置
     */
    @GET("picksong/picksong/getbackgroudmusiclist")
    public ApiCall<NewResponse<ELMSCommonInfo>> getBackgroundMusicList(@Query("start") int start);

    /**
     * @param anchorid  主播id
     */
    @GET("picksong/picksong/getsongsheetprice")
    public ApiCall<NewResponse<ELSongSheetPriceModel>> getSongSheetPrice(@Query("anchorid") int anchorid);
    /**
     * @param anchorid  主播id
     * @param price 价格
     */
    @GET("picksong/picksong/setsongsheetprice")
    public ApiCall<NewResponse<Object>> setSongSheetPrice(@Query("anchorid") int anchorid, @Query("price") int price);
    /**
     * 点歌然后付费
     *
     * @param sessionid 房间id
     * @param anchorid  主播id
     * @param songid    歌曲id
     * @param coins     价格
     */
    @GET("picksong/picksong/paypicksong")
    public ApiCall<NewResponse<PayPickSongModel>> payPickSong(@Query("sessionid") int sessionid, @Query("anchorid") int anchorid,
                                                              @Query("songid") long songid, @Query("coins") int coins);



    /**
     * 歌曲列表
     *
     * @param anchorid 主播id
     */
    @GET("picksong/picksong/getsonglist")
    public ApiCall<NewResponse<List<PayPickSongModel>>> getSongList(@Query("anchorid") int anchorid);

    /**
     * 删除歌曲
     *
     * @param anchorid  主播id
     * @param songid    歌曲id
     */
    @GET("picksong/picksong/deletesong")
    public ApiCall<NewResponse<ELSongIntModel>> deleteSong(@Query("anchorid") int anchorid, @Query("songid") long songid);
    /**
     * 当前歌曲列表
     *
     * @param start 起始位置
     */
    @GET("picksong/picksong/choosesonglist")
    public ApiCall<NewResponse<ELMSRecentSongInfo>> getChooseSongList(@Query("start")int start);

    /**
     * 添加歌曲到歌单
     *
     * @param songid    歌曲id
     * @param anchorid  主播id
     */
    @GET("picksong/picksong/addsongtosheet")
    public ApiCall<NewResponse<ELSongIntModel>> addSongToSheet(@Query("anchorid") int anchorid, @Query("songid") long songid);
    /**
     * 调整歌曲顺序
     *
     * @param songid    歌曲id
     * @param anchorid  主播id
     */
    @GET("picksong/picksong/adjustsongindex")
    public ApiCall<NewResponse<ELSongIntModel>> adjustSongIndex(@Query("anchorid") int anchorid, @Query("songid") long songid);
    /**
     * 收藏歌曲
     *
     */
    @GET("picksong/picksong/choosesongcollection")
    public ApiCall<NewResponse<CollectionSongRoot>> getChooseSongCollection(@Query("songidStr") String songid);
    /**
     * 获取收藏歌曲列表
     *
     */
    @GET("picksong/picksong/choosesongcollectionlist")
    public ApiCall<NewResponse<ELMSCommonInfo>> getChooseSongCollectionList();

    /**
     * 点歌详情
     *
     */
    @GET("picksong/picksong/choosesongdetail")
    public ApiCall<NewResponse<ELMSTabListInfo>> getChooseSongDetail();
    /**
     *
     * 主播备用歌曲列表
     *
     * @param anchorid 主播id
     */
    @GET("picksong/picksong/getanchorsparesonglist")
    public ApiCall<NewResponse<RecommendSongModel>> getAnchorSpareSongList(@Query("anchorid") int anchorid);
    /**
     *
     * 付费点歌列表
     *
     * @param sessionid 房间id
     * @param anchorid 主播id
     */
    @GET("picksong/picksong/getpaypicksonglist")
    public ApiCall<NewResponse<PayPickSongRoot>> getPayPickSongList(@Query("sessionid") int sessionid, @Query("anchorid") int anchorid, @Query("start")  int start, @Query("limit") int limit);

    /**
     * 上传演唱成绩
     *
     * @param anchorid 主播id
     * @param sessionid 房间id
     * @param singid 点歌id
     * @param score 歌曲评分
     */
    @GET("picksong/picksong/reportpaysongscore")
    public ApiCall<NewResponse<Object>> reportPaySongScore(@Query("anchorid") int anchorid, @Query("sessionid") int sessionid, @Query("singid") String singid, @Query("score") int score);
    /**
     *
     * 验证房间
     *
     * @param anchorid 主播id
     * @param sessionid 房间id
     * @param source 来源
     */
    @GET("room/room/verifyroom")
    public ApiCall<NewResponse<SessionInfo>> verifyRoom(@Query("anchorid") int anchorid, @Query("sessionid") int sessionid, @Query("source") String source);
    /**
     *
     * 开始演唱歌曲
     *
     * @param sessionid 房间id
     * @param payId  点歌id
     * @param songid  歌曲id
     */
    @GET("picksong/startsingsong")
    public ApiCall<NewResponse<PayPickSongModel>> startSingSong(@Query("sessionid") int sessionid, @Query("songid") long songid, @Query("payid") int payId);

    /**
     * 结束演唱
     *
     * @param sessionid 房间id
     * @param singid 点歌id
     */
    @GET("picksong/finishsing")
    public ApiCall<NewResponse<PayPickSongModel>> finishSing(@Query("sessionid") int sessionid, @Query("singid") String singid);

    /**
     * 数据上报
     *
     * @param params 上报参数
     */
    @FormUrlEncoded
    @POST("government/collection/report")
    public ApiCall<NewResponse<Object>> reportCollection(@Field("params") String params);

    /**
     * 添加歌曲
     *
     * @param songidStr 歌曲id字符串
     */
    @GET("picksong/picksong/choosesongadd")
    public ApiCall<NewResponse<Object>> addChooseSong(@Query("songidStr") String songidStr);

    /**
     * searchSongByKeywordNew and searchSongByKeyword below take identical keyword, start and num
     * queries, return ELSongSearchInfo, and differ only in their path. Retrofit URL-encodes the
     * keyword itself, so a keyword containing spaces or non-ASCII characters should be passed as
     * plain text. Encoding it beforehand would encode it twice.
     */
    @GET("picksong/picksong/searchsongbykeywordnew")
    public ApiCall<NewResponse<ELSongSearchInfo>> searchSongByKeywordNew(@Query("keyword") String keyword, @Query("start") int start, @Query("num") int num);
    /**
     *
     * 获取热门搜索关键字
     *
     * @param start 分页开始页
     * @param num 每页请求的数量
     */
    @GET("picksong/picksong/gethotsearchkeywords")
    public ApiCall<NewResponse<ArrayList<ELSongSearchHotInfo>>> getHotSearchKeywords(@Query("start") int start, @Query("num") int num);
    /**
     *
     * 按关键字搜索歌曲
     *
     * @param keyword 搜索关键字
     * @param start 分页开始页
     * @param num 每页请求的数量
     */
    @GET("picksong/picksong/searchsongbykeyword")
    public ApiCall<NewResponse<ELSongSearchInfo>> searchSongByKeyword(@Query("keyword") String keyword, @Query("start") int start, @Query("num") int num);

    /**
     *
     * 推荐列表
     *
     * @param anchorid 主播id
     * @param sorttype 排序方式
     * @param songid 歌曲id
     * @param artist 歌手
     */
    @GET("picksong/picksong/getrecsonglist")
    public ApiCall<NewResponse<RecommendSongModel>> getRecSongList(@Query("anchorid") int anchorid, @Query("sorttype") int sorttype, @Query("songid") int songid, @Query("artist") String artist);

    /**
     *
     * 推荐列表
     *
     * @param songid 歌曲id
     * @param artist 歌手
     */
    @GET("picksong/picksong/chooserecsonglist")
    public ApiCall<NewResponse<ELMSCommonInfo>> getChooseRecSongList(@Query("songid") int songid, @Query("artist") String artist);

    /**
     *
     * 获取付费点歌数量
     *
     * @param sessionid 房间id
     * @param anchorid 主播id
     */
    @GET("picksong/picksong/getpaypicksongnum")
    public ApiCall<NewResponse<SongNumCount>> getPayPickSongNum(@Query("sessionid") int sessionid, @Query("anchorid") int anchorid);

    /**
     *
     * 加入粉丝团
     *
     * @param sessionid 房间id
     * @param anchorid 主播id
     */
    @GET("fansclub/joinfansclub")
    public ApiCall<NewResponse<Object>> joinFansClub(@Query("sessionid") int sessionid, @Query("anchorid") int anchorid);

}
