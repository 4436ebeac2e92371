package com.tortavio.weex.extend.module;

import org.apache.weex.common.WXModule;

/**
 * Weex 模块：友盟统计
 */
public class WXUmengModule extends WXModule {
}
