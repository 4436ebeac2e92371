/*
 * Lazily builds and caches Retrofit service proxies for the app's HTTP interfaces, with one field
 * per proxy. Callers go through getInstance and then a getter. On its first call, each getter asks
 * RetrofitFactory for a Retrofit rooted at the interface's base URL constant, at
 * ApiHosts.marsHost, or at createWsRetrofit's own base for ChannelApi, then stores what create
 * returns so later calls hand back that same proxy. Most getters are synchronized on the instance,
 * so their check-then-create step runs one thread at a time. No code resets a field, so each proxy
 * keeps the base URL it was built with for the life of the instance.
 */
package com.obtara.easylive.api;

import com.obtara.easylive.special.network.NewApi;
import com.obtara.easylive.special.network.ApiHosts;

import retrofit2.Retrofit;

/**
 * Extends ApiHosts, whose static marsHost is the base for UserApi and PickSongApi below.
 */
public class ApiFactory extends ApiHosts {

    /**
     * Shared instance, created by the first getInstance call and never replaced afterwards.
     */
    private static ApiFactory instance;
    /**
     * Each service field below stays null until its getter first runs, then holds that proxy. The
     * matching getter is the only code that writes it.
     */
    private BroadcastApi broadcastApi;
    private ShareApi shareApi;
    private PickSongApi pickSongApi;
    private UserApi userApi;
    private FaceAuthApi faceAuthApi;
    private LiveRoomExtraService liveRoomExtraService;
    private PkPunishPropApi pkPunishPropApi;
    private MicApi micApi;
    private MultiLiveToggleService multiLiveToggleService;
    private MicService micService;
    /**
     * Named roomInfoApi but typed TopicRankApi. getLiveService and getApiService build further
     * TopicRankApi proxies on the same LIVE_URL, each kept in its own field.
     */
    private TopicRankApi roomInfoApi;
    private BarrageApi barrageApi;
    private RelationApi relationApi;
    private PKService pkService;
    private RoomAdminService roomAdminService;
    private LiveRoomService liveRoomService;
    private MultiLiveApi multiLiveApi;
    private PKStatusService pkStatusService;
    private UploadApi uploadApi;
    /**
     * mainApi and extraApi hold the same MultiLiveService interface rooted at two different URLs,
     * multiLiveUrl and multiLiveSecondaryUrl.
     */
    private MultiLiveService mainApi;
    private MultiLiveService extraApi;
    private AdminApi adminApi;
    private StatsUploadApi statsUploadApi;
    private RoomApi roomApi;
    private ChannelApi channelApi;
    /**
     * Named commentApi but holds a LiveRoomConfigService on liveConfigUrl, the same type and base
     * that prepareService uses.
     */
    private LiveRoomConfigService commentApi;
    private RankApi rankApi;


    /**
     * Static synchronized, so the null check and construction hold the class lock, and concurrent
     * first calls through this method all receive one shared instance.
     */
    public static synchronized ApiFactory getInstance() {
        if (instance == null) {
            instance = new ApiFactory();
        }
        return instance;
    }

    /**
     * Shows the pattern each getter follows: the first call pays for building the Retrofit and the
     * proxy, and a second call finds broadcastApi non-null and returns it directly.
     */
    public synchronized BroadcastApi getBroadcastApi() {
        if (broadcastApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(BroadcastApi.BROADCAST_URL);
            broadcastApi = configRetrofit.create(BroadcastApi.class);
        }
        return broadcastApi;
    }

    public synchronized ShareApi getShareApi() {
        if (shareApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(ShareApi.SHARE_URL);
            shareApi = configRetrofit.create(ShareApi.class);
        }
        return shareApi;
    }
    public synchronized UserApi getUserApi() {
        if (userApi == null) {
            // Uses createLiveRetrofit rather than createApiRetrofit and takes its host from
            // ApiHosts. getPickSongApi uses the same factory method and host.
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
            // PickSongApi's relative paths, such as picksong/picksong/getsonglist, resolve against
            // marsHost because it is this Retrofit's base URL.
            Retrofit configRetrofit = RetrofitFactory.createLiveRetrofit(ApiHosts.marsHost);
            pickSongApi = configRetrofit.create(PickSongApi.class);
        }
        return pickSongApi;
    }

