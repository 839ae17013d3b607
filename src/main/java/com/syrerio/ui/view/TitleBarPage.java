/*
 * Builds a page root in code: a white title bar holding the back text, the title and an optional
 * right view, stacked above any content that callers add afterwards.
 */
package com.syrerio.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 在代码里搭界面的页面（没有布局文件）的根布局：浅灰底的竖直 LinearLayout，顶上是白色标题栏，
 * 左边文字返回键（点了关闭页面）、中间标题，right 不为 null 时放在标题栏右边。页面内容接着 addView。
 */
public class TitleBarPage extends LinearLayout {

	public TitleBarPage(final Activity activity, String backText, String titleText, View right) {
		super(activity);
		float density = getResources().getDisplayMetrics().density;
		// 14dp of padding on every side of the back text; at density 2 that is 28px.
		int pad = (int) (14 * density);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.parseColor("#f2f2f2"));

		LinearLayout titleBar = new LinearLayout(activity);
		titleBar.setOrientation(LinearLayout.HORIZONTAL);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setBackgroundColor(Color.WHITE);
		TextView back = new TextView(activity);
		back.setText(backText);
		back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		back.setPadding(pad, pad, pad, pad);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		titleBar.addView(back);
		TextView title = new TextView(activity);
		title.setText(titleText);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setTextColor(Color.BLACK);
		title.setGravity(Gravity.CENTER);
		// Width 0 with weight 1 gives the title all the width left after the back text and the
		// right view.
		titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (right == null) {
			// 右边空出与返回键差不多的宽度，标题才在整行居中
			title.setPadding(0, 0, (int) (56 * density), 0);
		} else {
			titleBar.addView(right);
		}
		addView(titleBar);
	}
}
