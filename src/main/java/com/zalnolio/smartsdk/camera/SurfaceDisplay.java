/*
 * Shows encoded frames on a SurfaceView through one shared instance. init records the view, works
 * out the drawing size from its layout params or the screen, and configures the surface holder.
 * drawFrame then decodes each image and paints it scaled to that size. init must run before
 * drawFrame, which reads the view, holder and screen size it stores. release hides and drops the
 * view, so init is needed again before more frames.
 */
package com.zalnolio.smartsdk.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.zalnolio.cchelper.utils.device.DeviceInfo2;
import com.zalnolio.smartsdk.util.DebugLog;

public class SurfaceDisplay {


    private int viewWidth;    //图片显示的view的宽度

    private int viewHeight;  //图片显示的view的高度
    private Point screenSize;

    private SurfaceHolder surfaceHolder;
    private static SurfaceDisplay instance;
    private android.view.SurfaceView surfaceView;

    private SurfaceDisplay() {

    }

    public static SurfaceDisplay getInstance() {
        synchronized (SurfaceDisplay.class) {
            if (instance == null) {
                instance = new SurfaceDisplay();
            }
            return instance;
        }
    }

    /**
     * 配置SurfaceViewHolder,设置surfaceView视图样式，场景等等
     */
    private void configureHolder() {
        if (surfaceView == null) {
            DebugLog.e("mSurfaceView is null");
            return;
        }
        // surfaceHolder对象,并配置
        surfaceHolder = surfaceView.getHolder();// 取得holder
        // Requests a surface format with an alpha channel.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 根据图片重新绘制Surface
     */
    public void drawFrame(byte[] imgData, int width, int height) {
        // The view is shown again on every frame.
        surfaceView.setVisibility(View.VISIBLE);
        if (surfaceHolder == null) {
            DebugLog.e("mSurfaceHolder is null");
            return;
        }
        // The dirty region is the whole screen size. lockCanvas returns null when the surface is
        // not ready, and the frame is then skipped.
        Canvas canvas = surfaceHolder.lockCanvas(new Rect(0, 0,
                screenSize.x, screenSize.y));
        if (canvas == null) {
            DebugLog.e("surfaceView don't add to a viewgroup,canvas is null");
            return;
        }
        Bitmap b = null;
        Bitmap newB = null;
        try {
            b = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);

            Matrix matrix = new Matrix();
            // Example: a 360x640 frame on a 1080x1920 view scales by 3.0 both ways. width and
            // height must not exceed the decoded bitmap, since createBitmap copies that region.
            float scaleW = (float) viewWidth / width;
            float scaleH = (float) viewHeight / height;

            matrix.postScale(scaleW, scaleH);
            newB = Bitmap.createBitmap(b, 0, 0, width, height, matrix, true);
            canvas.drawBitmap(newB, 0, 0, null);
        } finally {
            // Posting in finally keeps the canvas from staying locked when decoding or scaling
            // throws.
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
        // Both bitmaps are recycled only after the canvas has been posted.
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }
        if (newB != null && !newB.isRecycled()) {
            newB.recycle();
        }
    }

    /**
     * 初始化，传入surface视图的宽高作为自己类的宽高
     */
    public void init(Context context, SurfaceView surfaceView) {
        // The view's layout params are taken as its size in pixels. Without params, or with
        // match-parent or wrap-content params, the view is sized to the screen.
        this.surfaceView = surfaceView;
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        screenSize = DeviceInfo2.getScreenSize(context);
        if (params == null) {
            viewWidth = screenSize.x;
            viewHeight = screenSize.y;
            params = new ViewGroup.LayoutParams(viewWidth, viewHeight);
            surfaceView.setLayoutParams(params);
        } else {
            viewWidth = params.width < 0 ? screenSize.x : params.width;
            viewHeight = params.height < 0 ? screenSize.y : params.height;
        }
        configureHolder();
    }

    public void release() {
        // surfaceHolder and the size fields are kept.
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
            surfaceView = null;
        }
    }

}
