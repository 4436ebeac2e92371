package com.tortavio.easylive.songstudio.recording.camera.preview;

/**
 * Enumerates twenty preview filters, each with an integer value from 0 to 19 and a readable name;
 * PREVIEW_NONE, with value 0, stands for no filter.
 */
public enum PreviewFilterType {
    PREVIEW_NONE(0, "None"),
    PREVIEW_BYTEDANCE_LUOLITA(1, "Lolita"),
    PREVIEW_THIN_FACE_QIANNUAN(2, "Warm"),
    PREVIEW_VIGNETTE_BEIHAIDAO(3, "Hokkaido"),
    PREVIEW_WHITENING_LIANAICHAOTIAN(4, "Sweet"),
    PREVIEW_BLACK_MAGIC_ZIRAN2(5, "Natural"),
    PREVIEW_BLACK_MAGIC_CHALK(6, "Chalk"),
    PREVIEW_BLACK_MAGIC_CREAM(7, "Cream"),
    PREVIEW_BLACK_MAGIC_OXGEN(8, "Oxygen"),
    PREVIEW_BLACK_MAGIC_CAMPAN(9, "Campan"),
    PREVIEW_BLACK_MAGIC_MAKALONG(10, "Macaron"),
    PREVIEW_BLACK_MAGIC_PAOMO(11, "Foam"),
    PREVIEW_BLACK_MAGIC_WENROU(12, "Gentle"),
    PREVIEW_BLACK_MAGIC_CHUJIAN(13, "First sight"),
    PREVIEW_BLACK_MAGIC_NAICHA(14, "Milk tea"),
    PREVIEW_BLACK_MAGIC_SOFT(15, "Soft"),
    PREVIEW_BLACK_MAGIC_XIYANG(16, "Sunset"),
    PREVIEW_BLACK_MAGIC_HONGSEFUGU(17, "Retro red"),
    PREVIEW_BLACK_MAGIC_QINGTOU(18, "Clear"),
    PREVIEW_BLACK_MAGIC_JIAZHOU(19, "California");

    /**
     * The values follow declaration order, so each constant's value equals its ordinal(). Nothing
     * ties the two together, so reordering the constants would separate them.
     */
    private final int value;
    /**
     * This field does not affect Enum.name(). getName() returns the string given here, while
     * name() still returns the constant identifier; for example, "Warm" versus
     * PREVIEW_THIN_FACE_QIANNUAN.
     */
    private final String name;

    PreviewFilterType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
