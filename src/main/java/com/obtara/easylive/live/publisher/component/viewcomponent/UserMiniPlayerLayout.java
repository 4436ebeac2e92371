/*
 * A small draggable player that shows a microphone background and a song text which a tap shows or
 * hides. Each constructor inflates the layout and attaches listeners through init. Dragging moves
 * the view by changing its RelativeLayout margins and clamps it to the screen. While the song text
 * is hidden, the view may slide up to 150dp past the left edge. showWindow re-adds the view at the
 * last dragged position or at a default spot near the right edge.
 */
package com.obtara.easylive.live.publisher.component.viewcomponent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortavio.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.base.app.util.ScreenUtils;
import com.obtara.easylive.utils.DisplayUtil;
import com.obtara.easylive.utils.ImageLoader;

public class UserMiniPlayerLayout extends ELDragMiniPlayerLayout {
    private SimpleDraweeView micBgView;
    private TextView songTextView;

    public UserMiniPlayerLayout(@NonNull Context context) {
        super(context);
        // Each constructor ends in init, so the views exist before any listener or setter uses
        // them.
        init(context);
    }

    public UserMiniPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserMiniPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setELDragerListeners(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // isDragging stays true after a drag until the next press. The click that ends a
                // drag does not toggle the text.
                if (!isDragging) {
                    // Tapping the player toggles the song text between VISIBLE and INVISIBLE.
                    // INVISIBLE keeps its space in the layout, unlike GONE.
                    if (songTextView.getVisibility() == View.INVISIBLE) {
                        showSongText();
                    } else {
                        songTextView.setVisibility(View.INVISIBLE);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Because the song text has its own click listener, Android delivers taps on it to that
        // listener. They never reach the layout's toggle, so tapping the text does not hide it.
        songTextView.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void initViews() {
        inflate(getContext(), R.layout.el_user_live_layout_miniplayer, this);
        FrameLayout layout = findViewById(R.id.live_miniplayer_song_fl);
        songTextView = findViewById(R.id.live_miniplayer_song);
        micBgView = findViewById(R.id.live_miniplayer_mic_bg_iv);
        // Loads a fixed remote image into the background view each time the views are set up.
        ImageLoader.getInstance().loadUrlImage(getContext(), "https://cdn.example/optimus/1630305154dd4172b3f5aed045284d759d07f83ee6.webp", micBgView);
    }

    protected void init(Context context) {
        initViews();
        setupListeners();
    }

    public void showSongText() {
        songTextView.setVisibility(View.VISIBLE);
    }

    public void showWindow(ViewManager vm, float topMargin) {
        // Removing the view from its current parent first allows the same instance to be shown
        // again in another container.
        if (getParent() != null) {
            ((ViewManager) this.getParent()).removeView(this);
        }
        if (vm == null) {
            return;
        }
        // The height is fixed at 65dp and the width wraps the content.
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(65.0F));
        // A non-zero dragged position (rightBound for top, leftBound for left) wins. A value of 0
        // falls back to the given topMargin, or for the left margin to screen width minus 212dp.
        vlp.topMargin = rightBound == 0 ? (int) topMargin : rightBound;
        vlp.leftMargin = leftBound == 0 ? ScreenUtils.getScreenWidth() - DisplayUtil.dpToPx(212.0F) : leftBound;
        vm.addView(this, vlp);
    }

    public void setSongText(String text) {
        songTextView.setText(text);
    }

    private int measuredWidth;
    private int measuredHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached so the move handler can clamp the view's far edges against the screen size.
        measuredWidth = this.getMeasuredWidth();
        measuredHeight = this.getMeasuredHeight();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent runs first so the click listener still fires. A disabled view returns
        // false and passes the touch on.
        super.onTouchEvent(event);
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (dragListener != null) {
                    dragListener.onDragEnd();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float xDistance = event.getX() - lastTouchX;
                float yDistance = event.getY() - lastTouchY;
                // Moves of 10 pixels or less from the down point on both axes are ignored and do
                // not count as a drag.
                if (Math.abs(xDistance) > 10 || Math.abs(yDistance) > 10) {
                    RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) getLayoutParams();
                    this.isDragging = true;
                    // leftBound and topBound hold the new left edge and left plus width.
                    // rightBound and bottomBound hold the new top edge and top plus height.
                    leftBound = (int) (getLeft() + xDistance);
                    topBound = leftBound + measuredWidth;
                    rightBound = (int) (getTop() + yDistance);
                    bottomBound = rightBound + measuredHeight;
                    // 歌曲文字隐藏时允许向左移出屏幕一部分
                    int temp;
                    // The left limit is 0 while the text is shown and minus 150dp while it is
                    // hidden.
                    if (songTextView.getVisibility() == View.VISIBLE) {
                        temp = 0;
                    } else {
                        temp = -DisplayUtil.dpToPx(150.0F);
                    }

                    Log.i("clm_gg", "mLeft = " + leftBound + "; getLeft() = " + getLeft() + "; temp = " + temp);
                    // For example, if 150dp is 450px and the text is hidden, a leftBound of -500
                    // is clamped to -450 and topBound is recomputed from it. A right edge past the
                    // screen width pulls the view back so it ends at the screen edge.
                    if (leftBound < temp) {
                        leftBound = temp;
                        topBound = leftBound + measuredWidth;
                    } else if (topBound > ScreenUtils.getScreenWidth()) {
                        topBound = ScreenUtils.getScreenWidth();
                        leftBound = topBound - measuredWidth;
                    }
                    // Vertical clamping keeps the whole view between the top and bottom of the
                    // screen, and it has no off-screen allowance.
                    if (rightBound < 0) {
                        rightBound = 0;
                        bottomBound = rightBound + measuredHeight;
                    } else if (bottomBound > ScreenUtils.getScreenHeight()) {
                        bottomBound = ScreenUtils.getScreenHeight();
                        rightBound = bottomBound - measuredHeight;
                    }
                    // The new position is applied as left and top margins, which the parent must
                    // accept as RelativeLayout.LayoutParams. showWindow supplies these.
                    vlp.setMargins(leftBound, rightBound, 0, 0);
                    setLayoutParams(vlp);
                    if (dragListener != null) {
                        dragListener.onDragMove();
                    }
                }
                break;
            default:
                break;
        }
        // Consumes every event while enabled so the rest of the gesture keeps arriving here.
        return true;
    }


}
