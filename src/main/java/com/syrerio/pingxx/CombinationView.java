/*
 * Compound control that inflates layout_combinationview into this RelativeLayout and shows a
 * title, a description, a check box and an icon. At construction it reads the attributes "titles",
 * "desc_on", "desc_off" and "src" from the XML tag in the app's resource namespace, and it shows
 * desc_off as the first description. After that, callers read or set the check box state and
 * replace the description through setDesc.
 */
package com.syrerio.pingxx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.R;

/**
 * 自定义控件
 */
public class CombinationView extends RelativeLayout {
    /**
     * Must equal the xmlns URI used in the layout XML, or every getAttributeValue call returns
     * null and src returns 0.
     */
    private String namespace = "http://schemas.android.com/apk/res/com.syrerio";
    //标题
    private TextView tv_title;
    //内容
    private TextView tv_desc;
    //check
    private CheckBox cb_status;
    //图片
    private ImageView cbv_icon;
    //标题内容
    private String title = "";
    //开内容
    private String desc_on = "";
    //关内容
    private String desc_off = "";
    //图片资源
    private int src;

    /**
     * Only this constructor exists, so the view is built from layout XML, and attrs must not be
     * null since its methods are called directly.
     */
    public CombinationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //加载自定义控件布局
        View view = View.inflate(context, R.layout.layout_combinationview, this);
        //找控件
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);

        cb_status = (CheckBox) view.findViewById(R.id.cb_status);
        cbv_icon = (ImageView) view.findViewById(R.id.cbv_icon);
        //获取自定义属性
        title = attrs.getAttributeValue(namespace, "titles");
        desc_on = attrs.getAttributeValue(namespace, "desc_on");
        desc_off = attrs.getAttributeValue(namespace, "desc_off");
        // A default of 0 means no icon; the check below leaves the layout's own image in place in
        // that case.
        src = attrs.getAttributeResourceValue(namespace, "src", 0);
        //赋值
        if (title != null) {
            tv_title.setText(title);
        }
        if (desc_off != null) {
            tv_desc.setText(desc_off);
        }
        if (src != 0) {
            cbv_icon.setImageResource(src);
        }

    }

    /**
     * 返回checkbox的状态
     *
     * @return 状态true, 状态false
     */
    public boolean isChecked() {
        // No separate flag is kept, so the result is whatever the check box shows, including user
        // taps.
        return cb_status.isChecked();
    }

    /**
     * 设置checkbox的状态
     *
     * @param checked 状态
     */
    public void setChecked(boolean checked) {
        cb_status.setChecked(checked);
    }

    /**
     * 设置描述内容
     *
     * @param text 新文字
     */
    public void setDesc(String text) {
        tv_desc.setText(text);
    }
}
