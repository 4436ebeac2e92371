/*
 * Holder with public fields for a task's days, repetition type, duration and description.
 */
package com.obtara.easylive.model;

import java.io.Serializable;

public class Follow implements Serializable {
	public int	days;
	public int	repetition; // 1: 1次性任务 0: 长期任务
	public int	duration;
	public String desc;
}
