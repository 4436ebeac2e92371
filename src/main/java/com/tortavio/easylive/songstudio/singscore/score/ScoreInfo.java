/*
 * A singing score result: a type flag, TYPE_PITCH or TYPE_RHYTHM, plus pitch and rhythm
 * sub-scores. Both sub-scores are created eagerly, so neither starts out null.
 */
package com.tortavio.easylive.songstudio.singscore.score;

public class ScoreInfo {
    public static final int TYPE_PITCH = 1;
    public static final int TYPE_RHYTHM = 2;

    public int scoreType;
    public PitchScoreInfo pitchScoreInfo = new PitchScoreInfo();
    public RhythomScoreInfo rhythomScoreInfo = new RhythomScoreInfo();

    public static class PitchScoreInfo {
        public int beforeScore;
        public int totalScore;
    }

    public static class RhythomScoreInfo {
        public int beforeLineScore;
        public int totalScore;
    }
}