    public synchronized LiveRoomExtraService getLiveRoomExtraService() {
        if (liveRoomExtraService == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(LiveRoomExtraService.roomIntroUrl);
            liveRoomExtraService = configRetrofit.create(LiveRoomExtraService.class);
        }
        return liveRoomExtraService;
    }

    public synchronized PkPunishPropApi getPkPunishPropApi() {
        if (pkPunishPropApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(PkPunishPropApi.pkPunishPropBaseUrl);
            pkPunishPropApi = configRetrofit.create(PkPunishPropApi.class);
        }
        return pkPunishPropApi;
    }


    /**
     * Caches the MicApi service against MicApi.baseUrl.
     */
    public MicApi getMicApi() {
        if (micApi == null) {
            Retrofit retrofit = RetrofitFactory.createApiRetrofit(MicApi.baseUrl);
            micApi = retrofit.create(MicApi.class);
        }
        return micApi;
    }

    public synchronized MultiLiveToggleService getMultiLiveToggleService() {
        if (multiLiveToggleService == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(MultiLiveToggleService.multiLiveToggleUrl);
            multiLiveToggleService = configRetrofit.create(MultiLiveToggleService.class);
        }
        return multiLiveToggleService;
    }

    public MicService getMicService() {
        if (micService == null) {
            // MicService is a separate interface from MicApi, with its own baseUrl constant and
            // its own cached field. The two getters never share a proxy.
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(MicService.baseUrl);
            micService = configRetrofit.create(MicService.class);
        }
        return micService;
    }


    /**
     * The proxy returned here is a different object from those of getLiveService and
     * getApiService, even though all three are TopicRankApi on TopicRankApi.LIVE_URL, so comparing
     * them by identity finds them unequal.
     */
    public synchronized TopicRankApi getRoomInfoApi() {
        if (roomInfoApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(TopicRankApi.LIVE_URL);
            roomInfoApi = configRetrofit.create(TopicRankApi.class);
        }
        return roomInfoApi;
    }

    public AdminApi getAdminApi() {
        if (adminApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(AdminApi.ADMIN_URL);
            adminApi = configRetrofit.create(AdminApi.class);
        }
        return adminApi;
    }

    public StatsUploadApi getStatsUploadApi() {
        if (statsUploadApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(StatsUploadApi.STATS_URL);
            statsUploadApi = configRetrofit.create(StatsUploadApi.class);
        }
        return statsUploadApi;
    }

    public RoomApi getRoomApi() {
        if (roomApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(RoomApi.liveBaseUrl);
            roomApi = configRetrofit.create(RoomApi.class);
        }
        return roomApi;
    }
    public ChannelApi getChannelApi() {
        if (channelApi == null) {
            // createWsRetrofit gets no base URL argument here, so ChannelApi's channel path
            // resolves against whatever base that factory method sets.
            Retrofit configRetrofit = RetrofitFactory.createWsRetrofit();
            channelApi = configRetrofit.create(ChannelApi.class);
        }
        return channelApi;
    }

    public BarrageApi getBarrageApi() {
        if (barrageApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(BarrageApi.barrageBaseUrl);
            barrageApi = configRetrofit.create(BarrageApi.class);
        }
        return barrageApi;
    }

    public synchronized MultiLiveService getExtraApi() {
        if (extraApi == null) {
            // Same interface as getMainApi but built on multiLiveSecondaryUrl, so calls made
            // through this proxy reach the secondary base rather than multiLiveUrl.
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(MultiLiveService.multiLiveSecondaryUrl);
            extraApi = configRetrofit.create(MultiLiveService.class);
        }
        return extraApi;
    }

    public synchronized UploadApi getUploadApi() {
        if (uploadApi == null) {
            // getUploadService builds a second UploadApi on this same uploadUrl. The two getters
            // cache separately, so up to two UploadApi proxies can exist.
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(UploadApi.uploadUrl);
            uploadApi = configRetrofit.create(UploadApi.class);
        }
        return uploadApi;
    }

