/*
 * Holds the signed-in user's profile and location in one lazily built singleton, and keeps the
 * profile in an encoded JSON file named i.dat. getInstance loads that file on first use, falling
 * back to a default profile with user id 0. login and updateToken both go through saveUserInfo,
 * which merges missing tokens, persists the file and reports the ids. logout wipes memory and both
 * file copies. Each method first passes its arguments and a method number to PatchProxy.proxy;
 * when the result is supported, that result is returned instead of the body's.
 */
package com.obtara.easylive.special.global;

import android.text.TextUtils;

import com.tortavio.songstudio.util.DesEncode;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.base.app.util.FileCopier;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.global.ServerConfigManager;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.ELMessageEvent;
import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.model.TokenAssistant;
import com.obtara.easylive.model.UserLocation;
import com.obtara.easylive.special.model.LoginSuccessEvent;
import com.obtara.easylive.special.navigation.SchemeRouter;
import com.obtara.easylive.special.util.PermissionHelper;
import com.obtara.easylive.utils.AppContextHolder;
import com.obtara.easylive.utils.DeviceInfoUtils;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.IoHelper;
import com.obtara.easylive.utils.StorageDirs;
import com.obtara.easylive.utils.StorageUtils;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.UmengAnalytics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class CurrentUser {
    /**
     * Patch hook handed to every PatchProxy.proxy call in the class; methods run their own body
     * unless the proxy reports the call as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 当前用户信息 */
    private SimpleUserInfo userInfo;
    /** 当前用户位置 */
    private UserLocation userLocation;

    /**
     * Created and filled only inside getInstance, so code that reads the fields goes through
     * getInstance rather than this field.
     */
    private static CurrentUser instance;

    private CurrentUser() {
    }

    public static SimpleUserInfo getUserInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18292, new Class[0], SimpleUserInfo.class);
        if (result.isSupported) {
            return (SimpleUserInfo) result.result;
        }
        // getInstance never leaves userInfo null when it first builds the instance, so callers may
        // chain getters such as getUserId directly.
        return getInstance().userInfo;
    }

    public static SimpleUserInfo getSelfUserInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18293, new Class[0], SimpleUserInfo.class);
        if (result.isSupported) {
            return (SimpleUserInfo) result.result;
        }
        return getInstance().userInfo;
    }

    public static UserLocation getUserLocation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18296, new Class[0], UserLocation.class);
        if (result.isSupported) {
            return (UserLocation) result.result;
        }
        return getInstance().userLocation;
    }

    private static SimpleUserInfo createDefaultUserInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18307, new Class[0], SimpleUserInfo.class);
        if (result.isSupported) {
            return (SimpleUserInfo) result.result;
        }
        // User id 0 is what isLogin and isCurrentUserId treat as signed out.
        com.obtara.easylive.model.SimpleUserInfo createDefaultUserInfo = new SimpleUserInfo();
        createDefaultUserInfo.setUserId(0);
        createDefaultUserInfo.setHeadPhoto("");
        return createDefaultUserInfo;
    }

    public static boolean isLogin() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18298, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A user counts as signed in only with a positive id, so the default profile (id 0) reads
        // as signed out.
        return getUserInfo() != null && getUserInfo().getUserId() > 0;
    }

    public static boolean isUserLoggedIn() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18301, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return isLogin();
    }

    public static boolean isCurrentUserId(int userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(userId)}, null, changeQuickRedirect, true, 18312, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Ids of zero or below never match, which stops the signed-out default profile (id 0) from
        // matching an id of 0.
        if (userId <= 0 || getUserInfo().getUserId() != userId) {
            return false;
        }
        return true;
    }

    public static boolean isCurrentUserInfo(BaseUserInfo userInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userInfo}, null, changeQuickRedirect, true, 18313, new Class[]{BaseUserInfo.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (userInfo == null || !isCurrentUserId(userInfo.getUserId())) {
            return false;
        }
        return true;
    }

    public static boolean isSelfUserId(int userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(userId)}, null, changeQuickRedirect, true, 18314, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return isCurrentUserId(userId);
    }

    public static boolean hasTokenNew() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18299, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Checks only that a new-style token object is present; its contents are not inspected.
        return EmptyUtils.isNotNull(getUserInfo().getTokenNew());
    }

    public static boolean enterVisitorMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18302, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Returns true only when it has opened the login screen, letting callers stop the action
        // that required an account.
        if (isLogin()) {
            return false;
        }
        SchemeRouter.openLogin(true);
        return true;
    }

    private SimpleUserInfo loadCachedUserInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18304, new Class[0], SimpleUserInfo.class);
        if (result.isSupported) {
            return (SimpleUserInfo) result.result;
        }
        // Tries the primary config directory first; the second location is read only when that
        // file is missing and storage permission is granted.
        File configDir = StorageDirs.getConfigDir();
        File userFile = new File(configDir, "i.dat");
        if (FileUtils.isFileNonNullExists(userFile)) {
            String encKey = "DEFAULT_ENCRYPT_KEY_PLACEHOLDER";
            try {
                // The key is derived from the device's platform id, so a file copied from another
                // device will normally fail to decode and fall through to the default profile.
                encKey = getEncryptKey();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Any failure in reading, decoding or parsing yields the default profile rather
                // than an exception, so a corrupt file behaves like a sign-out.
                String json = DesEncode.decode(encKey, StorageDirs.readFileToString(userFile));
                return new Gson().fromJson(json, SimpleUserInfo.class);
            } catch (Exception e2) {
                return createDefaultUserInfo();
            }
        } else if (PermissionHelper.hasStoragePermissions(AppContextHolder.getAppContext())) {
            // Secondary location used only for reading and deleting; persistUserInfo writes only
            // to the primary directory.
            File configDir2 = StorageUtils.getConfigDir();
            File userFile2 = new File(configDir2, "i.dat");
            if (FileUtils.isFileNonNullExists(userFile2)) {
                String encKey2 = "DEFAULT_ENCRYPT_KEY_PLACEHOLDER";
                try {
                    encKey2 = getEncryptKey();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                try {
                    String json2 = DesEncode.decode(encKey2, StorageDirs.readFileToString(userFile2));
                    return new Gson().fromJson(json2, SimpleUserInfo.class);
                } catch (Exception e4) {
                    return createDefaultUserInfo();
                }
            }
        }
        return createDefaultUserInfo();
    }

    private String getEncryptKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18305, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Uses the platform id as the key only when it has at least 8 characters; for example a
        // 6-character id or an empty one falls back to the fixed literal, and so does any
        // exception in the caller.
        String PlatformId = DeviceInfoUtils.getPlatformId(AppContextHolder.getAppContext());
        if (TextUtils.isEmpty(PlatformId) || PlatformId.length() < 8) {
            return "DEFAULT_ENCRYPT_KEY_PLACEHOLDER";
        }
        return PlatformId;
    }

    /**
     * The synchronized method and the inner block lock the same class monitor; the lock is
     * reentrant, so calling saveUserInfo or clearUserData from here would not deadlock.
     */
    public static synchronized CurrentUser getInstance() {
        synchronized (CurrentUser.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18290, new Class[0], CurrentUser.class);
            if (result.isSupported) {
                return (CurrentUser) result.result;
            }
            if (instance == null) {
                instance = new CurrentUser();
                instance.userInfo = instance.loadCachedUserInfo();
                instance.userLocation = new UserLocation();
                // Reports the loaded user id and tokens at start-up so the rest of the app sees
                // the cached session; an empty string stands in for a missing access token.
                if (instance.userInfo != null) {
                    AppContextHolder.reportEvent(instance.userInfo.getUserId(), instance.userInfo.getToken(), EmptyUtils.isNull(instance.userInfo.getTokenNew()) ? "" : instance.userInfo.getTokenNew().getAccess());
                } else {
                    // Covers a parse that returns null, for instance on empty decoded content,
                    // keeping userInfo non-null.
                    instance.userInfo = createDefaultUserInfo();
                }
            }
            return instance;
        }
    }

    public static void logout() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18303, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Order matters: data is cleared before the logout event is posted, so listeners that read
        // CurrentUser already see the signed-out profile.
        clearUserData();
        RxBus.getInstance().post(new ELMessageEvent("com.obtara.easylive.status.Logout", null));
        AppContextHolder.reportEvent(0, "", "");
    }

    public static void login(BaseUserInfo baseUserInfo) {
        if (PatchProxy.proxy(new Object[]{baseUserInfo}, null, changeQuickRedirect, true, 18295, new Class[]{BaseUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        Gson gson = new Gson();
        // Round-trips through JSON to copy the base object into a SimpleUserInfo; only fields with
        // matching names carry over, and the rest keep their defaults.
        SimpleUserInfo userInfo = gson.fromJson(gson.toJson(baseUserInfo), SimpleUserInfo.class);
        // Saving happens before the success event and the config fetches, so these already see the
        // new user and tokens.
        saveUserInfo(userInfo);
        UmengAnalytics.onProfileSignIn(String.valueOf(userInfo.getUserId()));
        UserSession.getInstance().setVisitor(false);
        RxBus.getInstance().post(new LoginSuccessEvent());
        ServerConfigManager.getInstance().fetchServerConfig(null);
        ServerConfigManager.getInstance().fetchActivityConfigs(null);
    }

    private static synchronized void clearUserData() {
        synchronized (CurrentUser.class) {
            if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 18294, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Memory is reset before the files are deleted, so readers never see a signed-out file
            // while a user is still held in memory.
            getInstance().userInfo = createDefaultUserInfo();
            File configDir = StorageDirs.getConfigDir();
            FileCopier.deleteFile(new File(configDir, "i.dat"));
            // The external copy is removed only when storage permission is granted; without it
            // that file stays on disk.
            if (PermissionHelper.hasStoragePermissions(AppContextHolder.getAppContext())) {
                File configDir2 = StorageUtils.getConfigDir();
                FileCopier.deleteFile(new File(configDir2, "i.dat"));
            }
        }
    }

    public static void updateToken(TokenAssistant tokenAssistant) {
        if (PatchProxy.proxy(new Object[]{tokenAssistant}, null, changeQuickRedirect, true, 18300, new Class[]{TokenAssistant.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null new token leaves the stored one unchanged, but the profile is still saved and
        // reported again.
        if (EmptyUtils.isNotNull(tokenAssistant.getTokenNew())) {
            getUserInfo().setTokenNew(tokenAssistant.getTokenNew());
        }
        saveUserInfo(getUserInfo());
    }

    public static synchronized void saveUserInfo(SimpleUserInfo userInfo) {
        synchronized (CurrentUser.class) {
            if (PatchProxy.proxy(new Object[]{userInfo}, null, changeQuickRedirect, true, 18291, new Class[]{SimpleUserInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            if (userInfo != null) {
                // For a real user, a blank token or missing new token is filled from the profile
                // still in memory before it is replaced, so a login payload without tokens keeps
                // the session's existing ones.
                if (userInfo.getUserId() > 0) {
                    if (StringUtils.isBlank(userInfo.getToken())) {
                        userInfo.setToken(getUserInfo().getToken());
                    }
                    if (EmptyUtils.isNull(userInfo.getTokenNew())) {
                        userInfo.setTokenNew(getUserInfo().getTokenNew());
                    }
                }
                // The in-memory profile is swapped before the file is written, so readers see the
                // new data even if the write fails.
                getInstance().userInfo = userInfo;
                getInstance().persistUserInfo(userInfo);
                // instance is certain to be set here because getInstance ran on the lines above.
                AppContextHolder.reportEvent(instance.userInfo.getUserId(), instance.userInfo.getToken(), EmptyUtils.isNull(instance.userInfo.getTokenNew()) ? "" : instance.userInfo.getTokenNew().getAccess());
            }
        }
    }

    public static void setUserLocation(UserLocation userLocation) {
        if (PatchProxy.proxy(new Object[]{userLocation}, null, changeQuickRedirect, true, 18297, new Class[]{UserLocation.class}, Void.TYPE).isSupported) {
            return;
        }
        // Replaces the location outright; null is accepted and then returned by getUserLocation.
        getInstance().userLocation = userLocation;
    }

    private void persistUserInfo(SimpleUserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 18306, new Class[]{SimpleUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Serializes the whole profile, tokens included, then encodes it with the same
        // device-derived key that loadCachedUserInfo uses for decoding.
        String json = new Gson().toJson(userInfo);
        File configDir = StorageDirs.getConfigDir();
        File userFile = new File(configDir, "i.dat");
        String encKey = "DEFAULT_ENCRYPT_KEY_PLACEHOLDER";
        try {
            encKey = getEncryptKey();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            json = DesEncode.encode(encKey, json);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        BufferedWriter writer = null;
        try {
            // FileWriter truncates any earlier i.dat, so each save replaces the file rather than
            // appending to it.
            writer = new BufferedWriter(new FileWriter(userFile));
            writer.write(json);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle whether or not the write succeeded;
            // write errors are only printed.
            IoHelper.closeQuietly(writer);
        }
    }

    public void updatePhone(String phone) {
        if (PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 18310, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Edits the shared profile object in place and saves it to the file, but unlike
        // saveUserInfo it neither merges tokens nor reports the change.
        SimpleUserInfo userInfo = getUserInfo();
        userInfo.setPhone(phone);
        persistUserInfo(userInfo);
    }

    public void updateHeadPhoto(String headPhoto) {
        if (PatchProxy.proxy(new Object[]{headPhoto}, this, changeQuickRedirect, false, 18311, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same in-place edit and save as updatePhone, applied to the avatar field.
        SimpleUserInfo userInfo = getUserInfo();
        userInfo.setHeadPhoto(headPhoto);
        persistUserInfo(userInfo);
    }

    public void updateNickName(String nickName) {
        if (PatchProxy.proxy(new Object[]{nickName}, this, changeQuickRedirect, false, 18308, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same in-place edit and save as updatePhone, applied to the nickname.
        SimpleUserInfo userInfo = getUserInfo();
        userInfo.setNickName(nickName);
        persistUserInfo(userInfo);
    }
}
