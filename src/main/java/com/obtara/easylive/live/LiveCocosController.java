/*
 * Drives a Cocos2d-x Lua animation layer placed over a live-room layout, turning room events
 * (gifts, combos, lucky eggs, arrivals, barrages, world messages, hot cards and top ads) into JSON
 * parameters or direct calls on the TortavioLuaCocos2dx wrapper. The constructor creates the
 * wrapper and its GL surface. Native init then reaches initCocos through CocosInitListener and
 * flushPendingArrivals, which sizes the view, loads a Lua script and replays arrivals buffered
 * before init. Most display calls are gated by isCocosRunning, which needs a loaded script, a live
 * wrapper and a showing surface. Animations that need pictures load them into the texture cache
 * first and start only when loading completes. pause, queueResume and destroy forward lifecycle to
 * the wrapper through a pause count shared by all instances.
 */
package com.obtara.easylive.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tortavio.R;
import com.tortavio.lua.controller.TortavioLuaCocos2dx;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.obtara.easylive.global.GiftHotConfigManager;
import com.obtara.easylive.live.receiver.controller.LiveMicController;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.live.util.LiveTextIconUtils;
import com.obtara.easylive.live.util.ResourceHelper;
import com.obtara.easylive.live.websocket.model.ArriveModel;
import com.obtara.easylive.live.websocket.model.GeneralAnimationMessage;
import com.obtara.easylive.live.websocket.model.SendBarrageModel;
import com.obtara.easylive.live.websocket.model.WorldWildMessage;
import com.obtara.easylive.model.EasyLiveMessageDrawGift;
import com.obtara.easylive.model.EasyLiveMessageGift;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.model.LuckyEggGift;
import com.obtara.easylive.net.downloader.base.DownloadListenerAdapter;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.net.okhttp.HttpJsonHelper;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.permission.ActivityTracker;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.DisplayUtils;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.ImageUtils;
import com.obtara.easylive.utils.IoHelper;
import com.obtara.easylive.utils.PreferenceUtils;
import com.obtara.easylive.utils.StorageDirs;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ToastUtils;
import com.obtara.easylive.utils.UmengAnalytics;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.cocos2dx.lib.ResizeLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Not thread-confined: queueResume runs part of its work on the GL thread through queueEvent,
 * while download callbacks post back with IoHelper.runOnMainThread.
 */
public class LiveCocosController {
    private static final String TAG = LiveCocosController.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to null by destroy and left null when the constructor returns early, which is why nearly
     * every method checks it before use.
     */
    private TortavioLuaCocos2dx cocos;
    /**
     * Set true by loadScript once a script has been handed to the wrapper, and one of the three
     * conditions of isCocosRunning.
     */
    private boolean scriptLoaded;
    /**
     * False until initCocos runs; while false, showArrival buffers arrivals instead of showing
     * them.
     */
    private boolean cocosReady;
    /**
     * Last focus value passed to setFocusResumed, read back by the resume runnable that
     * queueResume posts.
     */
    private boolean hasFocus = false;
    private boolean isAudioChat;
    private boolean isAnchorRoom;
    private RxFragment fragment;
    private Handler handler;
    private Activity activity;
    /**
     * Audio-room top offset from the fragment, added into the message-view position that
     * updateCocosSize computes.
     */
    private int layoutOffset;
    /**
     * Created lazily by the first arrival seen before init, replayed in insertion order by
     * flushPendingArrivals, and cleared by destroy.
     */
    Queue<ArriveModel> pendingArrivals;
    /**
     * Remembered by setScreenMode so flushPendingArrivals can apply it again once the wrapper is
     * initialised.
     */
    private int screenMode;
    /**
     * Strong reference kept here while the listener itself refers back to this controller only
     * weakly; destroy drops it.
     */
    private CocosInitListener initCallback;
    /**
     * Static, so pauses from every controller instance add to one shared count; showGift resets it
     * when it queues a resume.
     */
    private static int pauseCount = 0;


    /**
     * Normal egg gifts whose amount equals one of these values make isLuckyEggAmount true, and
     * showLuckyEggGifts then skips the Cocos animation for them.
     */
    private static final int EGG_AMOUNTS[] = new int[]{18, 99, 188, 520, 999, 1314};

