/*
 * Result of a finished PK match: winner and loser user ids as ints, their scores as doubles, and
 * the top contributor in mvp. Values are stored as given; nothing here relates the scores to each
 * other or requires the two ids to differ.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class PKEndInfo implements Serializable {
    //        mvp 对象,最能打的用户信息.
    private PKMvpUserInfo mvp;
    //胜利者用户id
    private int winner;
    //失败者用户id
    private int loser;
    //胜利者分数
    private double winnerscore;
    //失败者分数
    private double loserscore;

    public int getLoser() {
        return loser;
    }

    public double getLoserscore() {
        return loserscore;
    }

    public PKMvpUserInfo getMvp() {
        return mvp;
    }

    public int getWinner() {
        return winner;
    }

    public double getWinnerscore() {
        return winnerscore;
    }

    public void setLoser(int loser) {
        this.loser = loser;
    }

    public void setLoserscore(double loserscore) {
        this.loserscore = loserscore;
    }

    public void setMvp(PKMvpUserInfo mvp) {
        this.mvp = mvp;
    }

    public void setWinner(int winner) {
        this.winner = winner;
    }

    public void setWinnerscore(double winnerscore) {
        this.winnerscore = winnerscore;
    }
}
