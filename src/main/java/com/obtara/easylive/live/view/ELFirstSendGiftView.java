/*
 * Inflates the first-send-gift layout into itself and keeps references to its root, animation
 * image, avatar and content text. Its only members are its constructors, with the one- and
 * two-argument forms chaining down to the three-argument one that does the inflation.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;

public class ELFirstSendGiftView extends ConstraintLayout {

    private ImageView animImage;
    private ELCommonHeadView avatarView;
    private TextView contentText;
    private ViewGroup rootView;

    public ELFirstSendGiftView(Context context) {
        this(context, null);
    }

    public ELFirstSendGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELFirstSendGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        // Passing this as the parent attaches the inflated children directly, which is what lets
        // the following findViewById calls resolve them.
        inflate(getContext(), R.layout.el_view_first_send_gift, this);
        rootView = findViewById(R.id.el_first_send_gift_view_root);
        animImage = findViewById(R.id.el_first_send_gift_anim_iv);
        avatarView = findViewById(R.id.el_first_send_gift_avatar_chv);
        contentText = findViewById(R.id.el_first_send_gift_content_tv);
    }

}
