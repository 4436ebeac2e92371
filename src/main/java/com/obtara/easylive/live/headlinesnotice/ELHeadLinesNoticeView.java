/*
 * Shows one headline notice as a banner whose text scrolls sideways when it is too wide. A caller
 * sets timing with setAnimParams and registers listeners, then calls bindMessage. bindMessage
 * loads the gift icon, sets the HTML text and picks the background image by notice type.
 * setContent measures the text and either runs a linear marquee or reports the end at once through
 * MarqueeListener. Clicks on the root or the back-row icon hand the last bound message to
 * OnHeadlinesClickListener.
 */
package com.obtara.easylive.live.headlinesnotice;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.net.manager.ELImageManager;
import com.obtara.easylive.utils.DisplayUtil;

public class ELHeadLinesNoticeView extends ConstraintLayout implements View.OnClickListener {

    private ViewGroup rootView;
    private ImageView animBg;
    private ImageView giftIv;
    private ImageView backRowIv;
    private TextView contentTv;
    /**
     * Measured pixel width of the current text, refreshed on each setContent and used as the
     * scroll distance base.
     */
    private float contentWidth;
    /**
     * Visible width of the text area; text wider than this scrolls.
     */
    private final int maxWidth;
    private int animDuration;
    private int animDelay;
    /**
     * Last bound message, passed to the click listener; null until bindMessage runs.
     */
    private ELHeadlinesNoticeMsg msg;
    private MarqueeListener marqueeListener;
    private OnHeadlinesClickListener clickListener;

    public ELHeadLinesNoticeView(Context context) {
        this(context, null);
    }

    public ELHeadLinesNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ELHeadLinesNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Read after initView, but nothing uses it until bindMessage, so the order is harmless.
        maxWidth = DisplayUtil.getDimenPx(getContext(), R.dimen.el_headlines_view_content_width);
    }

    private void initView() {
        inflate(getContext(), R.layout.el_headlines_view, this);
        animBg = findViewById(R.id.el_headlines_anim_bg);
        giftIv = findViewById(R.id.el_headlines_view_gift_iv);
        backRowIv = findViewById(R.id.el_headlines_back_row_iv);
        contentTv = findViewById(R.id.el_headlines_content_tv);
        backRowIv.setOnClickListener(this);
        rootView = findViewById(R.id.el_headlines_view_root);
        rootView.setOnClickListener(this);
    }

    /**
     * Type 1 shows the gift icon, types 2 to 4 hide it with INVISIBLE, which keeps its layout
     * space; any other type leaves its visibility as it was.
     */
    private void updateGiftByType(int type) {
        String gifticonUrl = "";
        if (ELHeadlinesNoticeMsg.EL_HEADLINES_NORMAL == type) {
            giftIv.setVisibility(View.VISIBLE);
            gifticonUrl = "https://img.example/optimus/1630304526614bdd7569b3d94888ed8268d5e04844.webp";
        } else if (ELHeadlinesNoticeMsg.EL_HEADLINES_PRIVATE_ISLAND == type) {
            giftIv.setVisibility(View.INVISIBLE);
            gifticonUrl = "https://img.example/optimus/163030410625dbc8c724dd81ace572b66793552855.webp";
        } else if (ELHeadlinesNoticeMsg.EL_HEADLINES_ROMANTIC_CASTLE == type) {
            giftIv.setVisibility(View.INVISIBLE);
            gifticonUrl = "https://img.example/optimus/16302936833c991354a22a285786f62318f09959a2.webp";
        } else if (ELHeadlinesNoticeMsg.EL_HEADLINES_TRAVEL_WORLD == type) {
            giftIv.setVisibility(View.INVISIBLE);
            gifticonUrl = "https://img.example/optimus/1630304361bcf043fa1440c405b8c6f3fe158a72e1.webp";
        }
        ELImageManager.loadJpgImage(animBg.getContext(), animBg, gifticonUrl);
    }

    private void startScroll() {
        // Scrolls left just far enough for the text's end to reach the visible edge, for example
        // width 500 and maxWidth 300 give -200.
        float targetTranslationX = -(contentWidth - maxWidth);
        ObjectAnimator anim = ObjectAnimator.ofFloat(contentTv, "translationX", 0, targetTranslationX);
        // A duration of 0 falls back to 3000 ms.
        anim.setDuration(animDuration == 0 ? 3000L : animDuration);
        anim.setStartDelay(animDelay);
        anim.setInterpolator(new LinearInterpolator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires only when the scroll finishes normally; a cancelled scroll never reports
                // an end.
                if (marqueeListener != null) {
                    marqueeListener.onEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    private void setContent(CharSequence text) {
        // Clears any offset left by a previous scroll so new text starts at its left edge.
        contentTv.setTranslationX(0);
        contentTv.setText(text);
        // Measures the plain string with the view's paint, so HTML spans are not part of the
        // width.
        contentWidth = contentTv.getPaint().measureText(contentTv.getText().toString());
        ViewGroup.LayoutParams layoutParams = contentTv.getLayoutParams();
        // Widens the TextView to the full text so it is not clipped at the container width and can
        // slide as one line.
        layoutParams.width = (int) contentWidth;
        contentTv.setLayoutParams(layoutParams);
        if (contentWidth > maxWidth) {
            startScroll();
        } else {
            // Text that fits needs no scroll, so the end is reported at once, inside this call.
            if (marqueeListener != null) {
                marqueeListener.onEnd();
            }
        }
    }

    /**
     * Both values are in milliseconds and apply only to scrolls started afterward.
     */
    public void setAnimParams(int animDuration, int animDelay) {
        this.animDuration = animDuration;
        this.animDelay = animDelay;
    }

    /**
     * msg must not be null. The listener may be called before this returns when the text fits.
     */
    public void bindMessage(ELHeadlinesNoticeMsg msg) {
        this.msg = msg;
        ELImageManager.loadJpgImage(giftIv.getContext(), giftIv, this.msg.giftUrl);
        setContent(Html.fromHtml(this.msg.msgBody));
        updateGiftByType(msg.headlinesType);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Both the back-row icon and the whole banner lead to the same callback.
        if (id == R.id.el_headlines_back_row_iv || id == R.id.el_headlines_view_root) {
            if (clickListener != null) {
                clickListener.onHeadlinesClick(msg);
            }
        }
        // Runs for every click, whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface MarqueeListener {
        void onEnd();
    }

    public interface OnHeadlinesClickListener {
        void onHeadlinesClick(ELHeadlinesNoticeMsg msg);
    }

    public void setMarqueeListener(MarqueeListener marqueeListener) {
        this.marqueeListener = marqueeListener;
    }

    public void setOnELHeadLinesClickListener(OnHeadlinesClickListener listener) {
        this.clickListener = listener;
    }

}
