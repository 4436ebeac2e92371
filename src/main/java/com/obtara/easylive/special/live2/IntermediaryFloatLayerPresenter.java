/*
 * Adapts an IntermediaryFloatLayerFragment to FloatLayerBase, adding nothing beyond passing the
 * fragment to the base constructor.
 */
package com.obtara.easylive.special.live2;

import com.obtara.easylive.live.IntermediaryFloatLayerFragment;
import com.obtara.easylive.live.playcontrol.FloatLayerBase;

public class IntermediaryFloatLayerPresenter extends FloatLayerBase {

    public IntermediaryFloatLayerPresenter(IntermediaryFloatLayerFragment fragment) {
        super(fragment);
    }
}
