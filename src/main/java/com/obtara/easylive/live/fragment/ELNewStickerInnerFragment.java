/*
 * Shows one page of stickers in a three-column grid and reports when the page is shown and when a
 * sticker is tapped. The outer dialog creates it with a bundle holding the sticker list, the
 * video/audio flag and whether this is the text page, and onCreate reads them. A tap sends the
 * sticker to the listener that the dialog's pager adapter installs. Show reports come from
 * onResume, gated by a flag for each page, and from setUserVisibleHint once the view exists.
 */
package com.obtara.easylive.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.model.ELNewStickerInfo;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.base.ELBaseFragment;
import com.obtara.easylive.statistics.model.ELActionNodeReport;
import com.obtara.easylive.utils.MapUtils;
import com.obtara.easylive.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴图/文字（ELNewStickerInnerFragment） 内部贴图的tab页面
 */
public class ELNewStickerInnerFragment extends ELBaseFragment {

    private RecyclerView recyclerView;
    private StickerAdapter adapter;
    /**
     * Replaced in onCreate by the list from the arguments, which is null when that key is absent.
     */
    private List<ELNewStickerInfo> stickers = new ArrayList<>();
    private boolean isVideoLive = false;
    private boolean isTextSticker = false;
    /**
     * Set by createContentView; until then visibility hints change no flags and send no report.
     */
    private boolean viewCreated = false;
    /**
     * The text flag starts true and the image flag false, so on a first resume only the text page
     * reports a show.
     */
    private boolean textVisibleReported = true;
    private boolean imageVisibleReported = false;

    // 选择后的监听
    private InnerStickerSelectListener stickerSelectListener;

    /**
     * Not kept in arguments; the dialog's adapter sets it again each time it instantiates this
     * page.
     */
    public void setStickerSelectListener(InnerStickerSelectListener stickerSelectListener) {
        this.stickerSelectListener = stickerSelectListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists so createContentView can attach it directly.
        adapter = new StickerAdapter();
        if (getArguments() != null) {
            stickers = getArguments().getParcelableArrayList(ELNewStickerDialogFragment.INNER_ARGS_KEY_ASSET_LIST);
            isVideoLive = getArguments().getBoolean(ELNewStickerDialogFragment.INNER_ARGS_KEY_VIDEO_LIVE_TYPE);
            isTextSticker = getArguments().getBoolean(ELNewStickerDialogFragment.INNER_ARGS_KEY_TEXT_STICKER);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each page checks only its own flag, so a resumed page reports only if it was last marked
        // visible.
        if (isTextSticker) {
            if (textVisibleReported) {
                ELActionNodeReport.reportShow("更多_贴纸"
                        , "文字贴纸"
                        , MapUtils.singletonMap("livetype", isVideoLive ? "视频" : "音频"));
            }
        } else {
            if (imageVisibleReported) {
                ELActionNodeReport.reportShow("更多_贴纸"
                        , "图案贴纸"
                        , MapUtils.singletonMap("livetype", isVideoLive ? "视频" : "音频"));
            }
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the latest hint for this page's kind, so a later onResume reports only the page
        // that was visible.
        if (viewCreated) {
            if (isTextSticker) {
                textVisibleReported = isVisibleToUser;
            } else {
                imageVisibleReported = isVisibleToUser;
            }
        }

        // A page that becomes visible reports at once, besides any report its next onResume makes.
        if (viewCreated && isVisibleToUser) {
            ELActionNodeReport.reportShow("更多_贴纸"
                    , isTextSticker ? "文字贴纸" : "图案贴纸"
                    , MapUtils.singletonMap("livetype", isVideoLive ? "视频" : "音频"));
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.el_fragment_new_sticker_inner_layout, container, false);
        recyclerView = view.findViewById(R.id.el_new_sticker_inner_recycle_view);
        // Three columns, so the sticker at position 4 sits in the second row, middle column.
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        viewCreated = true;
        return view;
    }

    // 监听贴纸选择
    public interface InnerStickerSelectListener {
        void onStickerSelected(View view, ELNewStickerInfo stickerInfo);
    }

    private static class StickerViewHolder extends RecyclerView.ViewHolder {

        private final ImageView stickerImage;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            stickerImage = itemView.findViewById(R.id.el_new_sticker_inner_item_sticker_iv);
        }

        public void bindSticker(ELNewStickerInfo stickerInfo) {
            // Each cell loads the image from the sticker's url through ELImageManager.
            ELImageManager.loadJpgImage(stickerImage.getContext(), stickerImage, stickerInfo.url);
        }
    }

    private class StickerAdapter extends RecyclerView.Adapter<StickerViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
            // position is captured at bind time; the click reads stickers at that same index and
            // reports it as line.
            holder.bindSticker(stickers.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Without a listener the tap is neither reported nor forwarded, only passed to
                    // the auto-track helper.
                    if (stickerSelectListener != null) {
                        ELActionNodeReport.reportClick(isTextSticker ? "文字贴纸" : "图案贴纸"
                                , "界面展示"
                                , MapUtils.newHashMap(MapUtils.Pair2.of("line", position)
                                        , MapUtils.Pair2.of("pasterid", stickers.get(position).id)
                                        , MapUtils.Pair2.of("livetype",isVideoLive ? "视频":"音频")));
                        stickerSelectListener.onStickerSelected(v, stickers.get(position));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @NonNull
        @Override
        public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.el_new_sticker_inner_item_layout, parent, false);
            return new StickerViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // Zero items when the list from the arguments is empty.
            return ValidateUtils.isNotEmptyList(stickers) ? stickers.size() : 0;
        }
    }
}
