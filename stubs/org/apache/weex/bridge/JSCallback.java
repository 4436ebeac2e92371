package org.apache.weex.bridge;

/** Stand-in for Weex's JSCallback (org.apache.weex.bridge): a callback into JS. */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
