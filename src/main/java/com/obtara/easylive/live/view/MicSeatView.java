package com.obtara.easylive.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.easylive.live.adapter.AudioLiveAnchorAdapter;
import com.obtara.easylive.model.mc.MCUser;

import java.util.List;

/**
 * The party room's mic seats, four to a row. A tap on a seat is reported with its position:
 * action 0 for an empty seat, 1 for a taken one.
 */
public class MicSeatView extends RecyclerView implements AudioLiveAnchorAdapter.AnchorClickListener {
    private final AudioLiveAnchorAdapter adapter = new AudioLiveAnchorAdapter();
    private MicControlListener micControlListener;

    public MicSeatView(Context context) {
        super(context);
        initView();
    }

    public MicSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter.setOnAnchorClickListener(this);
        setAdapter(adapter);
    }

    public void setUsers(List<MCUser> users) {
        adapter.setUsers(users);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void setMicControlListener(MicControlListener listener) {
        this.micControlListener = listener;
    }

    @Override
    public void onAnchorClick(View view, MCUser user, List<MCUser> mcUsers) {
        if (micControlListener != null) {
            micControlListener.onMicAction(user.userid > 0 ? 1 : 0, user.position);
        }
    }

    public interface MicControlListener {
        void onMicAction(int action, int position);
    }
}
