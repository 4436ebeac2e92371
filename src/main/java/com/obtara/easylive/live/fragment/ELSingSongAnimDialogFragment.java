/*
 * Shows a short, transparent, centered announcement for a song: the song name in book-title
 * brackets, a nickname and a coins text over an animated background image fetched over the
 * network. newInstance packs the three strings into arguments, and onCreate unpacks them and
 * starts a five-second timer. onCreateView sets up the window and finds the views, and each
 * onResume fills the text and starts the banner load. The dialog closes itself when the timer
 * fires or when the background animation finishes its loops, whichever happens first.
 */
package com.obtara.easylive.live.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tortavio.R;
import com.tortavio.image.image.target.ImageTarget;
import com.obtara.easylive.api.ApiTransformers;
import com.obtara.easylive.live.animation.AnimatedDrawableHelper;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.special.base.ELBaseDialogFragment;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ELSingSongAnimDialogFragment extends ELBaseDialogFragment {
    private static final String BUNDLE_SONG_NAME = "bundle_song_name";
    private static final String BUNDLE_NICKNAME = "bundle_nickname";
    private static final String BUNDLE_COINS = "bundle_coins";
    private String songName;
    private String nickname;
    private String coins;

    private ImageView backgroundView;
    private TextView songNameView;
    private TextView nicknameView;
    private TextView coinsView;

    private Disposable timerDisposable;

    /**
     * Arguments survive recreation of the fragment, unlike constructor parameters, so the three
     * strings are read back from them in onCreate.
     */
    public static ELSingSongAnimDialogFragment newInstance(String songName, String nickname, String coins) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_SONG_NAME, songName);
        args.putString(BUNDLE_NICKNAME, nickname);
        args.putString(BUNDLE_COINS, coins);
        ELSingSongAnimDialogFragment fragment = new ELSingSongAnimDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Zero dim, no decor padding and a wrap-content size leave only the dialog's own content
     * drawn, with nothing darkened behind it. Taps outside do not cancel the dialog.
     */
    private void configureWindow() {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setDimAmount(0);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        getDialog().getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.el_transparent));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setWindowAnimations(R.style.sing_song_anim_dialog_animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.pop_animation);
        if (getArguments() != null) {
            songName = getArguments().getString(BUNDLE_SONG_NAME);
            nickname = getArguments().getString(BUNDLE_NICKNAME);
            coins = getArguments().getString(BUNDLE_COINS);
        }
        // Five seconds after creation the dialog is dismissed even if the banner never loaded. The
        // state-loss variant avoids an exception if the fragment state has already been saved at
        // that moment.
        timerDisposable = Observable.timer(5, TimeUnit.SECONDS)
                .compose(ApiTransformers.bindToDialogLifecycle(this))
                .subscribe(time -> dismissAllowingStateLoss());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        configureWindow();
        View view = inflater.inflate(R.layout.el_dialog_sing_song_anim, container);

        songNameView = view.findViewById(R.id.el_sing_song_anim_song_name_tv);
        nicknameView = view.findViewById(R.id.el_sing_song_anim_nickname_tv);
        coinsView = view.findViewById(R.id.el_sing_song_anim_coins_tv);
        backgroundView = view.findViewById(R.id.el_sing_song_anim_bg);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending timer from dismissing a fragment that is already destroyed.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both run on every resume, so the text is rebound and the banner is requested again after
        // returning to the screen.
        bindText();
        loadBanner();
    }

    private void loadBanner() {
        ELImageManager.loadTarget(backgroundView.getContext(), "http://cdn.example/photo/banner/el_sing_song_anim.webp", new ImageTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource) {
                // The animation plays with a loop count of 12 and dismisses the dialog when it
                // finishes, which can happen before or after the five-second timer.
                AnimatedDrawableHelper helper = new AnimatedDrawableHelper(resource);
                backgroundView.setImageDrawable(helper.getDrawable());
                helper.start();
                helper.setLoopCount(12);
                helper.setOnFinishListener(() -> dismissDialog());
            }

            private void dismissDialog() {
                ELSingSongAnimDialogFragment.this.dismissAllowingStateLoss();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // On failure only the background is hidden; the text stays and the timer still
                // closes the dialog.
                super.onLoadFailed(errorDrawable);
                backgroundView.setVisibility(View.GONE);
            }
        });
    }

    private void bindText() {
        // If an argument was missing, string concatenation puts the text null inside the brackets.
        String displaySongName = "《" + songName + "》";
        songNameView.setText(displaySongName);
        nicknameView.setText(nickname);
        coinsView.setText(coins);
    }
}
