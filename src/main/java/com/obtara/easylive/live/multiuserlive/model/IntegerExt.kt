package com.obtara.easylive.live.multiuserlive.model

/**
 * The number, or -1 when there is none (as IntegerUtils.toInt).
 */
fun Int?.toInt(): Int = IntegerUtils.toInt(this)
