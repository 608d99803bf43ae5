/*
 * A LinearLayout that is always clickable and, when no background was set, uses the theme's
 * selectableItemBackground drawable for touch feedback.
 */
package com.evrilin.student.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可点击的行容器，按下时显示系统的点击反馈（未设置背景时）
 */
public class RippleView extends LinearLayout {

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // The super constructor has already applied any background from the layout attributes, so
        // one given there is kept.
        if (getBackground() == null) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
            setBackgroundDrawable(a.getDrawable(0));
            // The styled-attribute array is recycled once the drawable has been read from it.
            a.recycle();
        }
    }
}
