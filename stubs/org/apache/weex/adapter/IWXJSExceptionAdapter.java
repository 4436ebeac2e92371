package org.apache.weex.adapter;

/** Stand-in for Weex's IWXJSExceptionAdapter (org.apache.weex.adapter): told of JS exceptions. */
public interface IWXJSExceptionAdapter {
    void onJSException(Object exception);
}
