/*
 * A singleton front for CurrentUser. Most static methods forward straight to it, several under
 * different names for the same call (isLogin, isLoggedIn and hasLogin; isSelf, isAdmin and
 * isCurrentAnchor all use isCurrentUserId). The instance also keeps its own token, user name and
 * visitor flag, which nothing here syncs with CurrentUser. getInstance refreshes the public userId
 * on every call, so read userId through a fresh getInstance.
 */
package com.obtara.easylive.special.global;

import com.obtara.easylive.model.SimpleUserInfo;
import com.obtara.easylive.model.TokenAssistant;
import com.obtara.easylive.model.UserLocation;

/**
 * The signed-in user as the screens ask for it; the user data itself is kept by CurrentUser.
 */
public class UserSession {

    /**
     * Created eagerly; getInstance always returns this one object.
     */
    private static final UserSession instance = new UserSession();

    public int userId;
    /**
     * Empty-string defaults mean getToken and getUserName do not return null unless a setter
     * stores null.
     */
    private String token = "";
    private String userName = "";
    private boolean visitor;
    /**
     * One static time shared by every caller. It starts at 0, so the first tap is never fast.
     */
    private static long lastClickTime;

    public static UserSession getInstance() {
        // The singleton's userId is overwritten with CurrentUser's id each time the instance is
        // fetched.
        instance.userId = getUserInfo().getUserId();
        return instance;
    }

    public static SimpleUserInfo getUserInfo() {
        return CurrentUser.getUserInfo();
    }

    public static SimpleUserInfo getCurrentUserInfo() {
        return CurrentUser.getUserInfo();
    }

    public static SimpleUserInfo getCurrentUser() {
        return CurrentUser.getUserInfo();
    }

    public static SimpleUserInfo getLoginUser() {
        return CurrentUser.getUserInfo();
    }

    public static SimpleUserInfo getUser() {
        return CurrentUser.getUserInfo();
    }

    public static SimpleUserInfo getSimpleUserInfo() {
        return CurrentUser.getUserInfo();
    }

    public static boolean isLogin() {
        return CurrentUser.isLogin();
    }

    public static boolean isLoggedIn() {
        return CurrentUser.isLogin();
    }

    public static boolean hasLogin() {
        return CurrentUser.isLogin();
    }

    /**
     * True when nobody is signed in; the login page is opened then.
     */
    public static boolean checkLogin() {
        return CurrentUser.enterVisitorMode();
    }

    public static boolean isCurrentUserId(int userId) {
        return CurrentUser.isCurrentUserId(userId);
    }

    public static boolean isLoggedInUserId(int userId) {
        return CurrentUser.isCurrentUserId(userId);
    }

    public static boolean isCurrentUser(int userId) {
        return CurrentUser.isCurrentUserId(userId);
    }

    public static boolean isCurrentAnchor(int anchorId) {
        return CurrentUser.isCurrentUserId(anchorId);
    }

    public static boolean isSelf(int userId) {
        return CurrentUser.isCurrentUserId(userId);
    }

    /**
     * True for the anchor account bound to the signed-in user.
     */
    public static boolean isOwner(int userId) {
        // An id of 0 or below is never an owner, and a signed-out user owns nothing; signed in
        // with cbanchorid 42, isOwner(42) is true and isOwner(7) is false.
        return userId > 0 && isLogin() && getUserInfo().getCbanchorid() == userId;
    }

    public static boolean isAdmin(int ownerId) {
        return CurrentUser.isCurrentUserId(ownerId);
    }

    /** As AppUtil.isFastClick, with its own time: the taps checked here meet AppUtil's guard next. */
    public static boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        long timeD = curClickTime - lastClickTime;
        // A tap less than 800 ms after the last accepted tap is fast. A zero or negative gap, from
        // a same-millisecond tap or a clock moved back, is not fast.
        if (0 < timeD && timeD < 800) {
            return true;
        }
        // Only accepted taps move the reference time: after an accepted tap at 1000 ms, a tap at
        // 1500 is fast, and a tap at 1900 is not, because its gap is still 900 ms from 1000.
        lastClickTime = curClickTime;
        return false;
    }

    public static boolean hasToken() {
        return CurrentUser.hasTokenNew();
    }

    public static UserLocation getLocation() {
        return CurrentUser.getUserLocation();
    }

    public static void setLocation(UserLocation location) {
        CurrentUser.setUserLocation(location);
    }

    public static void saveUserInfo(SimpleUserInfo userInfo) {
        CurrentUser.saveUserInfo(userInfo);
    }

    public static void save(SimpleUserInfo userInfo) {
        CurrentUser.saveUserInfo(userInfo);
    }

    public static void updateToken(TokenAssistant tokenAssistant) {
        CurrentUser.updateToken(tokenAssistant);
    }

    public static void logout() {
        CurrentUser.logout();
    }

    public static void clear() {
        CurrentUser.logout();
    }

    public int getUserId() {
        return getUserInfo().getUserId();
    }

    public void updatePhone(String phone) {
        CurrentUser.getInstance().updatePhone(phone);
    }

    public void setPhone(String phone) {
        CurrentUser.getInstance().updatePhone(phone);
    }

    /**
     * Read and written only through this object's setter; checkLogin and CurrentUser do not touch
     * it here.
     */
    public boolean isVisitor() {
        return visitor;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }

    public void updateHeadPhoto(String headPhoto) {
        CurrentUser.getInstance().updateHeadPhoto(headPhoto);
    }

    public void updateNickName(String nickName) {
        CurrentUser.getInstance().updateNickName(nickName);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
