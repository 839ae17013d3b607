/*
 * Inflates shoptuijian_layout, then sets the title text through the inherited setTitleText; the
 * page adds no behaviour of its own.
 */
package com.syrerio.activity;

import android.os.Bundle;

import com.syrerio.R;

/**
 * 店铺推荐（联系人"商家"页的"店铺推荐"一行打开）。代码中只有这个入口，没有说明页面内容的其他线索，
 * 所以现在只是带标题栏（可返回）的空页面。
 */
public class ShopTuiJianActivity extends BaseTitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoptuijian_layout);
		setTitleText("店铺推荐");
	}
}
