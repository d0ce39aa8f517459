/*
 * Text helpers for emptiness and phone checks, lenient int parsing, conversion between timer cycle
 * strings and display text, and hex conversion of byte arrays.
 */
package com.zenveza.smartcontrolor.framework.utils;

import java.util.List;

public class StringUtils {
    /**
     * Indexed by day number, with 0 as Sunday.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    //手机号：1开头的11位数字
    public static boolean isPhoneNumber(String str) {
        return str != null && str.matches("^1\\d{10}$");
    }

    /**
     * Trims before parsing, so " 3" gives 3; null or non-numeric text gives 0 because every
     * exception is caught.
     */
    public static int toInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * "week[1,3]" (0 = Sunday) gives "每周一，三"; "once", "week[]", null or "" give "永不".
     */
    public static String getTimerCycleStr(String timeCycle) {
        if (isEmpty(timeCycle) || !timeCycle.startsWith("week[") || timeCycle.equals("week[]")) {
            return "永不";
        }
        StringBuilder sb = new StringBuilder("每周");
        // Drops the leading five characters "week[" and the last character before splitting on
        // commas.
        for (String day : timeCycle.substring(5, timeCycle.length() - 1).split(",")) {
            // A length of 2 means only the "每周" prefix is there, so a separator goes before every
            // day except the first.
            if (sb.length() > 2) {
                sb.append("，");
            }
            // % 7 maps 7 to Sunday as well; for example, "week[0,7]" gives 每周日，日.
            sb.append(WEEK_DAYS[toInt(day) % 7]);
        }
        return sb.toString();
    }

    //列表拼成 week[a,b]
    public static String getJoinStr(String separator, List<String> list) {
        // Always wraps the items in week[ ], so an empty list gives "week[]", which
        // getTimerCycleStr shows as 永不.
        StringBuilder sb = new StringBuilder("week[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.append("]").toString();
    }

    public static String bytesToHexString(byte[] src) {
        if (src == null || src.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : src) {
            // Masking with 0xFF stops sign extension, so byte -1 prints as "ff" and not
            // "ffffffff".
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        if (isEmpty(hex)) {
            return null;
        }
        // Two hex digits make one byte; an odd last digit is not read.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // A pair that is not hex makes parseInt throw NumberFormatException, and it is not
            // caught here.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
