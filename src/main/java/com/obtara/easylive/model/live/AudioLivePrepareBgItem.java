/*
 * Serializable holder for two image strings, a large one and a small one.
 */
package com.obtara.easylive.model.live;

import java.io.Serializable;

public class AudioLivePrepareBgItem implements Serializable {
    public String bigimg;
    public String smallimg;
}
