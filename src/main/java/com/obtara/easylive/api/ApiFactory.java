package com.obtara.easylive.api;

import com.obtara.easylive.special.network.NewApi;
import com.obtara.easylive.special.network.ApiHosts;

import retrofit2.Retrofit;

/**
 * Process-wide cache of Retrofit service proxies. Each getter builds its service on first use
 * against that service's own base URL constant. Every later call returns the same proxy, so base
 * URLs are fixed from that point on.
 */
public class ApiFactory extends ApiHosts {

    private static ApiFactory instance;
    private BroadcastApi coverApi;
    private ShareApi giftApi;
    private PickSongApi pickSongApi;
    private UserApi userApi;
    private FaceAuthApi faceAuthApi;
    private LiveRoomExtraService orderApi;
    private PkPunishPropApi gameApi;
    private MicApi wealthApi;
    private MultiLiveToggleService noticeApi;
    private MicService micApi;
    private TopicRankApi roomInfoApi;
    private BarrageApi bannerApi;
    private RelationApi anchorApi;
    private PKService fansApi;
    private RoomAdminService replayApi;
    private LiveRoomService rankApi;
    private MultiLiveApi statsApi;
    private PKStatusService pushApi;
    private UploadApi uploadApi;
    /**
     * Two fields of one type, one per base URL; see getMainApi and getExtraApi.
     */
    private MultiLiveService mainApi;
    private MultiLiveService extraApi;
    private AdminApi vipApi;
    private StatsUploadApi shareApi;
    private RoomApi roomApi;
    private ChannelApi channelApi;
    private LiveRoomConfigService commentApi;
    private RankApi payApi;


    /**
     * Lazy singleton guarded by the class lock, so concurrent first calls still create only one
     * instance.
     */
    public static synchronized ApiFactory getInstance() {
        if (instance == null) {
            instance = new ApiFactory();
        }
        return instance;
    }

    /**
     * The synchronized instance method runs the null check and the assignment under one lock, so
     * concurrent first calls cache a single proxy.
     */
    public synchronized BroadcastApi getCoverApi() {
        if (coverApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(BroadcastApi.BROADCAST_URL);
            coverApi = configRetrofit.create(BroadcastApi.class);
        }
        return coverApi;
    }

    public synchronized ShareApi getGiftApi() {
        if (giftApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(ShareApi.SHARE_URL);
            giftApi = configRetrofit.create(ShareApi.class);
        }
        return giftApi;
    }
    /**
     * UserApi and PickSongApi both use createLiveRetrofit with marsHost, not createApiRetrofit,
     * and each builds its own Retrofit instance.
     */
    public synchronized UserApi getUserApi() {
        if (userApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createLiveRetrofit(ApiHosts.marsHost);
            userApi = configRetrofit.create(UserApi.class);
        }
        return userApi;
    }
    public synchronized FaceAuthApi getFaceAuthApi() {
        if (faceAuthApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(FaceAuthApi.faceAuthUrl);
            faceAuthApi = configRetrofit.create(FaceAuthApi.class);
        }
        return faceAuthApi;
    }

    public synchronized PickSongApi getPickSongApi() {
        if (pickSongApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createLiveRetrofit(ApiHosts.marsHost);
            pickSongApi = configRetrofit.create(PickSongApi.class);
        }
        return pickSongApi;
    }

    public synchronized LiveRoomExtraService getOrderApi() {
        if (orderApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(LiveRoomExtraService.roomIntroUrl);
            orderApi = configRetrofit.create(LiveRoomExtraService.class);
        }
        return orderApi;
    }

    public synchronized PkPunishPropApi getGameApi() {
        if (gameApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(PkPunishPropApi.pkPunishPropBaseUrl);
            gameApi = configRetrofit.create(PkPunishPropApi.class);
        }
        return gameApi;
    }


    /**
     * The field name does not follow its type: this caches the MicApi service against
     * MicApi.baseUrl.
     */
    public MicApi getWealthApi() {
        if (wealthApi == null) {
            Retrofit retrofit = RetrofitFactory.createApiRetrofit(MicApi.baseUrl);
            wealthApi = retrofit.create(MicApi.class);
        }
        return wealthApi;
    }

    public synchronized MultiLiveToggleService getNoticeApi() {
        if (noticeApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(MultiLiveToggleService.multiLiveToggleUrl);
            noticeApi = configRetrofit.create(MultiLiveToggleService.class);
        }
        return noticeApi;
    }

    public MicService getMicApi() {
        if (micApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(MicService.baseUrl);
            micApi = configRetrofit.create(MicService.class);
        }
        return micApi;
    }


    public synchronized TopicRankApi getRoomInfoApi() {
        if (roomInfoApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(TopicRankApi.LIVE_URL);
            roomInfoApi = configRetrofit.create(TopicRankApi.class);
        }
        return roomInfoApi;
    }

    public AdminApi getVipApi() {
        if (vipApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(AdminApi.ADMIN_URL);
            vipApi = configRetrofit.create(AdminApi.class);
        }
        return vipApi;
    }

    public StatsUploadApi getShareApi() {
        if (shareApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(StatsUploadApi.STATS_URL);
            shareApi = configRetrofit.create(StatsUploadApi.class);
        }
        return shareApi;
    }

