/*
 * Serializable request body for a score report, with anchor id, song id, score, score type and two
 * timestamps fixed by the constructor. The fields are private with no getters, so they can be read
 * only through reflection, such as Java serialization or a JSON mapper.
 */
package com.obtara.easylive.model.live;

import java.io.Serializable;

/**
 *           描述        评分接口请求bean类
 */
public class ElScoreCollectModel implements Serializable {
	private static final long serialVersionUID = -945561986801193939L;

	private int anchorid;
	private long songid;
	private int score;
	private int scoretype;
	private long time;
	private long startsingtime;


	public ElScoreCollectModel(int mAnchorId, long mSongId, int mScore, int mScoreType, long mTime, long mStartsingtime) {
		this.anchorid = mAnchorId;
		this.songid = mSongId;
		this.score = mScore;
		this.scoretype = mScoreType;
		this.time = mTime;
		this.startsingtime = mStartsingtime;
	}

}
