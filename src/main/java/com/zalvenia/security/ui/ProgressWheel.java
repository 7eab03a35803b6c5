/*
 * Draws a 90-degree stroked arc in the accent colour, inset 8 px on every side so the 8 px stroke
 * is not clipped. Once startSpinning is called, each draw advances the arc and schedules the next
 * draw, and nothing in this class sets spinning back to false.
 */
package com.zalvenia.security.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zalvenia.security.R;

/**
 * An arc that turns while spinning.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning;
    private int angle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void startSpinning() {
        spinning = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(8, 8, getWidth() - 8, getHeight() - 8);
        canvas.drawArc(bounds, angle, 90, false, paint);
        if (spinning) {
            // At ten degrees per frame the angle wraps at 360 (350 becomes 0). A full turn takes
            // 36 frames, about 0.6 s with frames 16 ms apart.
            angle = (angle + 10) % 360;
            postInvalidateDelayed(16);
        }
    }
}
