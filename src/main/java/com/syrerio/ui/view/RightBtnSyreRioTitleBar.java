package com.syrerio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrerio.R;

/**
 * Extends the title bar with an image button on the right and routes both its clicks and
 * back-button clicks to one OnBtnClickListener. The parent constructor builds the title and
 * optional back button first, so init here can already see mBackBtn.
 */
public class RightBtnSyreRioTitleBar extends SyreRioTitleBar{

    Context mContext;
    ImageView mRightBtn;

    /**
     * Null until setOnBtnClickListener is called; clicks before that are ignored.
     */
    OnBtnClickListener mOnBtnClickListener;
    public RightBtnSyreRioTitleBar(Context context,AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs){

        mRightBtn = new ImageView(mContext);
        addView(mRightBtn);
        // initBtnParams replaces the view's params with new ones, so the right-edge rule has to be
        // added after it, on the params it set.
        initBtnParams(mRightBtn);
        LayoutParams params = (LayoutParams)mRightBtn.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRightBtn.setLayoutParams(params);
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
                R.styleable.RightBtnSyreRioTitleBar);
        int drawable = typedArray.getResourceId(0, R.drawable.liebiao);
        typedArray.recycle();
        mRightBtn.setImageResource(drawable);
        mRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnBtnClickListener != null){
                    mOnBtnClickListener.onRightBtnClick();
                }
            }
        });

        // mBackBtn exists only when the parent's show-back attribute is true. This replaces the
        // parent's listener, so setOnBackClickListener callbacks no longer fire.
        if(mBackBtn != null){
            mBackBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnBtnClickListener != null){
                        mOnBtnClickListener.onBackClick();
                    }
                }
            });
        }
    }

    /**
     * mRightBtn is always created by the constructor, so this never sees null.
     */
    public void setRightBtnVisibility(int visibility){
        mRightBtn.setVisibility(visibility);
    }

    /**
     * Returns the view itself so callers can change it directly, for example its image.
     */
    public View getRightBtn(){
        return mRightBtn;
    }


    /**
     * 按钮被点击后的回调接口
     */
    public interface OnBtnClickListener{
        void onRightBtnClick();
        void onBackClick();
    }

    public void setOnBtnClickListener(OnBtnClickListener listener){
        mOnBtnClickListener = listener;
    }
}
