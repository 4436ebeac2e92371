/*
 * Holds the client configuration parsed from the server's JSON, with most keys mapped through
 * SerializedName. Integer switches are exposed either raw or as booleans that are true only for
 * exactly 1, so 0, 2 or -1 all read as off. The class has a no-argument constructor, so Gson runs
 * the field initializers, and keys the server omits keep the defaults set here. Two getters
 * replace values lazily on their first call and keep the result.
 */
package com.obtara.easylive.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.update.UpdateInfo;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class ServerConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("androidharddecode")
    private int androidHardDecode;

    @SerializedName("rtmpinfo")
    private int rtmpinfo;

    @SerializedName("clientip")
    private String clientIp;

    @SerializedName("showusercnt")
    private int showUserCnt;

    @SerializedName("live_userremind_interval")
    private int userRemindInterval;

    @SerializedName("summonfans")
    private int summonfans;

    @SerializedName("updateinfo")
    private UpdateInfo updateinfo;//版本更新信息

    /**
     * getEnableluckyeggmission returns this raw, so callers decide what non-zero values mean.
     */
    private int enableluckyeggmission;//彩蛋任务开关

    @SerializedName("splashsreenpic")
    private SplashSreenPic splashsreenpic;

    private int lotteryenable;

    /**
     * The license text and its MD5 are stored as a separate pair; nothing in this class checks the
     * hash against the text.
     */
    private String byteDanceLicense;

    private String byteDanceLicenseMd5;

    private String SenseTimeLicense;

    private String SenseTimeLicenseMd5;

    @SerializedName("pkconfig")
    private PkConfigInfo pkconfig;

    @SerializedName("enablesingecho")
    private int enablesingecho;

    private ShareVideoConfig sharevideo;

    @SerializedName("isrecordandroiddebugfile")
    private int isrecordandroiddebugfile;

    @SerializedName("isuploaddebugfile")
    private int isuploaddebugfile;

    /**
     * Reads countrysafe, which is declared further down; field order does not affect access from
     * methods.
     */
    public CountrySafe getCountrysafe() {
        return countrysafe;
    }

    public void setCountrysafe(CountrySafe countrysafe) {
        this.countrysafe = countrysafe;
    }

    /**
     * Public and mapped from enablepkranktime; it has no accessor, so callers read the field
     * directly.
     */
    @SerializedName("enablepkranktime")
    public long enablepkranktime;

    public String getByteDanceLicense() {
        return byteDanceLicense;
    }

    public void setByteDanceLicense(String byteDanceLicense) {
        this.byteDanceLicense = byteDanceLicense;
    }

    public String getByteDanceLicenseMd5() {
        return byteDanceLicenseMd5;
    }

    public void setByteDanceLicenseMd5(String byteDanceLicenseMd5) {
        this.byteDanceLicenseMd5 = byteDanceLicenseMd5;
    }

    /**
     * Has a getter but no setter, so only deserialization fills it.
     */
    @SerializedName("giftboxconfig")
    private ElGiftBoxConfig giftBoxConfig;

    public ElGiftBoxConfig getGiftBoxConfig() {
        return giftBoxConfig;
    }

    @SerializedName("countrysafe")
    private CountrySafe countrysafe;

    /**
     * Exposed twice: raw by getFpsProbeSizeConfiged, and as a boolean by isFpsProbeSizeConfiged,
     * which is true only for 1.
     */
    @SerializedName("fpsProbeSizeConfiged")
    private int fpsProbeSizeConfiged;

    @SerializedName("iscanchangbashare")
    private int iscanchangbashare;

    private int enablechatguide;

    private int enableannualshow;

    @SerializedName("collectwebrtclog")
    private int collectwebrtclog;

    private int enableuserevaluation;

    @SerializedName("isnewuser")
    private int isNewUser;

    public int getIsNewUser() {
        return isNewUser;
    }

    /**
     * Starts as an empty map, but Gson sets it to null when the JSON carries an explicit null,
     * which is why getWeexResource checks it.
     */
    @SerializedName("weexresource")
    public LinkedHashMap<String, String> weexResourceMap = new LinkedHashMap<>();
    /**
     * Cached typed view of weexResourceMap, built on the first getWeexResource call and not
     * refreshed if the map later changes.
     */
    private WeexResource weexResource;

    /**
     * Both buffer durations default to -1 when the server sends no value, and callers read them
     * raw through the getters.
     */
    @SerializedName("min_buffer_duration")
    private float minBufferDuration = -1;

    @SerializedName("max_buffer_duration")
    private float maxBufferDuration = -1;

    /**
     * Three slots, each defaulting to -1. getMaxAnalyzeDurationBase returns this array itself, so
     * writes by a caller change the stored config.
     */
    @SerializedName("max_analyze_duration_base")
    private int[] maxAnalyzeDurationBase = new int[]{-1, -1, -1};

    /**
     * 100 * 1024 = 102400, matching the fallback in Rtmp.getProbeSize that applies when no config
     * is loaded.
     */
    @SerializedName("probe_size")
    private int probeSize = 100 * 1024;

    private int enableAutoBalanceBitRate = 0; // 1: 表示平衡， 0： 不平衡

    /**
     * Defaults to 360 by 640, a 9:16 portrait ratio, which is kept when the server does not send
     * these values.
     */
    private int videoWidth = 360;

    private int videoHeight = 640;

    public String getSenseTimeLicense() {
        return SenseTimeLicense;
    }

    public void setSenseTimeLicense(String SenseTimeLicense) {
        this.SenseTimeLicense = SenseTimeLicense;
    }

    public String getSenseTimeLicenseMd5() {
        return SenseTimeLicenseMd5;
    }

    public void setSenseTimeLicenseMd5(String SenseTimeLicenseMd5) {
        this.SenseTimeLicenseMd5 = SenseTimeLicenseMd5;
    }

    public String getPrivacyAgreementChangeTime() {
        return privacyAgreementChangeTime;
    }

    public void setPrivacyAgreementChangeTime(String privacyAgreementChangeTime) {
        this.privacyAgreementChangeTime = privacyAgreementChangeTime;
    }

    /**
     * The change time is kept as a string and the version as an int; neither is parsed or compared
     * here.
     */
    private String privacyAgreementChangeTime;

    public int getPrivacyAgreementVersion() {
        return privacyAgreementVersion;
    }

    public void setPrivacyAgreementVersion(int privacyAgreementVersion) {
        this.privacyAgreementVersion = privacyAgreementVersion;
    }

    private int privacyAgreementVersion;

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public boolean isCanTortavioShare() {
        return iscanchangbashare == 1;
    }

    public boolean isFpsProbeSizeConfiged() {
        return fpsProbeSizeConfiged == 1;
    }

    public PkConfigInfo getPkconfig() {
        return pkconfig;
    }

    public int getAndroidHardDecode() {
        return androidHardDecode;
    }

    public String getClientIp() {
        return clientIp;
    }

    public boolean showUserCnt() {
        return showUserCnt == 1;
    }

    public boolean isLotteryenable() {
        return lotteryenable == 1;
    }


    public int getUserRemindInterval() {
        // A zero interval, including the default when the key is missing, is replaced by 600 and
        // written back, so later calls return 600 without checking again. Negative values pass
        // through unchanged.
        if (userRemindInterval == 0) {
            userRemindInterval = 10 * 60;  // 默认10分钟提醒一次
        }
        return userRemindInterval;
    }

    public int getEnableluckyeggmission() {
        return enableluckyeggmission;
    }

    public int getSummonfans() {
        return summonfans;
    }

    public UpdateInfo getUpdateinfo() {
        return updateinfo;
    }

    public SplashSreenPic getSplashsreenpic() {
        return splashsreenpic;
    }

    public boolean enablechatguide() {
        return enablechatguide == 1;
    }

    public boolean enableAnnualShow() {
        return enableannualshow == 1;
    }

    public boolean isRecordAndroidDebugFile() {
        return isrecordandroiddebugfile == 1;
    }

    public ShareVideoConfig getSharevideo() {
        return sharevideo;
    }

    public void setSharevideo(ShareVideoConfig sharevideo) {
        this.sharevideo = sharevideo;
    }

    public boolean isUploadDebugFile() {
        return isuploaddebugfile == 1;
    }

    public WeexResource getWeexResource() {
        // Converts the map by serializing it to a JSON object and parsing that as WeexResource, so
        // each map key fills whichever WeexResource field Gson maps to that key. The result is
        // cached. If the map is null and nothing is cached, null is returned.
        if (weexResource == null && weexResourceMap!=null) {
            weexResource = new Gson().fromJson(new Gson().toJson(weexResourceMap), WeexResource.class);
        }
        return this.weexResource;
    }

    public int getFpsProbeSizeConfiged() {
        return fpsProbeSizeConfiged;
    }

    public void setFpsProbeSizeConfiged(int fpsProbeSizeConfiged) {
        this.fpsProbeSizeConfiged = fpsProbeSizeConfiged;
    }

    public int getCollectwebrtclog() {
        return collectwebrtclog;
    }

    public void setCollectwebrtclog(int collectwebrtclog) {
        this.collectwebrtclog = collectwebrtclog;
    }

    public int getEnableuserevaluation() {
        return enableuserevaluation;
    }

    public void setEnableuserevaluation(int enableuserevaluation) {
        this.enableuserevaluation = enableuserevaluation;
    }

    public float getMinBufferDuration() {
        return minBufferDuration;
    }

    public int[] getMaxAnalyzeDurationBase() {
        return maxAnalyzeDurationBase;
    }

    public float getMaxBufferDuration() {
        return maxBufferDuration;
    }

    public void setMinBufferDuration(float minBufferDuration) {
        this.minBufferDuration = minBufferDuration;
    }

    public void setMaxBufferDuration(float maxBufferDuration) {
        this.maxBufferDuration = maxBufferDuration;
    }

    public void setMaxAnalyzeDurationBase(int[] maxAnalyzeDurationBase) {
        this.maxAnalyzeDurationBase = maxAnalyzeDurationBase;
    }

    public int getProbeSize() {
        return probeSize;
    }

    public void setProbeSize(int probeSize) {
        this.probeSize = probeSize;
    }

    public void setEnablechatguide(int enablechatguide) {
        this.enablechatguide = enablechatguide;
    }

    public void setSplashsreenpic(SplashSreenPic splashsreenpic) {
        this.splashsreenpic = splashsreenpic;
    }

    public void setUpdateinfo(UpdateInfo updateinfo) {
        this.updateinfo = updateinfo;
    }

    public void setSummonfans(int summonfans) {
        this.summonfans = summonfans;
    }

    public void setAndroidHardDecode(int androidHardDecode) {
        this.androidHardDecode = androidHardDecode;
    }

    public void setRtmpinfo(int rtmpinfo) {
        this.rtmpinfo = rtmpinfo;
    }

    public int getRtmpinfo() {
        return rtmpinfo;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public int getEnablesingecho() {
        return enablesingecho;
    }

    public void setEnableAutoBalanceBitRate(int enableAutoBalanceBitRate) {
        this.enableAutoBalanceBitRate = enableAutoBalanceBitRate;
    }

    public int getEnableAutoBalanceBitRate() {
        return enableAutoBalanceBitRate;
    }

    public void setIsrecordandroiddebugfile(int isrecordandroiddebugfile) {
        this.isrecordandroiddebugfile = isrecordandroiddebugfile;
    }

    public void setIsuploaddebugfile(int isuploaddebugfile) {
        this.isuploaddebugfile = isuploaddebugfile;
    }

    public void setPkconfig(PkConfigInfo pkconfig) {
        this.pkconfig = pkconfig;
    }

    /**
     * Returns the live map, so changes made through it after getWeexResource has run do not reach
     * the cached WeexResource.
     */
    public LinkedHashMap<String, String> getWeexResourceMap() {
        return weexResourceMap;
    }
}
