/*
 * Serializable message holding a type and a list of ELEggMissionAward entries under the
 * awardgiftlist key.
 */
package com.obtara.easylive.live.websocket.model;

import com.obtara.easylive.model.ELEggMissionAward;

import java.io.Serializable;
import java.util.List;

/**
 * 将收到的砸蛋任务通知消息向主播布施发送
 */
public class ELMustReceiveEggMissionAward implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;

    public List<ELEggMissionAward> awardgiftlist;
}
