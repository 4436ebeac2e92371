/*
 * Collects live-room analytics: static methods build key/value maps from a SessionInfo and pass
 * them to StatisticsReporter, while one lazily created instance holds the flags and start times
 * that the reports share. Start-type reports stamp a time (entering a room, starting a broadcast,
 * beginning a mic or live status). The matching end-type report sends the elapsed time and then
 * zeroes it, so a zero time reads as not running and gives a duration of 0. Helper getters derive
 * room type, broadcast type, anchor id and entry source from SessionInfo and LiveMicController.
 * Song requests go to the chat API instead, and recharge data is returned as JSON.
 */
package com.obtara.easylive.tracking;

import com.tortavio.utils.TimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.JsonUtil;
import com.obtara.easylive.api.ApiManager;
import com.obtara.easylive.api.NewResponse;
import com.obtara.easylive.api.ResponseObserver;
import com.obtara.easylive.live.LiveBaseActivity;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.model.SessionInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.special.rx.IoScheduler;
import com.obtara.easylive.special.rx.MainThreadScheduler;
import com.obtara.easylive.statistics.model.StatisticsReporter;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.NumberUtils;
import com.obtara.easylive.utils.StringUtils;

/**
 * Used only through static methods. The instance behind getInstance exists to hold the mutable
 * fields below, which are read and written without synchronization outside getInstance.
 */
public class LiveStatTracker {
    /**
     * Created on the first getInstance call and then reused; resetState clears its fields without
     * replacing it.
     */
    private static LiveStatTracker instance;
    /**
     * Every method starts with a PatchProxy.proxy check against this redirect. When the result
     * reports isSupported, the method returns right away, with proxy.result where it returns a
     * value, and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 是否第一次直播，用于上报
     */
    private boolean firstTimeBroadcast;

    /**
     * 是否第一次进入直播间，用于上报
     */
    private boolean firstTimeInStudio;

    /**
     * 用户进入直播间的入口来源
     */
    private String sourcePage;

    /**
     * 用户进入直播间时刻<br>
     * 可用于退出直播间的上报: 时长
     */
    private long enterStudioTime;

    /**
     * 视频直播的开始时间
     */
    private long videoLiveStartTime;

    /**
     * 音频直播的开始时间
     */
    private long audioLiveStartTime;

    /**
     * 连麦的开始时间
     */
    private long connectStartTime;

    /**
     * 主播直播开始时间，用于上报直播时长
     */
    private long broadcastStartTime;

    /**
     * 关注上报的 follow_position，为空时不上报关注
     */
    private String followPosition;


