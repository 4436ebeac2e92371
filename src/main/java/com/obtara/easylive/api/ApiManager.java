/*
 * Lazily builds and caches one Retrofit service proxy per API interface inside a single ApiManager
 * returned by getInstance. Each getter gets a Retrofit instance from a RetrofitFactory method,
 * usually built from a base URL declared on the interface itself. It calls create once, keeps the
 * proxy in its own field and returns that same object on later calls. Getters down to getVoteApi
 * first call PatchProxy.proxy with the shared changeQuickRedirect; when the result is marked
 * supported they return it without reading or filling their cache, while the rest build directly.
 * Field and getter names do not follow the interface returned, so pick a getter by its return
 * type.
 */
package com.obtara.easylive.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.multiuserlive.c.MultiUserLiveApi;
import com.obtara.easylive.special.api.HostConfig;

/**
 * Subclasses HostConfig, yet reads its hosts through the class name (HostConfig.marsUrl,
 * HostConfig.apiHost) rather than through an instance.
 */
public class ApiManager extends HostConfig {
    /**
     * Passed to every PatchProxy.proxy call in this class, from getInstance through getVoteApi;
     * nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call that reaches the null check and then reused; written
     * only under the class lock that the static synchronized getInstance holds.
     */
    private static ApiManager instance;

    /**
     * Each cache field stays null until its getter first builds a proxy and is never cleared here,
     * so one proxy serves every later caller. A field name is not a guide to its type: roomApi
     * holds a StatsUploadApi.
     */
    private StatsUploadApi roomApi;
    private LiveStreamApi userApi;
    private ChannelApi bannerApi;
    private AdminApi liveApi;
    private LyricsApi anchorApi;
    private UserApi2 chatApi;
    private LiveFeatureApi micApi;
    private MultiUserLiveApi multiUserLiveApi;

    private RecommendApi pollApi;
    private LiveSettingsApi commentApi;
    private MultiLiveApi followApi;
    private PkStatusApi bgImageApi;
    private RankApi rankApi;
    private PkPunishPropApi socketApi;
    private BarrageApi taskApi;
    private BroadcastApi orderApi;
    private RelationApi noticeApi;
    private PkApi searchApi;
    private RoomIntroApi settingApi;
    private LiveConfigApi topicApi;
    private ShareApi giftApi;
    private LiveBgImageApi bgmApi;
    private FaceAuthApi userInfoApi;
    private RoomAdminApi voteApi;
    private LiveRoomApi historyApi;
    private TopicRankApi payApi;
    private MultiLiveApi followListApi;
    private ContributionApi guardApi;
    private LiveMicApi liveMicApi;

