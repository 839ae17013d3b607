/*
 * Builds a title bar with a fixed background colour, a centred white title and, when the first
 * styled attribute is true, a back arrow on the left. Clicks on the back arrow go to an
 * OnBackClickListener set later. The two public final helpers give child views the bar's standard
 * padding, full height and vertical centring, and subclasses call them from their own setup after
 * this constructor has run.
 */
package com.syrerio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.DensityUtils;

public class SyreRioTitleBar extends RelativeLayout{
    Context mContext;
    /**
     * Null unless the show-back attribute was true; subclasses and setTitleInLeft rely on it.
     */
    ImageView mBackBtn;
    TextView mTitleTV;
    OnBackClickListener mOnBackClickListener;
    public SyreRioTitleBar(Context context,AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs){
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
                R.styleable.SyreRioTitleBar);
        setBackgroundColor(getResources().getColor(R.color.titlebackcolor));
        // Attribute positions in the SyreRioTitleBar styleable: 0 is the back-button flag, 1 the
        // title text.
        boolean showBackBtn = typedArray.getBoolean(0,false);
        initTitleTV();
        String text = typedArray.getString(1);
        typedArray.recycle();
        mTitleTV.setText(text);
        if (showBackBtn) {
            initBackBtn();
        }
    }

    private void initTitleTV(){
        mTitleTV = new TextView(mContext);
        // addView must come before getLayoutParams below, because a TextView made in code has no
        // params until the layout gives it defaults.
        addView(mTitleTV);
        mTitleTV.setTextSize(18);
        mTitleTV.setTextColor(getResources().getColor(R.color.white));
        mTitleTV.setGravity(Gravity.CENTER);
        LayoutParams params = (LayoutParams)mTitleTV.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleTV.setLayoutParams(params);
    }

    private void initBackBtn(){
        mBackBtn = new ImageView(mContext);
        addView(mBackBtn);
        initBtnParams(mBackBtn);
        mBackBtn.setImageResource(R.drawable.fanhui);
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnBackClickListener != null){
                    mOnBackClickListener.onClick();
                }
            }
        });
    }

    public final void initBtnParams(ImageView imageView){
        int padding = DensityUtils.dp2px(mContext,10);
        imageView.setPadding(padding, 0, padding, 0);
        // Height matches the bar and width wraps the image, so the clickable area spans the bar's
        // full height.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setLayoutParams(params);
    }

    /**
     * Same layout as initBtnParams, plus padding on all sides and the title's white size-18 text.
     */
    public final void initTvParams(TextView textView){
        int padding = DensityUtils.dp2px(mContext,10);
        textView.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(params);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(18);
    }


    public void setTitleText(String text){
        if(mTitleTV != null){
            mTitleTV.setText(text);
        }
    }

    public void setTitleInLeft(boolean inLeft){
        // Puts the title to the right of the back arrow, which exists only when show-back was set;
        // the id is assigned here so the RIGHT_OF rule can point at it.
        LayoutParams params = (LayoutParams)mTitleTV.getLayoutParams();
        mBackBtn.setId(125);
        params.addRule(RelativeLayout.RIGHT_OF,mBackBtn.getId());
        mTitleTV.setLayoutParams(params);
    }
    /**
     * 返回键的点击事件回调接口
     */
    public interface OnBackClickListener{
        void onClick();
    }

    public void setOnBackClickListener(OnBackClickListener listener){
        mOnBackClickListener = listener;
    }
}
