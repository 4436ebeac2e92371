/*
 * Shows a dimmed action sheet with two horizontal rows of room options, one for play items and one
 * for tool items. setOptItems copies the caller's lists into two internal lists, and initDialog
 * hands those lists to the adapters. showDialog builds the dialog on first use and reuses it after
 * that. Before showing, it sets the height and refreshes both adapters. Each public method first
 * lets a Robust patch replace its body.
 */
package com.obtara.easylive.special.live.viewer.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.adapter.AnchorOptAdapter;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.live.view.refresh.VerticalDividerItemDecoration;
import com.obtara.easylive.model.live.ELRoomMoreOptItem;
import com.obtara.easylive.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreOptDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and owned here. The lists are cleared and refilled in place, so the instances given to
     * the adapters stay the same.
     */
    private final List<ELRoomMoreOptItem> playOptItems = new ArrayList<>();
    private final List<ELRoomMoreOptItem> toolOptItems = new ArrayList<>();
    private final IntermediaryFloatLayerFragment fragment;
    protected Dialog dialog;
    private AnchorOptAdapter playAdapter;
    private AnchorOptAdapter toolsAdapter;

    public MoreOptDialog(IntermediaryFloatLayerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 关闭弹窗
     */
    public void dismissDialog() {
        // When a registered patch supports this call, it runs instead of the body below.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18493, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Does nothing if the dialog was never built.
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * 弹窗是否尚未创建
     */
    public boolean isDismissed() {
        // True only until initDialog builds the dialog. Dismissing does not clear the field, so
        // after the first build this stays false.
        return null == dialog;
    }

    public void initDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18492, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Views are built only once. Later calls keep the existing dialog and adapters.
        if (null == dialog) {
            LayoutInflater inflater = fragment.getLayoutInflater();
            View playView = inflater.inflate(R.layout.el_live_room_viewer_opt_grid, null);

            // A single transparent 30-dip decoration is shared by both rows and serves only as
            // spacing.
            RecyclerView.ItemDecoration divider = new VerticalDividerItemDecoration.Builder(fragment.getActivity())
                    .color(fragment.getActivity().getResources().getColor(R.color.el_transparent))
                    .sizeResId(R.dimen.el_dimen_30_dip)
                    .build();
            RecyclerView playOptRv = playView.findViewById(R.id.play_opt);
            LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            playOptRv.setLayoutManager(layoutManager);
            playOptRv.addItemDecoration(divider);
            playAdapter = new AnchorOptAdapter(fragment.getActivity());
            playOptRv.setAdapter(playAdapter);
            // Passes the internal list, not the caller's list.
            playAdapter.setItems(playOptItems);

            RecyclerView toolsOptRv = playView.findViewById(R.id.tools_opt);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(fragment.getActivity());
            layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
            toolsOptRv.setLayoutManager(layoutManager2);
            toolsOptRv.addItemDecoration(divider);
            toolsAdapter = new AnchorOptAdapter(fragment.getActivity());
            toolsOptRv.setAdapter(toolsAdapter);
            toolsAdapter.setItems(toolOptItems);

            // The inflated layout holding both rows becomes the content of the sheet.
            dialog = LiveDialogs.createDimmedActionSheet(fragment.getActivity(), playView);
        }
    }

    public void setOptItems(List<ELRoomMoreOptItem> playItems, List<ELRoomMoreOptItem> toolItems) {
        if (PatchProxy.proxy(new Object[]{playItems, toolItems}, this, changeQuickRedirect, false, 18490, new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Refills in place rather than reassigning, because the lists are final and were already
        // handed to the adapters. A null argument makes addAll throw.
        playOptItems.clear();
        playOptItems.addAll(playItems);
        toolOptItems.clear();
        toolOptItems.addAll(toolItems);
    }

    public void showDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18491, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Makes sure the dialog and both adapters exist before they are used below.
        initDialog();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Sets the height to 236 dp via DisplayUtils and applies it through
        // onWindowAttributesChanged before the dialog is shown.
        params.height = DisplayUtils.dp2px(236.0F);
        dialog.onWindowAttributesChanged(params);
        // Refreshes both rows so that items set since the last show appear.
        playAdapter.notifyDataSetChanged();
        toolsAdapter.notifyDataSetChanged();
        dialog.show();
    }
}
