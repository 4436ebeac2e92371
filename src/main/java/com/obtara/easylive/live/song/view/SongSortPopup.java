/*
 * Shows a small popup of three sort choices and broadcasts the chosen one as a SongSortEvent on
 * RxBus. The constructor inflates the layout, sets it as content, then configures the window and
 * wires the three buttons, in that order. onClick maps the tapped id to a sort type, posts it and
 * dismisses the popup.
 */
package com.obtara.easylive.live.song.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.rxbus.RxBus;
import com.obtara.easylive.live.song.model.SongSortEvent;

public class SongSortPopup extends PopupWindow implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private View contentView;

    public SongSortPopup(Context context) {
        super(context);

        // Inflated with no parent because the popup window hosts it; initListeners needs this
        // content view set first.
        contentView = LayoutInflater.from(context).inflate(R.layout.el_pop_song_sort, null);
        setContentView(contentView);

        initPopup();
        initListeners();
    }

    private void initPopup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14884, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A non-null background together with focusable and outside-touchable lets a touch outside
        // the popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14885, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        contentView = getContentView();
        contentView.findViewById(R.id.song_sort_recommend).setOnClickListener(this);
        contentView.findViewById(R.id.song_sort_count_down).setOnClickListener(this);
        contentView.findViewById(R.id.song_sort_count_up).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14886, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // 0: recommend, 1: count descending, 2: count ascending
        int sortType = 0;
        if (v.getId() == R.id.song_sort_recommend) {
            sortType = 0;
        } else if (v.getId() == R.id.song_sort_count_down) {
            sortType = 1;
        } else if (v.getId() == R.id.song_sort_count_up) {
            sortType = 2;
        }
        // Posted before dismiss, so subscribers receive the type even though the popup closes
        // right after.
        RxBus.getInstance().post(new SongSortEvent(sortType));
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