    /**
     * 进入直播间 操作
     * @param sessionInfo
     * @param isSuccess 进入结果是否成功
     */
    public static void reportEnterStudio(SessionInfo sessionInfo, boolean isSuccess) {
        if (PatchProxy.proxy(new Object[]{sessionInfo, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 18959, new Class[]{SessionInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // sessionInfo must be non-null, since getSessionid and the helpers call it directly.
        // is_first_time comes from setFirstTimeInStudio and is sent as 1 or 0. enter_source is the
        // anchor or audience constant of LiveBaseActivity, depending on whether the room's anchor
        // is the current user.
        StatisticsReporter.reportShow("enter_studio_live", "",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("studio_id",String.valueOf(sessionInfo.getSessionid())),
                        MapUtils.Pair2.of("studio_type",getStudioType(sessionInfo)),
                        MapUtils.Pair2.of("refer_page",""),
                        MapUtils.Pair2.of("enter_source",getEnterSource(sessionInfo)),
                        MapUtils.Pair2.of("is_first_time",getFirstTimeInStudio()),
                        MapUtils.Pair2.of("anchor_id",getAnchorId(sessionInfo)),
                        MapUtils.Pair2.of("live_broadcast_type",getLiveBroadcastType(sessionInfo)),
                        MapUtils.Pair2.of("is_success",isSuccess?1:0)
                ));
        // Only a successful entry starts the stay timer. After a failed entry, getStudioDuration
        // keeps whatever time was stored before, which is 0 once a quit report or resetState has
        // cleared it.
        if (isSuccess) {
            getInstance().enterStudioTime = System.currentTimeMillis();
        }
    }

    /**
     * 直播间发布操作
     *
     * @param sessionInfo
     */
    public static void reportStartBroadcast(SessionInfo sessionInfo) {
        if (PatchProxy.proxy(new Object[]{sessionInfo}, null, changeQuickRedirect, true, 18961, new Class[]{SessionInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // is_first_time here comes from setFirstTimeBroadcast, not from the in-studio flag.
        StatisticsReporter.reportShow("start_broadcast_live", "",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("studio_id",String.valueOf(sessionInfo.getSessionid())),
                        MapUtils.Pair2.of("anchor_id",getAnchorId(sessionInfo)),
                        MapUtils.Pair2.of("live_broadcast_type",getLiveBroadcastType(sessionInfo)),
                        MapUtils.Pair2.of("is_first_time",getFirstTimeBroadcast())
                ));
        // Stamped after the event is sent. reportEndBroadcast reads it through
        // getBroadcastDuration and then clears it, so an end report with no start before it sends
        // a duration of 0.
        getInstance().broadcastStartTime = System.currentTimeMillis();

    }


    /**
     * 关闭退出直播间事件
     * @param sessionInfo
     * @param quitWay 退出方式
     * @param quitType 退出类型
     */
    public static void reportQuitStudio(SessionInfo sessionInfo, String quitWay, String quitType) {
        if (PatchProxy.proxy(new Object[]{sessionInfo, quitWay, quitType}, null, changeQuickRedirect, true, 18960, new Class[]{SessionInfo.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The duration entry is computed while the map is built, before the reset below, so it
        // covers the time since the last successful reportEnterStudio.
        StatisticsReporter.reportShow("quit_studio_live", "",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("studio_id",String.valueOf(sessionInfo.getSessionid())),
                        MapUtils.Pair2.of("studio_type",getStudioType(sessionInfo)),
                        MapUtils.Pair2.of("refer_page",""),
                        MapUtils.Pair2.of("enter_source",getEnterSource(sessionInfo)),
                        MapUtils.Pair2.of("is_first_time",getFirstTimeInStudio()),
                        MapUtils.Pair2.of("duration",getStudioDuration()),
                        MapUtils.Pair2.of("quit_way",quitWay),
                        MapUtils.Pair2.of("anchor_id",getAnchorId(sessionInfo)),
                        MapUtils.Pair2.of("live_broadcast_type",getLiveBroadcastType(sessionInfo)),
                        MapUtils.Pair2.of("quit_type",quitType)
                ));
        // Clearing makes a second quit report, or one with no successful entry before it, send a
        // duration of 0.
        getInstance().enterStudioTime = 0;
    }


    /**
     * 上报点歌
     *
     * @param sessionInfo
     * @param song
     * @param sourceType
     */
    public static void requestSong(SessionInfo sessionInfo, Song song, int sourceType) {
        if (PatchProxy.proxy(new Object[]{sessionInfo, song, new Integer(sourceType)}, null, changeQuickRedirect, true, 18980, new Class[]{SessionInfo.class, Song.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A positive payId selects "粉丝点歌"; zero or a negative value selects "主播K歌".
        String orderType = song.getPayId()>0 ?"粉丝点歌":"主播K歌";
        // Unlike the other reports, this one goes to the server through the chat API. The request
        // runs on the IO scheduler, the response is delivered on the main thread, and onSuccess
        // ignores the result.
        ApiManager.getInstance().getChatApi().reportSongUsage(
                String.valueOf(CurrentUser.getUserInfo().getUserId()),
            String.valueOf(sessionInfo.getSessionid()),
            getStudioType(sessionInfo),
            song.getSongId(),
                orderType,
                "mars",sourceType).subscribeOn(IoScheduler.getIoScheduler()).observeOn(MainThreadScheduler.getMainThreadScheduler()).subscribe(new ResponseObserver<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    /**
                     * 响应是否已处理
                     * @return 布尔
                     */
                    @Override
                    protected boolean handleBusinessResponse(NewResponse<Object> newResponse) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{newResponse}, this, changeQuickRedirect, false, 18991, new Class[]{NewResponse.class}, Boolean.TYPE);
                        if (proxy.isSupported) {
                            return ((Boolean) proxy.result).booleanValue();
                        }
                        return super.handleBusinessResponse(newResponse);
                    }

                    /**
                     * 成功
                     * @param obj obj
                     */
                    @Override
                    public void onSuccess(Object obj) {
                    }
                });
    }



    /**
     * 关注操作
     * @param sessionInfo
     * @param id 被关注人用户ID
     * @param nickName 被关注人用户昵称
     * @param operationType 关注操作类型
     */
    public static void reportFollow(SessionInfo sessionInfo,int id,String nickName,String operationType) {
        if (PatchProxy.proxy(new Object[]{sessionInfo, new Integer(id), nickName, operationType}, null, changeQuickRedirect, true, 18968, new Class[]{SessionInfo.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // followPosition is an empty string after resetState. No follow event is sent until
        // setFollowPosition supplies a non-blank value, and a blank value switches the report off
        // again.
        if (StringUtils.isBlank(getFollowPosition())) {
            return;
        }
        // studio_type here uses getBasicStudioType, which ranks mic-queue rooms first and never
        // returns the combined PK and 连麦 type. extended_parameter_3 and live_broadcast_type both
        // carry getLiveBroadcastType.
        StatisticsReporter.reportShow("follow", "",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("follow_page","直播间"),
                        MapUtils.Pair2.of("follow_position",getFollowPosition()),
                        MapUtils.Pair2.of("refer_page",""),
                        MapUtils.Pair2.of("is_new", CurrentUser.getUserInfo().isCbNewUser()),
                        MapUtils.Pair2.of("enter_source",getEnterSource(sessionInfo)),
                        MapUtils.Pair2.of("followed_id",String.valueOf(id)),
                        MapUtils.Pair2.of("followed_person_nick_name",nickName),
                        MapUtils.Pair2.of("operation_type",operationType),
                        MapUtils.Pair2.of("studio_id",String.valueOf(sessionInfo.getSessionid())),
                        MapUtils.Pair2.of("extended_parameter_2",sessionInfo.getMicTitle()),
                        MapUtils.Pair2.of("extended_parameter_3",getLiveBroadcastType(sessionInfo)),
                        MapUtils.Pair2.of("anchor_id",getAnchorId(sessionInfo)),
                        MapUtils.Pair2.of("live_broadcast_type",getLiveBroadcastType(sessionInfo)),
                        MapUtils.Pair2.of("studio_type",getBasicStudioType(sessionInfo))
                ));

    }


    /**
     * 上报连麦，排麦等分状态切换<br>
     *  status_change_start_live
     *  status_change_end_live
     * @param sessionInfo
     * @param functionName
     * @param statusChangeType
     */
    public static void reportStatusChangeStart(SessionInfo sessionInfo, String functionName, String statusChangeType){
        if (PatchProxy.proxy(new Object[]{sessionInfo, functionName, statusChangeType}, null, changeQuickRedirect, true, 18962, new Class[]{SessionInfo.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Pairs with reportStatusChangeEnd. That method must get the same functionName, and a
        // SessionInfo with the same video or audio flag, to read back the time stored below.
        StatisticsReporter.reportShow("status_change_start_live", "",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("studio_id",String.valueOf(sessionInfo.getSessionid())),
                        MapUtils.Pair2.of("function_name",functionName),
                        MapUtils.Pair2.of("studio_type",getStudioType(sessionInfo)),
                        MapUtils.Pair2.of("status_change_type", statusChangeType)
                ));

        //保存时间，以便上报直播时长，连麦时长
        if ("连麦".equals(functionName)) {
            // Exactly one start time is stamped. The function name "连麦" selects the connect timer;
            // any other name selects the video or audio timer by isVideoLiveType. Starting again
            // before ending overwrites the earlier time.
            getInstance().connectStartTime = System.currentTimeMillis();
        }else if (sessionInfo.isVideoLiveType()){
            getInstance().videoLiveStartTime = System.currentTimeMillis();
        }else {
            getInstance().audioLiveStartTime = System.currentTimeMillis();
        }
    }

    /**
     * 结束直播 上报
     * @param sessionInfo
     * @param growthFan 增长粉丝数
     * @param peakPopulation 人气峰值
     */
    public static void reportEndBroadcast(SessionInfo sessionInfo, int growthFan ,int peakPopulation){
        if (PatchProxy.proxy(new Object[]{sessionInfo, new Integer(growthFan), new Integer(peakPopulation)}, null, changeQuickRedirect, true, 18964, new Class[]{SessionInfo.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // broadcast_duration is computed here, before broadcastStartTime is cleared below.
        // growth_fan is put in as a number, while peak_population is sent as a string.
        StatisticsReporter.reportShow("end_broadcast_live", "",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("studio_id",String.valueOf(sessionInfo.getSessionid())),
                        MapUtils.Pair2.of("is_first_time", getFirstTimeBroadcast()),
                        MapUtils.Pair2.of("growth_fan",growthFan),
                        MapUtils.Pair2.of("peak_population",String.valueOf(peakPopulation)),
                        MapUtils.Pair2.of("anchor_id",getAnchorId(sessionInfo)),
                        MapUtils.Pair2.of("live_broadcast_type",getLiveBroadcastType(sessionInfo)),
                        MapUtils.Pair2.of("broadcast_duration",getBroadcastDuration())
                ));

        getInstance().broadcastStartTime = 0;
    }


    /**
     * 上报直播状态改变结束
     * @param sessionInfo
     * @param functionName
     * @param statusChangeType
     */
    public static void reportStatusChangeEnd(SessionInfo sessionInfo, String functionName, String statusChangeType){
        if (PatchProxy.proxy(new Object[]{sessionInfo, functionName, statusChangeType}, null, changeQuickRedirect, true, 18963, new Class[]{SessionInfo.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // duration uses the connect timer for "连麦" and otherwise getLiveDuration, which picks the
        // video or audio timer from the session; a timer that was never stamped yields 0.
        StatisticsReporter.reportShow("status_change_end_live", "",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("studio_id",String.valueOf(sessionInfo.getSessionid())),
                        MapUtils.Pair2.of("function_name",functionName),
                        MapUtils.Pair2.of("status_change_type", statusChangeType),
                        MapUtils.Pair2.of("duration","连麦".equals(functionName)? getConnectDuration(): getLiveDuration(sessionInfo))
                ));
        // Clears the same timer the duration was read from, so a repeated end report sends 0.
        if ("连麦".equals(functionName)) {
            getInstance().connectStartTime = 0;
        }else if(sessionInfo.isVideoLiveType()){
            getInstance().videoLiveStartTime = 0;
        }else {
            getInstance().audioLiveStartTime = 0;
        }
    }

    /**
     * 上报进入点击某个直播间
     * @param sessionInfo
     * @param exposureIndex
     * @param carouselOrder
     * @param cardType
     * @param isHotCard
     * @param enterSource
     */
    public static void reportStudioClick(SessionInfo sessionInfo , int exposureIndex,
                                        int carouselOrder, String cardType, boolean isHotCard, String enterSource){
        if (PatchProxy.proxy(new Object[]{sessionInfo, new Integer(exposureIndex), new Integer(carouselOrder), cardType, new Byte(isHotCard ? (byte) 1 : (byte) 0), enterSource}, null, changeQuickRedirect, true, 18967, new Class[]{SessionInfo.class, Integer.TYPE, Integer.TYPE, String.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sends the same keys as reportStudioExposure; only the event name differs. is_sing and
        // is_hot_card become 1 or 0, and enter_source is the caller's value rather than one
        // derived from the anchor.
        StatisticsReporter.reportShow("studio_click_live", "",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("studio_id",String.valueOf(sessionInfo.getSessionid())),
                        MapUtils.Pair2.of("studio_type",getStudioType(sessionInfo)),
                        MapUtils.Pair2.of("exposure_index",exposureIndex),
                        MapUtils.Pair2.of("carousel_order",carouselOrder),
                        MapUtils.Pair2.of("card_type",cardType),
                        MapUtils.Pair2.of("current_room_number",sessionInfo.getUsercnt_inner()),
                        MapUtils.Pair2.of("is_sing",sessionInfo.getIsSingSong()?1:0),
                        MapUtils.Pair2.of("refer_page",""),
                        MapUtils.Pair2.of("is_hot_card",isHotCard ? 1 : 0),
                        MapUtils.Pair2.of("enter_source",enterSource)
                        ));
    }

    /**
     * 上报直播间曝光
     * @param sessionInfo
     * @param exposureIndex
     * @param carouselOrder
     * @param cardType
     * @param isHotCard
     * @param enterSource
     */
    public static void reportStudioExposure(SessionInfo sessionInfo, int exposureIndex,
                                         int carouselOrder, String cardType, boolean isHotCard, String enterSource){
        if (PatchProxy.proxy(new Object[]{sessionInfo, new Integer(exposureIndex), new Integer(carouselOrder), cardType, new Byte(isHotCard ? (byte) 1 : (byte) 0), enterSource}, null, changeQuickRedirect, true, 18966, new Class[]{SessionInfo.class, Integer.TYPE, Integer.TYPE, String.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // current_room_number is taken from getUsercnt_inner unchanged, and refer_page is always
        // an empty string.
        StatisticsReporter.reportShow("studio_exposure_live", "",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("studio_id",String.valueOf(sessionInfo.getSessionid())),
                        MapUtils.Pair2.of("studio_type",getStudioType(sessionInfo)),
                        MapUtils.Pair2.of("exposure_index",exposureIndex),
                        MapUtils.Pair2.of("carousel_order",carouselOrder),
                        MapUtils.Pair2.of("card_type",cardType),
                        MapUtils.Pair2.of("current_room_number",sessionInfo.getUsercnt_inner()),
                        MapUtils.Pair2.of("is_sing",sessionInfo.getIsSingSong()?1:0),
                        MapUtils.Pair2.of("refer_page",""),
                        MapUtils.Pair2.of("is_hot_card",isHotCard ? 1 : 0),
                        MapUtils.Pair2.of("enter_source",enterSource)
                        ));
    }

    /**
     * 上报直播间挂件点击
     * @param sessionInfo
     * @param pendantState 挂件状态
     */
    public static void reportPendantClick(SessionInfo sessionInfo ,String pendantState){
        if (PatchProxy.proxy(new Object[]{sessionInfo, pendantState}, null, changeQuickRedirect, true, 18970, new Class[]{SessionInfo.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The only event here sent through reportClick instead of reportShow; is_success is always
        // 1.
        StatisticsReporter.reportClick("live_pendant_click", "",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("studio_id",String.valueOf(sessionInfo.getSessionid())),
                        MapUtils.Pair2.of("studio_type",getStudioType(sessionInfo)),
                        MapUtils.Pair2.of("pendant_state", pendantState),
                        MapUtils.Pair2.of("enter_source", getEnterSource(sessionInfo)),
                        MapUtils.Pair2.of("is_first_time", getFirstTimeInStudio()),
                        MapUtils.Pair2.of("is_success",1),
                        MapUtils.Pair2.of("live_broadcast_type",getLiveBroadcastType(sessionInfo)),
                        MapUtils.Pair2.of("anchor_id",getAnchorId(sessionInfo))
                ));
    }

    /**
     * 直播间聊天上报
     * @param sessionInfo
     * @param chatType 聊天类型
     */
    public static void reportBroadcastChat(SessionInfo sessionInfo , String chatType){
        if (PatchProxy.proxy(new Object[]{sessionInfo, chatType}, null, changeQuickRedirect, true, 18965, new Class[]{SessionInfo.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Carries fewer keys than the other in-room events: no anchor id, broadcast type or
        // first-time flag.
        StatisticsReporter.reportShow("broadcast_chat_live", "",
                MapUtils.newHashMap(
                        MapUtils.Pair2.of("studio_id",String.valueOf(sessionInfo.getSessionid())),
                        MapUtils.Pair2.of("studio_type",getStudioType(sessionInfo)),
                        MapUtils.Pair2.of("refer_page",""),
                        MapUtils.Pair2.of("enter_source", getEnterSource(sessionInfo)),
                        MapUtils.Pair2.of("chat_type", chatType)
                        ));
    }

    public static void noopReport(SessionInfo sessionInfo){

    }

    public static void noopStatusReport(SessionInfo sessionInfo, String functionName, boolean isStart){
    }

    /**
     * 构建充值上报参数
     * @param sessionInfo
     * @param enterSource
     * @param rechargePage
     * @param rechargeMoney
     * @param isFirstTime
     * @return json 字符串
     */
    public static String buildRechargeReport(SessionInfo sessionInfo,String enterSource,String rechargePage,long rechargeMoney,int isFirstTime){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sessionInfo, enterSource, rechargePage, new Long(rechargeMoney), new Integer(isFirstTime)}, null, changeQuickRedirect, true, 18969, new Class[]{SessionInfo.class, String.class, String.class, Long.TYPE, Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        // Nothing is sent here; the map is serialized with JsonUtil.toJson and returned. A null
        // sessionInfo or enterSource turns the dependent entries into empty strings, rechargePage
        // is passed through as given, and is_success is fixed at 1.
        return JsonUtil.toJson(MapUtils.newHashMap(
                MapUtils.Pair2.of("recharge_page", rechargePage),
                MapUtils.Pair2.of("recharge_uid", String.valueOf(CurrentUser.getUserInfo().getUserId())),
                MapUtils.Pair2.of("enter_source", enterSource != null ? enterSource: ""),
                        MapUtils.Pair2.of("recharge_money", rechargeMoney),
                        MapUtils.Pair2.of("is_success",1),
                        MapUtils.Pair2.of("is_first_time",isFirstTime),
                        MapUtils.Pair2.of("anchor_id",sessionInfo != null ? getAnchorId(sessionInfo) : ""),
                        MapUtils.Pair2.of("live_broadcast_type",sessionInfo != null ?  getLiveBroadcastType(sessionInfo) : ""),
                        MapUtils.Pair2.of("studio_type",  sessionInfo != null ? getStudioType(sessionInfo) : ""),
                        MapUtils.Pair2.of("studio_id",sessionInfo != null ?String.valueOf(sessionInfo.getSessionid()) : "")
                ));
    }

    //setter getter
    public static void setFollowPosition(String position) {
        if (PatchProxy.proxy(new Object[]{position}, null, changeQuickRedirect, true, 18990, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A non-blank value enables reportFollow and becomes its follow_position; a blank value
        // disables it.
        getInstance().followPosition = position;
    }
    public static void setSourcePage(String sourcePage) {
        if (PatchProxy.proxy(new Object[]{sourcePage}, null, changeQuickRedirect, true, 18977, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
         getInstance().sourcePage = sourcePage;
    }
    public static void setFirstTimeInStudio(boolean firstTimeInStudio) {
        if (PatchProxy.proxy(new Object[]{new Byte(firstTimeInStudio ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 18983, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
         // Read by getFirstTimeInStudio for the enter, quit and pendant reports; it keeps its
         // value until set again or reset.
         getInstance().firstTimeInStudio = firstTimeInStudio;
    }
    public static void setFirstTimeBroadcast(boolean firstTimeBroadcast) {
        if (PatchProxy.proxy(new Object[]{new Byte(firstTimeBroadcast ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 18981, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Read by getFirstTimeBroadcast for the start and end broadcast reports.
        getInstance().firstTimeBroadcast = firstTimeBroadcast;
    }

    public static int getBroadcastDuration() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18988, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }

        // 0 means no broadcast has started since the last end report or reset. Otherwise the
        // elapsed time is measured from broadcastStartTime to now with
        // TimeUtils.timeDistanceBySeconds.
        if (getInstance().broadcastStartTime==0){
            return 0;
        }
        return TimeUtils.timeDistanceBySeconds(getInstance().broadcastStartTime,System.currentTimeMillis());
    }

    private static String getEnterSource(SessionInfo sessionInfo) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sessionInfo}, null, changeQuickRedirect, true, 18978, new Class[]{SessionInfo.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Uses the room anchor id without the reporting offset, parsed to an int, so it can be
        // compared with the current user's own id. A match yields the anchor source; anything else
        // yields the audience source.
        return CurrentUser.isSelfUserId(NumberUtils.parseInt(getRoomAnchorId(sessionInfo))) ? LiveBaseActivity.ENTER_SOURCE_ANCHOR : LiveBaseActivity.ENTER_SOURCE_AUDIENCE;
    }

    public static String getFollowPosition(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18989, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return  getInstance().followPosition;
    }

    public synchronized static LiveStatTracker getInstance(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18958, new Class[0], LiveStatTracker.class);
        if (proxy.isSupported) {
            return (LiveStatTracker) proxy.result;
        }
        // Lazy creation inside a synchronized method, so concurrent first calls still share one
        // instance. resetState then sets the string fields to empty strings instead of leaving
        // them null.
        if (instance==null){
            instance = new LiveStatTracker();
            resetState();
        }

        return instance;
    }


    public static int getFirstTimeInStudio() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18984, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Reports send the flag as 1 or 0 rather than as a boolean.
        return getInstance().firstTimeInStudio ?1:0;
    }

    public static int getFirstTimeBroadcast() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18982, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return getInstance().firstTimeBroadcast ?1:0;
    }

    public static String getLiveBroadcastType(SessionInfo sessionInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sessionInfo}, null, changeQuickRedirect, true, 18971, new Class[]{SessionInfo.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A mic-queue room, flagged either by LiveMicController or by the session, reports "排麦"
        // whatever its media. Otherwise isVideoLiveType chooses "视频" or "音频".
        return (LiveMicController.getInstance().isMicSession() || sessionInfo.isMicSessionType())?"排麦":
                sessionInfo.isVideoLiveType()?"视频":"音频";
    }

    public static String getAnchorId(SessionInfo sessionInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sessionInfo}, null, changeQuickRedirect, true, 18975, new Class[]{SessionInfo.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // With anchorid 123 outside a mic session, the result is "1000000123". In a mic session
        // the session's anchorid is ignored and the controller's current anchor id is offset
        // instead. The long constant makes the sum long, so it cannot overflow int.
        int anchorid = sessionInfo.getAnchorid();
        //统计上报的主播uid需加上10亿，排麦时取最新上麦的用户id
        String anchorId = String.valueOf(1000000000L + (LiveMicController.getInstance().isMicSession()|| sessionInfo.isMicSessionType() ?
                LiveMicController.getInstance().getCurLiveAnchorId() : anchorid));
        return anchorId;
    }

    public static String getRoomAnchorId(SessionInfo sessionInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sessionInfo}, null, changeQuickRedirect, true, 18974, new Class[]{SessionInfo.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Same choice of id as getAnchorId but without the offset, so 123 stays "123";
        // getEnterSource relies on this raw form.
        int anchorid = sessionInfo.getAnchorid();
        //排麦时取最新上麦的用户id
        String anchorId = String.valueOf((LiveMicController.getInstance().isMicSession() || sessionInfo.isMicSessionType() ?
                LiveMicController.getInstance().getCurLiveAnchorId() : anchorid));
        return anchorId;
    }

    public static int getConnectDuration() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18987, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Zero means no "连麦" status is running; a stamped time is measured up to now.
        if (getInstance().connectStartTime==0){
            return 0;
        }
        return TimeUtils.timeDistanceBySeconds(getInstance().connectStartTime,System.currentTimeMillis());
    }

    public static int getLiveDuration(SessionInfo sessionInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sessionInfo}, null, changeQuickRedirect, true, 18986, new Class[]{SessionInfo.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The timer is chosen from the session's current video flag, the same way
        // reportStatusChangeStart and reportStatusChangeEnd choose it.
        if (sessionInfo.isVideoLiveType()) {
            if (getInstance().videoLiveStartTime==0){
                return 0;
            }
            return TimeUtils.timeDistanceBySeconds(getInstance().videoLiveStartTime,System.currentTimeMillis());
        }else {
            if (getInstance().audioLiveStartTime==0){
                return 0;
            }
            return TimeUtils.timeDistanceBySeconds(getInstance().audioLiveStartTime,System.currentTimeMillis());
        }

    }

    public static int getStudioDuration() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18985, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }

        // Zero until a successful reportEnterStudio, and zero again after reportQuitStudio or
        // resetState.
        if (getInstance().enterStudioTime==0){
            return 0;
        }
        return  TimeUtils.timeDistanceBySeconds(getInstance().enterStudioTime,System.currentTimeMillis());
    }

    public static String getStudioType(SessionInfo sessionInfo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sessionInfo}, null, changeQuickRedirect, true, 18972, new Class[]{SessionInfo.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Checks run in a fixed order and the first match wins. For example, pkid 5 with a
        // non-empty mixinfo list gives "PK&连麦直播间" even for an audio room. With an empty list, pkid
        // 5 gives "语音PK直播间" for audio and "PK直播间" for video.
        if (sessionInfo.getPkid()!=0
            && EmptyUtils.isListNotEmpty(sessionInfo.getMixinfo())){
            return "PK&连麦直播间";
        }else if (!sessionInfo.isVideoLiveType() && sessionInfo.getPkid()!=0){
            //语音pk
            return "语音PK直播间";
        }
            else if (sessionInfo.getPkid()!=0){
            return "PK直播间";
        }else if (EmptyUtils.isListNotEmpty(sessionInfo.getMixinfo())){
            return "连麦直播间";
        }else if (sessionInfo.isMultiliving() || (sessionInfo.getMultiMLRoomInfo()!=null && sessionInfo.getMultiMLRoomInfo().getInteractionId()!=null && sessionInfo.getMultiMLRoomInfo().getInteractionId()!=-1)){
            // Reached only with pkid 0 and no mixinfo. The room counts as linked when
            // isMultiliving is set, or when the multi room info has an interaction id that is
            // neither null nor -1.
            return "连线直播间";
        }
        return "普通直播间";
    }
    public static String getBasicStudioType(SessionInfo sessionInfo){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sessionInfo}, null, changeQuickRedirect, true, 18973, new Class[]{SessionInfo.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Simpler ranking than getStudioType: a mic-queue room wins first, then a non-empty
        // mixinfo list, then a non-zero pkid. So pkid 5 with mixinfo gives "连麦直播间" here.
        if (LiveMicController.getInstance().isMicSession() || sessionInfo.isMicSessionType()){
            return "排麦直播间";
        }if (EmptyUtils.isListNotEmpty(sessionInfo.getMixinfo())) {
            return "连麦直播间";
        }if (sessionInfo.getPkid() != 0) {
            return "PK直播间";
        }else{
            return "普通直播间";
        }
    }


    public static void resetState() {
         // Does nothing before the first getInstance call. Afterwards it zeroes every timer,
         // clears both first-time flags and sets sourcePage and followPosition to empty strings,
         // which turns off follow reporting.
         if (instance!=null){
            instance.firstTimeBroadcast = false;
            instance.firstTimeInStudio = false;
            instance.sourcePage = "";
            instance.enterStudioTime = 0;
            instance.videoLiveStartTime=0;
            instance.audioLiveStartTime=0;
            instance.connectStartTime = 0;
            instance.broadcastStartTime = 0;
            instance.followPosition = "";
         }

    }
}
