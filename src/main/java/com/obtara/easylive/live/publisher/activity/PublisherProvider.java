/*
 * Lets hosts hand out their PublishStudio to other code.
 */
package com.obtara.easylive.live.publisher.activity;

import com.obtara.easylive.live.publish.PublishStudio;

public interface PublisherProvider {

    PublishStudio getPublisher();
}
