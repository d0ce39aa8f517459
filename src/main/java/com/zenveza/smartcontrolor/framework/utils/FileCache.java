/*
 * Maps a file name to a file in the images subfolder of the app cache and writes bitmaps there as
 * PNG. Callers set the name with setFileName before calling getFile or saveFile, because both
 * build the path from it.
 */
package com.zenveza.smartcontrolor.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Pictures kept in the app's cache folder under a given file name.
 */
public class FileCache {
    private File cacheDir;
    private String fileName = "";

    public FileCache(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
        // Creates the folder when it is missing and does nothing when it already exists.
        cacheDir.mkdirs();
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public File getFile() {
        return new File(cacheDir, fileName);
    }

    //保存图片，返回文件路径，失败返回""
    public String saveFile(Bitmap bitmap) {
        File file = getFile();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // In a finally block so the stream is closed even when compress throws.
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }
}
