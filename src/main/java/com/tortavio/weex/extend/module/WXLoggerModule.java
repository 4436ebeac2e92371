package com.tortavio.weex.extend.module;

import org.apache.weex.common.WXModule;

/**
 * Weex 模块：日志
 */
public class WXLoggerModule extends WXModule {
}
