package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for BubbleView's BubbleTextView (com.cpiz.android.bubbleview): a TextView drawn inside a rounded bubble
 * with an arrow on one side, pointing at a target view or placed by policy.
 */
public class BubbleTextView extends TextView implements BubbleStyle {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final int[] location = new int[2];
    private final int[] targetLocation = new int[2];

    private ArrowDirection arrowDirection = ArrowDirection.None;
    private ArrowPosPolicy arrowPosPolicy = ArrowPosPolicy.TargetCenter;
    private View arrowTo;
    private float arrowPosDelta;
    private float arrowHeight;
    private float arrowWidth;
    private float cornerRadius;
    private int basePaddingLeft;
    private int basePaddingTop;
    private int basePaddingRight;
    private int basePaddingBottom;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only TextView reads the attrs here, so arrow and corner settings given in XML are
        // ignored, unlike BubbleView's BubbleTextView, which reads its bubble attributes from the
        // layout.
        arrowHeight = dp(6);
        arrowWidth = dp(10);
        cornerRadius = dp(4);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xCC000000);
        basePaddingLeft = getPaddingLeft();
        basePaddingTop = getPaddingTop();
        basePaddingRight = getPaddingRight();
        basePaddingBottom = getPaddingBottom();
        setWillNotDraw(false);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void setArrowDirection(ArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection == null ? ArrowDirection.None : arrowDirection;
        updatePadding();
    }

    @Override
    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    @Override
    public void setArrowPosPolicy(ArrowPosPolicy policy) {
        this.arrowPosPolicy = policy;
        invalidate();
    }

    @Override
    public void setArrowPosDelta(float delta) {
        this.arrowPosDelta = delta;
        invalidate();
    }

    @Override
    public void setArrowTo(View targetView) {
        this.arrowTo = targetView;
        invalidate();
    }

    @Override
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    private void updatePadding() {
        int arrow = (int) arrowHeight;
        super.setPadding(basePaddingLeft + (arrowDirection == ArrowDirection.Left ? arrow : 0),
                basePaddingTop + (arrowDirection == ArrowDirection.Up ? arrow : 0),
                basePaddingRight + (arrowDirection == ArrowDirection.Right ? arrow : 0),
                basePaddingBottom + (arrowDirection == ArrowDirection.Down ? arrow : 0));
        invalidate();
    }

    private float arrowPosition(boolean horizontal, float min, float max) {
        float length = horizontal ? getWidth() : getHeight();
        float pos;
        switch (arrowPosPolicy) {
            case SelfBegin:
                pos = arrowPosDelta + arrowWidth / 2;
                break;
            case SelfEnd:
                pos = length - arrowPosDelta - arrowWidth / 2;
                break;
            case TargetCenter:
                if (arrowTo != null && arrowTo.getWidth() > 0) {
                    getLocationOnScreen(location);
                    arrowTo.getLocationOnScreen(targetLocation);
                    pos = horizontal
                            ? targetLocation[0] + arrowTo.getWidth() / 2f - location[0]
                            : targetLocation[1] + arrowTo.getHeight() / 2f - location[1];
                    pos += arrowPosDelta;
                    break;
                }
                pos = length / 2 + arrowPosDelta;
                break;
            case SelfCenter:
            default:
                pos = length / 2 + arrowPosDelta;
                break;
        }
        return Math.max(min, Math.min(max, pos));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        rect.set(arrowDirection == ArrowDirection.Left ? arrowHeight : 0,
                arrowDirection == ArrowDirection.Up ? arrowHeight : 0,
                w - (arrowDirection == ArrowDirection.Right ? arrowHeight : 0),
                h - (arrowDirection == ArrowDirection.Down ? arrowHeight : 0));
        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        float half = arrowWidth / 2;
        // With Auto, this stub draws no arrow and adds no padding, just as with None, unlike
        // BubbleView, which resolves Auto to a side facing the target view.
        switch (arrowDirection) {
            case Up:
            case Down: {
                float x = arrowPosition(true, rect.left + cornerRadius + half, rect.right - cornerRadius - half);
                float base = arrowDirection == ArrowDirection.Down ? rect.bottom : rect.top;
                float tip = arrowDirection == ArrowDirection.Down ? h : 0;
                path.moveTo(x - half, base);
                path.lineTo(x, tip);
                path.lineTo(x + half, base);
                path.close();
                break;
            }
            case Left:
            case Right: {
                float y = arrowPosition(false, rect.top + cornerRadius + half, rect.bottom - cornerRadius - half);
                float base = arrowDirection == ArrowDirection.Right ? rect.right : rect.left;
                float tip = arrowDirection == ArrowDirection.Right ? w : 0;
                path.moveTo(base, y - half);
                path.lineTo(tip, y);
                path.lineTo(base, y + half);
                path.close();
                break;
            }
            default:
                break;
        }
        canvas.drawPath(path, fillPaint);
        super.onDraw(canvas);
    }
}
