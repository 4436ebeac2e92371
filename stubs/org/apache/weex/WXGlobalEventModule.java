package org.apache.weex;

import org.apache.weex.common.WXModule;

/** Stand-in for Weex's WXGlobalEventModule (org.apache.weex): the module behind globalEvent listeners. */
public class WXGlobalEventModule extends WXModule {
}
