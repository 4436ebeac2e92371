/*
 * Shows a sing-song notice made of a user's avatar and nickname. Each of the three constructors
 * inflates the layout into this view and caches the avatar and nickname views, which bindNotice
 * then fills.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ELSingSongNoticeView extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ELCommonHeadView avatarView;
    private TextView nicknameText;

    public ELSingSongNoticeView(Context context) {
        super(context);
        initView();
    }

    public ELSingSongNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ELSingSongNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // As in the other views, a call that PatchProxy reports as supported returns before any
        // inflation, which leaves both child fields null.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with this view as root adds the layout's children directly to it, so the
        // lookups below search this view's own tree.
        inflate(getContext(), R.layout.el_view_sing_song_notice, this);
        avatarView = (ELCommonHeadView) findViewById(R.id.el_sing_song_notice_avatar_Chv);
        nicknameText = findViewById(R.id.el_sing_song_notice_nickname_tv);
    }

    public void bindNotice(String avatar, String nickname) {
        if (PatchProxy.proxy(new Object[]{avatar, nickname}, this, changeQuickRedirect, false, 15291, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sets the avatar without decoration, passing a fixed suffix string to the head view
        // together with the avatar value.
        avatarView.setHeadPhotoWithoutDecor(avatar, "_200_200.jpg");
        nicknameText.setText(nickname);
    }
}
