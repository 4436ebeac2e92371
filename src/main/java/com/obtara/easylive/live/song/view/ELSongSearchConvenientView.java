/*
 * Inflates a header row with a title, a delete icon and a tag cloud, and passes taps outward: a
 * tap on the delete icon reaches the OnItemClickListener set through setOnItemClickListener, while
 * tag taps go straight to the listener handed to the tag cloud. bind fills the title and sets the
 * delete icon's visibility, and setTags fills the cloud. Each constructor calls initView, which
 * looks the child views up once, and the other methods rely on those references.
 */
package com.obtara.easylive.live.song.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.view.TagCloudView;

import java.util.List;

/**
 * 便捷视图
 */

public class ELSongSearchConvenientView extends ConstraintLayout implements View.OnClickListener {
    private TextView titleView;
    private ImageView deleteImageView;
    private TagCloudView tagCloudView;

    private OnItemClickListener onItemClickListener;

    public ELSongSearchConvenientView(Context context) {
        super(context);
        initView(context);
    }

    public ELSongSearchConvenientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ELSongSearchConvenientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.el_view_song_search_convenient, this);
        titleView = findViewById(R.id.el_song_search_convenient_title_tv);

        deleteImageView = findViewById(R.id.el_song_search_convenient_delete_iv);
        deleteImageView.setOnClickListener(this);

        tagCloudView = findViewById(R.id.el_song_search_convenient_tcv);
    }

    /**
     * isShowDeleteView is passed straight to setVisibility, so it must be View.VISIBLE, INVISIBLE
     * or GONE rather than a true/false flag; for example 0 means VISIBLE.
     */
    public void bind(String title, int isShowDeleteView) {
        titleView.setText(title);
        deleteImageView.setVisibility(isShowDeleteView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The delete icon is the only view that gets this listener in initView. The listener is
        // called without a null check, so setOnItemClickListener must run before the icon can be
        // tapped.
        if (view.getId() == R.id.el_song_search_convenient_delete_iv) {
            onItemClickListener.onDeleteClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The null checks only matter if initView failed to find the cloud; normally every constructor
     * has set tagCloudView.
     */
    public void setOnTagClickListener(TagCloudView.OnTagClickListener onTagClickListener) {
        if (tagCloudView != null) {
            tagCloudView.setOnTagClickListener(onTagClickListener);
        }
    }

    public void setTags(List<String> tags) {
        if (tagCloudView != null) {
            tagCloudView.setTags(tags);
        }
    }


    public interface OnItemClickListener {
        void onDeleteClick();
    }
}
