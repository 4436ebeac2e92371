package com.obtara.easylive.live.control;

import com.obtara.easylive.model.CommonPushConfigs;

/**
 * The publishing side of a room as the gift, prop and mic controllers see it: the face-effect
 * path drawn on the preview, push settings, chat while publishing, and pause/release.
 */
public interface AudioEffectController {

    void updatePushConfigs(CommonPushConfigs configs);

    void setPropPath(String propPath);

    void updateEffectText(String effectPath);

    void setText(String effectPath);

    void sendChatMessage(String message);

    void resume();

    void release();

    interface Callback {
        default void onComplete() {
        }

        default void onConfirm() {
        }
    }

    class PublishCallback {
        public LivePublishViewImpl controller;

        public static class StatusHandler {
            public PublishCallback parent;
        }

        public static class UrlChangeHandler {
            public PublishCallback parent;
        }
    }
}
