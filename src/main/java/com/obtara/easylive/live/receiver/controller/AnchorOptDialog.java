/*
 * Builds and shows the anchor's "more" sheet, with up to three horizontal option rows (fans,
 * settings, functions), each made of a title and a RecyclerView. Callers pass the three option
 * lists to setOptions, which refills the dialog's own lists, and then call showDialog. showDialog
 * builds the view once through createDialog, sizes the window by how many lists are non-empty,
 * refreshes the three adapters and hides each title and row whose list is empty. Only the function
 * row is wired to an exposure tracker, which sends a show report when the items handed to it
 * include the customer service option.
 */
package com.obtara.easylive.live.receiver.controller;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;
import com.tortavio.framework.component.statistics.model.SensorsEventReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.utils.DensityUtils;
import com.obtara.easylive.live.adapter.AnchorOptAdapter;
import com.obtara.easylive.live.util.LiveDialogs;
import com.obtara.easylive.live.view.refresh.VerticalDividerItemDecoration;
import com.obtara.easylive.model.live.ELRoomMoreOptItem;
import com.obtara.easylive.model.live.ELOptItemListenerWrapper;
import com.obtara.easylive.utils.EmptyUtils;
import com.obtara.foundation.feedexposure.FeedCardAdapter;
import com.obtara.foundation.feedexposure.FeedCardExposureTracker;
import com.obtara.foundation.feedexposure.RecyclerViewExposureCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: AnchorOptDialog </p>
 * <p>Description: 主播更多对话框 </p>
 */
public class AnchorOptDialog {
    /**
     * Used by the redirect check at the top of each method: when PatchProxy reports a call as
     * supported, its result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final FragmentActivity activity;

    /**
     * Stays null until the first showDialog, and createDialog builds it only while it is null, so
     * the content view, adapters and tracker are made once per instance.
     */
    protected Dialog dialog;

    /**
     * The three lists are final and only ever refilled in place by setOptions, so the list objects
     * handed to the adapters in createDialog are never replaced.
     */
    private final List<ELRoomMoreOptItem> fansOptions = new ArrayList<>();
    private final List<ELRoomMoreOptItem> settingOptions = new ArrayList<>();
    private final List<ELRoomMoreOptItem> functionOptions = new ArrayList<>();

    /**
     * These views and adapters stay null until createDialog runs, and updateVisibility and
     * showDialog dereference them directly after that.
     */
    private RecyclerView fansRecycler;
    private AnchorOptAdapter fansAdapter;

    private RecyclerView settingRecycler;
    private AnchorOptAdapter settingAdapter;

    private RecyclerView functionRecycler;
    private AnchorOptAdapter functionAdapter;

    private TextView fansTitle;
    private TextView settingTitle;
    private TextView functionTitle;

