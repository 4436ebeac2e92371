package com.tortavio.weex.extend.module;

import org.apache.weex.common.WXModule;

/**
 * Weex 模块：页面间事件总线
 */
public class WXEventBusModule extends WXModule {
}
