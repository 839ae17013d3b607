/*
 * Adds the shared title bar on top of BaseStatusBarActivity. Once the parent has built the wrapped
 * layout, initTitleBar fetches the title bar, makes it visible and routes its back button to
 * onBack. onBackPressed routes the hardware back key to the same method, so a subclass overrides
 * onBack alone to change both.
 */
package com.syrerio.activity;

import android.view.View;

import com.syrerio.ui.view.SyreRioTitleBar;

/**
 *   显示了自己的标题栏
 */
public abstract class BaseTitleBarActivity extends BaseStatusBarActivity {

    protected SyreRioTitleBar mTitleBar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initTitleBar();

    }


    protected void initTitleBar() {
        mTitleBar = getTitleBar();
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setOnBackClickListener(new SyreRioTitleBar.OnBackClickListener() {
            @Override
            public void onClick() {
                onBack();
            }
        });


    }

    /**
     *   设置标题布局位置
     * @param isLeft
     */
    public void setTitleLeft(boolean isLeft) {
        // Unlike setTitleText, this has no null check, so it must only be called after
        // setContentView.
        mTitleBar.setTitleInLeft(isLeft);
    }

    /**
     * 返回按钮被点击,一般活动直接 finish
     */
    protected void onBack() {
        finish();
    }

    /**
     * 标题文字
     * @param text
     */
    public void setTitleText(String text) {
        if (mTitleBar != null) {
            mTitleBar.setTitleText(text);
        }
    }
    // 重写手机自带的返回事件，把它映射到自定标题栏的返回事件
    @Override
    public void onBackPressed() {
        onBack();
    }
}
