/*
 * Holds static lookup tables for the publisher's beauty, style-makeup and filter panels as
 * parallel arrays read by a shared index. Position i in one array describes the same option as
 * position i in its partners: 14 beauty options across beautyKeys, beautyEffectTypes,
 * beautyLabelIds, beautyIconIds and beautyModelPaths; 15 styles across the style arrays; 20
 * filters across the filter name, icon and resource-path arrays. The class has no behaviour beyond
 * static initialization. Every array is public, static and non-final, so any code can replace or
 * edit an entry for all readers.
 */
package com.obtara.easylive.special.live.publisher.view;

import com.tortavio.R;
import com.obtara.easylive.special.share.bytedance.ByteDanceLicenseUtil;
import com.obtara.easylive.special.model.ResourcePaths;

/**
 * Implementing ResourcePaths lets the initializers below use its path constants, such as
 * beautyLivePath and filterPath, without qualification.
 */
public class BeautyEffectConfig implements ResourcePaths{
    /**
     * Effect keys for the beauty options. The first three are plain adjustments, the next seven
     * are Internal_Deform reshape keys, and the last four are BEF_BEAUTY keys, grouped the same
     * way as the directories in beautyModelPaths.
     */
    public static String[] beautyKeys = {"smooth", "whiten", "sharp", "Internal_Deform_Overall","Internal_Deform_CutFace"
            , "Internal_Deform_Face", "Internal_Deform_Eye", "Internal_Deform_Nose", "Internal_Deform_ZoomMouth", "Internal_Deform_Chin",
            "BEF_BEAUTY_BRIGHTEN_EYE", "BEF_BEAUTY_REMOVE_POUCH", "BEF_BEAUTY_SMILES_FOLDS", "BEF_BEAUTY_WHITEN_TEETH"
    };
    /**
     * Numeric effect type for each beauty key at the same index. The values are not in ascending
     * order, so lookups must go by position, never by sorting or searching.
     */
    public static int[] beautyEffectTypes = {65792, 66048, 66304, 131328, 132096, 131840, 131584, 132864, 134144,
            133376, 135424, 135680, 135936, 136192};
    /**
     * Label resource for each beauty option, aligned with beautyKeys; reordering one array without
     * the others shows the wrong label for an effect.
     */
    public static int[] beautyLabelIds = new int[]{
            R.string.el_beauty_face_smooth,
            R.string.el_beauty_face_whiten,
            R.string.el_beauty_face_sharpen,
            R.string.el_beauty_reshape_face_overall,
            R.string.el_beauty_reshape_face_cut,
            R.string.el_beauty_reshape_face_small,
            R.string.el_beauty_reshape_eye,
            R.string.el_beauty_reshape_nose_lean,
            R.string.el_beauty_reshape_mouth_zoom,
            R.string.el_beauty_reshape_chin,
            R.string.el_beauty_face_brighten_eye,
            R.string.el_beauty_face_remove_pouch,
            R.string.el_beauty_face_smile_folds,
            R.string.el_beauty_face_whiten_teeth,
    };
    /**
     * Icon for each beauty option in the same order. Traced at index 3: key
     * "Internal_Deform_Overall", type 131328, label el_beauty_reshape_face_overall, icon
     * el_ic_beauty_cheek_reshape, directory reshapeLivePath.
     */
    public static int[] beautyIconIds = new int[] {
            R.drawable.el_ic_beauty_smooth,
            R.drawable.el_ic_beauty_whiten,
            R.drawable.el_ic_beauty_sharpen,
            R.drawable.el_ic_beauty_cheek_reshape,
            R.drawable.el_ic_beauty_reshape_face_cut,
            R.drawable.el_ic_beauty_reshape_face_small,
            R.drawable.el_ic_beauty_eye_reshape,
            R.drawable.el_ic_beauty_reshape_nose_lean,
            R.drawable.el_ic_beauty_reshape_mouth_zoom,
            R.drawable.el_ic_beauty_reshape_chin,
            R.drawable.el_ic_beauty_brighten_eye,
            R.drawable.el_ic_beauty_remove_pouch,
            R.drawable.el_ic_beauty_smile_folds,
            R.drawable.el_ic_beauty_whiten_teeth,
    };

