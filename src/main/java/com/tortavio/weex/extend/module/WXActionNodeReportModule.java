package com.tortavio.weex.extend.module;

import org.apache.weex.common.WXModule;

/**
 * Weex 模块：页面行为上报
 */
public class WXActionNodeReportModule extends WXModule {
}
