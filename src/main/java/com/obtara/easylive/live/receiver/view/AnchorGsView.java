/*
 * Inflates the el_anchor_gs layout into this frame and keeps one image view from it, into which
 * loadAvatar loads an avatar from a URL; every constructor chains to the three-argument one, so
 * inflation runs once per instance.
 */
package com.obtara.easylive.live.receiver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortavio.R;
import com.obtara.easylive.net.manager.ELImageManager;

public class AnchorGsView extends FrameLayout {
    private ImageView headImageView;

    public AnchorGsView(@NonNull Context context) {
        this(context, null);
    }

    public AnchorGsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorGsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView( context);
    }

    private void initView(Context context) {
        // Passing this with attachToRoot true adds the layout's views under this frame, so the
        // lookup below finds the image among them.
        View view = LayoutInflater.from(context).inflate(R.layout.el_anchor_gs, this, true);
        headImageView = view.findViewById(R.id.anchor_head_gs_iv);
        headImageView.setBackgroundResource(R.color.el_live_room_bg);
    }

    /**
     * The URL goes to ELImageManager with the "_100_100.jpg" suffix; headImageView is already set
     * by the constructor, so this works any time after construction.
     */
    public void loadAvatar(Context context, String url) {
        ELImageManager.loadImageWithSuffix(context, headImageView, url, "_100_100.jpg");
    }
}
