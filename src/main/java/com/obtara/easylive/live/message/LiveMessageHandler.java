package com.obtara.easylive.live.message;

import com.obtara.easylive.live.websocket.model.DisableMsgModel;
import com.obtara.easylive.live.websocket.model.ELMustReceiveEggMissionAward;
import com.obtara.easylive.live.websocket.model.KickOffUserModel;
import com.obtara.easylive.live.websocket.model.MLReadyConnectMessage;
import com.obtara.easylive.live.websocket.model.PKPunishPropMsg;
import com.obtara.easylive.live.websocket.model.PauseModel;
import com.obtara.easylive.live.websocket.model.Reset;
import com.obtara.easylive.live.websocket.model.ResumeModel;

/**
 * The room messages the viewer's activity handles itself: pause and resume of the stream, kick-off,
 * mic-link ready, reset, chat ban, PK punishment and the egg-mission award.
 */
public interface LiveMessageHandler {
    void onReceivePause(PauseModel model);

    void onReceiveResume(ResumeModel model);

    void onKickOff(KickOffUserModel model);

    void onMLReadyConnect(MLReadyConnectMessage model);

    void onReset(Reset reset);

    void onDisableMsg(DisableMsgModel model);

    void onPKPunish(PKPunishPropMsg punishModel);

    void onEggMissionAward(ELMustReceiveEggMissionAward eggMissionAward);
}
