/*
 * Lets a host expose its PublishStudio to code that only knows this interface.
 */
package com.obtara.easylive.live.publisher.activity;

import com.obtara.easylive.live.publish.PublishStudio;

public interface PublishComponentProvider {

    PublishStudio getPublishComponent();
}