    public synchronized PKStatusService getPKStatusService() {
        if (pkStatusService == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(PKStatusService.pkStatusUrl);
            pkStatusService = configRetrofit.create(PKStatusService.class);
        }
        return pkStatusService;
    }

    public synchronized LiveRoomService getLiveRoomService() {
        if (liveRoomService == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(LiveRoomService.liveRoomUrl);
            liveRoomService = configRetrofit.create(LiveRoomService.class);
        }
        return liveRoomService;
    }

    public synchronized MultiLiveApi getMultiLiveApi() {
        if (multiLiveApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(MultiLiveApi.baseUrl);
            multiLiveApi = configRetrofit.create(MultiLiveApi.class);
        }
        return multiLiveApi;
    }

    public synchronized PKService getPKService() {
        if (pkService == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(PKService.pkUrl);
            pkService = configRetrofit.create(PKService.class);
        }
        return pkService;
    }

    public synchronized RoomAdminService getRoomAdminService() {
        if (roomAdminService == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(RoomAdminService.roomAdminUrl);
            roomAdminService = configRetrofit.create(RoomAdminService.class);
        }
        return roomAdminService;
    }

    public synchronized RelationApi getRelationApi() {
        if (relationApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(RelationApi.RELATION_URL);
            relationApi = configRetrofit.create(RelationApi.class);
        }
        return relationApi;
    }

    /**
     * Returns the LiveRoomConfigService cached in commentApi. getPrepareService keeps a separate
     * proxy of the same type and base URL.
     */
    public synchronized LiveRoomConfigService getCommentApi() {
        if (commentApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(LiveRoomConfigService.liveConfigUrl);
            commentApi = configRetrofit.create(LiveRoomConfigService.class);
        }
        return commentApi;
    }

    public synchronized RankApi getRankApi() {
        if (rankApi == null) {
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(RankApi.baseUrl);
            rankApi = configRetrofit.create(RankApi.class);
        }
        return rankApi;
    }

    public synchronized MultiLiveService getMainApi() {
        if (mainApi == null) {
            // Rooted at multiLiveUrl, the primary of the two MultiLiveService bases.
            Retrofit configRetrofit = RetrofitFactory.createApiRetrofit(MultiLiveService.multiLiveUrl);
            mainApi = configRetrofit.create(MultiLiveService.class);
        }
        return mainApi;
    }

    private com.obtara.easylive.special.api.PaymentApi paymentApi;

    public synchronized com.obtara.easylive.special.api.PaymentApi getPaymentApi() {
        if (paymentApi == null) {
            // Builds and creates in one chained expression, keeping only the proxy and not the
            // Retrofit instance. The same shape is used by the getters that follow.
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
            // NewApi comes from the special.network package imported above, and its baseUrl
            // constant is read once, when this proxy is first created.
            newApi = RetrofitFactory.createApiRetrofit(NewApi.baseUrl).create(NewApi.class);
        }
        return newApi;
    }

    private TopicRankApi liveService;

    public synchronized TopicRankApi getLiveService() {
        if (liveService == null) {
            // A third TopicRankApi proxy on LIVE_URL, cached apart from roomInfoApi and
            // apiService.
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
            // Same type and base as getCommentApi, but filled and returned independently of
            // commentApi.
            prepareService = RetrofitFactory.createApiRetrofit(LiveRoomConfigService.liveConfigUrl).create(LiveRoomConfigService.class);
        }
        return prepareService;
    }

    private TopicRankApi apiService;

    public synchronized TopicRankApi getApiService() {
        if (apiService == null) {
            // Another independent TopicRankApi proxy on LIVE_URL. The first call to this getter
            // creates its own instance even if the other two already exist.
            apiService = RetrofitFactory.createApiRetrofit(TopicRankApi.LIVE_URL).create(TopicRankApi.class);
        }
        return apiService;
    }
}
