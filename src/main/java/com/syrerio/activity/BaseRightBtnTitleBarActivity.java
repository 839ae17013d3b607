/*
 * Adds a right-aligned image button to the title bar that BaseTitleBarActivity builds, and lets
 * subclasses replace it with a text button. Both buttons forward clicks to the abstract
 * onRightBtnClick.
 */
package com.syrerio.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.R;

public abstract class BaseRightBtnTitleBarActivity extends BaseTitleBarActivity {
    ImageView mRightBtn;
    TextView mRightTv;
    @Override
    protected void initTitleBar() {
        // super must run first so that mTitleBar exists before the button is added to it.
        super.initTitleBar();
        initRightBtn();
    }

    private void initRightBtn() {
        mRightBtn = new ImageView(this);
        mTitleBar.addView(mRightBtn);
        // The title bar supplies the base layout params; they are then read back as RelativeLayout
        // params and aligned to the right edge.
        mTitleBar.initBtnParams(mRightBtn);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRightBtn.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRightBtn.setLayoutParams(params);

        mRightBtn.setImageResource(R.drawable.liebiao);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightBtnClick();
            }
        });
    }
    public void setRightTvText(String text){
        //隐藏rightBtn
        if (null != mRightBtn){
            mRightBtn.setVisibility(View.GONE);
        }
        // The text view is created and wired only on the first call; later calls just update its
        // text.
        if (null == mRightTv) {
            mRightTv = new TextView(this);
            mTitleBar.addView(mRightTv);
            mTitleBar.initTvParams(mRightTv);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRightTv.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mRightTv.setLayoutParams(params);
            mRightTv.setText(text);
            mRightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightBtnClick();
                }
            });
        }else {
            mRightTv.setText(text);
        }
    }
    public void setRightBtnImageResource(int resId) {
        if (null != mRightBtn){
            mRightBtn.setImageResource(resId);
        }
    }

    public void setRightBtnVisibility(int visibility) {
        // Requires initTitleBar to have run, since mRightBtn is otherwise null.
        mRightBtn.setVisibility(visibility);
    }
    public View getRightBtn() {
        // Returns the image button even after setRightTvText has hidden it.
        return mRightBtn;
    }
    protected abstract void onRightBtnClick();
}
