package com.obtara.easylive.live.publisher.activity;

import com.obtara.easylive.live.publisher.component.LivePublisher;

/**
 * LivePublishActivity returns its own publisher; LivePrepareActivity returns a new one on each
 * call.
 */
public interface PublishComponentProvider {

    LivePublisher getPublishComponent();
}
