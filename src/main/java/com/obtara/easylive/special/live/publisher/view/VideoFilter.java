/*
 * Holds the fixed table of preview filters offered for video and a parallel table of their icons,
 * both 20 entries long and matched by index. getFilterIndex maps a stored filter value back to its
 * position in that table, and the default filter is the first entry, so an unknown value lands on
 * the same choice as the default.
 */
package com.obtara.easylive.special.live.publisher.view;

import com.tortavio.R;
import com.tortavio.easylive.songstudio.recording.camera.preview.PreviewFilterType;

import java.io.Serializable;

/**
 * 视频的滤镜
 *
 */
@SuppressWarnings("unused")
public class VideoFilter implements Serializable {

    /**
     * Order matters: positions here are the indexes getFilterIndex returns, and the icon table
     * follows the same order.
     */
    private static final PreviewFilterType[] NEW_VIDEO_FILTERS = {
            PreviewFilterType.PREVIEW_NONE,
            PreviewFilterType.PREVIEW_BYTEDANCE_LUOLITA,
            PreviewFilterType.PREVIEW_THIN_FACE_QIANNUAN,
            PreviewFilterType.PREVIEW_VIGNETTE_BEIHAIDAO,
            PreviewFilterType.PREVIEW_WHITENING_LIANAICHAOTIAN,
            //滤镜
            PreviewFilterType.PREVIEW_BLACK_MAGIC_ZIRAN2,
            PreviewFilterType.PREVIEW_BLACK_MAGIC_CHALK,
            PreviewFilterType.PREVIEW_BLACK_MAGIC_CREAM,
            PreviewFilterType.PREVIEW_BLACK_MAGIC_OXGEN,
            PreviewFilterType.PREVIEW_BLACK_MAGIC_CAMPAN,
            PreviewFilterType.PREVIEW_BLACK_MAGIC_MAKALONG,
            PreviewFilterType.PREVIEW_BLACK_MAGIC_PAOMO,
            PreviewFilterType.PREVIEW_BLACK_MAGIC_WENROU,
            PreviewFilterType.PREVIEW_BLACK_MAGIC_CHUJIAN,
            PreviewFilterType.PREVIEW_BLACK_MAGIC_NAICHA,
            PreviewFilterType.PREVIEW_BLACK_MAGIC_SOFT,
            PreviewFilterType.PREVIEW_BLACK_MAGIC_XIYANG,
            PreviewFilterType.PREVIEW_BLACK_MAGIC_HONGSEFUGU,
            PreviewFilterType.PREVIEW_BLACK_MAGIC_QINGTOU,
            PreviewFilterType.PREVIEW_BLACK_MAGIC_JIAZHOU,
    };
    //滤镜icon
    private static final int[] NEW_VIDEO_FILTERS_ICONS = {
            R.drawable.el_clear,
            R.drawable.el_filter_luolita,
            R.drawable.el_filter_qiannuan,
            R.drawable.el_filter_beihaidao,
            //连爱超甜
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

    /** 默认 滤镜 **/
    public static PreviewFilterType getDefaultFilter() {
        return PreviewFilterType.PREVIEW_NONE;
    }

    public static int getFilterIndex(int filterId) {
        // Linear search returning the first entry whose value equals filterId.
        for (int i = 0; i < getVideoFilters().length; i++) {
            if (getVideoFilters()[i].getValue() == filterId) {
                return i;
            }
        }

        // Unmatched ids fall back to 0, the PREVIEW_NONE slot, so a caller cannot tell an unknown
        // id from the empty filter.
        return 0;
    }

    /** 视频 滤镜 **/
    public static PreviewFilterType[] getVideoFilters() {
        // Returns the shared array itself, so writing to it changes the table for every caller.
        return NEW_VIDEO_FILTERS;
    }

    public static int[] getVideoFiltersIcons() {
        // Same shared array rule; index i here is the icon for getVideoFilters()[i].
        return NEW_VIDEO_FILTERS_ICONS;
    }
}
