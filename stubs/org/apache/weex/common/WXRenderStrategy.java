package org.apache.weex.common;

/** Stand-in for Weex's WXRenderStrategy (org.apache.weex.common). */
public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE, DATA_RENDER, DATA_RENDER_BINARY, JSON_RENDER
}
