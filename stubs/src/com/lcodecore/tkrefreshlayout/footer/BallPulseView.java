/*
 * Stand-in for the TwinklingRefreshLayout library (not served by any registry here): a load-more
 * footer drawing three balls that pulse in turn while it is shown.
 */
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws three gray balls whose radii pulse between 40% and 100% of 4dp, each 120 ms out of step,
 * redrawing every frame while shown.
 */
public class BallPulseView extends View {

    private static final long PERIOD_MS = 750;
    private static final long STEP_MS = 120;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BallPulseView(Context context) {
        this(context, null);
    }

    public BallPulseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float maxRadius = 4 * density;
        float gap = 8 * density;
        float cy = getHeight() / 2f;
        float cx = getWidth() / 2f - 2 * maxRadius - gap;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            float phase = ((now + i * STEP_MS) % PERIOD_MS) / (float) PERIOD_MS;
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.cos(Math.PI * phase));
            canvas.drawCircle(cx + i * (2 * maxRadius + gap), cy, maxRadius * scale, mPaint);
        }
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
