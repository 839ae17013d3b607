/*
 * A LinearLayout subclass that adds no behaviour and has only a code constructor.
 */
package com.syrerio.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

public class ReboundLinearLayout extends LinearLayout{
    public ReboundLinearLayout(Context context) {
        super(context);
    }
}
