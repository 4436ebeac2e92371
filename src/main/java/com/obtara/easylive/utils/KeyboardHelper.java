/*
 * Detects the soft keyboard by comparing a view's height with the window's visible frame on every
 * global layout pass, and reports changes to a listener. The listener stays attached for the life
 * of the view tree; nothing here removes it.
 */
package com.obtara.easylive.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘监听工具类
 */
public class KeyboardHelper {
	public static void observeKeyboard(final View view,final KeyboardListener listener ){
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			//先前高度
			int lastHeight = -1;
			@Override
			public void onGlobalLayout() {
				//rootView即监听对象
				int rootViewHeight = view.getHeight();

				//遍历整个窗口的可见区域--不同于rooView
				Rect rect = new Rect();

				view.getWindowVisibleDisplayFrame(rect);
				//可见区域的底部即屏幕窗口显示的高度
				int displayHiehgt = (rect.bottom-rect.top);

				//虚拟隐藏区域
				int hiddenHeight = rootViewHeight - displayHiehgt;

				// Visible share of the view. Example: a 2000 px view with a 1100 px visible frame
				// gives 0.55, which lies inside 0.3–0.7, so the keyboard is reported open with 900
				// px covered.
				float sh = displayHiehgt*1.0f/rootViewHeight;

				// Only a change in hidden height triggers a callback, so repeated layouts in the
				// same keyboard state stay silent.
				if(lastHeight!=hiddenHeight){
					//键盘收起和打开的时候
					//可见高度占比在30%到70%之间时认为键盘已经打开
					if(sh>0.3&&sh<0.7){
						listener.onKeyboardChanged(hiddenHeight,true);
					}else if(sh>=1.0f){
						listener.onKeyboardChanged(hiddenHeight,false);
					}else{
						listener.onKeyboardChanged(hiddenHeight,false);
					}
				}
				lastHeight=hiddenHeight;

			}
		});
	}
	public interface KeyboardListener{
		/**
		 * 键盘状态发生变化的回调
		 * 被覆盖的高度
		 * @param coveredHeight
		 * 是否弹起
		 * @param isOpen
		 */
		void onKeyboardChanged(int coveredHeight, boolean isOpen);
	}
}
