/*
 * Turns live-room chat messages into click and show tracking events for the live room page,
 * choosing the button label from the message and the viewer's role. reportContentClick dispatches
 * on content type: resource messages (-7) go through the private resource decision table, and
 * plain chat (0) reports a greeting click. reportResourceShow applies nearly the same table for
 * impressions, and reportInviteShow reports the greeting impression. Every event goes through
 * ELActionNodeReport under the page name 直播房间页.
 */
package com.obtara.easylive.special.live2;

import com.obtara.easylive.model.LiveMessage;
import com.obtara.easylive.special.global.UserSession;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.ValidateUtils;

/**
 * 结点埋点类
 */
public class ActionReporter {

    /**
     * The class has no fields, so the single shared instance carries no per-call state.
     */
    private static final ActionReporter INSTANCE = new ActionReporter();

    public static ActionReporter getInstance() {
        return INSTANCE;
    }

    /**
     * 资源消息点击结点
     */
    private void reportResourceClick(LiveMessage liveMessage, boolean isAdmin, boolean isMasterdir) {

        // 资源消息
        if (ValidateUtils.isNotNull(liveMessage.getResourceParam()) && liveMessage.getResourceParam().getCategory() > 0) {

            // Within each category the first matching rule wins: first the current user as sender
            // of a message with a non-zero anchor id, then the host flag, then the admin flag,
            // then plain viewers (category 3 only). Example: category 2, sent by someone else,
            // with isMasterdir and isAdmin both true, reports 添加歌曲.
            if (1 == liveMessage.getResourceParam().getCategory()) {
                // 当前用户发送
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(liveMessage.getSenderId())) && liveMessage.getAnchorid() != 0) {
                    ELActionNodeReport.reportClick("直播房间页", "立即点歌");
                } else if (isMasterdir || isAdmin) {
                    // When both flags are true the type label is 主播, because isMasterdir is tested
                    // first in the ternary.
                    ELActionNodeReport.reportClick("直播房间页", "欢迎ta", MapUtils.singletonMap("type", isMasterdir ? "主播" : "管理员"));
                }
            } else if (2 == liveMessage.getResourceParam().getCategory()) {
                // 当前用户发送
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(liveMessage.getSenderId())) && liveMessage.getAnchorid() != 0) {
                    ELActionNodeReport.reportClick("直播房间页", "立即点歌");
                } else if (isMasterdir) {
                    ELActionNodeReport.reportClick("直播房间页", "添加歌曲");
                } else if (isAdmin) {
                    ELActionNodeReport.reportClick("直播房间页", "欢迎ta", MapUtils.singletonMap("type", "管理员"));
                }
            } else if (3 == liveMessage.getResourceParam().getCategory()) {
                // 当前用户发送
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(liveMessage.getSenderId())) && liveMessage.getAnchorid() != 0) {
                    ELActionNodeReport.reportClick("直播房间页", "立即点歌");
                } else if (isMasterdir) {
                    ELActionNodeReport.reportClick("直播房间页", "为ta唱");
                } else if (isAdmin) {
                    ELActionNodeReport.reportClick("直播房间页", "欢迎ta", MapUtils.singletonMap("type", "管理员"));
                } else {
                    // 普通观众
                    ELActionNodeReport.reportClick("直播房间页", "我也点歌");
                }
            } else if (4 == liveMessage.getResourceParam().getCategory()) {
                // 当前用户发送
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(liveMessage.getSenderId())) && liveMessage.getAnchorid() != 0) {
                    // Category 4 has no branch for plain viewers, so a viewer who is neither host
                    // nor admin reports nothing here; categories 1 and 2 behave the same way.
                    ELActionNodeReport.reportClick("直播房间页", "立即点歌");
                } else if (isMasterdir) {
                    ELActionNodeReport.reportClick("直播房间页", "为ta唱");
                } else if (isAdmin) {
                    ELActionNodeReport.reportClick("直播房间页", "欢迎ta", MapUtils.singletonMap("type", "管理员"));
                }
            }
        } else {
            // 非资源消息
            if (UserSession.isCurrentUserId(ParseUtils.parseInt(liveMessage.getSenderId()))) {
                // For non-resource clicks, the current user as sender reports 欢迎点歌 without an
                // anchor id check, while the show counterpart requires a non-zero anchor id.
                ELActionNodeReport.reportClick("直播房间页", "欢迎点歌");
            } else if (isAdmin || isMasterdir) {
                // 管理员或主播
                ELActionNodeReport.reportClick("直播房间页", "欢迎ta", MapUtils.singletonMap("type", isMasterdir ? "主播" : "管理员"));
            }
        }
    }

    /**
     * 资源消息显示
     */
    public void reportResourceShow(LiveMessage liveMessage, boolean isAdmin, boolean isMasterdir) {
        // A null resource param or a category of 0 or below falls to the non-resource branch;
        // categories above 4 pass this check but match no branch and report nothing.
        if (ValidateUtils.isNotNull(liveMessage.getResourceParam()) && liveMessage.getResourceParam().getCategory() > 0) {
            if (1 == liveMessage.getResourceParam().getCategory()) {
                // 当前用户发送
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(liveMessage.getSenderId())) && liveMessage.getAnchorid() != 0) {
                    ELActionNodeReport.reportShow("直播房间页", "立即点歌");
                } else if (isMasterdir || isAdmin) {
                    ELActionNodeReport.reportShow("直播房间页", "欢迎ta", MapUtils.singletonMap("type", isMasterdir ? "主播" : "管理员"));
                }
            } else if (2 == liveMessage.getResourceParam().getCategory()) {
                // 当前用户发送
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(liveMessage.getSenderId())) && liveMessage.getAnchorid() != 0) {
                    ELActionNodeReport.reportShow("直播房间页", "立即点歌");
                } else if (isMasterdir) {
                    ELActionNodeReport.reportShow("直播房间页", "添加歌曲");
                } else if (isAdmin) {
                    ELActionNodeReport.reportShow("直播房间页", "欢迎ta", MapUtils.singletonMap("type", "管理员"));
                }
            } else if (3 == liveMessage.getResourceParam().getCategory()) {
                // 当前用户发送
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(liveMessage.getSenderId())) && liveMessage.getAnchorid() != 0) {
                    ELActionNodeReport.reportShow("直播房间页", "立即点歌");
                } else if (isMasterdir) {
                    ELActionNodeReport.reportShow("直播房间页", "为ta唱");
                } else if (isAdmin) {
                    ELActionNodeReport.reportShow("直播房间页", "欢迎ta", MapUtils.singletonMap("type", "管理员"));
                } else {
                    // 普通观众
                    ELActionNodeReport.reportShow("直播房间页", "我也点歌");
                }
            } else if (4 == liveMessage.getResourceParam().getCategory()) {
                // 当前用户发送
                if (UserSession.isCurrentUserId(ParseUtils.parseInt(liveMessage.getSenderId())) && liveMessage.getAnchorid() != 0) {
                    ELActionNodeReport.reportShow("直播房间页", "立即点歌");
                } else if (isMasterdir) {
                    ELActionNodeReport.reportShow("直播房间页", "为ta唱");
                } else if (isAdmin) {
                    ELActionNodeReport.reportShow("直播房间页", "欢迎ta", MapUtils.singletonMap("type", "管理员"));
                }
            }
        } else {
            // 非资源消息
            if (UserSession.isCurrentUserId(ParseUtils.parseInt(liveMessage.getSenderId())) && liveMessage.getAnchorid() != 0) {
                // Here the current-user case also needs a non-zero anchor id; a sender whose
                // message has anchor id 0 falls through to the admin and host check.
                ELActionNodeReport.reportShow("直播房间页", "欢迎点歌");
            } else if (isAdmin || isMasterdir) {
                // 管理员或主播
                ELActionNodeReport.reportShow("直播房间页", "欢迎ta", MapUtils.singletonMap("type", isMasterdir ? "主播" : "管理员"));
            }
        }
    }

    /**
     * 直播间消息点击结点
     */
    public void reportContentClick(LiveMessage liveMessage, boolean isAdmin, boolean isMaster) {
        // Only content types -7 and 0 report anything; every other type is ignored.
        switch (liveMessage.getContentType()) {
            // 资源消息
            case -7:
                reportResourceClick(liveMessage,isAdmin,isMaster);
                break;
            // Plain chat reports a greeting click only when the chat type is 1 and the message's
            // target id parses to the current user's id.
            case 0:
                // 私聊且目标是当前用户
                if (liveMessage.getChatType() == 1 &&
                        UserSession.isCurrentUserId(ParseUtils.parseInt(liveMessage.getTargetUserId()))) {
                    ELActionNodeReport.reportClick("直播房间页", "打招呼");
                }
                break;
        }
    }

    /**
     * 打招呼显示结点
     */
    public void reportInviteShow(LiveMessage liveMessage) {
        // This is the same condition as the content-type 0 click, but without a content type
        // check, so the caller decides which messages reach it.
        if (liveMessage.getChatType() == 1 &&
                UserSession.isCurrentUserId(ParseUtils.parseInt(liveMessage.getTargetUserId()))) {
            ELActionNodeReport.reportShow("直播房间页", "打招呼");
        }
    }
}
