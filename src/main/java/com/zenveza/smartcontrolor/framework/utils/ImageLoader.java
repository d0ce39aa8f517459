/*
 * Loads pictures keyed by URL through three levels. displayImage first checks the static memory
 * map. On a miss it shows the placeholder, tags the view with the URL and starts a thread that
 * runs load. load tries the cache file named after the URL's hash, then downloads, and fills both
 * caches on success. The result is posted to the main thread and is set only if the view's tag
 * still equals that URL. The three-argument displayImage seeds both caches with a bitmap the
 * caller already has.
 */
package com.zenveza.smartcontrolor.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows pictures by URL: from memory, else from the file cache, else downloaded in the background;
 * the placeholder shows until then.
 */
public class ImageLoader {
    /**
     * Static, so every ImageLoader shares it; the synchronized wrapper lets loader threads write
     * while the main thread reads.
     */
    private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private final Context context;
    private final int placeholderResId;
    /**
     * Bound to the main looper so that view updates coming from loader threads run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context, int placeholderResId) {
        this.context = context;
        this.placeholderResId = placeholderResId;
    }

    public void displayImage(final String url, final ImageView imageView) {
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            // The tag is set on the hit path too, so a download still running for an older URL
            // sees a different tag and does not overwrite this picture.
            imageView.setTag(url);
            imageView.setImageBitmap(bitmap);
            return;
        }
        imageView.setImageResource(placeholderResId);
        imageView.setTag(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = load(url);
                // On any failure the placeholder stays in place.
                if (loaded == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A view can be reused and given another URL; in that case the tags differ
                        // and this late result is dropped.
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        }).start();
    }

    //显示本地图片，并以url缓存
    public void displayImage(String url, ImageView imageView, Bitmap bitmap) {
        if (bitmap == null) {
            displayImage(url, imageView);
            return;
        }
        memoryCache.put(url, bitmap);
        // Also written to the file cache, so load can still find it after the memory map is gone.
        fileCache(url).saveFile(bitmap);
        imageView.setTag(url);
        imageView.setImageBitmap(bitmap);
    }

    private FileCache fileCache(String url) {
        FileCache fc = new FileCache(context);
        // The name is the URL's hashCode as text, so every call for the same URL resolves to the
        // same file.
        fc.setFileName(String.valueOf(url.hashCode()));
        return fc;
    }

    private Bitmap load(String url) {
        try {
            File file = fileCache(url).getFile();
            Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
            if (bitmap == null) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // 10000 ms each for connecting and for reading, so a stalled server ends the
                // attempt after about ten seconds per phase.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                InputStream in = null;
                try {
                    in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    conn.disconnect();
                }
                if (bitmap != null) {
                    // Only downloaded pictures are saved to disk; a picture decoded from the file
                    // is not written again.
                    fileCache(url).saveFile(bitmap);
                }
            }
            if (bitmap != null) {
                memoryCache.put(url, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            // Network, file and decode errors all end here and return null.
            return null;
        }
    }
}
