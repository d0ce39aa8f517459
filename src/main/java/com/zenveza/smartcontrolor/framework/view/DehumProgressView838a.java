/*
 * Draws the same style of humidity gauge for a 20 to 95 range: a 270-degree arc with its gap at
 * the bottom, a large reading in the centre, a caption, and 20% and 95% end labels. onMeasure
 * stores the centre and radius that onDraw places everything from, so it must run first. A
 * progress of -1 shows E1 and -2 shows E2, each with a %RH suffix and an empty arc; exactly 0
 * shows a stored text label once one is set. Each setter stores a value and requests a redraw, and
 * calColor separately blends two #AARRGGBB strings.
 */
package com.zenveza.smartcontrolor.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class DehumProgressView838a extends View {
    private Context context;

    /**
     * 进度条画笔
     */
    private Paint progressPaint;
    /**
     * 文字画笔
     */
    private Paint textPaint;
    private Paint textBgPaint;
    private Paint fullWaterPaint;
    private Paint cleanFrogPaint;
    /**
     * 进度条最大值
     */
    private float max = 100;
    /**
     * 进度条当前进度值
     */
    private float progress;
    private static final float ARC_EACH_PROGRESS = 4.21875f;
    private static final int COUNT = 65;
    /**
     * Total sweep in degrees; the filled arc and the grey track drawn after it always add up to
     * this.
     */
    private static final int ARC_FULL_DEGREE = 270;
    private int arcLineWidthMax = 5;
    private int arcLineLength = 10;
    private int arcLineLengthMax = 20;
    /**
     * 圆的外接矩形
     */
    private RectF circleRectF;
    private int width, height, circleRadius;
    /**
     * 圆心坐标
     */
    private int centerX, centerY;
    /**
     * Colour of the filled arc only, despite the name; the text stays white, and setProgressColor
     * replaces this value.
     */
    private int textColor = Color.parseColor("#00CC00");
    private Rect textBounds = new Rect();
    /**
     * Label drawn instead of the number while progress is exactly 0; it starts empty and only a
     * non-empty string replaces it.
     */
    private String progressString = "";

    /**
     * Only isHumidity is ever compared, against deviceShow in onDraw.
     */
    public final int isNone = 50;
    public final int isClear = 51;
    public final int isHumidity = 52;
    /**
     * Starts at 0, matching none of the codes, so the normal reading carries a plain % suffix
     * until setDevice runs.
     */
    private int deviceShow = 0;

    public DehumProgressView838a(Context context) {
        super(context);
        init();
    }

    public DehumProgressView838a(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DehumProgressView838a(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * After any call, the normal reading carries a smaller %RH suffix instead of %; invalidate
     * means this must run on the UI thread.
     */
    public void setDevice(int device) {
        deviceShow = isHumidity;
        invalidate();
    }

    /**
     * Every constructor calls this, so the paints exist before the first draw and onDraw only
     * adjusts them.
     */
    private void init() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textBgPaint = new Paint();
        textBgPaint.setColor(Color.YELLOW);
        textBgPaint.setAntiAlias(true);
        fullWaterPaint = new Paint();
        fullWaterPaint.setAntiAlias(true);
        cleanFrogPaint = new Paint();
        cleanFrogPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // These sizes belong to this instance and follow its own measured size.
        // Example: a 400x300 view has half of 300 = 150, giving width and length 6 and
        // max length 10.
        arcLineWidthMax = Math.round((Math.min(width, height) >> 1) / 25f);
        arcLineLength = Math.round((Math.min(width, height) >> 1) / 25f);
        arcLineLengthMax = Math.round((Math.min(width, height) >> 1) / 15f);
        // Half the shorter side, so the circle fits a non-square view: 400x300 gives radius 150
        // around centre (200,150).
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
        Log.i("dddddd", this.progress + "");
        /**
         * 弧线对应的进度百分比（20%~95%映射到0~100）
         */
        float textProgress;
        boolean isE1 = false;
        // The two error markers are tracked separately so the text step can draw E1 or E2 with a
        // %RH suffix.
        boolean isE2 = false;
        // Local copy used by the range tests and the log; the E1 and E2 branches set it to 0,
        // while the text step still reads this.progress.
        float progress = this.progress;
        //文字是否显示E1或E2
        if (this.progress == -1) {
            progress = 0f;
            isE1 = true;
            textProgress = 0;
            //文字是否正常显示
        } else if (this.progress  == -2) {
            progress = 0f;
            isE2 = true;
            textProgress = 0;
            //文字是否正常显示
        }else if ((progress == 0) || ((progress == 0) && (this.progressString.length() > 0)) || progress == 20) {
            textProgress = 0;
        } else if (progress >= 95) {
            textProgress = 100;
        } else if ((progress < 20) && (progress > 0)){
            textProgress = 0;
        } else {
            // Maps 20..95 onto 0..100: 57.5 gives (37.5/75)*100 = 50, which becomes a 135-degree
            // sweep with max 100.
            textProgress = (progress - 20f) / 75f * 100f;
        }
        Log.i("current progress", progress + "dddd"+textProgress);
        // Android measures arc angles clockwise from 3 o'clock, so a 270-degree sweep from 135
        // ends at 45 and leaves the gap at the bottom.
        float startProgress = 135;
        /**
         * 当前进度条的进度
         */
        float currentProgress = textProgress / max * ARC_FULL_DEGREE;

        // Sweep from textProgress: 50/100*270 = 135 degrees with max 100; setMax changes this
        // divisor, so max 200 would give 67.5.
        progressPaint.setStyle( Paint.Style.STROKE );
        progressPaint.setColor( textColor );
        progressPaint.setStrokeWidth( arcLineWidthMax );
        //圆弧类
        canvas.drawArc( RectFSpace( circleRadius - 30 ),
                startProgress, currentProgress, false, progressPaint );
        // The grey track begins where the filled arc stops and takes the remaining degrees, so the
        // two never overlap.
        progressPaint.setColor( Color.parseColor( "#3fffffff" ) );
        // Both arcs use the same square, 30 px inside the measured circle, so the stroke stays
        // clear of the view's edges.
        canvas.drawArc( RectFSpace( circleRadius - 30) ,
                startProgress + currentProgress, ARC_FULL_DEGREE - currentProgress, false, progressPaint );


        /*画文字*/
        textPaint.setTextSize( circleRadius / 1.5f );
        // The printed number is the raw progress scaled by max and truncated, not the 20..95 arc
        // value: 57.9 with max 100 prints 57, while the arc fill is (37.9/75)*100 ≈ 50.5%.
        String progressString = String.valueOf((int) (this.progress * 100 / max));
        // Measures one 8 at the large size for digit height; the baselines below add fractions of
        // it to centerY so the text sits about the centre.
        textPaint.getTextBounds("8", 0, 1, textBounds);
        float textHeight = textBounds.height();
        // Taken whenever progress is 0 with a label set; an E1 or E2 request keeps the stored
        // progress negative, so it skips this. A label of "E1" or "E2" is offset by the numeric
        // string's width; any other label is centred on its own width.
        if ((this.progress == 0) && (this.progressString.length() > 0) && (isE1 == false)) {
            // The width measured is that of the number string, "0" here, so an E1 label is shifted
            // left by 4/5 of that width, not by its own.
            float textWidth = textPaint.measureText( progressString );
            if(this.progressString.equals("E1"))
                canvas.drawText( this.progressString, centerX - textWidth * 4/5, centerY + textHeight / 3, textPaint);
            else
                canvas.drawText( this.progressString, centerX - textPaint.measureText( this.progressString ) / 2, centerY + textHeight / 3, textPaint);

        } else if ((this.progress == 0) && (this.progressString.length() > 0) && (isE2 == false)){
            float textWidth = textPaint.measureText( progressString );
            if(this.progressString.equals("E2"))
                canvas.drawText( this.progressString, centerX - textWidth * 4/5, centerY + textHeight / 3, textPaint);
            else
                canvas.drawText( this.progressString, centerX - textPaint.measureText( this.progressString ) / 2, centerY + textHeight / 3, textPaint);

        }else if (isE1){
            // E1 is centred on its own width, and the suffix starts 5 px past its right edge.
            float textWidthE1 = textPaint.measureText("E1");
            canvas.drawText( "E1", centerX - textWidthE1/2,
                    centerY + textHeight / 3, textPaint);
            // The suffix is smaller, so the 8 is measured again and the suffix baseline follows
            // its own digit height.
            textPaint.setTextSize( circleRadius / 7f );
            textPaint.getTextBounds("8", 0, 1, textBounds);
            textHeight = textBounds.height();
            canvas.drawText( "%RH", centerX + textWidthE1/2 + 5,
                    centerY + textHeight * 6 / 5, textPaint );
        } else if (isE2){
            // E2 is laid out exactly as E1 above: centred text, then %RH at a seventh of the
            // radius, 5 px past its right edge.
            float textWidthE2 = textPaint.measureText("E2");
            canvas.drawText( "E2", centerX - textWidthE2/2,
                    centerY + textHeight / 3, textPaint);
            textPaint.setTextSize( circleRadius / 7f );
            textPaint.getTextBounds("8", 0, 1, textBounds);
            textHeight = textBounds.height();
            canvas.drawText( "%RH", centerX + textWidthE2/2 + 5,
                    centerY + textHeight * 6 / 5, textPaint );
        }else{
            // Normal reading: the number is centred horizontally and its suffix starts 5 px past
            // its right edge.
            float textWidth = textPaint.measureText( progressString );
            canvas.drawText( progressString, centerX - textWidth / 2,
                    centerY + textHeight / 3, textPaint );
            // %RH is drawn at a seventh of the radius and % at a fifth, each with its own baseline
            // factor.
            if (deviceShow == isHumidity) {
                textPaint.setTextSize(circleRadius / 7f);
                textPaint.getTextBounds("8", 0, 1, textBounds);
                textHeight = textBounds.height();
                canvas.drawText("%RH", centerX + textWidth / 2 + 5,
                        centerY + textHeight * 6 / 5, textPaint);
            }else {
                textPaint.setTextSize(circleRadius / 5f);
                textPaint.getTextBounds("8", 0, 1, textBounds);
                textHeight = textBounds.height();
                canvas.drawText("%", centerX + textWidth / 2 + 5,
                        centerY + textHeight * 4 / 3, textPaint);
            }
        }
        // The caption and end labels are drawn in every state; each size is set before use because
        // the branches above leave textPaint at whatever size they used last.
        textPaint.setTextSize( circleRadius / 6f );
        float textWidth = textPaint.measureText( "当前湿度" );
        canvas.drawText( "当前湿度", centerX - textWidth / 2, centerY + circleRadius / 2f, textPaint );
        textPaint.setTextSize( circleRadius / 8f );
        // centerX / 5 * 2 and centerY / 4 * 3 use integer division: with centre (200,150) the 20%
        // label starts at x 120 with baseline y 261.
        canvas.drawText( "20%", centerX - (centerX / 5 * 2), centerY + centerY/4*3, textPaint );
        // This x uses float division: 200 / 9 * 2.9 ≈ 64.4, so 95% starts near x 264.4, on the
        // same baseline as 20%.
        canvas.drawText( "95%", centerX + centerX / 9f * 2.9f, centerY + centerY/4*3, textPaint );

    }




    /**
     * 设置最大值
     */
    public void setMax(int max) {
        // max divides both the arc sweep and the printed number, so changing it rescales both.
        this.max = max;
        invalidate();
    }

    public void setProgressColor(int color) {
        // Only the filled arc uses this colour; invalidate schedules the redraw and must be called
        // on the UI thread.
        textColor = color;
        invalidate();
    }

    /**
     * 设置当前进度值
     */
    public void setProgress(float progress) {
        // -1 is stored as the E1 marker; any other value, including -2 for E2, becomes the
        // progress as given, with no clamping here.
        if (progress != -1) {
            this.progress = this.progress + (progress - this.progress);
        } else {
            this.progress = progress;
        }
        Log.i("dddddd", this.progress + "ffff");
        // postInvalidate may be called from any thread, unlike setProgressSync, whose invalidate
        // must run on the UI thread.
        postInvalidate();
    }
    /**
     * 设置当前进度值
     */
    public void setProgress(float progress, String progressString) {
        this.progress = progress;
        // A null or empty label leaves the previous one in place; a label only shows while
        // progress is exactly 0.
        if ((progressString != null) && (progressString.length() > 0)) {
            this.progressString = progressString;
        }

        postInvalidate();
    }

    public void setProgressSync(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Blends two colours given as #AARRGGBB: each channel is read from its two hex digits, moved
     * fraction of the way to the end value, truncated and written back as two hex digits. Example:
     * fraction 0.5 from #00000000 to #ff000000 gives alpha 127, so "#7f000000". A string shorter
     * than nine characters makes substring throw, and non-hex digits make parseInt throw.
     */
    public String calColor(float fraction, String startColor, String endColor) {

        int startA = getIntValue(startColor, 1, 3);
        int startR = getIntValue(startColor, 3, 5);
        int startG = getIntValue(startColor, 5, 7);
        int startB = getIntValue(startColor, 7, 9);

        int endA = getIntValue(endColor, 1, 3);
        int endR = getIntValue(endColor, 3, 5);
        int endG = getIntValue(endColor, 5, 7);
        int endB = getIntValue(endColor, 7, 9);

        return "#"
                + getHexString((int) (startA + (endA - startA) * fraction))
                + getHexString((int) (startR + (endR - startR) * fraction))
                + getHexString((int) (startG + (endG - startG) * fraction))
                + getHexString((int) (startB + (endB - startB) * fraction));

    }

    private int getIntValue(String color, int star, int end) {

        // Takes the characters from star up to, but not including, end, and parses them as base
        // 16, so "ff" gives 255.
        String val = color.substring(star, end);
        return Integer.parseInt(val, 16);

    }

    private String getHexString(int value) {

        String hexString = Integer.toHexString(value);
        // Pads single-digit values so each channel keeps two digits: 10 becomes "a", then "0a".
        hexString = hexString.length() == 1 ? "0" + hexString : hexString;
        return hexString;

    }

    /**
     * 以圆心为中心、给定半径的正方形矩形
     */
    public RectF RectFSpace(float circleRadius) {
        // The parameter hides the field of the same name, so the square uses the given radius
        // around the measured centre; onDraw passes circleRadius - 30.
        return new RectF(centerX - circleRadius, centerY - circleRadius,
                centerX + circleRadius, centerY + circleRadius );
    }
}
