/*
 * Draws an icon with a small overlay text, such as a count, and a caption below. The icon and
 * overlay share an inner RelativeLayout centred horizontally; the caption is a direct child placed
 * under that inner layout by its id. Icon and caption come from styled attributes, while the
 * overlay's text and visibility are set afterwards through the two setters.
 */
package com.syrerio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.R;
import com.syrerio.util.DensityUtils;

public class NotificationButton extends RelativeLayout{

    Context mContext;
    RelativeLayout mRelativeLayout;
    ImageView mImageView;
    TextView mNotificationTV;
    TextView mTextTV;
    public NotificationButton(Context context,AttributeSet attrs){
        super(context,attrs);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs){
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,R.styleable.NotificationButton);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        mRelativeLayout = new RelativeLayout(mContext);
        addView(mRelativeLayout);
        LayoutParams relativeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRelativeLayout.setLayoutParams(relativeLayoutParams);

        mImageView = new ImageView(mContext);
        int padding = DensityUtils.dp2px(mContext,5);
        mImageView.setPadding(padding,padding,padding,padding);
        // Fixed square for the icon; the padding set above lies inside this square and shrinks the
        // drawn image.
        int ivSize = DensityUtils.dp2px(mContext,35);
        LayoutParams ivParams = new LayoutParams(ivSize,ivSize);
        ivParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mImageView.setLayoutParams(ivParams);
        int imageRes = typedArray.getResourceId(0,R.drawable.newdaifukuan);
        mImageView.setImageResource(imageRes);
        mRelativeLayout.addView(mImageView);

        mNotificationTV = (TextView)layoutInflater.inflate(R.layout.notification_button_tv,null);
        mRelativeLayout.addView(mNotificationTV);
        LayoutParams nPTVParams = (LayoutParams)mNotificationTV.getLayoutParams();
        int margin = DensityUtils.dp2px(mContext,20);
        // Only a left margin is set and no alignment rule, so the overlay is placed at the inner
        // layout's top, shifted right by dp2px(20) from its left edge.
        nPTVParams.setMargins(margin,0,0,0);
        mNotificationTV.setLayoutParams(nPTVParams);

        mTextTV = (TextView)layoutInflater.inflate(R.layout.notification_button_text_tv,null);
        addView(mTextTV);
        String text = typedArray.getString(1);
        // The caption text is read before recycle, because the TypedArray must not be used after
        // this call.
        typedArray.recycle();
        mTextTV.setText(text);

        LayoutParams textTvParams = (LayoutParams)mTextTV.getLayoutParams();
        // The caption's BELOW rule refers to id 123, so the inner layout must carry that id for
        // the caption to stack under it.
        mRelativeLayout.setId(123);
        margin = DensityUtils.dp2px(mContext,5);
        textTvParams.setMargins(0,margin,0,0);
        textTvParams.addRule(RelativeLayout.BELOW,123);
        textTvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTextTV.setLayoutParams(textTvParams);
    }

    /**
     * Callable any time after construction, because init always creates mNotificationTV.
     */
    public void setNotificationNumber(String number){
        mNotificationTV.setText(number);
    }
    public void setNotificationVisibility(int visible){
        mNotificationTV.setVisibility(visible);
    }
}