    public RoomApi getRoomApi() {
        if (roomApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(RoomApi.liveBaseUrl);
            roomApi = configRetrofit.create(RoomApi.class);
        }
        return roomApi;
    }
    /**
     * The only service built by createWsRetrofit, which takes no base URL argument here.
     */
    public ChannelApi getChannelApi() {
        if (channelApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createWsRetrofit();
            channelApi = configRetrofit.create(ChannelApi.class);
        }
        return channelApi;
    }

    public BarrageApi getBannerApi() {
        if (bannerApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(BarrageApi.barrageBaseUrl);
            bannerApi = configRetrofit.create(BarrageApi.class);
        }
        return bannerApi;
    }

    /**
     * MultiLiveService is cached twice, here against multiLiveSecondaryUrl and in getMainApi
     * against multiLiveUrl. A Retrofit instance has one base URL, so reaching both hosts needs two
     * proxies of the same interface.
     */
    public synchronized MultiLiveService getExtraApi() {
        if (extraApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(MultiLiveService.multiLiveSecondaryUrl);
            extraApi = configRetrofit.create(MultiLiveService.class);
        }
        return extraApi;
    }

    public synchronized UploadApi getUploadApi() {
        if (uploadApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(UploadApi.uploadUrl);
            uploadApi = configRetrofit.create(UploadApi.class);
        }
        return uploadApi;
    }

    public synchronized PKStatusService getPushApi() {
        if (pushApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(PKStatusService.pkStatusUrl);
            pushApi = configRetrofit.create(PKStatusService.class);
        }
        return pushApi;
    }

    public synchronized LiveRoomService getRankApi() {
        if (rankApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(LiveRoomService.liveRoomUrl);
            rankApi = configRetrofit.create(LiveRoomService.class);
        }
        return rankApi;
    }

    public synchronized MultiLiveApi getStatsApi() {
        if (statsApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(MultiLiveApi.baseUrl);
            statsApi = configRetrofit.create(MultiLiveApi.class);
        }
        return statsApi;
    }

    public synchronized PKService getFansApi() {
        if (fansApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(PKService.pkUrl);
            fansApi = configRetrofit.create(PKService.class);
        }
        return fansApi;
    }

    public synchronized RoomAdminService getReplayApi() {
        if (replayApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(RoomAdminService.roomAdminUrl);
            replayApi = configRetrofit.create(RoomAdminService.class);
        }
        return replayApi;
    }

    public synchronized RelationApi getAnchorApi() {
        if (anchorApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(RelationApi.RELATION_URL);
            anchorApi = configRetrofit.create(RelationApi.class);
        }
        return anchorApi;
    }

    public synchronized LiveRoomConfigService getCommentApi() {
        if (commentApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(LiveRoomConfigService.liveConfigUrl);
            commentApi = configRetrofit.create(LiveRoomConfigService.class);
        }
        return commentApi;
    }

    public synchronized RankApi getPayApi() {
        if (payApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(RankApi.baseUrl);
            payApi = configRetrofit.create(RankApi.class);
        }
        return payApi;
    }

    /**
     * Primary MultiLiveService proxy against multiLiveUrl; getExtraApi holds the secondary one.
     */
    public synchronized MultiLiveService getMainApi() {
        if (mainApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(MultiLiveService.multiLiveUrl);
            mainApi = configRetrofit.create(MultiLiveService.class);
        }
        return mainApi;
    }

    private com.obtara.easylive.special.api.PaymentApi paymentApi;

    public synchronized com.obtara.easylive.special.api.PaymentApi getPaymentApi() {
        if (paymentApi == null) {
            paymentApi = RetrofitFactory.createApiRetrofit(com.obtara.easylive.special.api.PaymentApi.baseUrl).create(com.obtara.easylive.special.api.PaymentApi.class);
        }
        return paymentApi;
    }

    private LiveRoomApi liveApi;

    public synchronized LiveRoomApi getLiveApi() {
        if (liveApi == null) {
            liveApi = RetrofitFactory.createApiRetrofit(LiveRoomApi.baseUrl).create(LiveRoomApi.class);
        }
        return liveApi;
    }

    private NewApi newApi;

    public synchronized NewApi getNewApi() {
        if (newApi == null) {
            newApi = RetrofitFactory.createApiRetrofit(NewApi.baseUrl).create(NewApi.class);
        }
        return newApi;
    }

    private TopicRankApi liveService;

    public synchronized TopicRankApi getLiveService() {
        if (liveService == null) {
            liveService = RetrofitFactory.createApiRetrofit(TopicRankApi.LIVE_URL).create(TopicRankApi.class);
        }
        return liveService;
    }

    private UploadApi uploadService;

    public synchronized UploadApi getUploadService() {
        if (uploadService == null) {
            uploadService = RetrofitFactory.createApiRetrofit(UploadApi.uploadUrl).create(UploadApi.class);
        }
        return uploadService;
    }

    private LiveRoomConfigService prepareService;

    public synchronized LiveRoomConfigService getPrepareService() {
        if (prepareService == null) {
            prepareService = RetrofitFactory.createApiRetrofit(LiveRoomConfigService.liveConfigUrl).create(LiveRoomConfigService.class);
        }
        return prepareService;
    }

    private TopicRankApi apiService;

    public synchronized TopicRankApi getApiService() {
        if (apiService == null) {
            apiService = RetrofitFactory.createApiRetrofit(TopicRankApi.LIVE_URL).create(TopicRankApi.class);
        }
        return apiService;
    }
}
