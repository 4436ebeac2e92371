/*
 * Shows lines of text in a RecyclerView, one plain TextView per line, built in code with no layout
 * file. setResults fills the adapter's own list, and getItemCount and onBindViewHolder read that
 * list by position. The adapter never notifies the view itself.
 */
package com.obtara.easylive.netdiag;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * One text row per line of network test output. setResults copies the list, so the caller
 * calls notifyDataSetChanged after it.
 */
public class TestResultListAdapter extends RecyclerView.Adapter<TestResultListAdapter.LineHolder> {

    private final Context context;
    /**
     * The adapter owns this list, so later changes to the caller's list don't reach the rows until
     * setResults runs again.
     */
    private final List<String> results = new ArrayList<>();

    public TestResultListAdapter(Context context) {
        this.context = context;
    }

    public void setResults(List<String> lines) {
        results.clear();
        // A null argument leaves the list empty, which gives zero rows.
        if (lines != null) {
            results.addAll(lines);
        }
    }

    @NonNull
    @Override
    public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // 4dp converted to pixels for the screen density: at 3x density that is 12px, and the
        // sides get three times that, 36px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding * 3, padding, padding * 3, padding);
        return new LineHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LineHolder holder, int position) {
        holder.text.setText(results.get(position));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class LineHolder extends RecyclerView.ViewHolder {
        final TextView text;

        LineHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
