/*
 * Turns live-room chat messages into show and click analytics events through ELActionNodeReport,
 * always under the page name 直播房间页. One shared instance is used and it holds no state of its own,
 * so each call depends only on the message and the two role flags passed in. reportMessageShow and
 * the private reportMessageClick apply the same decision tree, one for show events and one for
 * click events. reportClickByType routes a click either to that tree or to the greeting rule that
 * reportGreetingShow also uses. Every method first lets PatchProxy take over the call and returns
 * at once when it does.
 */
package com.obtara.easylive.special.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.special.global.CurrentUser;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.NumberUtils;

public class LiveMessageReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one object.
     */
    private static final LiveMessageReporter instance = new LiveMessageReporter();

    public static LiveMessageReporter getInstance() {
        return instance;
    }

    /**
     * Picks at most one show event from the resource category and the viewer's role. message must
     * be non-null, since its getters are called without a check. A category above 4 reports
     * nothing. When isAnchor and isManager are both true the anchor branch wins: category 2 with
     * both flags reports 添加歌曲, and category 1 reports 欢迎ta with type 主播.
     */
    public void reportMessageShow(LiveMessage message, boolean isManager, boolean isAnchor) {
        // The two booleans are passed to PatchProxy as Byte 1 or 0; when it reports the call as
        // supported, the body below is skipped.
        if (PatchProxy.proxy(new Object[]{message, new Byte(isManager ? (byte) 1 : (byte) 0), new Byte(isAnchor ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18195, new Class[]{LiveMessage.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null resource param or a category of zero or less goes to the final else branch.
        boolean bHasLiveMessage = EmptyUtils.isNotNull(message.getResourceParam());
        if (bHasLiveMessage && message.getResourceParam().getCategory() > 0) {
            if (1 == message.getResourceParam().getCategory()) {
                // In every category this self-sent check runs first, so the current user's own
                // message with a nonzero anchor id reports 立即点歌 whatever the role flags say.
                if (CurrentUser.isCurrentUserId(NumberUtils.parseInt(message.getSenderId())) && 0 != message.getAnchorid()) {
                    // 立即点歌
                    ELActionNodeReport.reportShow("直播房间页", "立即点歌");
                } else if (isAnchor || isManager) {
                    //欢迎ta
                    ELActionNodeReport.reportShow("直播房间页", "欢迎ta", MapUtils.singletonMap("type", isAnchor ? "主播" : "管理员"));
                }
            } else if (2 == message.getResourceParam().getCategory()) {
                // For category 2 an ordinary viewer, neither anchor nor manager, reports nothing.
                if (CurrentUser.isCurrentUserId(NumberUtils.parseInt(message.getSenderId())) && 0 != message.getAnchorid()) {
                    // 立即点歌
                    ELActionNodeReport.reportShow("直播房间页", "立即点歌");
                } else if (isAnchor) {
                    //添加歌曲
                    ELActionNodeReport.reportShow("直播房间页", "添加歌曲");
                } else if (isManager) {
                    //欢迎ta
                    ELActionNodeReport.reportShow("直播房间页", "欢迎ta", MapUtils.singletonMap("type", "管理员"));
                }
            } else if (3 == message.getResourceParam().getCategory()) {
                // Category 3 is the only branch with a final else, so a plain viewer here reports
                // 我也点歌.
                if (CurrentUser.isCurrentUserId(NumberUtils.parseInt(message.getSenderId())) && 0 != message.getAnchorid()) {
                    //立即点歌
                    ELActionNodeReport.reportShow("直播房间页", "立即点歌");
                } else if (isAnchor) {
                    //为ta唱
                    ELActionNodeReport.reportShow("直播房间页", "为ta唱");
                } else if (isManager) {
                    //欢迎ta
                    ELActionNodeReport.reportShow("直播房间页", "欢迎ta", MapUtils.singletonMap("type", "管理员"));
                } else {
                    //我也点歌
                    ELActionNodeReport.reportShow("直播房间页", "我也点歌");
                }
            } else if (4 == message.getResourceParam().getCategory()) {
                // Category 4 matches category 3 except that a plain viewer reports nothing.
                if (CurrentUser.isCurrentUserId(NumberUtils.parseInt(message.getSenderId())) && 0 != message.getAnchorid()) {
                    //立即点歌
                    ELActionNodeReport.reportShow("直播房间页", "立即点歌");
                } else if (isAnchor) {
                    //为ta唱
                    ELActionNodeReport.reportShow("直播房间页", "为ta唱");
                } else if (isManager) {
                    //欢迎ta
                    ELActionNodeReport.reportShow("直播房间页", "欢迎ta", MapUtils.singletonMap("type", "管理员"));
                }
            }
        } else {
            // Without a usable category the self-sent case reports 欢迎点歌 instead of 立即点歌.
            if (CurrentUser.isCurrentUserId(NumberUtils.parseInt(message.getSenderId())) && 0 != message.getAnchorid()) {
                //欢迎点歌
                ELActionNodeReport.reportShow("直播房间页", "欢迎点歌");
            } else if (isManager || isAnchor) {
                //欢迎ta
                ELActionNodeReport.reportShow("直播房间页", "欢迎ta", MapUtils.singletonMap("type", isAnchor ? "主播" : "管理员"));
            }
        }
    }

    /**
     * Routes a click by content type: -7 goes through the category tree of reportMessageClick, 0
     * is a greeting click, and any other content type reports nothing.
     */
    public void reportClickByType(LiveMessage message, boolean isManager, boolean isAnchor) {
        if (PatchProxy.proxy(new Object[]{message, new Byte(isManager ? (byte) 1 : (byte) 0), new Byte(isAnchor ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18197, new Class[]{LiveMessage.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        switch (message.getContentType()) {
            case -7:
                reportMessageClick(message, isManager, isAnchor);
                break;
            case 0:
                // Counts as a greeting only when chat type is 1 and the message targets the
                // current user, the same test reportGreetingShow applies for shows.
                if (message.getChatType() == 1 && CurrentUser.isCurrentUserId(NumberUtils.parseInt(message.getTargetUserId()))) {
                    ELActionNodeReport.reportClick("直播房间页", "打招呼");
                }
                break;
        }
    }


    /**
     * Mirrors reportMessageShow branch for branch but calls reportClick, so a change to one tree
     * must be copied to the other to keep show and click counts comparable.
     */
    private void reportMessageClick(LiveMessage message, boolean isManager, boolean isAnchor) {
        if (PatchProxy.proxy(new Object[]{message, new Byte(isManager ? (byte) 1 : (byte) 0), new Byte(isAnchor ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18198, new Class[]{LiveMessage.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        boolean bHasLiveMessage = EmptyUtils.isNotNull(message.getResourceParam());
        if (bHasLiveMessage && message.getResourceParam().getCategory() > 0) {
            if (1 == message.getResourceParam().getCategory()) {
                if (CurrentUser.isCurrentUserId(NumberUtils.parseInt(message.getSenderId())) && 0 != message.getAnchorid()) {
                    // 立即点歌
                    ELActionNodeReport.reportClick("直播房间页", "立即点歌");
                } else if (isAnchor || isManager) {
                    //欢迎ta
                    ELActionNodeReport.reportClick("直播房间页", "欢迎ta", MapUtils.singletonMap("type", isAnchor ? "主播" : "管理员"));
                }
            } else if (2 == message.getResourceParam().getCategory()) {
                if (CurrentUser.isCurrentUserId(NumberUtils.parseInt(message.getSenderId())) && 0 != message.getAnchorid()) {
                    // 立即点歌
                    ELActionNodeReport.reportClick("直播房间页", "立即点歌");
                } else if (isAnchor) {
                    //添加歌曲
                    ELActionNodeReport.reportClick("直播房间页", "添加歌曲");
                } else if (isManager) {
                    //欢迎ta
                    ELActionNodeReport.reportClick("直播房间页", "欢迎ta", MapUtils.singletonMap("type", "管理员"));
                }
            } else if (3 == message.getResourceParam().getCategory()) {
                // As in the show path, only category 3 reports a plain viewer's click, as 我也点歌.
                if (CurrentUser.isCurrentUserId(NumberUtils.parseInt(message.getSenderId())) && 0 != message.getAnchorid()) {
                    //立即点歌
                    ELActionNodeReport.reportClick("直播房间页", "立即点歌");
                } else if (isAnchor) {
                    //为ta唱
                    ELActionNodeReport.reportClick("直播房间页", "为ta唱");
                } else if (isManager) {
                    //欢迎ta
                    ELActionNodeReport.reportClick("直播房间页", "欢迎ta", MapUtils.singletonMap("type", "管理员"));
                } else {
                    //我也点歌
                    ELActionNodeReport.reportClick("直播房间页", "我也点歌");
                }
            } else if (4 == message.getResourceParam().getCategory()) {
                if (CurrentUser.isCurrentUserId(NumberUtils.parseInt(message.getSenderId())) && 0 != message.getAnchorid()) {
                    //立即点歌
                    ELActionNodeReport.reportClick("直播房间页", "立即点歌");
                } else if (isAnchor) {
                    //为ta唱
                    ELActionNodeReport.reportClick("直播房间页", "为ta唱");
                } else if (isManager) {
                    //欢迎ta
                    ELActionNodeReport.reportClick("直播房间页", "欢迎ta", MapUtils.singletonMap("type", "管理员"));
                }
            }
        } else {
            // As in the show path, this branch checks the anchor id and parses the sender id
            // through NumberUtils.parseInt.
            if (CurrentUser.isCurrentUserId(NumberUtils.parseInt(message.getSenderId())) && 0 != message.getAnchorid()) {
                //欢迎点歌
                ELActionNodeReport.reportClick("直播房间页", "欢迎点歌");
            } else if (isManager || isAnchor) {
                //欢迎ta
                ELActionNodeReport.reportClick("直播房间页", "欢迎ta", MapUtils.singletonMap("type", isAnchor ? "主播" : "管理员"));
            }
        }
    }

    /**
     * Reports a greeting show under the same test used for greeting clicks: chat type 1 and a
     * message that targets the current user. Other messages report nothing.
     */
    public void reportGreetingShow(LiveMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 18196, new Class[]{LiveMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (message.getChatType() == 1 && CurrentUser.isCurrentUserId(NumberUtils.parseInt(message.getTargetUserId()))) {
            ELActionNodeReport.reportShow("直播房间页", "打招呼");
        }
    }
}
