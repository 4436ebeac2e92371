package com.obtara.easylive.api;

import com.obtara.easylive.special.network.ApiHosts;

import retrofit2.Retrofit;

/**
 * Process-wide cache of Retrofit service proxies. Each getter builds its service on first use
 * against that service's own base URL constant. Every later call returns the same proxy, so base
 * URLs are fixed from that point on.
 */
public class ApiFactory extends ApiHosts {

    private static ApiFactory instance;
    private CoverService coverApi;
    private GiftService giftApi;
    private PickSongApi pickSongApi;
    private UserApi userApi;
    private FaceAuthApi faceAuthApi;
    private LiveRoomExtraService orderApi;
    private GameService gameApi;
    private MicApi wealthApi;
    private MultiLiveToggleService noticeApi;
    private MicService micApi;
    private RoomInfoService roomInfoApi;
    private BannerService bannerApi;
    private FollowService anchorApi;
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
    private VipService vipApi;
    private ShareService shareApi;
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
    public synchronized CoverService getCoverApi() {
        if (coverApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(CoverService.baseUrl);
            coverApi = configRetrofit.create(CoverService.class);
        }
        return coverApi;
    }

    public synchronized GiftService getGiftApi() {
        if (giftApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(GiftService.baseUrl);
            giftApi = configRetrofit.create(GiftService.class);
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

    public synchronized GameService getGameApi() {
        if (gameApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(GameService.baseUrl);
            gameApi = configRetrofit.create(GameService.class);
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


    public synchronized RoomInfoService getRoomInfoApi() {
        if (roomInfoApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(RoomInfoService.baseUrl);
            roomInfoApi = configRetrofit.create(RoomInfoService.class);
        }
        return roomInfoApi;
    }

    public VipService getVipApi() {
        if (vipApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(VipService.baseUrl);
            vipApi = configRetrofit.create(VipService.class);
        }
        return vipApi;
    }

    public ShareService getShareApi() {
        if (shareApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(ShareService.baseUrl);
            shareApi = configRetrofit.create(ShareService.class);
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

    public BannerService getBannerApi() {
        if (bannerApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(BannerService.baseUrl);
            bannerApi = configRetrofit.create(BannerService.class);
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

    public synchronized FollowService getAnchorApi() {
        if (anchorApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(FollowService.baseUrl);
            anchorApi = configRetrofit.create(FollowService.class);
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
}
