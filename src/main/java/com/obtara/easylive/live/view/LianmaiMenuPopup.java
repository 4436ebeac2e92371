package com.obtara.easylive.live.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obtara.easylive.utils.DateUtils;
import com.tortavio.R;

/**
 * Bottom menu of a viewer's mic link in an audio room. Its one action follows the status: apply
 * (0), cancel the application (1), or, once on the mic (3), the mic itself with the join time.
 * A click reports the status as the event id.
 */
public class LianmaiMenuPopup extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(int eventId, int status);
    }

    private final TextView infoView;
    private final TextView actionView;
    private OnItemClickListener listener;
    private int status;
    private long joinTime;

    public LianmaiMenuPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.el_lianmai_menu_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View root = getContentView();
        infoView = root.findViewById(R.id.el_lianmai_menu_info_tv);
        actionView = root.findViewById(R.id.el_lianmai_menu_action_tv);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        actionView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(status, status);
            }
        });
        root.findViewById(R.id.el_lianmai_menu_cancel_tv).setOnClickListener(v -> dismiss());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public void setStatus(int status) {
        this.status = status;
        if (status == 1) {
            actionView.setText(R.string.el_live_audio_room_cancel_apply);
        } else if (status == 3) {
            actionView.setText(R.string.el_opt_mic_connect);
        } else {
            actionView.setText(R.string.el_live_audio_room_apply);
        }
        // The join time is shown only on the mic; 0 means no join has been received yet.
        if (status == 3 && joinTime > 0) {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(DateUtils.formatTime(joinTime));
        } else {
            infoView.setVisibility(View.GONE);
        }
    }
}
