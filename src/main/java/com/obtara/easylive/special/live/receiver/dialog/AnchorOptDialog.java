/*
 * Shows a bottom-sheet grid of anchor option items, three per row, for a float-layer fragment. The
 * first show() call builds the view, adapter and dialog through createDialog(); later calls reuse
 * them and only recompute the height and refresh the data. The dialog's height is sized from the
 * row count so the non-scrolling grid fits every item. dismiss() and isDialogNotCreated() can be
 * called before any show().
 */
package com.obtara.easylive.special.live.receiver.dialog;

import android.app.Dialog;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.tortavio.R;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.adapter.AnchorOptAdapter;
import com.obtara.easylive.live.util.DialogHelper;
import com.obtara.easylive.model.live.AnchorOptItem;
import com.obtara.easylive.utils.DisplayUtils;

import java.util.List;

public class AnchorOptDialog {
    private final IntermediaryFloatLayerFragment fragment;
    protected Dialog dialog;
    private final List<AnchorOptItem> items;
    private AnchorOptAdapter adapter;

    public AnchorOptDialog(IntermediaryFloatLayerFragment fragmentParam, List<AnchorOptItem> optItemList) {
        this.items = optItemList;
        this.fragment = fragmentParam;
    }

    public void show() {
        createDialog();
        // three items per row
        int rows = (items.size() + 2) / 3;

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.height = DisplayUtils.getDimensionPixelSize2(fragment.getActivity(), R.dimen.el_anchor_opt_item_height) * rows + DisplayUtils.dp2px(55.0F);
        dialog.onWindowAttributesChanged(attributes);

        // The adapter and dialog are built once, so each show redraws the adapter's data.
        adapter.notifyDataSetChanged();
        dialog.show();
    }

    protected void createDialog() {
        // Makes creation lazy and idempotent; show() depends on dialog and adapter being set after
        // this returns.
        if (dialog != null) {
            return;
        }

        View view = fragment.getLayoutInflater().inflate(R.layout.el_live_room_anchor_opt_grid, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.opt);
        recyclerView.clearOnScrollListeners();
        recyclerView.setLayoutManager(new NoScrollGridLayoutManager(this, fragment.getActivity(), 3));
        adapter = new AnchorOptAdapter(fragment.getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setData(items);

        dialog = DialogHelper.createBottomSheetDialog(fragment.getActivity(), view);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isDialogNotCreated() {
        return dialog == null;
    }
}
