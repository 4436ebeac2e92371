/*
 * Subclass of IntermediaryTipController that hands the fragment to the superclass constructor and
 * gives onLayerShown an empty body, so calls to it do nothing in this class.
 */
package com.obtara.easylive.special.controller;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.receiver.controller.IntermediaryTipController;

public class IntermediaryFloatController extends IntermediaryTipController {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IntermediaryFloatController(IntermediaryFloatLayerFragment mFragment) {
        super(mFragment);
    }

    public void onLayerShown(View _rootLayer, boolean _showOrHide) {
    }
}
