// Stand-in for the ProProgressViews library (not served here): a ring of dots whose highlighted
// dot advances while the view is shown.
package com.singh.daman.proprogressviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DottedArcProgress extends View {
    private static final int DOTS = 10;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int active;

    public DottedArcProgress(Context context) {
        this(context, null);
    }

    public DottedArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE53935);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, dot = Math.min(cx, cy) / 8f, radius = Math.min(cx, cy) - dot * 1.5f;
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS - Math.PI / 2;
            paint.setAlpha(i == active ? 255 : 90);
            canvas.drawCircle(cx + radius * (float) Math.cos(angle), cy + radius * (float) Math.sin(angle),
                    i == active ? dot * 1.5f : dot, paint);
        }
        if (isShown()) {
            active = (active + 1) % DOTS;
            postInvalidateDelayed(100);
        }
    }
}