    /**
     * Static and synchronized, so the whole method, PatchProxy check included, runs under the
     * ApiManager class lock, and concurrent first calls cannot create two managers.
     */
    public static synchronized ApiManager getInstance() {
        // The empty argument and type arrays describe this no-argument call; the null receiver and
        // the true flag mark it as static, where the instance getters below pass this and false.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6522,
                new Class[0], ApiManager.class);
        // A supported result is returned as is and the null check is skipped, so instance can
        // still be null after such a call.
        if (patchProxyResult.isSupported) {
            return (ApiManager) patchProxyResult.result;
        }
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * Returns a PkApi kept in searchApi. Like every synchronized getter here, it locks the manager
     * instance, so the PatchProxy check, the null test and the build happen as one step with
     * respect to other synchronized getters.
     */
    public synchronized PkApi getRoomApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6526,
                new Class[0], PkApi.class);
        if (patchProxyResult.isSupported) {
            return (PkApi) patchProxyResult.result;
        }

        // Only a call that finds the field null builds the proxy from PkApi.baseUrl. An interface
        // field is implicitly static final, so every later call keeps using the proxy built from
        // that one URL.
        if (searchApi == null) {
            searchApi = RetrofitFactory.createRetrofit(PkApi.baseUrl)
                    .create(PkApi.class);
        }
        return searchApi;
    }

    /**
     * Returns the RelationApi built from RELATION_URL and cached in noticeApi.
     */
    public synchronized RelationApi getUserApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6534,
                new Class[0], RelationApi.class);
        if (patchProxyResult.isSupported) {
            return (RelationApi) patchProxyResult.result;
        }

        if (noticeApi == null) {
            noticeApi = RetrofitFactory.createRetrofit(RelationApi.RELATION_URL)
                    .create(RelationApi.class);
        }
        return noticeApi;
    }

    /**
     * Returns the BroadcastApi built from BROADCAST_URL and cached in orderApi.
     */
    public synchronized BroadcastApi getBannerApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6533,
                new Class[0], BroadcastApi.class);
        if (patchProxyResult.isSupported) {
            return (BroadcastApi) patchProxyResult.result;
        }

        if (orderApi == null) {
            orderApi = RetrofitFactory.createRetrofit(BroadcastApi.BROADCAST_URL)
                    .create(BroadcastApi.class);
        }
        return orderApi;
    }

    /**
     * Returns the ShareApi built from SHARE_URL and cached in giftApi.
     */
    public synchronized ShareApi getLiveApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6539,
                new Class[0], ShareApi.class);
        if (patchProxyResult.isSupported) {
            return (ShareApi) patchProxyResult.result;
        }

        if (giftApi == null) {
            giftApi = RetrofitFactory.createRetrofit(ShareApi.SHARE_URL)
                    .create(ShareApi.class);
        }
        return giftApi;
    }

    /**
     * First of three getters, with getChatApi and getMicApi, that build on HostConfig.marsUrl
     * through createRetrofitWithoutCache instead of createRetrofit.
     */
    public synchronized MultiUserLiveApi getMultiUserLiveApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6550,
                new Class[0], MultiUserLiveApi.class);
        if (patchProxyResult.isSupported) {
            return (MultiUserLiveApi) patchProxyResult.result;
        }

        if (multiUserLiveApi == null) {
            // HostConfig.marsUrl is evaluated only while multiUserLiveApi is still null, so a
            // value assigned to it after the first build never reaches this cached proxy.
            multiUserLiveApi = RetrofitFactory.createRetrofitWithoutCache(HostConfig.marsUrl)
                                             .create(MultiUserLiveApi.class);
        }
        return multiUserLiveApi;
    }

    /**
     * Returns a LiveFeatureApi cached in micApi, built from marsUrl the same way as
     * getMultiUserLiveApi.
     */
    public synchronized LiveFeatureApi getChatApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6549,
                new Class[0], LiveFeatureApi.class);
        if (patchProxyResult.isSupported) {
            return (LiveFeatureApi) patchProxyResult.result;
        }

        if (micApi == null) {
            micApi = RetrofitFactory.createRetrofitWithoutCache(HostConfig.marsUrl).create(LiveFeatureApi.class);
        }
        return micApi;
    }

    /**
     * Returns a UserApi2 cached in chatApi; it is built the same way as getChatApi's proxy but
     * kept in its own field.
     */
    public synchronized UserApi2 getMicApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6548,
                new Class[0], UserApi2.class);
        if (patchProxyResult.isSupported) {
            return (UserApi2) patchProxyResult.result;
        }

        if (chatApi == null) {
            chatApi = RetrofitFactory.createRetrofitWithoutCache(HostConfig.marsUrl)
                    .create(UserApi2.class);
        }
        return chatApi;
    }

    /**
     * Returns the FaceAuthApi built from faceAuthUrl and cached in userInfoApi.
     */
    public synchronized FaceAuthApi getUserInfoApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6540,
                new Class[0], FaceAuthApi.class);
        if (patchProxyResult.isSupported) {
            return (FaceAuthApi) patchProxyResult.result;
        }

        if (userInfoApi == null) {
            userInfoApi = RetrofitFactory.createRetrofit(FaceAuthApi.faceAuthUrl)
                    .create(FaceAuthApi.class);
        }
        return userInfoApi;
    }

    /**
     * Returns the RoomIntroApi built from roomIntroBaseUrl and cached in settingApi.
     */
    public synchronized RoomIntroApi getFollowApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6537,
                new Class[0], RoomIntroApi.class);
        if (patchProxyResult.isSupported) {
            return (RoomIntroApi) patchProxyResult.result;
        }

        if (settingApi == null) {
            settingApi = RetrofitFactory.createRetrofit(RoomIntroApi.roomIntroBaseUrl)
                    .create(RoomIntroApi.class);
        }
        return settingApi;
    }

    /**
     * Returns the PkPunishPropApi built from pkPunishPropBaseUrl and cached in socketApi.
     */
    public synchronized PkPunishPropApi getSearchApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6536,
                new Class[0], PkPunishPropApi.class);
        if (patchProxyResult.isSupported) {
            return (PkPunishPropApi) patchProxyResult.result;
        }

        if (socketApi == null) {
            socketApi = RetrofitFactory.createRetrofit(PkPunishPropApi.pkPunishPropBaseUrl)
                    .create(PkPunishPropApi.class);
        }
        return socketApi;
    }

    /**
     * Returns the LiveMicApi built on LiveMicApi.basePath and cached in liveMicApi.
     */
    public LiveMicApi getLiveMicApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6542,
                new Class[0], LiveMicApi.class);
        if (patchProxyResult.isSupported) {
            return (LiveMicApi) patchProxyResult.result;
        }
        if (liveMicApi == null) {
            liveMicApi = RetrofitFactory.createRetrofit(LiveMicApi.basePath).create(LiveMicApi.class);
        }
        return liveMicApi;
    }

    /**
     * Returns the RecommendApi cached in pollApi; its base URL is composed here because
     * RecommendApi declares none.
     */
    public synchronized RecommendApi getRecommendApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6551,
                new Class[0], RecommendApi.class);
        if (patchProxyResult.isSupported) {
            return (RecommendApi) patchProxyResult.result;
        }

        if (pollApi == null) {
            // The trailing slash keeps api_new.php as a path segment under standard URL
            // resolution. With apiHost h, RecommendApi's relative path poprecommend resolves to
            // h/api_new.php/poprecommend; without the slash it would replace api_new.php.
            pollApi = RetrofitFactory
                    .createRetrofit(HostConfig.apiHost + "/api_new.php/")
                    .create(RecommendApi.class);
        }
        return pollApi;
    }

    /**
     * Returns the LiveSettingsApi built from liveSettingsBaseUrl and cached in commentApi.
     */
    public synchronized LiveSettingsApi getCommentApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6529,
                new Class[0], LiveSettingsApi.class);
        if (patchProxyResult.isSupported) {
            return (LiveSettingsApi) patchProxyResult.result;
        }

        if (commentApi == null) {
            commentApi = RetrofitFactory.createRetrofit(LiveSettingsApi.liveSettingsBaseUrl)
                    .create(LiveSettingsApi.class);
        }
        return commentApi;
    }

    /**
     * Returns the LyricsApi built from lyricsBaseUrl and cached in anchorApi.
     */
    public LyricsApi getAnchorApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6547,
                new Class[0], LyricsApi.class);
        if (patchProxyResult.isSupported) {
            return (LyricsApi) patchProxyResult.result;
        }

        if (anchorApi == null) {
            anchorApi = RetrofitFactory.createRetrofit(LyricsApi.lyricsBaseUrl)
                    .create(LyricsApi.class);
        }
        return anchorApi;
    }

    /**
     * Returns the TopicRankApi built from TopicRankApi.LIVE_URL and cached in payApi.
     */
    public synchronized TopicRankApi getPayApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6535,
                new Class[0], TopicRankApi.class);
        if (patchProxyResult.isSupported) {
            return (TopicRankApi) patchProxyResult.result;
        }

        if (payApi == null) {
            payApi = RetrofitFactory.createRetrofit(TopicRankApi.LIVE_URL)
                    .create(TopicRankApi.class);
        }
        return payApi;
    }

    /**
     * Returns the AdminApi built from ADMIN_URL and cached in liveApi.
     */
    public AdminApi getOrderApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6546,
                new Class[0], AdminApi.class);
        if (patchProxyResult.isSupported) {
            return (AdminApi) patchProxyResult.result;
        }
        if (liveApi == null) {
            liveApi = RetrofitFactory.createRetrofit(AdminApi.ADMIN_URL).create(AdminApi.class);
        }
        return liveApi;
    }

    /**
     * Returns the StatsUploadApi built from STATS_URL and cached in roomApi.
     */
    public StatsUploadApi getBannerServiceApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6543,
                new Class[0], StatsUploadApi.class);
        if (patchProxyResult.isSupported) {
            return (StatsUploadApi) patchProxyResult.result;
        }
        if (roomApi == null) {
            roomApi = RetrofitFactory.createRetrofit(StatsUploadApi.STATS_URL).create(StatsUploadApi.class);
        }
        return roomApi;
    }

    /**
     * Returns the LiveStreamApi built from liveBaseUrl and cached in userApi.
     */
    public LiveStreamApi getTaskApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6544,
                new Class[0], LiveStreamApi.class);
        if (patchProxyResult.isSupported) {
            return (LiveStreamApi) patchProxyResult.result;
        }
        if (userApi == null) {
            userApi = RetrofitFactory.createRetrofit(LiveStreamApi.liveBaseUrl)
                    .create(LiveStreamApi.class);
        }
        return userApi;
    }

    /**
     * Returns the ChannelApi cached in bannerApi.
     */
    public ChannelApi getSocketApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6545,
                new Class[0], ChannelApi.class);
        if (patchProxyResult.isSupported) {
            return (ChannelApi) patchProxyResult.result;
        }
        if (bannerApi == null) {
            // Unlike every other getter here, this one passes no URL: createWsRetrofit is called
            // with no arguments.
            bannerApi = RetrofitFactory.createWsRetrofit().create(ChannelApi.class);
        }
        return bannerApi;
    }

    /**
     * Returns the BarrageApi built from barrageBaseUrl and cached in taskApi.
     */
    public BarrageApi getNoticeApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6532,
                new Class[0], BarrageApi.class);
        if (patchProxyResult.isSupported) {
            return (BarrageApi) patchProxyResult.result;
        }

        if (taskApi == null) {
            taskApi = RetrofitFactory.createRetrofit(BarrageApi.barrageBaseUrl)
                    .create(BarrageApi.class);
        }
        return taskApi;
    }

    /**
     * MultiLiveApi is cached in two separate fields, this one and getLogApi's, so the two getters
     * return different proxies of the same base URL.
     */
    public synchronized MultiLiveApi getMessageApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6528,
                new Class[0], MultiLiveApi.class);
        if (patchProxyResult.isSupported) {
            return (MultiLiveApi) patchProxyResult.result;
        }

        if (followListApi == null) {
            followListApi = RetrofitFactory.createRetrofit(MultiLiveApi.baseUrl)
                    .create(MultiLiveApi.class);
        }
        return followListApi;
    }

    /**
     * Returns the LiveBgImageApi built from its basePath and cached in bgmApi.
     */
    public synchronized LiveBgImageApi getLiveBgImageApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6524,
                new Class[0], LiveBgImageApi.class);
        if (patchProxyResult.isSupported) {
            return (LiveBgImageApi) patchProxyResult.result;
        }

        if (bgmApi == null) {
            bgmApi = RetrofitFactory.createRetrofit(LiveBgImageApi.basePath).create(LiveBgImageApi.class);
        }
        return bgmApi;
    }

    /**
     * Returns the PkStatusApi built from PkStatusApi.baseUrl and cached in bgImageApi.
     */
    public synchronized PkStatusApi getGuardApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6525,
                new Class[0], PkStatusApi.class);
        if (patchProxyResult.isSupported) {
            return (PkStatusApi) patchProxyResult.result;
        }

        if (bgImageApi == null) {
            bgImageApi = RetrofitFactory.createRetrofit(PkStatusApi.baseUrl)
                    .create(PkStatusApi.class);
        }
        return bgImageApi;
    }

    /**
     * Returns the LiveRoomApi built from LiveRoomApi.baseUrl and cached in historyApi.
     */
    public synchronized LiveRoomApi getHistoryApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6523,
                new Class[0], LiveRoomApi.class);
        if (patchProxyResult.isSupported) {
            return (LiveRoomApi) patchProxyResult.result;
        }

        if (historyApi == null) {
            historyApi = RetrofitFactory.createRetrofit(LiveRoomApi.baseUrl)
                    .create(LiveRoomApi.class);
        }
        return historyApi;
    }

    /**
     * Returns the RankApi, cached in the field of the same name.
     */
    public synchronized RankApi getRankApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6531,
                new Class[0], RankApi.class);
        if (patchProxyResult.isSupported) {
            return (RankApi) patchProxyResult.result;
        }

        if (rankApi == null) {
            rankApi = RetrofitFactory.createRetrofit(RankApi.baseUrl).create(RankApi.class);
        }
        return rankApi;
    }

    /**
     * Second MultiLiveApi proxy. See getMessageApi.
     */
    public synchronized MultiLiveApi getLogApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6530,
                new Class[0], MultiLiveApi.class);
        if (patchProxyResult.isSupported) {
            return (MultiLiveApi) patchProxyResult.result;
        }

        if (followApi == null) {
            followApi = RetrofitFactory.createRetrofit(MultiLiveApi.baseUrl)
                    .create(MultiLiveApi.class);
        }
        return followApi;
    }

    /**
     * Returns the ContributionApi cached in guardApi.
     */
    public synchronized ContributionApi getSettingApi(){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6541,
                new Class[0], ContributionApi.class);
        if (patchProxyResult.isSupported) {
            return (ContributionApi) patchProxyResult.result;
        }

        if (guardApi == null) {
            guardApi = RetrofitFactory.createRetrofit(ContributionApi.baseUrl).create(ContributionApi.class);
        }
        return guardApi;
    }
    /**
     * Returns the LiveConfigApi cached in topicApi.
     */
    public synchronized LiveConfigApi getTopicApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6538,
                new Class[0], LiveConfigApi.class);
        if (patchProxyResult.isSupported) {
            return (LiveConfigApi) patchProxyResult.result;
        }

        if (topicApi == null) {
            topicApi = RetrofitFactory.createRetrofit(LiveConfigApi.baseUrl).create(LiveConfigApi.class);
        }
        return topicApi;
    }

    /**
     * Returns the RoomAdminApi cached in voteApi.
     */
    public synchronized RoomAdminApi getVoteApi() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6527,
                new Class[0], RoomAdminApi.class);
        if (patchProxyResult.isSupported) {
            return (RoomAdminApi) patchProxyResult.result;
        }

        if (voteApi == null) {
            voteApi = RetrofitFactory.createRetrofit(RoomAdminApi.baseUrl)
                    .create(RoomAdminApi.class);
        }
        return voteApi;
    }

    /**
     * From here on, each field sits next to its getter and no getter calls PatchProxy. They always
     * build or return their own cache, so changeQuickRedirect has no bearing on them.
     */
    private SearchApi searchService;

    public synchronized SearchApi getSearchService() {
        if (searchService == null) {
            searchService = RetrofitFactory.createRetrofit(SearchApi.searchBaseUrl).create(SearchApi.class);
        }
        return searchService;
    }

    private CrashReportApi crashApi;

    /**
     * Returns the CrashReportApi built from LOG_URL.
     */
    public synchronized CrashReportApi getCrashApi() {
        if (crashApi == null) {
            crashApi = RetrofitFactory.createRetrofit(CrashReportApi.LOG_URL).create(CrashReportApi.class);
        }
        return crashApi;
    }

    private PushApi pushApi;

    /**
     * Returns the PushApi built from PUSH_URL.
     */
    public synchronized PushApi getPushApi() {
        if (pushApi == null) {
            pushApi = RetrofitFactory.createRetrofit(PushApi.PUSH_URL).create(PushApi.class);
        }
        return pushApi;
    }

    private PaymentApi goldApi;

    /**
     * Returns the PaymentApi built from PAYMENT_URL and cached in goldApi.
     */
    public synchronized PaymentApi getGoldApi() {
        if (goldApi == null) {
            goldApi = RetrofitFactory.createRetrofit(PaymentApi.PAYMENT_URL).create(PaymentApi.class);
        }
        return goldApi;
    }

    private GalleryApi userService;

    /**
     * Returns the GalleryApi cached in userService.
     */
    public synchronized GalleryApi getUserService() {
        if (userService == null) {
            userService = RetrofitFactory.createRetrofit(GalleryApi.baseUrl).create(GalleryApi.class);
        }
        return userService;
    }

    private AngelApi angelApi;

    /**
     * Returns the AngelApi built from ANGEL_URL.
     */
    public synchronized AngelApi getAngelApi() {
        if (angelApi == null) {
            angelApi = RetrofitFactory.createRetrofit(AngelApi.ANGEL_URL).create(AngelApi.class);
        }
        return angelApi;
    }

    private AccountApi accountApi;

    /**
     * Returns the AccountApi; the bare name getApi gives no hint of the type.
     */
    public synchronized AccountApi getApi() {
        if (accountApi == null) {
            accountApi = RetrofitFactory.createRetrofit(AccountApi.baseUrl).create(AccountApi.class);
        }
        return accountApi;
    }

    private LoginService loginService;

    /**
     * Returns the LoginService built from LoginService.baseUrl.
     */
    public synchronized LoginService getService() {
        if (loginService == null) {
            loginService = RetrofitFactory.createRetrofit(LoginService.baseUrl).create(LoginService.class);
        }
        return loginService;
    }

    private LiveListApi liveListApi;

    /**
     * Returns the LiveListApi, despite the name getApiService.
     */
    public synchronized LiveListApi getApiService() {
        if (liveListApi == null) {
            liveListApi = RetrofitFactory.createRetrofit(LiveListApi.baseUrl).create(LiveListApi.class);
        }
        return liveListApi;
    }

    private HomeApi homeApi;

    public synchronized HomeApi getHomeApi() {
        if (homeApi == null) {
            homeApi = RetrofitFactory.createRetrofit(HomeApi.baseUrl).create(HomeApi.class);
        }
        return homeApi;
    }

    private LiveTabApi liveTabApi;

    /**
     * Returns the LiveTabApi cached in liveTabApi.
     */
    public synchronized LiveTabApi getLiveService() {
        if (liveTabApi == null) {
            liveTabApi = RetrofitFactory.createRetrofit(LiveTabApi.baseUrl).create(LiveTabApi.class);
        }
        return liveTabApi;
    }

    private FansApi fansApi;

    /**
     * Returns a FansApi, not a RelationApi; the RelationApi comes from getUserApi.
     */
    public synchronized FansApi getRelationApi() {
        if (fansApi == null) {
            fansApi = RetrofitFactory.createRetrofit(FansApi.baseUrl).create(FansApi.class);
        }
        return fansApi;
    }

    private SessionApi sessionApi;

    public synchronized SessionApi getSessionApi() {
        if (sessionApi == null) {
            sessionApi = RetrofitFactory.createRetrofit(SessionApi.baseUrl).create(SessionApi.class);
        }
        return sessionApi;
    }

    private SettingApi settingService;

    /**
     * Returns a SettingApi, which is a different type from the settingApi field; that field holds
     * a RoomIntroApi.
     */
    public synchronized SettingApi getSettingService() {
        if (settingService == null) {
            settingService = RetrofitFactory.createRetrofit(SettingApi.baseUrl).create(SettingApi.class);
        }
        return settingService;
    }

    private HomeRankApi homeRankApi;

    /**
     * Returns the HomeRankApi cached in homeRankApi.
     */
    public synchronized HomeRankApi getMainApi() {
        if (homeRankApi == null) {
            homeRankApi = RetrofitFactory.createRetrofit(HomeRankApi.baseUrl).create(HomeRankApi.class);
        }
        return homeRankApi;
    }
}
