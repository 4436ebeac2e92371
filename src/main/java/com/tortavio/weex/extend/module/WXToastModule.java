package com.tortavio.weex.extend.module;

import org.apache.weex.common.WXModule;

/**
 * Weex 模块：Toast 提示
 */
public class WXToastModule extends WXModule {
}
