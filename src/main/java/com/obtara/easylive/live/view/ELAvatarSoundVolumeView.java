/*
 * Shows an avatar framed by a circular progress bar that displays a sound level. Every constructor
 * inflates the layout into this view and looks up both children, so the setters work straight
 * after construction. setProgressValue can be called from any thread and moves the update onto the
 * main thread when needed.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.easylive.utils.IoHelper;

public class ELAvatarSoundVolumeView extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HoloCircularProgressBar progressBar;
    private ELCommonHeadView avatarView;

    public ELAvatarSoundVolumeView(Context context) {
        super(context);
        initView();
    }

    public ELAvatarSoundVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ELAvatarSoundVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15123, new Class[0], Void.TYPE).isSupported)
            return;
        // Inflating with this view as the root adds the layout's views as its children, which is
        // what lets findViewById below find them.
        inflate(getContext(), R.layout.el_avatar_sound_volume_layout, this);
        setBackground(getResources().getDrawable(R.color.el_transparent));
        setBackgroundColor(getResources().getColor(R.color.el_transparent));

        progressBar = findViewById(R.id.el_avatar_sound_volume_layout_progress_bar);
        progressBar.setBackground(getResources().getDrawable(R.color.el_transparent));
        progressBar.setBackgroundColor(getResources().getColor(R.color.el_transparent));

        avatarView = findViewById(R.id.el_avatar_sound_volume_layout_avatar_chv);
    }

    public void setAvatarPhoto(String headPhoto, String size) {
        if (PatchProxy.proxy(new Object[]{headPhoto, size}, this, changeQuickRedirect, false, 15125, new Class[]{String.class, String.class}, Void.TYPE).isSupported)
            return;
        avatarView.setHeadPhotoWithoutDecor(headPhoto, size);
    }

    /**
     * @param progress 声音振动的进度值
     */
    public void setProgressValue(final float progress) {
        if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 15124, new Class[]{Float.TYPE}, Void.TYPE).isSupported)
            return;
        // Off the main thread, the update is posted through View.post and runs later on the UI
        // thread; progress is final so that the Runnable can capture it.
        if (IoHelper.isMainThread()) {
            progressBar.setProgress(progress);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    // The Runnable checks the redirect hook separately, so its body can be
                    // replaced apart from the outer method.
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15126, new Class[0], Void.TYPE).isSupported)
                        return;
                    progressBar.setProgress(progress);
                }

            });
        }
    }
}
