/*
 * Stand-in for the TwinklingRefreshLayout library (not served by any registry here): a refresh
 * header with a spinner and a line of text that follows the pull ("下拉刷新", "释放刷新",
 * "正在刷新...").
 */
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SinaRefreshView extends LinearLayout {

    private final ProgressBar mProgress;
    private final TextView mText;

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = Math.round(20 * getResources().getDisplayMetrics().density);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        LayoutParams progressLp = new LayoutParams(size, size);
        progressLp.rightMargin = size / 2;
        addView(mProgress, progressLp);
        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onPull(false);
    }

    /** While pulling: whether letting go now starts a refresh. */
    public void onPull(boolean releaseToRefresh) {
        mProgress.setVisibility(View.GONE);
        mText.setText(releaseToRefresh ? "释放刷新" : "下拉刷新");
    }

    public void onRefreshing() {
        mProgress.setVisibility(View.VISIBLE);
        mText.setText("正在刷新...");
    }
}
