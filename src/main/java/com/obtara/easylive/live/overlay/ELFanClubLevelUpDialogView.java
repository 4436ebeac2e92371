/*
 * Inflates the fan club level-up layout into this frame and fills it from an animation message. It
 * shows the avatar, a description built from string resources and message fields, and icons for
 * the old and new fan level. The constructor looks up the child views once, and bindMessage writes
 * the message's values into them.
 */
package com.obtara.easylive.live.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavio.R;
import com.obtara.easylive.live.util.LevelIconHelper;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.websocket.model.GeneralAnimationMessage;
import com.obtara.easylive.utils.StringUtils;

/**
 * The fan club level-up card shown inside the room (the same layout as ELFanClubLevelUpDialogFragment).
 */
public class ELFanClubLevelUpDialogView extends FrameLayout {
    private final ELCommonHeadView headView;
    private final TextView descView;
    private final ImageView beforeLevelView;
    private final ImageView afterLevelView;

    public ELFanClubLevelUpDialogView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.el_dialog_fragment_fan_club_level_up, this, true);
        headView = findViewById(R.id.el_fan_club_level_up_avatar_chv);
        descView = findViewById(R.id.el_fan_club_level_up_desc_tv);
        beforeLevelView = findViewById(R.id.el_fan_club_level_up_before_iv);
        afterLevelView = findViewById(R.id.el_fan_club_level_up_after_iv);
    }

    public void bindMessage(GeneralAnimationMessage msg) {
        if (msg == null) {
            return;
        }
        // Each child is null-checked because findViewById returns null when the layout lacks that
        // id.
        if (headView != null) {
            headView.setHeadPhotoWithoutDecor(msg.headphoto, "_200_200.jpg");
        }
        if (descView != null) {
            // The line joins desc_1, the nickname cut by StringUtils.truncateString with limit 4,
            // desc_2 and the club name with spaces, then the formatted new level with no space
            // before it.
            StringBuilder text = new StringBuilder()
                    .append(getResources().getText(R.string.el_fan_club_level_up_desc_1)).append(' ')
                    .append(StringUtils.truncateString(msg.nickname, 4, true)).append(' ')
                    .append(getResources().getText(R.string.el_fan_club_level_up_desc_2)).append(' ')
                    .append(msg.fansName).append(getResources().getString(R.string.el_fan_club_level_up_level, msg.fansLevel));
            // The effects go on a second line only when they are not blank.
            if (StringUtils.isNotBlank(msg.fansEffects)) {
                text.append('\n').append(getResources().getText(R.string.el_fan_club_level_up_desc_3)).append(' ').append(msg.fansEffects);
            }
            descView.setText(text);
        }
        if (beforeLevelView != null) {
            // Both icons use the same club name and size 16, and only the level differs: the old
            // level here and the new level below.
            beforeLevelView.setImageBitmap(LevelIconHelper.createFanClubLevelBitmap(getContext(), msg.fansName, msg.oldFansLevel, 16).getBitmap());
        }
        if (afterLevelView != null) {
            afterLevelView.setImageBitmap(LevelIconHelper.createFanClubLevelBitmap(getContext(), msg.fansName, msg.fansLevel, 16).getBitmap());
        }
    }
}
