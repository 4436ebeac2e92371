/*
 * Process-wide singleton that creates each Retrofit proxy on first use and keeps it, while the
 * request helper objects are built eagerly with the instance. getInstance is synchronized on the
 * class and each lazy getter on the manager, so concurrent first calls still build one object
 * each.
 */
package com.obtara.easylive.api;

/**
 * The second API holder: the audio party, turntable and cover services as Retrofit proxies, and
 * the song, relation, user, room and login requests that answer through a ResponseListener.
 */
public class ApiManager2 {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ApiManager2 instance;

    private AudioPartyRoomApi liveService;
    private AudioPartyApi audioPartyApi;
    private TurntableApi turntableService;
    private CoverUploadApi coverUploadApi;
    private LiveRoomApi pkApi;
    private PkApi certApi;
    private HomeApi homeApi;
    /**
     * The request helpers are final and built with the manager, so their getters need no lock and
     * never return null.
     */
    private final SongRequests songApi = new SongRequests();
    private final SongServiceRequests songService = new SongServiceRequests();
    private final RelationRequests relationApi = new RelationRequests();
    private final UserRequests userApi = new UserRequests();
    private final RoomRequests roomApi = new RoomRequests();
    private final LoginRequests loginService = new LoginRequests();
    private UserServiceApi userService;

    /**
     * Static synchronized, so two threads making the first call cannot both create a manager.
     */
    public static synchronized ApiManager2 getInstance() {
        if (instance == null) {
            instance = new ApiManager2();
        }
        return instance;
    }

    /**
     * Synchronized on the manager, so the null check and the creation happen as one step.
     */
    public synchronized AudioPartyRoomApi getLiveService() {
        if (liveService == null) {
            // Each proxy is built against the base URL its own interface declares; createRetrofit
            // runs once per interface, on first demand.
            liveService = RetrofitFactory.createRetrofit(AudioPartyRoomApi.baseUrl).create(AudioPartyRoomApi.class);
        }
        return liveService;
    }

    public synchronized AudioPartyApi getAudioPartyApi() {
        if (audioPartyApi == null) {
            audioPartyApi = RetrofitFactory.createRetrofit(AudioPartyApi.baseUrl).create(AudioPartyApi.class);
        }
        return audioPartyApi;
    }

    public synchronized TurntableApi getTurntableService() {
        if (turntableService == null) {
            turntableService = RetrofitFactory.createRetrofit(TurntableApi.baseUrl).create(TurntableApi.class);
        }
        return turntableService;
    }

    /**
     * Returns the CoverUploadApi proxy, built the same lazy way as the others.
     */
    public synchronized CoverUploadApi anchorApi() {
        if (coverUploadApi == null) {
            coverUploadApi = RetrofitFactory.createRetrofit(CoverUploadApi.baseUrl).create(CoverUploadApi.class);
        }
        return coverUploadApi;
    }

    /**
     * Builds a LiveRoomApi proxy from LiveRoomApi's base URL.
     */
    public synchronized LiveRoomApi getPkApi() {
        if (pkApi == null) {
            pkApi = RetrofitFactory.createRetrofit(LiveRoomApi.baseUrl).create(LiveRoomApi.class);
        }
        return pkApi;
    }

    /**
     * Builds a PkApi proxy from PkApi's base URL.
     */
    public synchronized PkApi getCertApi() {
        if (certApi == null) {
            certApi = RetrofitFactory.createRetrofit(PkApi.baseUrl).create(PkApi.class);
        }
        return certApi;
    }

    public synchronized HomeApi getHomeApi() {
        if (homeApi == null) {
            homeApi = RetrofitFactory.createRetrofit(HomeApi.baseUrl).create(HomeApi.class);
        }
        return homeApi;
    }

    public SongRequests getSongApi() {
        return songApi;
    }

    public SongServiceRequests getSongService() {
        return songService;
    }

    public RelationRequests getRelationApi() {
        return relationApi;
    }

    public UserRequests getUserApi() {
        return userApi;
    }

    public RoomRequests getRoomApi() {
        return roomApi;
    }

    public LoginRequests getLoginService() {
        return loginService;
    }

    /**
     * Same lazy, synchronized pattern as the other Retrofit getters.
     */
    public synchronized UserServiceApi getUserService() {
        if (userService == null) {
            userService = RetrofitFactory.createRetrofit(UserServiceApi.baseUrl).create(UserServiceApi.class);
        }
        return userService;
    }
}
