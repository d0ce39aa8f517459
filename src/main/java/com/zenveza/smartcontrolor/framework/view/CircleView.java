/*
 * Self-animating view. Each onDraw paints the pale disc, then the wave clipped to that disc, then
 * the text. While waving is true, it advances offset and schedules the next frame, so drawing
 * drives the animation without a separate timer.
 */
package com.zenveza.smartcontrolor.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water ball of the water purifier screen: a circle with a moving wave and the TDS value in the
 * middle. The wave moves until stopWave.
 */
public class CircleView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private String tdsValue = "--";
    /**
     * Phase shift in pixels; it grows by 8 on each frame.
     */
    private float offset = 0;
    private boolean waving = true;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTdsValue(String value) {
        tdsValue = value;
        invalidate();
    }

    public void stopWave() {
        waving = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(225, 240, 250));
        canvas.drawCircle(w / 2, h / 2, r, paint);
        path.reset();
        path.addCircle(w / 2, h / 2, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        Path wave = new Path();
        wave.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // The baseline is at 55% of the height, the amplitude is h/20 and there is one sine
            // period per width, with points 4 pixels apart; for h = 200, the surface swings
            // between 100 and 120.
            wave.lineTo(x, h * 0.55f + (float) Math.sin((x + offset) / w * 2 * Math.PI) * h / 20);
        }
        wave.lineTo(w, h);
        wave.close();
        paint.setColor(Color.rgb(70, 160, 230));
        canvas.drawPath(wave, paint);
        // Restored before the text is drawn, so the number is not clipped by the circle.
        canvas.restore();
        paint.setColor(Color.rgb(20, 60, 110));
        paint.setTextSize(r / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(tdsValue, w / 2, h / 2, paint);
        // About 20 frames per second; stopWave takes effect at the next draw, after which no
        // further frame is scheduled.
        if (waving) {
            offset += 8;
            postInvalidateDelayed(50);
        }
    }
}
