package com.tortavio.weex.extend.module;

import org.apache.weex.common.WXModule;

/**
 * Weex 模块：弹窗
 */
public class WXELAlertModule extends WXModule {
}
