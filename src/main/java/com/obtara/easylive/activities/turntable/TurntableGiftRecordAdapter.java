/*
 * Feeds record strings to a TopicAdapter, creating white single-line text views and filling them
 * by position. The adapter keeps its own copy of the list, replaced wholesale through setData.
 */
package com.obtara.easylive.activities.turntable;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obtara.easylive.ui.widget.topic.TopicAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The turntable's scrolling lines of recent wins, one text line each.
 */
public class TurntableGiftRecordAdapter extends TopicAdapter {
    private final Context context;
    /**
     * A separate list, so later changes to the caller's list do not show until setData is called
     * again.
     */
    private final List<String> records = new ArrayList<>();

    public TurntableGiftRecordAdapter(Context context, List<String> records) {
        this.context = context;
        setData(records);
    }

    public void setData(List<String> records) {
        // Clearing first means a null argument leaves the adapter empty rather than keeping the
        // old lines.
        this.records.clear();
        if (records != null) {
            this.records.addAll(records);
        }
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public View getView(View convertView) {
        // A TextView handed back for reuse is returned unchanged; bindView sets its text
        // afterwards.
        if (convertView instanceof TextView) {
            return convertView;
        }
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    @Override
    public void bindView(View view, int position) {
        // Out-of-range positions and non-TextView views are skipped, so a position left stale
        // after the list shrinks leaves that view as it was.
        if (view instanceof TextView && position >= 0 && position < records.size()) {
            ((TextView) view).setText(records.get(position));
        }
    }
}