    public AnchorOptDialog(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Counts the non-empty option lists, giving 0 to 3; showDialog multiplies the per-row height
     * by this count.
     */
    private int countVisibleGroups() {
        int count = 0;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12781, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        if (EmptyUtils.isListNotEmpty(this.fansOptions)) {
            count++;
        }
        if (EmptyUtils.isListNotEmpty(this.settingOptions)) {
            count++;
        }
        // A non-empty function list adds the last group; for example, filled fans and function
        // lists with an empty settings list give 2.
        return EmptyUtils.isListNotEmpty(this.functionOptions) ? count + 1 : count;
    }

    /**
     * Attaches exposure tracking to the function row only, so it must run after functionRecycler
     * and functionAdapter are assigned, as createDialog does; nothing is tracked when activity is
     * null.
     */
    private void setupExposureTracker() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12783, new Class[0], Void.TYPE).isSupported && this.activity != null) {
            new FeedCardExposureTracker().trackExposure(this.activity, this.functionRecycler, new FeedCardAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void setItems(@NonNull List items) {
                    // Items are ignored while functionAdapter is null or when the list is null or
                    // empty; null entries are skipped and every other entry is cast to
                    // ELRoomMoreOptItem.
                    if (!PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 12784, new Class[]{List.class}, Void.TYPE).isSupported && !EmptyUtils.isNull(AnchorOptDialog.this.functionAdapter) && !EmptyUtils.isListEmpty(items)) {
                        for (Object object : items) {
                            if (!EmptyUtils.isNull(object)) {
                                ELRoomMoreOptItem optItem = (ELRoomMoreOptItem) object;
                                // Each entry whose text resource is the customer service string
                                // sends one show_customer_service_live report, so two such entries
                                // would report twice.
                                if (optItem.getTextResourceId() == R.string.el_live_room_opt_customer_service) {
                                    SensorsEventReport.reportShow(AnchorOptDialog.this.functionRecycler.getContext(), "show_customer_service_live");
                                }
                            }
                        }
                    }
                }

                @NonNull
                public ELRoomMoreOptItem getOptItem(int position) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12785, new Class[]{Integer.TYPE}, ELRoomMoreOptItem.class);
                    if (proxy.isSupported) {
                        return (ELRoomMoreOptItem) proxy.result;
                    } else if (position >= AnchorOptDialog.this.functionOptions.size()) {
                        return new ELRoomMoreOptItem(0, 0, new ELOptItemListenerWrapper(), false, 1.0f);
                    } else {
                        return AnchorOptDialog.this.functionOptions.get(position);
                    }
                }

                @Override
                @NonNull
                public Object getItem(int position) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12786, new Class[]{Integer.TYPE}, Object.class);
                    if (proxy.isSupported) {
                        return proxy.result;
                    }
                    // The tracker's generic lookup delegates here, so it gets the same bounds
                    // handling as getOptItem.
                    return getOptItem(position);
                }

                @Override
                public boolean isItemExposable(int position) {
                    // Every position, including placeholders, counts as exposable.
                    return true;
                }
            }, new RecyclerViewExposureCalculator());
        }
    }

    /**
     * Shows or hides each title together with its row, judging each group on its own, so a title
     * never appears over an empty list; createDialog must have run first.
     */
    private void updateVisibility() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12780, new Class[0], Void.TYPE).isSupported) {
            if (EmptyUtils.isListNotEmpty(this.fansOptions)) {
                this.fansTitle.setVisibility(View.VISIBLE);
                this.fansRecycler.setVisibility(View.VISIBLE);
            } else {
                this.fansTitle.setVisibility(View.GONE);
                this.fansRecycler.setVisibility(View.GONE);
            }
            if (EmptyUtils.isListNotEmpty(this.settingOptions)) {
                this.settingTitle.setVisibility(View.VISIBLE);
                this.settingRecycler.setVisibility(View.VISIBLE);
            } else {
                this.settingTitle.setVisibility(View.GONE);
                this.settingRecycler.setVisibility(View.GONE);
            }
            if (EmptyUtils.isListNotEmpty(this.functionOptions)) {
                this.functionTitle.setVisibility(View.VISIBLE);
                this.functionRecycler.setVisibility(View.VISIBLE);
                // Returning here only skips the hiding branch below.
                return;
            }
            this.functionTitle.setVisibility(View.GONE);
            this.functionRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the sheet layout and gives each of the three rows a horizontal LinearLayoutManager,
     * the shared divider and its own AnchorOptAdapter fed with the matching option list.
     */
    private void createDialog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12779, new Class[0], Void.TYPE).isSupported && this.dialog == null) {
            View contentView = LayoutInflater.from(this.activity).inflate(R.layout.el_live_room_anchor_opt_grid, null);
            // One decoration with a transparent colour is shared by all three rows, so it is
            // invisible and only its el_dimen_30_dip size matters.
            VerticalDividerItemDecoration dividerItemDecoration = new VerticalDividerItemDecoration.Builder(this.activity).color(this.activity.getResources().getColor(R.color.el_transparent)).sizeResId(R.dimen.el_dimen_30_dip).build();
            this.fansTitle = contentView.findViewById(R.id.el_anchor_opt_fans_title_tv);
            this.fansRecycler = contentView.findViewById(R.id.el_anchor_opt_fans_recycler_view);
            LinearLayoutManager fansLayoutManager = new LinearLayoutManager(this.activity);
            fansLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.fansRecycler.setLayoutManager(fansLayoutManager);
            this.fansRecycler.addItemDecoration(dividerItemDecoration);
            this.fansAdapter = new AnchorOptAdapter(this.activity);
            this.fansRecycler.setAdapter(this.fansAdapter);
            this.fansAdapter.setItems(this.fansOptions);
            this.settingTitle = contentView.findViewById(R.id.el_anchor_opt_setting_title_tv);
            this.settingRecycler = contentView.findViewById(R.id.el_anchor_opt_setting_recycler_view);
            LinearLayoutManager settingLayoutManager = new LinearLayoutManager(this.activity);
            settingLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.settingRecycler.setLayoutManager(settingLayoutManager);
            this.settingRecycler.addItemDecoration(dividerItemDecoration);
            this.settingAdapter = new AnchorOptAdapter(this.activity);
            this.settingRecycler.setAdapter(this.settingAdapter);
            this.settingAdapter.setItems(this.settingOptions);
            this.functionTitle = contentView.findViewById(R.id.el_anchor_opt_function_title_tv);
            this.functionRecycler = contentView.findViewById(R.id.el_anchor_opt_function_recycler_view);
            LinearLayoutManager functionLayoutManager = new LinearLayoutManager(this.activity);
            functionLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            this.functionRecycler.setLayoutManager(functionLayoutManager);
            this.functionRecycler.addItemDecoration(dividerItemDecoration);
            this.functionAdapter = new AnchorOptAdapter(this.activity);
            this.functionRecycler.setAdapter(this.functionAdapter);
            this.functionAdapter.setItems(this.functionOptions);
            // The tracker is set up after all adapters exist and before the content view is
            // wrapped in the dialog.
            setupExposureTracker();
            this.dialog = LiveDialogs.createDimmedActionSheet(this.activity, contentView);
        }
    }

    /**
     * Copies the caller's lists into the dialog's own lists and drops their earlier contents; a
     * null argument makes ArrayList.addAll throw NullPointerException. The rows are refreshed by
     * the notifyDataSetChanged calls in showDialog.
     */
    public void setOptions(List<ELRoomMoreOptItem> fansOptions2, List<ELRoomMoreOptItem> settingOptions2, List<ELRoomMoreOptItem> functionOptions2) {
        if (!PatchProxy.proxy(new Object[]{fansOptions2, settingOptions2, functionOptions2}, this, changeQuickRedirect, false, 12777, new Class[]{List.class, List.class, List.class}, Void.TYPE).isSupported) {
            this.fansOptions.clear();
            this.fansOptions.addAll(fansOptions2);
            this.settingOptions.clear();
            this.settingOptions.addAll(settingOptions2);
            this.functionOptions.clear();
            this.functionOptions.addAll(functionOptions2);
        }
    }

    /**
     * Builds the dialog on first use, then on every call resizes it, refreshes all three rows and
     * shows it; without setOptions first, every group is hidden and the height is only the 25 dp
     * margin.
     */
    public Dialog showDialog() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12778, new Class[0], Dialog.class);
        if (proxy.isSupported) {
            return (Dialog) proxy.result;
        }
        createDialog();
        WindowManager.LayoutParams params = this.dialog.getWindow().getAttributes();
        // The height is one grid row per visible group plus 25 dp; for example, a row height of
        // 300 px and two non-empty lists give 600 px plus dpToPx(25).
        params.height = (DensityUtils.dimenToPx(this.activity, R.dimen.el_anchor_opt_grid_height) * countVisibleGroups()) + DensityUtils.dpToPx(25.0f);
        // Pushes the changed height, read from the window just above, back to the dialog.
        this.dialog.onWindowAttributesChanged(params);
        this.fansAdapter.notifyDataSetChanged();
        this.settingAdapter.notifyDataSetChanged();
        this.functionAdapter.notifyDataSetChanged();
        // Visibility is set after the adapters are notified and before show, so empty groups are
        // already hidden when the sheet appears.
        updateVisibility();
        this.dialog.show();
        return this.dialog;
    }
}
