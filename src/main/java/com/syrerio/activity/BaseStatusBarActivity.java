/*
 * Wraps each subclass layout inside the shared activity_base_status_bar layout, placing it into
 * the ll_content container at full size, then shows or hides the apptitlebar placeholder by SDK
 * level. getTitleBar finds title_bar in that shared layout, so it returns a view only after
 * setContentView has run.
 */
package com.syrerio.activity;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.syrerio.R;
import com.syrerio.ui.view.SyreRioTitleBar;
import com.syrerio.util.Utils;

/**
 * 用于需要填充状态栏背景
 *
 */
public abstract class BaseStatusBarActivity extends BaseLoginReceiverActivity {

    LinearLayout mContentLL;
    View mContentView;


    /**
     * 设置layout内布局
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base_status_bar);
        mContentLL = (LinearLayout) findViewById(R.id.ll_content);
        // Inflated with a null root, so the layout's own root parameters are dropped; the
        // following lines supply MATCH_PARENT for both dimensions instead.
        mContentView = getLayoutInflater().inflate(layoutResID, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(params);
        mContentLL.addView(mContentView);
        setStatusBar();

    }
    /**
     *  根据系统版本显示或隐藏状态栏占位
     */
    private void setStatusBar() {
        //设置状态栏背景色
        Utils.setStatusBar(this);
        // JELLY_BEAN_MR2 is API 18, so the placeholder shows from API 19 up and is removed from
        // layout on 18 and below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            findViewById(R.id.apptitlebar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.apptitlebar).setVisibility(View.GONE);
        }
    }
    /**
     *  获取标题头
     * @return
     */
    protected SyreRioTitleBar getTitleBar() {
        return (SyreRioTitleBar) findViewById(R.id.title_bar);
    }

}
