/*
 * Describes one selectable audio-effect entry: resource ids for its background, tip and drawable,
 * selected and enabled flags, a ReverbPitchType category and an AudioEffectStyleEnum style. The
 * public full constructor fills everything except the enabled flag, which stays false until
 * setEnable is called.
 */
package com.obtara.easylive.model;

import com.tortavio.easylive.songstudio.audioeffect.AudioEffectStyleEnum;

import java.io.Serializable;

public class ReverbPitchItem implements Serializable {

    private static final long serialVersionUID = 9072745863077692171L;

    protected int bgResourceId;
    protected int tipResourceId;
    protected int drawablwResourceId;
    protected boolean isSelected;
    protected boolean isEnable;

    /**
     * Defaults to TIP, so an item made with the no-argument constructor reports TIP until type is
     * reassigned. The field is public and has no setter.
     */
    public ReverbPitchType type = ReverbPitchType.TIP;
    private AudioEffectStyleEnum songStyleEnum;

    public ReverbPitchItem() {
        super();
    }

    public int getBgResourceId() {
        return bgResourceId;
    }

    public int getDrawablwResourceId() {
        return drawablwResourceId;
    }

    public AudioEffectStyleEnum getSongStyleEnum() {
        return songStyleEnum;
    }

    public int getTipResourceId() {
        return tipResourceId;
    }

    public ReverbPitchType getType() {
        return type;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBgResourceId(int bgResourceId) {
        this.bgResourceId = bgResourceId;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSongStyleEnum(AudioEffectStyleEnum songStyleEnum) {
        this.songStyleEnum = songStyleEnum;
    }

    public ReverbPitchItem(int bgResourceId, int tipResourceId,
                           ReverbPitchType type, boolean isSelected,
                           AudioEffectStyleEnum songStyleEnum) {
        // Delegates with drawablwResourceId fixed at -1, so items built through this route report
        // -1 from getDrawablwResourceId rather than a real id.
        this(bgResourceId, tipResourceId, -1, type, isSelected, songStyleEnum);
    }

    private ReverbPitchItem(int bgResourceId, int tipResourceId,
                            int drawablwResourceId, ReverbPitchType type,
                            boolean isSelected, AudioEffectStyleEnum songStyleEnum) {
        super();
        this.bgResourceId = bgResourceId;
        this.tipResourceId = tipResourceId;
        this.drawablwResourceId = drawablwResourceId;
        this.type = type;
        this.isSelected = isSelected;
        this.songStyleEnum = songStyleEnum;
    }

    public enum ReverbPitchType {
        /**
         * Each value equals the constant's position, 0 through 5, so getValue matches ordinal();
         * reordering or inserting constants breaks that match.
         */
        PITCH("变声", 0), TIP("中间提示框", 1), REVERB("混响", 2), FREE("自由混响", 3), AUTO(
                "自动和声", 4), MINE("我的音效", 5);

        private String name;
        private int value;

        private ReverbPitchType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Returns the label passed to the constructor. This differs from the built-in name(),
         * which returns the constant identifier, such as PITCH.
         */
        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }
}
