/*
 * Wraps a horizontal RecyclerView that lays out quick-message bubbles through an
 * ELQuickMessageAdapter. The constructor inflates the layout, finds the list and wires up the
 * adapter with an empty list. Callers then push messages with setList and the display mode with
 * setSource, and both calls go straight to the adapter.
 */
package com.obtara.easylive.live.quickmessage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavio.R;

import java.util.ArrayList;
import java.util.List;

public class ELQuickMessageView extends RelativeLayout {

    private RecyclerView recyclerView;
    private ELQuickMessageAdapter adapter;
    private List<String> list = new ArrayList<>();

    public ELQuickMessageView(Context context) {
        this(context, null);
    }

    public ELQuickMessageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ELQuickMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.el_layout_quick_message_view, this);
        recyclerView = findViewById(R.id.el_quick_message_rv);
        setupRecyclerView(context);
    }

    private void setupRecyclerView(Context context) {
        adapter = new ELQuickMessageAdapter();
        adapter.setContext(context);
        // Starting with an empty list instead of null means the view shows zero items until
        // setList is called.
        adapter.setMessages(list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    public void setList(List<String> list) {
        // The caller's list is kept by reference, here and in the adapter, so later edits to it
        // only show after another notify.
        this.list = list;
        adapter.setMessages(list);
    }

    public void setSource(int source) {
        if (adapter != null) {
            adapter.setSource(source);
        }
    }


}
