/*
 * Stacks two horizontally centred texts built in code: an upper one limited to nine characters
 * that can carry a red dot, and a smaller lower one whose text and colour come from styled
 * attributes. The lower text is placed under the upper one by id, and both can be changed later
 * through the setters.
 */
package com.syrerio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.DensityUtils;

/**
 *
 * 上下两个TextView
 */

public class DoubleVerticalTextView extends RelativeLayout{

    Context mContext;
    TextView mTopTV;
    TextView mBelowTV;

    public DoubleVerticalTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        init(attrs);
    }
    private void init(AttributeSet attrs){
        mTopTV = new TextView(mContext);
        addView(mTopTV);
        int padding = DensityUtils.dp2px(mContext,5);
        mTopTV.setPadding(padding,padding,padding,padding);
        // The length filter cuts any text set on the upper view to 9 characters, including text
        // passed to setText.
        InputFilter[] filters = {new InputFilter.LengthFilter(9)};
        mTopTV.setFilters(filters);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTopTV.setLayoutParams(params);

        mBelowTV = new TextView(mContext);
        addView(mBelowTV);
        mBelowTV.setTextSize(12);
        mBelowTV.setPadding(padding,padding,padding,padding);
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The BELOW rule refers to a view by id, so the upper view gets one here before the rule
        // is added.
        mTopTV.setId(124);
        params1.addRule(RelativeLayout.BELOW,mTopTV.getId());
        mBelowTV.setLayoutParams(params1);

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,R.styleable.DoubleVerticalTextView);
        // Position 0 of the styleable is not read; the upper text starts empty and is filled only
        // through setText.
        String text = typedArray.getString(1);
        mBelowTV.setText(text);
        int textColor = typedArray.getColor(2,
                getResources().getColor(R.color.darkgray));
        mBelowTV.setTextColor(textColor);
        typedArray.recycle();
    }


    public void setText(String string){
        if(mTopTV != null){
            mTopTV.setText(string);
        }
    }
    public void setBelowText(String text){
        if(mBelowTV != null){
            mBelowTV.setText(text);
        }
    }

    /**
     * Only VISIBLE and GONE are handled, so any other value such as INVISIBLE leaves the drawable
     * as it is. The dot sits to the right of the upper text, and its bounds are set from its
     * minimum size because setCompoundDrawables does not size it.
     */
    public void setRedDotVisibility(int visibility){
        switch (visibility){
            case View.VISIBLE:
                Drawable drawable = getResources().getDrawable(R.drawable.hongdian);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                mTopTV.setCompoundDrawables(null,null,drawable,null);
                mTopTV.setCompoundDrawablePadding(DensityUtils.dp2px(mContext,5));
                break;
            case View.GONE:
                mTopTV.setCompoundDrawables(null,null,null,null);
                break;
        }
    }
}