    /**
     * Returns early with every field at its default if either argument is null, so later calls
     * mostly become no-ops on the null wrapper. Room type comes from the activity, and audio type
     * and top offset come from the fragment. The surface is added to contentView immediately,
     * while initialisation runs later through the listener.
     */
    public LiveCocosController(RxFragment fragment, ResizeLayout contentView, Handler handler) {
        if (fragment == null || contentView == null) {
            return;
        }
        this.cocosReady = false;
        this.fragment = fragment;
        this.handler = handler;
        this.activity = fragment.getActivity();
        if (activity instanceof LiveBaseActivity) {
            isAnchorRoom = ((LiveBaseActivity) activity).isAnchorRoom();
        }
        if (fragment instanceof IntermediaryFloatLayerFragment) {
            isAudioChat = ((IntermediaryFloatLayerFragment) fragment).isAudioLiveType();
            layoutOffset = ((IntermediaryFloatLayerFragment) fragment).getAudioTopOffset();
        }
        initCallback = new CocosInitListener(this);
        cocos = new TortavioLuaCocos2dx(fragment.getActivity().getApplicationContext(), initCallback);
        if (cocosReady) {
            initCocos();
        }
        contentView.addView(cocos.getmGLSurfaceView());
    }

    private void updateCocosSize() {
        // When a loaded Robust patch reports isSupported, the original body is skipped; most
        // methods and callbacks here begin with the same guard.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7804, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Defaults used when no exception-free computation happens; any exception below leaves
        // them at 0.35 and 0.2.
        float mShowMsgViewY = 0.35F;
        float mNobleViewY = 0.2F;
        try {
            int screenHeight = ScreenUtils.getScreenHeight();
            Context context = AppContextHolder.getAppContext();
            float runways = DisplayUtils.getDimensionPixelSize2(context, R.dimen.el_runway_base_height_diff) +
                    DisplayUtils.getDimensionPixelSize2(context, R.dimen.el_bottom_op_height);
            // Audio rooms use the audio list height minus 48dp; other rooms use the normal chat
            // list height.
            float chatListHeight = isAudioChat ? (DisplayUtils.getDimensionPixelSize2(context, R.dimen.el_audio_chat_listview_height) - DisplayUtils.dp2px(48.0F)) : DisplayUtils.getDimensionPixelSize2(context, R.dimen.el_chat_listview_height);
            // Fraction of screen height below the runways, chat list and offset: for example (200
            // + 600 + 0) / 2000 = 0.4.
            mShowMsgViewY = (runways + chatListHeight + layoutOffset) * 1.0f / screenHeight;
            int btnCoverOutheri = PreferenceUtils.getInt("decover_view_height", screenHeight);
            // The stored cover height beyond the screen plus status bar is clamped at 0, so with
            // the default (screen height) this is just 125dp, e.g. 375px on a 3x screen, giving
            // 375 / 2000 = 0.1875 below.
            float coverHeightWithoutPortrait = Math.max(btnCoverOutheri - screenHeight - DeviceInfoUtils.getStatusBarHeight(activity), 0) + DisplayUtils.dp2px(125.0F);
            mNobleViewY = coverHeightWithoutPortrait / ScreenUtils.getScreenHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cocos != null)
            cocos.setInitTortavio(false, mShowMsgViewY, mNobleViewY);
    }

