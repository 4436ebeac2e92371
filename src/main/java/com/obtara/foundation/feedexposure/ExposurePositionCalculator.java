/*
 * Contract for working out which item positions inside a container count as exposed, told whether
 * the container is currently scrolling.
 */
package com.obtara.foundation.feedexposure;

import java.util.List;

/**
 * 曝光位置计算器
 */
public interface ExposurePositionCalculator<T> {
    List<Integer> calculateExposedPositions(T container, boolean isScrolling);
}
