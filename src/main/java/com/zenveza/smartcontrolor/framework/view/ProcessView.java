/*
 * Draws a circular gauge on a 270° track that is open at the bottom. The gauge has a thin guide
 * arc, a white progress arc over a translucent remainder, a ring of tick marks, the value in large
 * text, a title and a level icon beside the title. onMeasure derives every size from the smaller
 * side of the view and stores it in fields, and onDraw reads those fields, so drawing depends on a
 * measure pass having run first. Callers set the value with setProgress or setProgressSync, the
 * range with setMax, the mode with setDevice and the icon with setBitmap, and each of these
 * requests a redraw. The icons are loaded through the Activity passed to setActivity.
 */
package com.zenveza.smartcontrolor.framework.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenveza.smartcontrolor.framework.R;

public class ProcessView extends View {
    /**
     * These sizes belong to each instance and are rewritten by its own onMeasure.
     */
    private int arcLineWidth = 2;
    private int arcLineWidthMax = 5;
    private int arcLineLength = 6;
    private int arcLineLengthMax = 12;
    private static final int COUNT = 65;
    /**
     * Equals 270 / 64, so the tick loop in onDraw spaces its marks 4.21875° apart across the
     * track.
     */
    private static final float ARC_EACH_PROGRESS = 4.21875f;// 每个刻度的弧度
    private static final int ARC_FULL_DEGREE = 270;// 弧的总幅度
    /**
     * Size used only for drawing, taken from the measure spec by measureWidth and measureHeight;
     * under an unspecified spec it can differ from the size super.onMeasure reports to the parent.
     */
    private int width, height;
    private Paint progressPaint;
    private Paint textPaint;
    private Paint textBgPaint;
    private Rect textBounds = new Rect();
    /**
     * Value at which the arc is full; onDraw divides by it, so it must not be zero.
     */
    private float max = 100;
    /**
     * Current value; onDraw clamps it to max for the arc but not for the number in the centre.
     */
    private float progress;
    private int centerX, centerY, circleRadius;
    /**
     * Bounds of the guide arc: the circle of circleRadius widened by round(w / 27) on each side.
     */
    private RectF circleRectF;
    /**
     * Source of resources for the level icons; set it before the first draw, otherwise the
     * resource lookup throws and the catch block leaves the icon out.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Values for setBitmap that select one of the PM level icons in onDraw.
     */
    public static final  int air_1=1;
    public static final  int air_2=2;
    public static final  int air_3=3;
    public static final  int air_4=4;
    public static final  int air_5=5;

    /**
     * Values for setBitmap that select one of the humidity level icons; any unlisted value,
     * including the default 0, shows the fallback drawable.
     */
    public static final  int hr_1=11;
    public static final  int hr_2=12;
    public static final  int hr_3=13;
    public static final  int hr_4=14;

    /**
     * Compared with deviceShow in onDraw: isNone shows dashes instead of the number, isHumidity
     * adds the %RH unit and the humidity title, and any other value gets the PM2.5 title.
     */
    public final int isNone = 50;
    public final  int isClear=51;
    public final  int isHumidity=52;

    private String textTitle = "";
    private String textUnit = "";
    private String humidityTitle ="当前湿度";
    private String ClearTitle = "PM2.5";
    /**
     * Icon selector compared with the air_ and hr_ constants; 0 draws the fallback icon.
     */
    private int typeShow =0;
    private int deviceShow=0;


    /**
     * Replaces the full-scale value and redraws through invalidate, so it belongs on the UI
     * thread.
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * Chooses the level icon; setDevice resets this choice to 0, so call this after setDevice.
     */
    public void setBitmap(int show){
        this.typeShow=show;
        invalidate();
    }

    /**
     * Sets the display mode and also clears the icon choice back to the fallback.
     */
    public void setDevice(int device){
        this.deviceShow=device;
        typeShow =0;
        invalidate();
    }