    /**
     * With neither keys nor urls, the animation starts at once. Otherwise the images are fetched
     * first: each URL image is cached under the md5 of its key as it arrives, and on completion
     * each key's file is read from the gift directory by its md5 name and cached under the raw
     * key, then the animation starts. onError does nothing, so the animation only ever starts from
     * onComplete.
     */
    private void showLuaAnimWithImages(final String className, final String jsonParams, final String[] keys, String[] urls) {
        if (PatchProxy.proxy(new Object[]{className, jsonParams, keys, urls}, this, changeQuickRedirect, false, 7824, new Class[]{String.class, String.class, String[].class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (EmptyUtils.isNull(keys) && EmptyUtils.isNull(urls)) {
            cocos.showLuaAnim4El(className, jsonParams);
        } else {
            ImageBatchLoader.getInstance()
                    .loadImages(activity.getApplicationContext(), keys, urls, new ImageBatchLoader.ImageLoadCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onImageLoaded(String key, Bitmap bitmap) {
                            if (PatchProxy.proxy(new Object[]{key, bitmap}, this, changeQuickRedirect, false, 7839, new Class[]{String.class, Bitmap.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Checked again in the callback because the surface may have stopped
                            // showing, or destroy may have nulled the wrapper, while images were
                            // loading.
                            if (isCocosRunning()) {
                                cocos.setTextureCache(StorageDirs.md5Hex(key), ImageUtils.toPngBytes(bitmap));
                            }
                        }
                    }, new Subscriber() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSubscribe(Subscription s) {
                        }

                        @Override
                        public void onNext(Object o) {
                        }

                        @Override
                        public void onError(Throwable t) {
                        }

                        @Override
                        public void onComplete() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7840, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (isCocosRunning()) {
                                if (EmptyUtils.isNotNull(keys)) {
                                    // Keys are cached under their plain name because the JSON
                                    // refers to them that way (giftName, caiDanNames), unlike URL
                                    // images, which the JSON names by md5 (headName).
                                    for (String key : keys) {
                                        String md5 = StorageDirs.md5Hex(key);
                                        String giftPath = StorageDirs.getGiftDirPath();
                                        cocos.setTextureCache(key, ImageUtils.readFileBytes(giftPath + File.separator + md5));
                                    }
                                }
                                cocos.showLuaAnim4El(className, jsonParams);
                            }
                        }
                    });
        }
    }

    /**
     * Blank paths are ignored, as are all calls after destroy.
     */
    private void addSearchPath(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 7813, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cocos == null) return;
        if (StringUtils.isNotBlank(path))
            cocos.addCocos2dSearchPath(path);
    }

    /**
     * Only takes effect while Cocos is running; the stored screenMode field lets
     * flushPendingArrivals apply it later.
     */
    private void applyScreenMode(int screenMode) {
        if (PatchProxy.proxy(new Object[]{screenMode}, this, changeQuickRedirect, false, 7833, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (activity != null && isCocosRunning()) {
            cocos.setScreenMode(screenMode);
        }
    }

    /**
     * Marks the controller ready, then resets the GL view to screen width by the stored
     * "decover_view_height" (falling back to screen height), loads the script, and pushes the
     * layout fractions from updateCocosSize.
     */
    private void initCocos() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (cocos == null) {
            return;
        }
        cocosReady = true;
        cocos.resetGLView(ScreenUtils.getScreenWidth(), PreferenceUtils.getInt("decover_view_height", ScreenUtils.getScreenHeight()));
        loadScript();
        updateCocosSize();
    }

    /**
     * Shows show type 1003 with the sender's 100x100 head photo, which is passed as a URL so the
     * loader caches it under the same md5 name written into headName.
     */
    private void showAngelGift(String headPhoto, String name, int level) {
        if (PatchProxy.proxy(new Object[]{headPhoto, name, new Integer(level)}, this, changeQuickRedirect, false, 7817, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String url = ELImageManager.buildImageUrl(headPhoto, "_100_100.jpg");
        if (isCocosRunning()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("amount", 1);
                jsonObject.put("showType", 1003);
                jsonObject.put("angelLevel", level);
                // Keeps at most five characters, e.g. "abcdefg" becomes "abcde"; a null name
                // throws inside the try, and the partly filled JSON is still sent.
                if (name.length() > 5) {
                    name = name.substring(0, 5);
                }
                jsonObject.put("nickName", name);
                jsonObject.put("headName", StorageDirs.md5Hex(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String[] bookUrl = new String[]{url};
            showLuaAnimWithImages("EasyLiveModule", jsonObject.toString(), null, bookUrl);
        }
    }

    /**
     * Asks GiftHotConfigManager for this show type's resources; GiftDownloadListener reports the
     * failure or shows the gift once they arrive.
     */
    private void downloadAndShowGift(EasyLiveMessageGift item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 7825, new Class[]{EasyLiveMessageGift.class}, Void.TYPE).isSupported) {
            return;
        }
        DownloadListenerAdapter listener = new GiftDownloadListener(item);
        GiftHotConfigManager.getInstance().loadGiftConfig(item.getShowtype(), listener, false);
    }

    /**
     * Builds the gift JSON and chooses which images to load. Show type 33 loads both the sender
     * photo and gift_image as URLs with no keys, e.g. [head, image]; any other type loads the
     * sender photo as a URL and gift_image as a key read from the gift directory. Special types
     * animate directly; others animate only when needsDownload is true, after adding their
     * resource search path; otherwise nothing is shown.
     */
    private void showGiftAnim(EasyLiveMessageGift item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 7812, new Class[]{EasyLiveMessageGift.class}, Void.TYPE).isSupported) {
            return;
        }
        String senderHeadphoto = ELImageManager.buildImageUrl(item.getSenderHeadPhoto(), "_100_100.jpg");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", item.getAmount());
            jsonObject.put("showType", item.getShowtype());
            jsonObject.put("nickName", item.getSenderName());
            jsonObject.put("userLevel", item.getUserlevel());
            jsonObject.put("angelLevel", item.getAngellevel());
            jsonObject.put("giftName", item.getGift_image());
            jsonObject.put("headName", StorageDirs.md5Hex(senderHeadphoto));
            // Draw gifts also carry their aspect ratio and a coordinate array serialised through
            // HttpJsonHelper.
            if (item instanceof EasyLiveMessageDrawGift) {
                jsonObject.put("aspectratio", ((EasyLiveMessageDrawGift) item).aspectratio);
                jsonObject.put("coordinate", new JSONArray(HttpJsonHelper.toJson2(((EasyLiveMessageDrawGift) item).coordinate)));
            }
            if (33 == item.getShowtype())
                jsonObject.put("anchorHeadName", StorageDirs.md5Hex(item.getGift_image()));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        String[] bookUrls = new String[0];
        String[] keys = null;
        if (33 == item.getShowtype()) {
            bookUrls = new String[]{senderHeadphoto, item.getGift_image()};
        } else {
            // A null head-photo URL leaves the URL array empty rather than holding a null entry.
            if (senderHeadphoto != null) {
                bookUrls = new String[]{senderHeadphoto};
            }
            keys = new String[]{item.getGift_image()};
        }
        if (isFullScreenGift(item)) {
            showLuaAnimWithImages("EasyLiveModule", jsonObject.toString(), keys, bookUrls);
        } else if (needsDownload(item)) {
            addSearchPath(getGiftResource(item));
            showLuaAnimWithImages("EasyLiveModule", jsonObject.toString(), keys, bookUrls);
        }
    }

    /**
     * Resolves the resource directory for a bare show type, for animations that have no gift item.
     */
    private String getShowTypeResource(int showType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(showType)}, this, changeQuickRedirect, false, 7829, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return GiftHotConfigManager.getInstance().getItemPath(showType);
    }

    /**
     * Same lookup as getShowTypeResource, keyed by the gift's show type.
     */
    private String getGiftResource(EasyLiveMessageGift item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 7828, new Class[]{EasyLiveMessageGift.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return GiftHotConfigManager.getInstance().getItemPath(item.getShowtype());
    }

    /**
     * True only for a normal egg gift whose amount is in EGG_AMOUNTS: amount 520 gives true, 521
     * gives false, and a non-egg gift always gives false.
     */
    private boolean isLuckyEggAmount(EasyLiveMessageGift firstItem) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{firstItem}, this, changeQuickRedirect, false, 7821, new Class[]{EasyLiveMessageGift.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (firstItem.isNormalEggGift()) {
            for (int i : EGG_AMOUNTS) {
                if (i == firstItem.getAmount()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the config manager's isItemDownloaded result; showGift downloads first when this is
     * false and animates directly when it is true.
     */
    private boolean needsDownload(EasyLiveMessageGift item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 7827, new Class[]{EasyLiveMessageGift.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return GiftHotConfigManager.getInstance().isItemDownloaded(item.getShowtype());
    }

    /**
     * Requires all three conditions together: a loaded script, a wrapper not yet destroyed, and a
     * surface the wrapper reports as showing.
     */
    private boolean isCocosRunning() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7819, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return scriptLoaded && cocos != null && cocos.isSurfaceViewShowing();
    }

    /**
     * An existing Lua directory path from the config manager selects the downloaded script;
     * otherwise loadScript falls back to the bundled asset.
     */
    private boolean useRemoteScript() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7822, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return FileUtils.isPathExists(GiftHotConfigManager.getInstance().getLuaPath());
    }

    /**
     * Special show types bypass the downloaded check in showGiftAnim and animate whenever Cocos is
     * running.
     */
    private boolean isFullScreenGift(EasyLiveMessageGift item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 7826, new Class[]{EasyLiveMessageGift.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return GiftHotConfigManager.getInstance().isSpecialType(item.getShowtype());
    }

    /**
     * True when the label is "1", no v2 effect type is set, and the current user is either the
     * anchor or the arriving user; userid is parsed as an int only when the anchor check fails,
     * and a non-numeric value would throw there.
     */
    private boolean needsVipEffect(ArriveModel item) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 7815, new Class[]{ArriveModel.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return item.label.equals("1") && item.vipEffectTypeV2 == 0 && (CurrentUser.isCurrentUserId(item.anchorid) || CurrentUser.isCurrentUserId(Integer.parseInt(item.userid)));
    }

    /**
     * Needs a wrapper with a surface. It is run by initCocos and again after each successful gift
     * download, so the script may be loaded more than once, and scriptLoaded is set only on this
     * path.
     */
    private void loadScript() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7823, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (cocos == null || cocos.getmGLSurfaceView() == null) {
            return;
        }
        if (cocos == null) {
            UmengAnalytics.onEvent(activity, "cocos_is_null");
        }
        if (useRemoteScript()) {
            cocos.loadEasyliveScript(StorageDirs.getLuaDirPath(), GiftHotConfigManager.getInstance().getConfigPath());
        } else {
            cocos.loadAssetScript("EasyLive.lua");
        }
        scriptLoaded = true;
    }

    /**
     * Runs from the init callback: initialises, applies the remembered screen mode, then replays
     * buffered arrivals; because cocosReady is now true, showArrival shows them instead of
     * buffering them again.
     */
    private void flushPendingArrivals() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7802, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        initCocos();
        applyScreenMode(screenMode);
        if (pendingArrivals != null) {
            for (ArriveModel model : pendingArrivals) {
                showArrival(model);
            }
        }
    }

    /**
     * Sends a barrage with the sender's 100x100 head photo. Mode argument 1 is used in audio rooms
     * and 2 elsewhere, and the noble index is derived from vipid.
     */
    public void showBarrage(SendBarrageModel message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 7814, new Class[]{SendBarrageModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || !isCocosRunning()) {
            return;
        }
        String picurl = ELImageManager.buildImageUrl(message.headphoto, "_100_100.jpg");
        cocos.elShowBarrageAnimation(picurl, message.userid, message.nickname, message.userlevel, message.msg_body,
                message.angellevel, 0, isAudioChat ? 1 : 2,
                LiveTextIconUtils.getNobleLevelIndex(message.vipid), "");
    }

    /**
     * Show type 1005 with a picture name formatted from the fans level, sent without any image
     * preloading.
     */
    public void showHotCard(GeneralAnimationMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 7834, new Class[]{GeneralAnimationMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || !isCocosRunning()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("showType", 1005);
            jsonObject.put("amount", 1);
            jsonObject.put("giftName", ResourceHelper.getFormattedString(R.string.el_hot_card_png, message.fansLevel));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        cocos.showLuaAnim4El("EasyLiveModule", jsonObject.toString());
    }

    /**
     * Null title, content or icon becomes an empty string, redirectUrl is passed as is, and
     * duration is divided by 1000, so 5000 becomes 5.0f.
     */
    public void showTopAd(String title, String content, String icon, String redirectUrl, long duration) {
        if (PatchProxy.proxy(new Object[]{title, content, icon, redirectUrl, new Long(duration)}, this, changeQuickRedirect, false, 7831, new Class[]{String.class, String.class, String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || !isCocosRunning()) {
            return;
        }
        cocos.elShowTopAdAnim(title == null ? "" : title, content == null ? "" : content, icon == null ? "" : icon, redirectUrl, duration / 1000f);
    }

    public void showWorldWildMessage(WorldWildMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 7830, new Class[]{WorldWildMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null || !isCocosRunning()) {
            return;
        }
        // Any empty nickname, message body or head photo logs the event and drops the message.
        if (TextUtils.isEmpty(message.nickname) || TextUtils.isEmpty(message.msgbody) || TextUtils.isEmpty(message.headphoto)) {
            KTVLog.d(TAG, "onReceiveWorldWildMsg data error===");
            return;
        }

        String picurl = ELImageManager.buildImageUrl(message.headphoto, "_100_100.jpg");
        // Reuses the barrage animation with angel level 0, a flag of 1 where showBarrage passes 0,
        // noble index 0, and an empty string for a blank redirect URL.
        cocos.elShowBarrageAnimation(picurl, message.userid + "", message.nickname, message.userlevel,
                message.msgbody, 0, 1, isAudioChat ? 1 : 2, 0,
                StringUtils.isBlank(message.redirecturl) ? "" : message.redirecturl);
    }

    /**
     * Posts the resume to the GL thread with queueEvent. It sets focus to true there, then resumes
     * the wrapper with that value, unless the wrapper was destroyed in the meantime.
     */
    public void queueResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7807, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (cocos == null || cocos.getmGLSurfaceView() == null) {
            return;
        }
        cocos.getmGLSurfaceView().queueEvent(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7838, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                setFocusResumed(true);
                TortavioLuaCocos2dx view = cocos;
                if (view != null)
                    view.onResume(hasFocus);
            }
        });
    }

    /**
     * Stores the flag, then lets the wrapper resume only if it has focus; the local copy keeps the
     * null check and the call on the same reference even if destroy clears the field.
     */
    public void setFocusResumed(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7809, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.hasFocus = hasFocus;
        TortavioLuaCocos2dx view = cocos;
        if (view != null)
            view.resumeIfHasFocus(hasFocus);
    }

    /**
     * Ignored after destroy or when the constructor returned early.
     */
    public void setCocosCallback(TortavioLuaCocos2dx.CocosCallback elCocosCallback) {
        if (PatchProxy.proxy(new Object[]{elCocosCallback}, this, changeQuickRedirect, false, 7805, new Class[]{TortavioLuaCocos2dx.CocosCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cocos != null) {
            cocos.setCocosCallback(elCocosCallback);
        }
    }

    /**
     * Stores the mode before applying it, so a mode set before initialisation is not lost.
     */
    public void setScreenMode(int screenMode) {
        if (PatchProxy.proxy(new Object[]{screenMode}, this, changeQuickRedirect, false, 7832, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.screenMode = screenMode;
        applyScreenMode(screenMode);
    }

    /**
     * Drops combos for show type 27, for gift id "4", and, in anchor rooms, for gifts whose target
     * is not the current live anchor. Sets iscombo on the item itself to 1 when newcomboamount is
     * non-zero, and shortens long names before handing everything to handleCombo.
     */
    public void showCombo(EasyLiveMessageGift item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 7810, new Class[]{EasyLiveMessageGift.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cocos == null) {
            return;
        }
        if (item == null) {
            return;
        }
        if (item.getShowtype() == 27) {
            return;
        }
        if (TextUtils.equals(String.valueOf(4), item.getGiftid()))
            return;

        if (isAnchorRoom && !TextUtils.equals(String.valueOf(LiveMicController.getInstance().getCurLiveAnchorId()), item.getTargetId())) {
            return;
        }

        String headphoto = ELImageManager.buildImageUrl(item.getSenderHeadPhoto(), "_100_100.jpg");
        String quanlifier = item.getQuanlifier() == null ? "" : item.getQuanlifier();
        item.iscombo = (item.newcomboamount == 0 ? 0 : 1);
        String nickName = "";
        // Names of five or more characters become four plus "...", so "abcdef" becomes "abcd..."
        // while "abcd" is kept whole; the gift name below follows the same rule.
        if (!TextUtils.isEmpty(item.getSenderName()) && item.getSenderName().length() >= 5) {
            nickName = item.getSenderName().substring(0, 4) + "...";
        } else {
            nickName = item.getSenderName();
        }
        String giftName = "";
        if (!TextUtils.isEmpty(item.getGiftname()) && item.getGiftname().length() >= 5) {
            giftName = item.getGiftname().substring(0, 4) + "...";
        } else {
            giftName = item.getGiftname();
        }
        cocos.handleCombo(item.getSenderId(), item.getGift_image(), headphoto,
                nickName, giftName, item.getUserlevel(), item.getAmount(),
                item.getNewcomboamount(), quanlifier, item.getAngellevel(), item.getRelationshiplevel(),
                item.iscombo);
    }

    public void showGift(EasyLiveMessageGift item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 7811, new Class[]{EasyLiveMessageGift.class}, Void.TYPE).isSupported) {
            return;
        }
        // A resume is queued once after any pause recorded across all controllers.
        if (pauseCount > 0) {
            pauseCount = 0;
            queueResume();
        }
        if (!isCocosRunning()) {
            return;
        }
        // The angel animation runs before the filters below, so it can appear even when the gift's
        // own animation is skipped.
        if (item.isShowAngel()) {
            showAngelGift(item.getSenderHeadPhoto(), item.getSenderName(), item.getAngellevel());
        }
        // Single show-type-1 gifts are skipped unless their gift id is "4".
        if (item.getAmount() == 1
                && !String.valueOf(4).equals(item.getGiftid())
                && item.getShowtype() == 1) {
            return;
        }
        if (item.getIsshow() == 0 && item.isEggRelatedGift())
            return;
        // Replaces the item's gift_image with the anchor's 100x100 photo URL, which showGiftAnim
        // then loads as a URL and names by md5 in anchorHeadName.
        if (33 == item.getShowtype() && !TextUtils.isEmpty(item.getAnchorheadphoto())) {
            item.setGift_image(ELImageManager.buildImageUrl(item.getAnchorheadphoto(), "_100_100.jpg"));
        }
        if (item.isPropGift() || item.isdrawgift()) {
            return;
        }
        // Not yet downloaded: fetch resources first and let GiftDownloadListener animate;
        // otherwise animate at once.
        if (!needsDownload(item)) {
            downloadAndShowGift(item);
        } else {
            showGiftAnim(item);
        }
    }

    /**
     * The first gift of the list is the egg itself and the rest are the gifts it opened. The egg
     * goes to the handler as message 132 straight away, the opened gifts follow as message 131
     * after 2000 ms, and in between a Cocos animation lists the opened gifts' images unless the
     * egg amount is in EGG_AMOUNTS.
     */
    public void showLuckyEggGifts(LuckyEggGift luckyEggGift) {
        if (PatchProxy.proxy(new Object[]{luckyEggGift}, this, changeQuickRedirect, false, 7820, new Class[]{LuckyEggGift.class}, Void.TYPE).isSupported) {
            return;
        }
        List<EasyLiveMessageGift> list = luckyEggGift.getGiftlist();
        if (list == null || list.size() <= 0)
            return;
        // Removes the egg from the model's own list; if it was the only entry, nothing is sent or
        // shown.
        EasyLiveMessageGift firstItem = list.remove(0);
        if (list.size() > 0) {
            List<String> nameArr = new ArrayList<>();
            String headphoto = "";
            for (EasyLiveMessageGift item : list) {
                item.setParentLuckyName(firstItem.getGiftname());
                item.setContentType(LiveMessage.CONTENT_TYPE_GIFT_FROM_LUCKEY);
                item.setEggRelatedGift(true);
                item.setEggOpenedGift(true);
                // Takes the head photo from the first opened gift whose built URL is not blank.
                if (StringUtils.isBlank(headphoto))
                    headphoto = ELImageManager.buildImageUrl(item.getSenderHeadPhoto(), "_100_100.jpg");
                nameArr.add(item.getGift_image());
            }
            firstItem.setContentType(LiveMessage.CONTENT_TYPE_GIFT);
            firstItem.setEggRelatedGift(true);
            if (handler != null) {
                Message msg = handler.obtainMessage(132, firstItem);
                handler.sendMessage(msg);
            }

            if (isCocosRunning() && !isLuckyEggAmount(firstItem)) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("amount", firstItem.getAmount());
                    int showType = firstItem.getShowtype();
                    jsonObj.put("showType", showType);
                    addSearchPath(getShowTypeResource(showType));
                    org.json.JSONArray jsonArr = new org.json.JSONArray();
                    for (int i = 0; i < nameArr.size(); i++) {
                        jsonArr.put(nameArr.get(i));
                    }
                    // Opened gift images are named under caiDanNames and also passed as keys
                    // below, so they are cached under those same names before the animation runs.
                    jsonObj.put("caiDanNames", jsonArr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showLuaAnimWithImages("EasyLiveModule", jsonObj.toString(), nameArr.toArray(new String[nameArr.size()]),
                        new String[]{headphoto});
            }
            if (handler != null) {
                Message msg = handler.obtainMessage(131, list);
                handler.sendMessageDelayed(msg, 2000);
            }
        }
    }

    /**
     * Ignored after destroy.
     */
    public void clearRunway() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7818, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (cocos != null) {
            cocos.clearRunway();
        }
    }

    /**
     * Pauses first, which also adds to the shared pause count, then clears buffered arrivals and
     * config callbacks. Destroys the wrapper and clears its static instance; afterwards most
     * methods return early on the null wrapper.
     */
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7806, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        pause();
        if (pendingArrivals != null) {
            pendingArrivals.clear();
        }
        GiftHotConfigManager.getInstance().clearCallback();
        initCallback = null;
        if (cocos != null) {
            cocos.onDestroy();
            TortavioLuaCocos2dx.instance = null;
            cocos = null;
        }
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7808, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Counted even when the wrapper is null; the next showGift on any controller queues a
        // resume.
        pauseCount++;
        if (cocos != null) {
            setFocusResumed(false);
            cocos.onPause();
        }
    }

    /**
     * Buffers the arrival until initialised. It then shows the entry effect for qualifying users,
     * an extra show type 1002 animation for angel level 3, and a mount animation when seatShowType
     * is positive.
     */
    public void showArrival(ArriveModel arriveModel) {
        if (PatchProxy.proxy(new Object[]{arriveModel}, this, changeQuickRedirect, false, 7816, new Class[]{ArriveModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!cocosReady) {
            if (pendingArrivals == null) {
                pendingArrivals = new LinkedList<>();
            }
            pendingArrivals.add(arriveModel);
            return;
        }
        // Forced before the running and foreground checks, so the item is changed even when
        // nothing is shown.
        if (arriveModel.isOpenNobleInvisible()) {
            arriveModel.vipEffectTypeV2 = 1;
        }
        if (!isCocosRunning() || activity == null || !ActivityTracker.isForeground()) {
            return;
        }
        // A fixed default word is used when enterRoomWordV3 is empty.
        String word = TextUtils.isEmpty(arriveModel.enterRoomWordV3) ? "\u6765\u4e86" : arriveModel.enterRoomWordV3;
        // Remainder after 2019000 is kept only in 1 to 5: vipid 2019003 gives 3, 2019007 gives 7
        // and so becomes 0.
        int vipLevel = arriveModel.vipid % 2019000;
        if (vipLevel > 5 || vipLevel < 1) {
            vipLevel = 0;
        }
        //贵族或守护者或vipv2类型不等于0的显示或者主播或者自己进来的，显示动效
        if (arriveModel.isOpenNobleInvisible() || arriveModel.vipEffectTypeV2 != 0 || arriveModel.isShowFansEffect() || needsVipEffect(arriveModel)) {

            String fansName = arriveModel.fansName;
            int fansLevel = arriveModel.fansLevel;
            // Fans name and level are blanked for invisible nobles and for users without the fans
            // effect.
            if (arriveModel.isOpenNobleInvisible() || !arriveModel.isShowFansEffect()) {
                fansName = "";
                fansLevel = 0;
            }

            cocos.handleUserComing(arriveModel.userid, arriveModel.nickname,
                    word,
                    arriveModel.picUrlV2 == null ? "" : arriveModel.picUrlV2, fansName,
                    fansLevel, arriveModel.userlevel,
                    arriveModel.vipEffectTypeV2, arriveModel.angellevel, vipLevel,
                    arriveModel.isOpenNobleInvisible() ? 1 : 0);
        }
        // Angel level 3 also plays show type 1002, passing the user's gender.
        if (arriveModel.angellevel == 3) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("showType", 1002);
                jsonObject.put("gender", arriveModel.gender);
                jsonObject.put("amount", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            addSearchPath(getShowTypeResource(1002));
            cocos.showLuaAnim4El("EasyLiveModule", jsonObject.toString());
        }
        // 当进入房间的为座驾时，传入相应的动画显示
        if (arriveModel.seatShowType > 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("showType", arriveModel.seatShowType);
                jsonObject.put("amount", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            addSearchPath(getShowTypeResource(arriveModel.seatShowType));
            cocos.showLuaAnim4El("EasyLiveModule", jsonObject.toString());
        }
    }

    /**
     * Static and weakly referencing the controller, so the listener does not by itself keep a
     * discarded controller reachable.
     */
    private static class CocosInitListener implements TortavioLuaCocos2dx.CocosInitCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<LiveCocosController> outerRef;

        public CocosInitListener(LiveCocosController controller) {
            this.outerRef = new WeakReference<>(controller);
        }

        /**
         * Does nothing if the controller has already been garbage collected.
         */
        @Override
        public void initSuccess() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7841, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (this.outerRef == null) {
                return;
            }
            LiveCocosController controller = this.outerRef.get();
            if (controller == null) {
                return;
            }
            controller.flushPendingArrivals();
        }
    }

    /**
     * Inner class, so it reaches the controller's activity, loadScript and showGiftAnim; one
     * instance per gift download.
     */
    private class GiftDownloadListener extends DownloadListenerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private EasyLiveMessageGift gift;

        /**
         * Records the error code as an analytics event, and shows a toast on the main thread only
         * when the current user is the gift's target.
         */
        @Override
        public void onErrorResponse(int errorCode) {
            if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 7843, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onErrorResponse(errorCode);
            UmengAnalytics.onEvent(activity, "hot_gift_download_error", String.valueOf(errorCode));
            if (String.valueOf(CurrentUser.getUserInfo().getUserId()).equals(gift.getTargetId())) {
                IoHelper.runOnMainThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7845, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ToastUtils.showLong(ResourceHelper.getFormattedString(R.string.el_live_gift_download_error_anchor, gift.getSenderName(), gift.getGiftname()));
                    }
                });
            }
        }

        /**
         * Runs loadScript again, which sets scriptLoaded, and shows the gift on the main thread
         * only when the current user is its target; other viewers get no animation from this path.
         */
        @Override
        public void onSuccessResponse(Object response) {
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 7842, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onSuccessResponse(response);
            loadScript();
            if (String.valueOf(CurrentUser.getUserInfo().getUserId()).equals(gift.getTargetId())) {
                // 主播直接收到礼物才执行该任务
                IoHelper.runOnMainThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7844, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        showGiftAnim(gift);
                    }
                });
            }
        }

        private GiftDownloadListener(EasyLiveMessageGift item) {
            this.gift = item;
        }
    }
}
