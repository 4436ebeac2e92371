/*
 * Immutable popup menu item made of optional text, an icon resource id and click and long-click
 * listeners. Every shorter constructor delegates down to the four-argument one, filling missing
 * text with null, the icon with 0 and the listeners with null.
 */
package com.obtara.easylive.model;

import android.view.View;

import java.io.Serializable;

/**
 * 弹板菜单项
 *
 */
public class ActionItem implements Serializable{
    

    /**
     * Null when the item is built from an icon id alone.
     */
    public final CharSequence text;
    
    /**
     * 0 when no icon is given.
     */
    public final int resId;
    
    public final View.OnClickListener clickListener;

    /**
     * Only the four-argument constructor sets this; every other constructor leaves it null.
     */
    public final View.OnLongClickListener longClickListener;

    
    public ActionItem(){
        this(null,0,null);
    }
    /**
     * 创建一个菜单项
     * @param resId 图标ID
     */
    public ActionItem(int resId, View.OnClickListener listener) {
        this(null, resId, listener);
    }
    /**
     * 创建一个菜单项
     * @param text 显示文本
     */
    public ActionItem(CharSequence text, View.OnClickListener listener){
        this(text,0,listener);
    }
    
    /**
     * 创建一个菜单项
     * @param text 显示文本
     * @param resId 图标ID
     */
    public ActionItem(CharSequence text, int resId, View.OnClickListener listener){
        this(text,resId,listener,null);
    }
    
    /**
     * 创建一个菜单项
     * @param text 显示文本
     * @param resId 图标ID
     */
    public ActionItem(CharSequence text, int resId, View.OnClickListener listener, View.OnLongClickListener longClickListener){
        this.text = text;
        this.resId = resId;
        this.clickListener = listener;
        this.longClickListener = longClickListener;
    }
}