    /**
     * Leaves progress at the new value and requests the redraw with postInvalidate, which may be
     * called from a background thread.
     */
    public void setProgress(float progress) {
        this.progress += (progress - this.progress);
        postInvalidate();
    }

    /**
     * Does the same update as setProgress but redraws with invalidate, so it must run on the UI
     * thread.
     */
    public void setProgressSync(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Creates the paints once per instance; onDraw changes their color, stroke and text size on
     * every pass, so each drawing step sets what it needs before using them.
     */
    private void init() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        textBgPaint = new Paint();
        textBgPaint.setColor(Color.YELLOW);
        textBgPaint.setAntiAlias(true);
        textBgPaint.setDither(true);
    }

    /**
     * Only this constructor switches the view to a software layer; the one- and two-argument
     * constructors keep the default layer type.
     */
    public ProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 设置 layerType 为 software 属性
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        init();
    }

    public ProcessView(Context context) {
        super(context);
        init();
    }


    public ProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size reported to the parent comes from this call; the fields set below only
        // shape the drawing.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = measureWidth(widthMeasureSpec);
        height = measureHeight(heightMeasureSpec);

        // Worked example for a 600 by 600 view: w is 300, arcLineWidth is round(3.75) = 4,
        // arcLineWidthMax is 12, arcLineLength is 12 and arcLineLengthMax is 20.
        int w = (Math.min(width, height)>>1);// 获取比较小的值
        arcLineWidth = Math.round(w / 80f);
        arcLineWidthMax = Math.round(w / 25f);
        arcLineLength = Math.round(w / 25f);
        arcLineLengthMax = Math.round(w / 15f);

        // Leaves room for two short ticks: (600 - 2 * 12) >> 1 = 288 in the example.
        circleRadius = ((Math.min(width, height) - arcLineLength * 2) >> 1);
        centerX = width / 2;
        centerY = height / 2;

        circleRectF = new RectF();
        // Pushes the guide arc out by round(300 / 27) = 11, giving bounds from 1 to 599 in the
        // example.
        circleRectF.left = centerX - circleRadius - Math.round(w / 27f);
        circleRectF.top = centerY - circleRadius - Math.round(w / 27f);
        circleRectF.right = centerX + circleRadius + Math.round(w / 27f);
        circleRectF.bottom = centerY + circleRadius + Math.round(w / 27f);
    }

    /**
     * 测量高度
     */
    private int measureHeight(int heightMeasureSpec) {
        // AT_MOST and EXACTLY both return the spec size, so the view fills whatever height it is
        // offered; only UNSPECIFIED falls back to 500 pixels.
        int height = 0;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            height = specSize;
        } else {
            height = 500;
        }
        return height;
    }

    /**
     * 测量宽度
     */
    private int measureWidth(int widthMeasureSpec) {
        // Follows the same rule as measureHeight, applied to the horizontal spec.
        int width = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            width = specSize;
        } else {
            width = 500;
        }
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float tick = 0;
        float angle = 0;
        int shineProgress = 0;

        // Clamps only the arc: with max 100, a progress of 150 fills the full 270°, while a
        // progress of 50 gives a sweepAngle of 135°.
        float sumProgress = progress > max ? max : progress;
        float sweepAngle = ARC_FULL_DEGREE * sumProgress / max;

        double newAngle = 0.7588889f * Math.PI;
        Math.sin(newAngle);
        Math.cos(newAngle);

        // 绘制辅助缺省圆弧
        {
            // Canvas angles run clockwise from the right, so a start of 135° is the lower left;
            // the 270° sweep passes over the top and ends at 45°, the lower right.
            progressPaint.setColor(Color.parseColor("#3fffffff"));// 内圈的颜色
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(arcLineWidth);
            canvas.drawArc(circleRectF, 45 + 90, ARC_FULL_DEGREE, false, progressPaint);
        }
        // 绘制实时进度圆圈
        {
            progressPaint.setColor(Color.WHITE);
            progressPaint.setStrokeWidth(arcLineWidthMax);
            // The progress arc has radius circleRadius - arcLineLengthMax, 268 in the example.
            // The translucent rest starts where the white part ends, so together they cover 270°.
            canvas.drawArc(RectFSpace(circleRadius - arcLineLengthMax), 45 + 90, sweepAngle,
                    false, progressPaint);
            progressPaint.setColor(Color.parseColor("#3fffffff"));
            canvas.drawArc(RectFSpace(circleRadius - arcLineLengthMax), 45 + 90 + sweepAngle,
                    ARC_FULL_DEGREE - sweepAngle, false, progressPaint);
        }
        // 大刻度外圈
        {
            progressPaint.setColor(Color.parseColor("#3fffffff"));
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(arcLineWidth);
            // This ring has radius circleRadius - round(1.7 * arcLineLengthMax), 254 in the
            // example.
            canvas.drawArc(RectFSpace(circleRadius - Math.round(arcLineLengthMax * 1.7)), 45 + 90,
                    ARC_FULL_DEGREE, false, progressPaint);
        }
        // 绘制刻度
        {
            progressPaint.setColor(Color.WHITE);
            progressPaint.setStyle(Paint.Style.STROKE);
            // The first mark is at 1.6° and each step adds 4.21875°, so marks fall at 1.6°, 5.82°
            // and so on up to 267.38°, 64 in all. shineProgress starts at 3, so the third mark and
            // every fifth one after it are long and white.
            for (tick = 1.6f, shineProgress = 3; tick <= ARC_FULL_DEGREE; tick += ARC_EACH_PROGRESS, shineProgress++) {// 画刻度
                // Adding 45 lines the marks up with the arcs: an angle of 45 is the lower left,
                // 180 the top and 315 the lower right, because x uses -sin and y uses +cos.
                angle = 45 + tick;//+45
                double arcLength = 0;
                arcLength = (angle / 180) * Math.PI;
                progressPaint.setStrokeWidth(arcLineWidth);
                float lineLength = 0;
                if (shineProgress % 5 == 0) {// 加长线条
                    lineLength = arcLineLengthMax;// 获得长线的线条线条
                    progressPaint.setColor(Color.WHITE);
                } else {
                    lineLength = arcLineLength;
                    progressPaint.setColor(Color.parseColor("#3fffffff"));// 没有到达的圆圈的颜色
                }
                // Each tick starts at circleRadius - round(1.8 * arcLineLengthMax), 252 in the
                // example, and runs toward the centre by lineLength.
                float startX = centerX - (circleRadius - Math.round(arcLineLengthMax*1.8)) * (float) Math.sin(arcLength);
                float startY = centerY + (circleRadius - Math.round(arcLineLengthMax*1.8)) * (float) Math.cos(arcLength);
                float endX = startX + lineLength * (float) Math.sin(arcLength);
                float endY = startY - lineLength * (float) Math.cos(arcLength);
                canvas.drawLine(startX, startY, endX, endY, progressPaint);// 画其中刻度
            }
        }
        // 画刻度里的数值显示
        {
            textPaint.setColor(Color.WHITE);
            // The digit size scales with the radius: 288 / 1.5 = 192 in the example.
            textPaint.setTextSize(circleRadius / 1.5f);
            float value = progress;
            // Values above 500 show H; any other value is truncated toward zero, so 42.9 shows 42.
            String str = value > 500 ? "H" : ((int) value) + "";
            // Measures a single digit, so every value is centred vertically by the same height
            // whatever characters it contains.
            textPaint.getTextBounds("8", 0, 1, textBounds);
            float textHeight = textBounds.height();
            // isNone shows dashes whatever the progress is.
            if(deviceShow==isNone){
                float  textWidth1 = textPaint.measureText("--");
                canvas.drawText("--", (centerX) - (textWidth1 / 2),
                        (centerY) - (circleRadius / 10) + (textHeight / 2), textPaint);
            }else {
                // A progress that truncates to -1, such as -1 or -1.5, shows dashes instead of the
                // number.
                float textWidth = (int) progress == -1 ? textPaint.measureText("--") : textPaint.measureText(str);
                canvas.drawText((int)progress == -1 ? "--" : str, (centerX) - (textWidth / 2),
                        (centerY) - (circleRadius / 10) + (textHeight / 2), textPaint);
                if (deviceShow == isHumidity) {
                    textPaint.setColor(Color.WHITE);
                    textPaint.setTextSize(circleRadius / 7f);
                    // The unit starts 10 pixels right of the number, using the width measured at
                    // the large text size before that size shrinks.
                    canvas.drawText("%RH", (centerX) + (textWidth / 2) + 10,
                            (centerY) +(textHeight/3), textPaint);
                }
            }

        }
        // 标题文字描述
        {
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(circleRadius / 7f);
            // Any mode other than isHumidity, including isNone, gets the PM2.5 title.
            String text = deviceShow==isHumidity?(humidityTitle):ClearTitle;
            float textWidth = textPaint.measureText(text);
            canvas.drawText(text, (centerX) - (textWidth / 2), (centerY) + ((circleRadius / 2.5f)), textPaint);

            // 标题旁的等级图标
            {
                textBgPaint.setStyle(Paint.Style.FILL);
                // The icon's top-left corner sits 4 pixels right of the title and a quarter of the
                // radius below the centre, 72 pixels in the example.
                float left = (centerX) + (textWidth / 2) +4;
                float top = (centerY) + (circleRadius / 4f);
            // Every draw decodes the chosen drawable again. If activity is null the call throws
            // and the catch prints the stack trace, so the rest of the frame is kept and only the
            // icon is missing.
            try {
                BitmapFactory.decodeResource(activity.getResources(), R.drawable.seekbar_off);
                Bitmap bitmap;
                if (typeShow == air_1) {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gread_pm_1);
                }else if (typeShow == air_2) {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gread_pm_2);
                }else if (typeShow == air_3) {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gread_pm_3);
                }else if (typeShow == air_4) {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gread_pm_4);
                }else if (typeShow == air_5) {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gread_pm_5);
                }
                else  if (typeShow == hr_1) {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gread_rh_1);
                }else if (typeShow == hr_2) {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gread_rh_2);
                }else if (typeShow == hr_3) {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gread_rh_3);
                }else if (typeShow == hr_4) {
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.gread_rh_4);
                }else {
                    // Any typeShow not matched above, including 0 after setDevice, uses the
                    // fallback drawable.
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.seekbar_off);
                }
                canvas.drawBitmap(bitmap, left, top, textBgPaint);
            }catch (Exception e){
                e.printStackTrace();
            }
            }
        }
    }

    /**
     * Blends two colors written as #AARRGGBB. Each channel is read from two hex digits, moved by
     * the fraction progress from the start value toward the end value, then truncated. For
     * #00000000 to #ff000000 at 0.5, alpha is (int) 127.5 = 127, giving #7f000000; a fraction
     * outside 0..1 pushes channels past the range 0..255.
     */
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

        return "#" + getHexString(cA) + getHexString(cR) + getHexString(cG) + getHexString(cB);
    }

    /**
     * Parses the hex digits between begin and end; a string shorter than nine characters or one
     * with a non-hex digit throws.
     */
    private int getIntValue(String str, int begin, int end) {
        return Integer.parseInt(str.substring(begin, end), 16);
    }

    /**
     * Pads a single hex digit with a leading zero so each channel keeps two characters, for
     * example 10 gives 0a.
     */
    private String getHexString(int i) {
        String str = Integer.toHexString(i);
        if (str.length() == 1) str = "0" + str;
        return str;
    }

    /**
     * Square bounds of half-size space around the centre, used for the concentric arcs;
     * RectFSpace(268) gives 32, 32, 568, 568 in the example.
     */
    public RectF RectFSpace(float space) {
        return new RectF(centerX - space, centerY - space, centerX + space, centerY + space);
    }
}
