package com.tortavio.weex.extend.module;

import org.apache.weex.common.WXModule;

/**
 * Weex 模块：页面生命周期
 */
public class WXPageLifeCycleModule extends WXModule {
}
