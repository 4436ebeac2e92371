package com.tortavio.taskqueue;

/**
 * Decides, per failure, whether a task runs again; returning false ends retries for that task.
 */
public interface TaskRetryPolicy {
	/**
	 * 任务失败，确认是否需要重试。
	 * @param task 当前任务
	 * @param error 重试错误
	 * @return true：重试；false：不重试
	 */
	boolean retry(TaskTracker task, TaskError error);
}