    /**
     * Resource directory each beauty option loads from. Indices 0 to 2 share beautyLivePath, 3 to
     * 9 share reshapeLivePath and 10 to 13 share beauty4ItemsPath, so one directory serves several
     * keys.
     */
    public static String[] beautyModelPaths = new String[] {
            beautyLivePath,
            beautyLivePath,
            beautyLivePath,
            reshapeLivePath,
            reshapeLivePath,
            reshapeLivePath,
            reshapeLivePath,
            reshapeLivePath,
            reshapeLivePath,
            reshapeLivePath,
            beauty4ItemsPath,
            beauty4ItemsPath,
            beauty4ItemsPath,
            beauty4ItemsPath,
    };

    /**
     * Two-entry table, one key for filters and one for makeup; it is not index-aligned with any
     * other array here.
     */
    public static String[] filterGroupKeys = {"Filter_ALL", "Makeup_ALL"};

    /**
     * Fifteen entries, with -1 in the first slot ahead of positive codes, so valid indices run
     * from 0 to 14.
     */
    public static int[] filterEffectCodes = new int[]{-1, 459008, 459264, 459520, 459776, 460032, 460288, 460544, 460800, 461056, 461312, 461568, 461824, 462080, 462336};

    /**
     * Resource directory for each style, aligned with styleNameIds and styleIconIds. Entry 0 is
     * the "none" style and holds the live resource directory from ByteDanceLicenseUtil, not a
     * style folder. Because that call sits in a static initializer, it runs when the class is
     * first initialized, for example on the first read of any of these arrays. The other entries
     * join makeupPath directly to a relative folder, with no separator added here.
     */
    public static String[] styleMakeupPaths = new String[]{
            ByteDanceLicenseUtil.getResourceLiveDir().toString(),
            makeupPath + "style_makeup/aidou",
            makeupPath + "style_makeup/baixi",
            makeupPath + "style_makeup/duanmei",
            makeupPath + "style_makeup/hanxi",
            makeupPath + "style_makeup/nuannan",
            makeupPath + "style_makeup/oumei",
            makeupPath + "style_makeup/qise",
            makeupPath + "style_makeup/shensui",
            makeupPath + "style_makeup/tianmei",
            makeupPath + "style_makeup/wennuan",
            makeupPath + "style_makeup/youya",
            makeupPath + "style_makeup/yuanqi",
            makeupPath + "style_makeup/zhigan",
            makeupPath + "style_makeup/cwei",
    };

    /**
     * Label for each style: index 0 is the "none" label and 1 to 14 are numbered styles in the
     * same order as styleMakeupPaths.
     */
    public static int[] styleNameIds = new int[]{
            R.string.el_beauty_none,
            R.string.el_byte_dance_style_1,
            R.string.el_byte_dance_style_2,
            R.string.el_byte_dance_style_3,
            R.string.el_byte_dance_style_4,
            R.string.el_byte_dance_style_5,
            R.string.el_byte_dance_style_6,
            R.string.el_byte_dance_style_7,
            R.string.el_byte_dance_style_8,
            R.string.el_byte_dance_style_9,
            R.string.el_byte_dance_style_10,
            R.string.el_byte_dance_style_11,
            R.string.el_byte_dance_style_12,
            R.string.el_byte_dance_style_13,
            R.string.el_byte_dance_style_14,
    };

    /**
     * Icon for each style. Index 0 uses el_clear, the same drawable as the first filter icon, to
     * mark the no-style choice.
     */
    public static int[] styleIconIds = new int[] {
            R.drawable.el_clear,
            R.drawable.el_ic_style_aidou,
            R.drawable.el_ic_style_baixi,
            R.drawable.el_ic_style_duanmei,
            R.drawable.el_ic_style_hanxi,
            R.drawable.el_ic_style_nuannan,
            R.drawable.el_ic_style_oumei,
            R.drawable.el_ic_style_qise,
            R.drawable.el_ic_style_sensui,
            R.drawable.el_ic_style_tianmei,
            R.drawable.el_ic_style_wennuan,
            R.drawable.el_ic_style_youya,
            R.drawable.el_ic_style_yuanqi,
            R.drawable.el_ic_style_zhigan,
            R.drawable.el_ic_style_cwei,
    };

