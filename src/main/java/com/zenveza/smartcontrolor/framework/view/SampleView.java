/*
 * Draws a percentage gauge: a 270° arc split into a colored part and a translucent remainder, the
 * percentage in large text with a unit, a title, and 0% and 100% labels under the ends of the arc.
 * onMeasure stores the centre and radius that onDraw reads, and each setter stores a value and
 * requests a redraw. setDevice switches the unit and title between humidity and the default.
 * setProgress with a string shows that string in place of a zero value.
 */
package com.zenveza.smartcontrolor.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SampleView extends View {
    /**
     * These sizes are per instance, and each onMeasure sets them for this view.
     */
    private int arcLineWidthMax = 5;
    private int arcLineLength = 10;
    private int arcLineLengthMax = 20;
    private static final int COUNT = 65;
    private static final float ARC_EACH_PROGRESS = 4.21875f;// 每个刻度的弧度
    private static final int ARC_FULL_DEGREE = 270;// 弧的总幅度
    private int width, height;
    private Paint progressPaint;
    private Paint textPaint;
    private Paint textBgPaint;
    private Rect textBounds = new Rect();
    /**
     * Full-scale value; onDraw divides by it, so it must not be zero.
     */
    private float max = 100;
    /**
     * onDraw uses it unclamped for both the arc sweep and the percentage.
     */
    private float progress;
    private int centerX, centerY, circleRadius;
    private RectF circleRectF;
    /**
     * Shown instead of the number while progress is exactly 0; once set, only another non-empty
     * string replaces it.
     */
    private String progressString = "";

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * Colors only the progress arc; all text keeps the text paint's white.
     */
    public void setProgressColor(int color) {
        this.textColor = color;
        invalidate();
    }

    /**
     * Leaves progress at the new value and redraws through postInvalidate, so it can be called off
     * the UI thread; progressString is kept as it was.
     */
    public void setProgress(float progress) {
        this.progress += (progress - this.progress);
        postInvalidate();
    }

    /**
     * A null or empty string keeps the previous progressString.
     */
    public void setProgress(float progress, String progressString) {
        this.progress = progress;
        if (null != progressString && progressString.length()>0)
            this.progressString = progressString;
        postInvalidate();
    }

    /**
     * Redraws with invalidate, so call it on the UI thread.
     */
    public void setProgressSync(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * onDraw compares only isHumidity: it selects the %RH unit and the humidity title, and every
     * other value gets % and the default title.
     */
    public final int isNone = 50;
    public final int isClear = 51;
    public final int isHumidity = 52;
    private int deviceShow = 0;

    public void setDevice(int device) {
        this.deviceShow = device;

        invalidate();
    }

    private void init() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        textBgPaint = new Paint();
        textBgPaint.setColor(Color.YELLOW);
        textBgPaint.setAntiAlias(true);
    }

    public SampleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SampleView(Context context) {
        super(context);
        init();
    }

    public SampleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reads back the size that super.onMeasure settled on, so the drawing fits the measured
        // view.
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        int w = (Math.min(width, height) >> 1);// 获取比较小的值
        arcLineWidthMax = Math.round(w / 25f);
        arcLineLength = Math.round(w / 25f);
        arcLineLengthMax = Math.round(w / 15f);
        // The radius is half the smaller side, for example 300 for a 600 by 700 view, and the arcs
        // below sit 30 pixels inside it.
        circleRadius = Math.min(width, height) >> 1;
        centerX = width / 2;
        centerY = height / 2;

        circleRectF = new RectF();
        circleRectF.left = centerX - circleRadius;
        circleRectF.top = centerY - circleRadius;
        circleRectF.right = centerX + circleRadius;
        circleRectF.bottom = centerY + circleRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With max 100, a progress of 40 sweeps 108° and leaves 162° for the remainder.
        float sweepAngle = ARC_FULL_DEGREE * progress / max;
        {
            progressPaint.setStyle(Paint.Style.STROKE);

            progressPaint.setColor(textColor);
            progressPaint.setStrokeWidth(arcLineWidthMax);
            // The arc radius is a fixed 30 pixels inside circleRadius and does not scale with the
            // view.
            canvas.drawArc(RectFSpace(circleRadius - 30), 45 + 90, sweepAngle,
                    false, progressPaint);
            progressPaint.setColor(Color.parseColor("#3fffffff"));
            canvas.drawArc(RectFSpace(circleRadius - 30), 45 + 90 + sweepAngle,
                    ARC_FULL_DEGREE - sweepAngle, false, progressPaint);
        }
        textPaint.setTextSize(circleRadius / 1.5f);
        // Percentage of max truncated to an int, for example progress 37 with max 50 gives 74.
        String str = (int) (progress * 100 / max) + "";
        // Measures a single digit so the vertical offset is the same for every value.
        textPaint.getTextBounds("8", 0, 1, textBounds);
        float textHeight = textBounds.height();
        // The string replaces the number only when progress is exactly 0 and a string has been
        // set.
        if (progress == 0 && progressString.length()>0) {
            float textWidth1 = textPaint.measureText(progressString);
            canvas.drawText(progressString, (centerX) - (textWidth1 / 2),
                    (centerY) + (textHeight / 3), textPaint);
        } else {
            float textWidth = textPaint.measureText(str);
            canvas.drawText(str, (centerX) - (textWidth / 2),
                    (centerY) + (textHeight / 3), textPaint);
            if (deviceShow == isHumidity) {
                textPaint.setTextSize(circleRadius / 7f);
                textPaint.getTextBounds("8", 0, 1, textBounds);
                float textHeight1 = textBounds.height();
                // The unit begins 5 pixels right of the number, and its baseline sits 1.2
                // small-digit heights below the centre.
                canvas.drawText("%RH", (centerX) + (textWidth / 2) + 5,
                        (centerY) + (textHeight1 * 6 / 5), textPaint);
            } else {
                textPaint.setTextSize(circleRadius / 5f);
                textPaint.getTextBounds("8", 0, 1, textBounds);
                float textHeight1 = textBounds.height();
                canvas.drawText("%", (centerX) + (textWidth / 2) + 5,
                        (centerY) + (textHeight1 * 4 / 3), textPaint);
            }
        }
        // The title is placed half a radius below the centre.
        textPaint.setTextSize(circleRadius / 7f);
        String text = deviceShow == isHumidity ? "当前空气湿度" : "滤芯剩余时间";
        float textWidth = textPaint.measureText(text);
        canvas.drawText(text, (centerX) - (textWidth / 2), (centerY)
                + ((circleRadius / 2f)), textPaint);

        textPaint.setTextSize(circleRadius / 8f);
        // Integer division places the labels: with centerX and centerY of 300, 0% starts at x 100
        // and 100% at x 426, both at y 525.
        canvas.drawText("0%", centerX - centerX / 3 * 2, centerY + centerY / 4
                * 3, textPaint);
        canvas.drawText("100%", (centerX) + (centerX / 7 * 3),
                centerY + centerY / 4 * 3, textPaint);
    }

    private int textColor = Color.WHITE;

    public String calColor(float progress, String startColor, String endColor) {
        float p = progress;
        int sA = getIntValue(startColor, 1, 3);
        int sR = getIntValue(startColor, 3, 5);
        int sG = getIntValue(startColor, 5, 7);
        int sB = getIntValue(startColor, 7, 9);
        int eA = getIntValue(endColor, 1, 3);
        int eR = getIntValue(endColor, 3, 5);
        int eG = getIntValue(endColor, 5, 7);
        int eB = getIntValue(endColor, 7, 9);
        int cA = (int) (sA + (eA - sA) * p);
        int cR = (int) (sR + (eR - sR) * p);
        int cG = (int) (sG + (eG - sG) * p);
        int cB = (int) (sB + (eB - sB) * p);

        return "#" + getHexString(cA) + getHexString(cR) + getHexString(cG)
                + getHexString(cB);
    }

    private int getIntValue(String str, int begin, int end) {
        return Integer.parseInt(str.substring(begin, end), 16);
    }

    private String getHexString(int i) {
        String str = Integer.toHexString(i);
        if (str.length() == 1)
            str = "0" + str;
        return str;
    }

    public RectF RectFSpace(float space) {
        return new RectF(centerX - space, centerY - space, centerX + space,
                centerY + space);
    }
}
