package com.tortavio.weex.extend.adapter;

/**
 * Weex 组件 "gifimage"
 */
public class GifImage4Weex {
}
