/*
 * A ConstraintLayout panel that inflates the intro layout into itself and, when its back image is
 * tapped, hides itself and tells an optional close listener. All three constructors run initView,
 * so the back button is wired whether the view is built in code or from XML. The listener is one
 * replaceable field read at click time through the static getListener accessor, so a listener set
 * after construction still takes effect.
 */
package com.obtara.easylive.live.multiuserlive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.easylive.utils.ViewUtils;

public final class ELMultiOperateIntroView extends ConstraintLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnIntroOperateListener listener;

    public ELMultiOperateIntroView(Context context) {
        super(context);
        initView();
    }

    public ELMultiOperateIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ELMultiOperateIntroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private final void initView() {
        // When a Robust patch takes over, neither the layout inflation nor the back-button wiring
        // happens here.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10741, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with this view as root attaches the layout's views as children, which is why
        // findViewById on this view finds the back image next.
        LayoutInflater.from(getContext()).inflate(R.layout.el_multi_operate_intro, this);
        ((ImageView) findViewById(R.id.el_multi_intro_back)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            @SensorsDataInstrumented
            public final void onClick(View it) {
                if (PatchProxy.proxy(new Object[]{it}, this, changeQuickRedirect, false, 10742, new Class[]{View.class}, Void.TYPE).isSupported) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it);
                    return;
                }
                // The view is hidden before the listener runs, so onClose sees it already hidden;
                // with no listener set, the tap only hides the view.
                ViewUtils.hideView(ELMultiOperateIntroView.this);
                OnIntroOperateListener listener = ELMultiOperateIntroView.getListener(ELMultiOperateIntroView.this);
                if (listener != null) {
                    listener.onClose();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        });
    }

    /**
     * Static accessor through which the anonymous click handler reads the private listener field.
     */
    public static final OnIntroOperateListener getListener(ELMultiOperateIntroView view) {
        return view.listener;
    }

    /**
     * Replaces any previous listener; passing null stops close notices.
     */
    public final void setOnIntroOperateListener(OnIntroOperateListener listener) {
        this.listener = listener;
    }

    public interface OnIntroOperateListener {
        void onClose();
    }
}
