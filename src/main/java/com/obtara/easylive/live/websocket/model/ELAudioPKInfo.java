/*
 * Serializable PK state. It holds the PK id, three timing values, the winner's user id, and two
 * ELAudioPKOwnOpponentInfo objects: one for this room and one for the opposing room. The fields
 * are private and reached through plain getters and setters that neither check nor convert values.
 */
package com.obtara.easylive.live.websocket.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * P人PK信息
 */
public class ELAudioPKInfo implements Serializable {

    private static final long serialVersionUID = 2353516690953063992L;

    /**
     * PK ID
     */
    @SerializedName("pkid")
    private int pkId;

    /**
     * PK时间
     */
    private int pkDuration;

    /**
     * PK开始动画时间
     */
    private int animationDuration;

    /**
     * PK结束TTL时间
     */
    private int pkTTL;

    /**
     * 本房间PK信息数据model
     */
    private ELAudioPKOwnOpponentInfo own;

    /**
     * 对方房间PK信息数据model
     */
    private ELAudioPKOwnOpponentInfo opponent;

    /**
     * 获胜一方的userId
     */
    private int winnerUserId;

    public int getAnimationDuration() {
        return animationDuration;
    }

    public ELAudioPKOwnOpponentInfo getOpponent() {
        return opponent;
    }

    public ELAudioPKOwnOpponentInfo getOwn() {
        return own;
    }

    public int getPkDuration() {
        return pkDuration;
    }

    /**
     * Only pkId has a key annotation, bound from pkid. pkDuration, animationDuration, pkTTL, own,
     * opponent and winnerUserId are bound by their exact camel-case names, so renaming any of
     * those fields changes the JSON key it reads.
     */
    public int getPkId() {
        return pkId;
    }

    public int getPkTTL() {
        return pkTTL;
    }

    public int getWinnerUserId() {
        return winnerUserId;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setOpponent(ELAudioPKOwnOpponentInfo opponent) {
        this.opponent = opponent;
    }

    public void setOwn(ELAudioPKOwnOpponentInfo own) {
        this.own = own;
    }

    public void setPkDuration(int pkDuration) {
        this.pkDuration = pkDuration;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public void setPkTTL(int pkTTL) {
        this.pkTTL = pkTTL;
    }

    public void setWinnerUserId(int winnerUserId) {
        this.winnerUserId = winnerUserId;
    }
}
