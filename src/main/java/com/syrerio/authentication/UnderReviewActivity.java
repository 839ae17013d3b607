/*
 * Builds a status page in code: a TitleBarPage with back text and title, followed by a large
 * colored "审核中" label and a gray explanatory line, both centered. It has no input or network work,
 * and nothing on the page changes after onCreate.
 */
package com.syrerio.authentication;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerio.ui.view.TitleBarPage;

/**
 * 实名认证审核中页面，只显示提示，返回即关闭。
 */
public class UnderReviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(buildContentView());
	}

	private View buildContentView() {
		float density = getResources().getDisplayMetrics().density;
		// Converts 14 dp to pixels by hand. At density 2.0 it is 28 px, so the status label gets
		// 112 px of top padding (pad * 4) and the tip 56 px on each side (pad * 2).
		int pad = (int) (14 * density);

		// TitleBarPage is used as a LinearLayout, so the two texts are added to it as children
		// below whatever it already holds.
		LinearLayout root = new TitleBarPage(this, "返回", "实名认证", null);

		TextView status = new TextView(this);
		status.setText("审核中");
		status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		status.setTextColor(Color.parseColor("#27b3a6"));
		status.setGravity(Gravity.CENTER);
		status.setPadding(pad, pad * 4, pad, pad);
		root.addView(status, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView tip = new TextView(this);
		tip.setText("您的实名认证资料已提交，正在人工审核中，请耐心等待审核结果。");
		tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tip.setTextColor(Color.DKGRAY);
		tip.setGravity(Gravity.CENTER);
		tip.setPadding(pad * 2, 0, pad * 2, pad);
		root.addView(tip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return root;
	}
}
