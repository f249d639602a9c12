/*
 * Stand-in for the LVNews loading animation, which no registry serves: a square outline that fills up
 * while the animation runs; the view shows while it runs and hides when it stops.
 */
package com.ldoublem.loadingviewlib.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LVNews extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float fraction;

    public LVNews(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    public void setViewColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void startAnim() {
        setVisibility(VISIBLE);
        animator.start();
    }

    public void stopAnim() {
        animator.cancel();
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(2, 2, w - 2, h - 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(2, h - 2 - (h - 4) * fraction, w - 2, h - 2, paint);
    }
}
