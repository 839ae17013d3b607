/*
 * Holds one GestureDrawline inside a frame and passes setup and clearing on to it, so callers
 * build, attach and reset the gesture grid through one object.
 */
package com.syrerio.shoushimima;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 手势密码的九宫格容器
 */
public class GestureContentView extends FrameLayout {

	private GestureDrawline gestureDrawline;

	/**
	 * @param isVerify 是否校验密码
	 * @param passWord 服务器保存的密码（校验时用）
	 * @param callBack 手势输入、校验结果的回调
	 */
	public GestureContentView(Context context, boolean isVerify, String passWord,
			GestureDrawline.GestureCallBack callBack) {
		super(context);
		// The mode, stored hash and callback go straight to the drawing view, and this container
		// keeps no state of its own.
		gestureDrawline = new GestureDrawline(context, isVerify, passWord, callBack);
		addView(gestureDrawline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 把九宫格加到给定的布局里
	 */
	public void setParentView(ViewGroup parent) {
		// Call this only once per instance, because Android throws when a view that already has a
		// parent is added again.
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 清除连线，delayTime 毫秒后清除（期间显示为错误状态）
	 */
	public void clearDrawlineState(long delayTime) {
		gestureDrawline.clearDrawlineState(delayTime);
	}
}