    /**
     * Label for each filter, 20 entries aligned with filterIconIds and filterResourcePaths; index
     * 0 is the no-filter label.
     */
    public static int[] filterNameIds = new int[]{
            R.string.el_beauty_filter_none,
            R.string.el_beauty_filter_luolita,
            R.string.el_beauty_filter_qiannuan,
            R.string.el_beauty_filter_beihaidao,
            R.string.el_beauty_filter_lianai,
            R.string.el_beauty_filter_ziran,
            R.string.el_beauty_filter_roubai,
            R.string.el_beauty_filter_naiyou,
            R.string.el_beauty_filter_yangqi,
            R.string.el_beauty_filter_jiegeng,
            R.string.el_beauty_filter_makelong,
            R.string.el_beauty_filter_paomo,
            R.string.el_beauty_filter_wenrou,
            R.string.el_beauty_filter_chujian,
            R.string.el_beauty_filter_naicha,
            R.string.el_beauty_filter_soft,
            R.string.el_beauty_filter_xiyang,
            R.string.el_beauty_filter_hongsefugu,
            R.string.el_beauty_filter_qingtou,
            R.string.el_beauty_filter_jiazhou,
    };
    /**
     * Icon for each filter in the same order; index 0 is el_clear.
     */
    public static int[] filterIconIds = new int[]{
            R.drawable.el_clear,
            R.drawable.el_filter_luolita,
            R.drawable.el_filter_qiannuan,
            R.drawable.el_filter_beihaidao,
            R.drawable.el_filter_lianai,
            R.drawable.el_filter_ziran,
            R.drawable.el_filter_roubai,
            R.drawable.el_filter_naiyou,
            R.drawable.el_filter_yangqi,
            R.drawable.el_filter_jugeng,
            R.drawable.el_filter_makalong,
            R.drawable.el_filter_paomo,
            R.drawable.el_filter_wenrou,
            R.drawable.el_filter_chujian,
            R.drawable.el_filter_naicha,
            R.drawable.el_filter_soft,
            R.drawable.el_filter_xiyang,
            R.drawable.el_filter_fugu,
            R.drawable.el_filter_qingtou,
            R.drawable.el_filter_jiazhou,
    };

    /**
     * Single-entry table holding only an empty path, kept separate from filterResourcePaths.
     */
    public static  String[] filterEmptyPaths = new String[]{""};

    /**
     * Resource directory for each filter. Index 0 is empty, pairing with the no-filter label; the
     * others join filterPath with a name that begins with a slash. Example: index 1 gives
     * filterPath + "/Filter_05_10", shown with el_beauty_filter_luolita and el_filter_luolita.
     */
    public static String[] filterResourcePaths = new String[] {
            "",
            filterPath + "/Filter_05_10",
            filterPath + "/Filter_10_11",
            filterPath + "/Filter_12_08",
            filterPath + "/Filter_24_Po2",
            filterPath + "/Filter_38_F1",
            filterPath + "/Filter_01_38",
            filterPath + "/Filter_02_14",
            filterPath + "/Filter_03_20",
            filterPath + "/Filter_04_12",
            filterPath + "/Filter_07_06",
            filterPath + "/Filter_08_17",
            filterPath + "/Filter_23_Po1",
            filterPath + "/Filter_25_Po3",
            filterPath + "/Filter_27_Po5",
            filterPath + "/Filter_28_Po6",
            filterPath + "/Filter_29_Po7",
            filterPath + "/Filter_37_L5",
            filterPath + "/Filter_40_F3",
            filterPath + "/Filter_44_S2",
    };

}
