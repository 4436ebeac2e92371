/*
 * Inflates the first-sing-song layout into itself and keeps references to its root, animated
 * background image and content text. It also stores a StateChangeListener given through
 * setOnStateChangeListener. The listener interface declares no methods, so any type can be passed.
 * The one- and two-argument constructors chain to the three-argument one, which inflates.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;

public class ELFirstSingSongView extends ConstraintLayout {
    private StateChangeListener stateListener;
	private ImageView animBgImage;
	private ViewGroup rootView;
	private TextView contentText;

	public ELFirstSingSongView(Context context) {
        this(context, null);
    }

    public ELFirstSingSongView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELFirstSingSongView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews(){
        // Inflation into this must come first, because the findViewById calls below look only
        // among this view's attached children.
        inflate(getContext(), R.layout.el_view_first_sing_song, this);
        rootView = findViewById(R.id.el_first_sing_song_view_root);
        animBgImage = findViewById(R.id.el_first_sing_song_anim_bg_iv);
        contentText = findViewById(R.id.el_first_sing_song_content_tv);
    }

    /**
     * 状态变化监听
     */
    public interface StateChangeListener{

    }

    /**
     * 设置状态变化监听
     */
    public void setOnStateChangeListener(StateChangeListener stateListener){
        // Replaces any earlier listener; passing null clears it.
        this.stateListener = stateListener;
    }

}
