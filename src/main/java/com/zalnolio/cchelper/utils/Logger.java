/*
 * Writes tagged messages to the Android log under two static switches, and builds strings naming
 * the caller's file, line, method and the current time. The level methods v, d, i, w and e return
 * early unless mDebug is set, then hand off to vv, dd, ii, ww and ee, which always log through
 * debug(). The dl methods check only the separate log flag, so they can print while mDebug is off.
 * Both switches are plain static fields with no synchronization.
 */
package com.zalnolio.cchelper.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Logger {
    private static final String TAG = "dongxt_cchelper-im";

    /**
     * Starts true, so level output is on until setDebug(false) is called.
     */
    private static boolean mDebug = true;
    /**
     * Switch read only by dl. As an unassigned static boolean it starts false, so dl prints
     * nothing until a caller sets it.
     */
    public static boolean log;

    /**
     * Level codes for debug(). Only these five values produce output, and any other level falls
     * through the switch without logging.
     */
    public static final char SHOW_VERBOSE_LOG = 0x01;
    public static final char SHOW_DEBUG_LOG = 0x02;
    public static final char SHOW_INFO_LOG = 0x04;
    public static final char SHOW_WARN_LOG = 0x08;
    public static final char SHOW_ERROR_LOG = 0x10;

    private static final int DEFAULT_PORT = 0x1f90;

    /**
     * 创建Log日志tag
     */
    public static String makeLogTag(Class klass) {
        // The simple class name is appended straight after TAG with no separator, so a class Foo
        // gives the tag dongxt_cchelper-imFoo.
        StringBuffer buff = new StringBuffer();
        buff.append(TAG).append(klass.getSimpleName());
        return buff.toString();
    }

    public static void d(Class klass, String msg) {
        if (!mDebug) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("=====>").append(msg);
        // Class-tagged output uses the per-class tag, while the level methods below all log under
        // the bare TAG.
        Log.d(makeLogTag(klass), buffer.toString() + "\033[0m");
    }

    /**
     * 强制输出debug调试信息
     */
    public static void dl(Class klass, String msg) {
        if (!log) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("=====>").append(msg);
        Log.d(makeLogTag(klass), buffer.toString() + "\033[0m");
    }

    private static void debug(int level, String msg) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("=====>").append(msg);
        // Every level except verbose gets the same escape suffix appended after the message.
        switch (level) {
            case SHOW_VERBOSE_LOG:
                Log.v(TAG, buffer.toString());
                break;
            case SHOW_DEBUG_LOG:
                Log.d(TAG, buffer.toString() + "\033[0m");
                break;
            case SHOW_INFO_LOG:
                Log.i(TAG, buffer.toString() + "\033[0m");
                break;
            case SHOW_WARN_LOG:
                Log.w(TAG, buffer.toString() + "\033[0m");
                break;
            case SHOW_ERROR_LOG:
                Log.e(TAG, buffer.toString() + "\033[0m");
                break;
        }
    }

    public static boolean isDebug() {
        return mDebug;
    }

    public static void setDebug(boolean isDebug) {
        mDebug = isDebug;
    }

    public static void v(String msg) {
        if (!mDebug) {
            return;
        }
        vv(msg);
    }

    public static void d(String msg) {
        if (!mDebug) {
            return;
        }
        dd(msg);
    }

    public static void i(String msg) {
        if (!mDebug) {
            return;
        }

        ii(msg);
    }

    public static void w(String msg) {
        if (!mDebug) {
            return;
        }

        ww(msg);
    }

    public static void e(String msg) {
        if (!mDebug) {
            return;
        }
        ee(msg);
    }

    /**
     * 强制输出debug调试信息
     */
    public static void dl(String msg) {
        if (!log) {
            return;
        }
        dd(msg);
    }

    /**
     * vv through ee skip the mDebug check, so they log even when debug output is turned off.
     */
    public static void vv(String msg) {
        debug(SHOW_VERBOSE_LOG, msg);
    }

    public static void dd(String msg) {
        debug(SHOW_DEBUG_LOG, msg);
    }

    public static void ii(String msg) {
        debug(SHOW_INFO_LOG, msg);
    }

    public static void ww(String msg) {
        debug(SHOW_WARN_LOG, msg);
    }

    public static void ee(String msg) {
        debug(SHOW_ERROR_LOG, msg);
    }


    /**
     * 获取代码执行的文件, 行数和方法名
     */
    public static String getFileLineMethod() {
        // Index 0 is this method, where the Exception is created, so index 1 is the frame that
        // called getFileLineMethod. Calling it through a helper would report the helper instead.
        // The output looks like [Foo.java | 42 | bar()].
        StackTraceElement traceElement = ((new Exception()).getStackTrace())[1];
        StringBuffer toStringBuffer = new StringBuffer("[")
                .append(traceElement.getFileName())
                .append(" | ").append(traceElement.getLineNumber())
                .append(" | ").append(traceElement.getMethodName())
                .append("()").append("]");
        return toStringBuffer.toString();
    }

    /**
     * 获取代码执行的文件名
     */
    public static String _FILE_() {
        // Same frame-1 rule as getFileLineMethod: the result describes the direct caller.
        StackTraceElement traceElement = ((new Exception()).getStackTrace())[1];
        return traceElement.getFileName();
    }

    /**
     * 获取代码执行的方法名
     */
    public static String _FUNC_() {
        StackTraceElement traceElement = ((new Exception()).getStackTrace())[1];
        return traceElement.getMethodName();
    }

    /**
     * 获取代码执行的行数
     */
    public static int _LINE_() {
        StackTraceElement traceElement = ((new Exception()).getStackTrace())[1];
        return traceElement.getLineNumber();
    }

    /**
     * 获取代码执行的时间
     */
    public static String _TIME_() {
        Date date = new Date();
        // A new formatter is built on every call and gives local time to the millisecond in the
        // default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        return sdf.format(date);
    }

}
