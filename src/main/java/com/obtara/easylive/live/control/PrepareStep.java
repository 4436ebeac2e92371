package com.obtara.easylive.live.control;

/**
 * One step of the mic guest's publish preparation; the outermost step holds the publish view.
 */
public class PrepareStep {
    public PrepareStep grandParent;
    public LivePublishViewImpl root;
}
