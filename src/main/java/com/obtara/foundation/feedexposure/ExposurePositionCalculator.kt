package com.obtara.foundation.feedexposure

/**
 * @desc 曝光位置计算策略接口，按目标容器返回当前可见的 position 列表。
 */
interface ExposurePositionCalculator {
    /**
     * target is untyped, so each implementation casts it to its own container type.
     */
    fun calculateExposedPositions(target: Any, allowMultiple: Boolean): List<Int>
}
