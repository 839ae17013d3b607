/*
 * Builds a row from styled attributes: a label with a dot icon on its left, centred vertically,
 * and, when the selected attribute is true, a second text pinned to the right edge. All setup
 * happens once in the constructor, and afterwards only the right-hand text can be changed, through
 * setMoreTvText.
 */
package com.syrerio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.DensityUtils;

public class DotTagView extends RelativeLayout{

    Context mContext;
    TextView mDotTagTV;
    TextView mMoreTV;
    public DotTagView(Context context,AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs){
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so it has no layout params until addView below gives it
        // RelativeLayout defaults; the cast on getLayoutParams works only after that call.
        mDotTagTV = (TextView)layoutInflater.inflate(R.layout.dot_tag_textview,null);
        addView(mDotTagTV);

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
                R.styleable.DotTagView);
        // Attributes are read by position in the DotTagView styleable: text, colour, icon,
        // selected flag, then the right-hand text.
        String text = typedArray.getString(0);
        int textColor = typedArray.getColor(1,getResources().getColor(R.color.fontcolor_body));
        int dotIcon = typedArray.getResourceId(2,R.drawable.dian3);
        boolean selected = typedArray.getBoolean(3,false);
        mDotTagTV.setTextColor(textColor);
        mDotTagTV.setText(text);
        LayoutParams DotTagTVParams = (LayoutParams)mDotTagTV.getLayoutParams();
        DotTagTVParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mDotTagTV.setLayoutParams(DotTagTVParams);
        Drawable icon = getResources().getDrawable(dotIcon);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the icon has no size.
        icon.setBounds(0,0,icon.getMinimumWidth(),icon.getMinimumHeight());
        mDotTagTV.setCompoundDrawables(icon,null,null,null);
        if(selected){
            mMoreTV = (TextView)layoutInflater.inflate(R.layout.dot_tag_textview_more,null);
            addView(mMoreTV);
            LayoutParams params = (LayoutParams)mMoreTV.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(0,0, DensityUtils.dp2px(mContext,5),0);
            mMoreTV.setLayoutParams(params);
            String moreTvText = typedArray.getString(4);
            if(!TextUtils.isEmpty(moreTvText)){
                mMoreTV.setText(moreTvText);
            }
            // Reads the same attribute position as the main label's colour, so both texts get one
            // colour.
            int moreTvTextColor = typedArray.getColor(1,getResources().getColor(R.color.fontcolor_body));
            mMoreTV.setTextColor(moreTvTextColor);
        }
        typedArray.recycle();
    }

    /**
     * Does nothing when selected was false, since the right-hand text was never created.
     */
    public void setMoreTvText(String text){
        if(mMoreTV != null){
            mMoreTV.setText(text);
        }
    }
}
