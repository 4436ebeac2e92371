/*
 * Shows the top three contributors on each side of an audio PK, with the own side on the left and
 * the opponent on the right; each slot is an avatar inside a rank ring. The constructor inflates
 * the layout into this view, collects the three rings and avatars per side in first-to-third
 * order, wires the two side taps and resets every slot to the default picture. showContributors
 * resets first and then fills slots by index, so on a side with fewer contributors the remaining
 * slots keep the default picture. Taps go to an OnContributionClickListener, which may be set at
 * any time because it is read when a tap happens.
 */
package com.obtara.easylive.live.pk.audiopk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.live.view.ELCommonHeadView;
import com.obtara.easylive.live.websocket.model.ELAudioPKInfo;
import com.obtara.easylive.statistics.model.ELActionNodeReport;

import java.util.ArrayList;

public class ELAudioPkContributeView extends RelativeLayout {

    private LinearLayout leftContributeLayout;
    private LinearLayout rightContributeLayout;
    /**
     * Index 0 to 2 lines up with ringDrawables and with the matching avatar list, and
     * setDefaultHeadPhoto relies on that.
     */
    private ArrayList<ImageView> leftCircles = new ArrayList<>();
    private ArrayList<ImageView> rightCircles = new ArrayList<>();
    private ArrayList<ELCommonHeadView> leftHeadPhotos = new ArrayList<>();
    private ArrayList<ELCommonHeadView> rightHeadPhotos = new ArrayList<>();
    /**
     * Ring artwork per rank, first to third, applied by index.
     */
    private static final int ringDrawables[] = {R.drawable.el_audio_pk_contrbute_first_ring, R.drawable.el_audio_pk_contrbute_second_ring, R.drawable.el_audio_pk_contrbute_third_ring};
    private OnContributionClickListener listener;

    public ELAudioPkContributeView(Context context) {
        this(context, null);
    }

    public ELAudioPkContributeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELAudioPkContributeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.el_layout_audio_pk_contribute, this);
        bindViews();
    }

    private void bindViews() {
        leftContributeLayout = (LinearLayout) findViewById(R.id.audio_pk_left_contribute);
        rightContributeLayout = (LinearLayout) findViewById(R.id.audio_pk_right_contribute);
        // The order of these adds sets each slot's rank; changing it changes which ring and which
        // contributor a slot gets.
        leftCircles.add((ImageView) findViewById(R.id.audio_pk_contribute_left_circle_first));
        leftCircles.add((ImageView) findViewById(R.id.audio_pk_contribute_left_circle_second));
        leftCircles.add((ImageView) findViewById(R.id.audio_pk_contribute_left_circle_third));
        rightCircles.add((ImageView) findViewById(R.id.audio_pk_contribute_right_circle_first));
        rightCircles.add((ImageView) findViewById(R.id.audio_pk_contribute_right_circle_second));
        rightCircles.add((ImageView) findViewById(R.id.audio_pk_contribute_right_circle_third));
        leftHeadPhotos.add((ELCommonHeadView) findViewById(R.id.audio_pk_contribute_left_headphoto_first));
        leftHeadPhotos.add((ELCommonHeadView) findViewById(R.id.audio_pk_contribute_left_headphoto_second));
        leftHeadPhotos.add((ELCommonHeadView) findViewById(R.id.audio_pk_contribute_left_headphoto_third));
        rightHeadPhotos.add((ELCommonHeadView) findViewById(R.id.audio_pk_contribute_right_headphoto_first));
        rightHeadPhotos.add((ELCommonHeadView) findViewById(R.id.audio_pk_contribute_right_headphoto_second));
        rightHeadPhotos.add((ELCommonHeadView) findViewById(R.id.audio_pk_contribute_right_headphoto_third));
        // Listeners and defaults come last because both need the views and lists collected above.
        setClickListener();
        setDefaultHeadPhoto();
    }

    public void showContributors(ELAudioPKInfo model) {
        // Resetting first clears avatars from the previous update that the new data no longer
        // covers.
        setDefaultHeadPhoto();
        if (model.getOwn().getContributor() != null) {
            // Each contributor list must hold at most three entries, since slot i is read
            // directly; a null list leaves that side on the defaults.
            for (int i = 0; i < model.getOwn().getContributor().size(); i++) {
                leftHeadPhotos.get(i).setHeadPhotoWithoutDecor(model.getOwn().getContributor().get(i).getHeadPhoto(), "_100_100.jpg");
            }
        }
        if (model.getOpponent().getContributor() != null) {
            for (int i = 0; i < model.getOpponent().getContributor().size(); i++) {
                rightHeadPhotos.get(i).setHeadPhotoWithoutDecor(model.getOpponent().getContributor().get(i).getHeadPhoto(), "_100_100.jpg");

            }
        }
    }

    public void setClickListener() {
        leftContributeLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    // true marks the own side; the analytics click is reported only when a
                    // listener is set, while the auto-track call runs either way.
                    listener.onContributionClick(true);
                    ELActionNodeReport.reportClick("音频PK模块", "本场PK贡献榜");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        rightContributeLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    // false marks the opponent's side, with the same listener check as the left
                    // tap.
                    listener.onContributionClick(false);
                    ELActionNodeReport.reportClick("音频PK模块", "对方PK贡献榜");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    public void setDefaultHeadPhoto() {
        // The bound of 3 matches the three slots collected per side and the three ring drawables.
        for (int i = 0; i < 3; i++) {
            // An empty photo with the default drawable as fallback; rings are re-applied on every
            // reset too.
            leftHeadPhotos.get(i).setHeadPhotoWithoutDecor("", "_100_100.jpg", R.drawable.el_audio_pk_contribute_default_photo);
            leftCircles.get(i).setImageDrawable(getResources().getDrawable(ringDrawables[i]));
        }
        for (int i = 0; i < 3; i++) {
            rightHeadPhotos.get(i).setHeadPhotoWithoutDecor("", "_100_100.jpg", R.drawable.el_audio_pk_contribute_default_photo);
            rightCircles.get(i).setImageDrawable(getResources().getDrawable(ringDrawables[i]));
        }
    }

    public void setOnContributionClickListener(OnContributionClickListener listener) {
        this.listener = listener;
    }

    /**
     * isLeft is true for the own side and false for the opponent's.
     */
    public interface OnContributionClickListener {
        void onContributionClick(boolean isLeft);
    }
}
