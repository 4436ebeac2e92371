/*
 * Binds one row of a song list: a RelativeLayout that inflates a fixed layout and is filled either
 * by bindSong for a plain Song or by bindPayPickSong for a paid pick that wraps a song and a user.
 * The int type chooses which child views show and what the content line says. bindPayPickSong
 * always calls bindSong first and then overrides parts of the row, so that order matters.
 * startWaveAnimation and stopWaveAnimation add and remove an animated drawable at the right edge
 * of the song name.
 */
package com.obtara.easylive.live.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.live.song.model.PayPickSongModel;
import com.obtara.easylive.model.BaseUserInfo;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.StringUtils;

public class ELSongLeftItemView extends RelativeLayout {

    private ImageView songIcon;
    private TextView songNameText, singerNickText, indexText, contentText;
    private TextView fansNameText, fansPriceText;
    private TextView consumerNameText;
    private ImageView consumerHeadIcon;
    private TextView nameTipsText;
    private LinearLayout indexLayout;

    public ELSongLeftItemView(Context context) {
        super(context);
        initView(context);
    }

    public ELSongLeftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below only find them because they run after it.
        inflate(context, R.layout.el_song_left_item, this);
        indexLayout = (LinearLayout) findViewById(R.id.el_song_item_index_ll);
        indexText = (TextView) findViewById(R.id.el_song_item_index_tv);
        songIcon = (ImageView) findViewById(R.id.el_song_item_img_iv);
        songNameText = (TextView) findViewById(R.id.el_song_name_tv);
        nameTipsText = (TextView) findViewById(R.id.el_song_name_tips_tv);
        singerNickText = (TextView) findViewById(R.id.el_song_singer_nick_tv);
        contentText = (TextView) findViewById(R.id.el_song_content_tv);
        fansNameText = (TextView) findViewById(R.id.el_song_fans_name);
        fansPriceText = (TextView) findViewById(R.id.el_song_fans_price);
        consumerHeadIcon = (ImageView) findViewById(R.id.el_song_item_content_consumer_head_iv);
        consumerNameText = (TextView) findViewById(R.id.el_song_item_content_consumer_name_iv);
    }

    public void bindPayPickSong(PayPickSongModel payPickSongModel, int type) {
        // bindSong runs first because it hides the fans name and price and sets contentText; the
        // branches below then override those for types 7, 1, 4 and 3, and any other type keeps
        // what bindSong set.
        bindSong(payPickSongModel.getSongInfo(), type);
        BaseUserInfo userInfo = payPickSongModel.getUserInfo();
        // Type 7 shows the fans name and the coin price and hides the consumer avatar, consumer
        // name and content line; a null user gives an empty name.
        if (type == 7) {
            fansNameText.setText(userInfo == null ? "" : userInfo.getNickName());
            fansPriceText.setText(AppUtils2.getAppContext().getString(R.string.el_anchor_fans_song_price_content, payPickSongModel.getCoins()));
            consumerNameText.setVisibility(View.GONE);
            consumerHeadIcon.setVisibility(View.GONE);

            fansNameText.setVisibility(View.VISIBLE);
            fansPriceText.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);
        } else if (type == 1) {
            // Type 1 shows the consumer avatar and name with a placeholder content text, and hides
            // the fans name and price.
            consumerNameText.setVisibility(View.VISIBLE);
            consumerHeadIcon.setVisibility(View.VISIBLE);

            fansNameText.setVisibility(View.GONE);
            fansPriceText.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(R.string.el_viewer_fans_song_place_holder);

            consumerNameText.setText(userInfo == null ? "" : userInfo.getNickName());
            // A null user passes an empty string as the image address; the avatar is drawn with a
            // 16dp corner radius.
            ELImageManager.loadRoundedImage(consumerHeadIcon.getContext(), consumerHeadIcon, userInfo == null ? "" : userInfo.headPhoto,
                    0, DisplayUtil.dpToPx(16.0F), "_100_100.jpg");

        } else if (type == 4) {
            // Type 4 puts the song's own content on the content line even when it is blank,
            // whereas bindSong would have fallen back to the duration.
            contentText.setText(payPickSongModel.getSongInfo().getContent());
        } else if (type == 3) {
            // Type 3 replaces the content line with the model's description.
            contentText.setText(payPickSongModel.getDesc());
        }
    }

    public void bindSong(Song song, int type) {
        // The index column shows only for types 1, 5 and 7.
        indexLayout.setVisibility((type == 1
                || type == 5
                || type == 7) ? VISIBLE : GONE);
        // The index is shown one-based, so a song with index 0 displays "1".
        indexText.setText(String.valueOf(song.index + 1));

        // Types 6 and 9 show no cover image.
        if (type == 6 || type == 9) {
            songIcon.setVisibility(View.GONE);
        } else {
            songIcon.setVisibility(View.VISIBLE);
            ELImageManager.loadRoundedImage(songIcon.getContext(), songIcon, song.getIcon(), R.drawable.el_default_song, DisplayUtil.dpToPx(4.0F), ".jpg");
        }

        songNameText.setText(song.getName());
        // The tip under the name shows only for type 8 with non-blank text; every other bind hides
        // it, so a later bind clears a tip left by an earlier one.
        if (type == 8 && StringUtils.isNotBlank(song.getText())) {
            nameTipsText.setVisibility(VISIBLE);
            nameTipsText.setText(song.getText());
        } else {
            nameTipsText.setVisibility(GONE);
        }
        singerNickText.setText(song.getArtist());
        // A blank content falls back to the formatted music duration.
        if (StringUtils.isNotBlank(song.getContent())) {
            contentText.setText(song.getContent());
        } else {
            contentText.setText(StringUtils.formatDuration(song.getMusicDuration()));
        }
        // Hidden here on every bind; bindPayPickSong shows them again only for type 7.
        fansNameText.setVisibility(GONE);
        fansPriceText.setVisibility(GONE);
    }

    public void startWaveAnimation() {
        AnimationDrawable animationDrawable = (AnimationDrawable) songNameText.getResources().getDrawable(R.drawable.el_music_station_song_wave_anim);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to 16dp by
        // 16dp before the drawable is placed at the right of the name with 4dp padding.
        animationDrawable.setBounds(0, 0, DisplayUtil.dpToPx(16.0F), DisplayUtil.dpToPx(16.0F));
        songNameText.setCompoundDrawables(null, null, animationDrawable, null);
        songNameText.setCompoundDrawablePadding(DisplayUtil.dpToPx(4.0F));
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    public void stopWaveAnimation() {
        // Slot 2 of getCompoundDrawables is the right-hand drawable, the one startWaveAnimation
        // placed there; it is stopped, then all compound drawables and the padding are cleared.
        AnimationDrawable animationDrawable = (AnimationDrawable) songNameText.getCompoundDrawables()[2];
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        songNameText.setCompoundDrawables(null, null, null, null);
        songNameText.setCompoundDrawablePadding(DisplayUtil.dpToPx(0.0F));
    }
}
