package com.cpiz.android.bubbleview;

import android.view.View;

/** Stand-in for BubbleView's BubbleStyle (com.cpiz.android.bubbleview): how a bubble and its arrow are drawn. */
public interface BubbleStyle {

    enum ArrowDirection {
        None, Auto, Left, Up, Right, Down
    }

    enum ArrowPosPolicy {
        TargetCenter, SelfCenter, SelfBegin, SelfEnd
    }

    void setArrowDirection(ArrowDirection arrowDirection);

    ArrowDirection getArrowDirection();

    void setArrowPosPolicy(ArrowPosPolicy policy);

    void setArrowPosDelta(float delta);

    void setArrowTo(View targetView);

    void setCornerRadius(float radius);
}
