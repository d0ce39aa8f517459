/*
 * Holds fixed command frames as byte arrays, each listed next to a String key, for a KJ-prefixed
 * group and a HUMIDITY-prefixed group of commands. It also has static helpers that convert between
 * bytes, hex text, bit strings and ints. Nothing shown here links a key to its frame. Apart from
 * the non-final TAG, the class has no mutable state, and no helper depends on another. Several
 * helpers are inverses of each other, as noted at each one.
 */
package com.zenveza.smartcontrolor.framework.config;

import android.util.Log;

import java.util.Arrays;

/**
 * @des 空净协议
 */

public class KJProtocolCode {
    /**
     * TAG is public and not final, so any caller may reassign it and change the tag
     * HexString2Bytes logs under.
     */
    public static String TAG = KJProtocolCode.class.getSimpleName();
    //开关机
    public final static String POWER_OFF = "KJPOWER_OFF";//关机
    public final static String POWER_ON = "KJPOWER_ON";//开机
    /**
     * Every seven-byte frame here has the same layout: 0xAA, a command byte, 0x01, a value byte, a
     * byte equal to the low eight bits of the sum of the first four, then 0x00 and 0x55. For
     * example, 0xAA+0x01+0x01+0x00 = 0xAC, so any edit to a value byte needs a matching fifth
     * byte.
     */
    public final static byte CONTROL_POWER_OFF[] = {(byte) 0xAA, 0x01, 0x01, 0x00, (byte) 0xAC, 0x00, 0x55};//关机
    public final static byte CONTROL_POWER_ON[] = {(byte) 0xAA, 0x01, 0x01, 0x01, (byte) 0xAD, 0x00, 0x55};//开机

    //风速
    public final static String WINDSPEED_CLOSE = "KJ_WINDSPEED_0";//风速关
    public final static String WINDSPEED_1 = "KJ_WINDSPEED_1";//风速1
    public final static String WINDSPEED_2 = "KJ_WINDSPEED_2";//风速2
    public final static String WINDSPEED_3 = "KJ_WINDSPEED_3";//风速3
    public final static String WINDSPEED_4 = "KJ_WINDSPEED_4";//风速4
    public final static String WINDSPEED_5 = "KJ_WINDSPEED_5";//风速5
    public final static String WINDSPEED_6 = "KJ_WINDSPEED_6";//风速6
    public final static String WINDSPEED_7 = "KJ_WINDSPEED_7";//风速7
    public final static String WINDSPEED_8 = "KJ_WINDSPEED_8";//风速8
    public final static String WINDSPEED_9 = "KJ_WINDSPEED_9";//风速9
    public final static String WINDSPEED_10 = "KJ_WINDSPEED_10";//风速最大


    /**
     * The speed frames differ only in the value byte 0x00..0x0A, so the fifth byte rises with it:
     * 0xAA+0x02+0x01+0x0A = 0xB7 for speed 10.
     */
    public final static byte CONTROL_WINDSPEED_0[] = {(byte) 0xAA, 0x02, 0x01, 0x00, (byte) 0xAD, 0x00, 0x55};//风速关
    public final static byte CONTROL_WINDSPEED_1[] = {(byte) 0xAA, 0x02, 0x01, 0x01, (byte) 0xAE, 0x00, 0x55};//风速1
    public final static byte CONTROL_WINDSPEED_2[] = {(byte) 0xAA, 0x02, 0x01, 0x02, (byte) 0xAF, 0x00, 0x55};//风速2
    public final static byte CONTROL_WINDSPEED_3[] = {(byte) 0xAA, 0x02, 0x01, 0x03, (byte) 0xB0, 0x00, 0x55};//风速3
    public final static byte CONTROL_WINDSPEED_4[] = {(byte) 0xAA, 0x02, 0x01, 0x04, (byte) 0xB1, 0x00, 0x55};//风速4
    public final static byte CONTROL_WINDSPEED_5[] = {(byte) 0xAA, 0x02, 0x01, 0x05, (byte) 0xB2, 0x00, 0x55};//风速5
    public final static byte CONTROL_WINDSPEED_6[] = {(byte) 0xAA, 0x02, 0x01, 0x06, (byte) 0xB3, 0x00, 0x55};//风速6
    public final static byte CONTROL_WINDSPEED_7[] = {(byte) 0xAA, 0x02, 0x01, 0x07, (byte) 0xB4, 0x00, 0x55};//风速7
    public final static byte CONTROL_WINDSPEED_8[] = {(byte) 0xAA, 0x02, 0x01, 0x08, (byte) 0xB5, 0x00, 0x55};//风速8
    public final static byte CONTROL_WINDSPEED_9[] = {(byte) 0xAA, 0x02, 0x01, 0x09, (byte) 0xB6, 0x00, 0x55};//风速9
    public final static byte CONTROL_WINDSPEED_10[] = {(byte) 0xAA, 0x02, 0x01, 0x0A, (byte) 0xB7, 0x00, 0x55};//风速10

    //定时时间（关机定时）
    public final static String TIMER_CLOSE = "KJ_TIMER_CLOSE";//定时关机
    public final static byte CONTROL_TIMER_CLOSE[] = {(byte) 0xAA, 0x03, 0x01, 0x00, (byte) 0xAE, 0x00, 0x55};//定时关机


    //指示灯
    public final static String INDICATORLIGHT_LIGHT = "KJ_INDICATORLIGHT_LIGHT";//指示灯亮
    public final static String INDICATORLIGHT_OFF = "KJ_INDICATORLIGHT_OFF";//指示灯灭
    public final static String INDICATORLIGHT_HEIGHT = "KJ_INDICATORLIGHT_HEIGHT";//指示灯柔和
    public final static byte CONTROL_INDICATORLIGHT_LIGHT[] = {(byte) 0xAA, 0x04, 0x01, 0x00, (byte) 0xAF, 0x00, 0x55};//指示灯亮
    /**
     * The value bytes do not follow declaration order: LIGHT is 0x00, HEIGHT 0x01 and OFF 0x02.
     */
    public final static byte CONTROL_INDICATORLIGHT_OFF[] = {(byte) 0xAA, 0x04, 0x01, 0x02, (byte) 0xB1, 0x00, 0x55};//指示灯灭
    public final static byte CONTROL_INDICATORLIGHT_HEIGHT[] = {(byte) 0xAA, 0x04, 0x01, 0x01, (byte) 0xB0, 0x00, 0x55};//指示灯柔和

    //智能模式
    public final static String AUTO_ON = "KJ_AUTO_ON";//智能模式 打开
    public final static String AUTO_OFF = "KJ_AUTO_OFF";//智能模式 关闭
    public final static byte AUTO_ON_CONTROL[]={(byte) 0xAA, 0x05, 0x01, 0x01, (byte) 0xB1, 0x00, 0x55};//智能模式 打开
    public final static byte AUTO_OFF_CONTROL[]={(byte) 0xAA, 0x05, 0x01, 0x00, (byte) 0xB0, 0x00, 0x55};//智能模式 关闭

    //睡眠模式
    public final static String OPEN_SLEEP_MODE = "KJ_OPEN_SLEEP_MODE";//睡眠模式 打开
    public final static String CLOSE_SLEEP_MODE = "KJ_CLOSE_SLEEP_MODE";//睡眠模式 关闭
   public final static byte OPEN_SLEEP_MODE_CONTROL[]={(byte) 0xAA, 0x06, 0x01, 0x01, (byte) 0xB2, 0x00, 0x55};//睡眠模式 打开
   public final static byte CLOSE_SLEEP_MODE_CONTROL[]={(byte) 0xAA, 0x06, 0x01, 0x00, (byte) 0xB1, 0x00, 0x55};//睡眠模式 关闭

   //强风模式
   public final static String OPEN_STRONG_MODE = "KJ_OPEN_STRONG_MODE";//强风模式 打开
   public final static String CLOSE_STRONG_MODE = "KJ_CLOSE_STRONG_MODE";//强风模式 关闭
   public final static byte OPEN_STRONG_MODE_CONTROL[]={(byte) 0xAA, 0x07, 0x01, 0x01, (byte) 0xB3, 0x00, 0x55};//强风模式 打开
   public final static byte CLOSE_STRONG_MODE_CONTROL[]={(byte) 0xAA, 0x07, 0x01, 0x00, (byte) 0xB2, 0x00, 0x55};//强风模式 关闭

    //作为查询
    public final static String SELEDCT_PM25DATA1="KJ_SELEDCT_PM25DATA";//当前pm25状态
    /**
     * Frames with no value byte are six bytes long, with 0x00 as the third byte followed directly
     * by the sum byte: 0xAA+0x08+0x00 = 0xB2.
     */
    public final static byte SELEDCT_PM25DATA_GET[]={(byte) 0xAA, 0x08, 0x00, (byte) 0xB2, 0x00, 0x55};//查询pm25状态

    //抽湿机
    //开关机
    public final static String HUMIDITY_POWER_OFF="HUMIDITY_POWER_OFF";//关机
    public final static String HUMIDITY_POWER_ON="HUMIDITY_POWER_ON";//开机
    /**
     * These bytes equal CONTROL_POWER_ON, and the OFF frame below equals CONTROL_POWER_OFF; only
     * the String keys tell the two groups apart.
     */
    public final static byte  CONTROL_HUMIDITY_POWER_ON[]={(byte) 0xAA, 0x01, 0x01, 0x01, (byte) 0xAD, 0x00, 0x55};//开机
    public final static byte  CONTROL_HUMIDITY_POWER_OFF[]={(byte) 0xAA, 0x01, 0x01, 0x00, (byte) 0xAC, 0x00, 0x55};//关机

    //蜂鸣器开关
    public final static String HUMIDITY_WARNINGTONE_ON="HUMIDITY_WARNINGTONE_ON";//蜂鸣警告音开
    public final static String HUMIDITY_WARNINGTONE_OFF="HUMIDITY_WARNINGTONE_OFF";//蜂鸣警告音关
    public final static byte  CONTROL_HUMIDITY_WARNINGTONE_ON[]={(byte) 0xAA, 0x03, 0x01, 0x01, (byte) 0xAF, 0x00, 0x55};//蜂鸣警告音开
    public final static byte  CONTROL_HUMIDITY_WARNINGTONE_OFF[]={(byte) 0xAA, 0x03, 0x01, 0x00, (byte) 0xAE, 0x00, 0x55};//蜂鸣警告音关

    //指示灯
    public final static String HUMIDITY_INDICATORLIGHT_ON="HUMIDITY_INDICATORLIGHT_ON";//指示灯开
    public final static String HUMIDITY_INDICATORLIGHT_OFF="HUMIDITY_INDICATORLIGHT_OFF";//指示灯关
    /**
     * In this group 0x01 is labelled on and 0x00 off for command 0x04, while the KJ group labels
     * 0x00 under the same command byte as lit.
     */
    public final static byte  CONTROL_HUMIDITY_INDICATORLIGHT_ON[]={(byte) 0xAA, 0x04, 0x01, 0x01, (byte) 0xB0, 0x00, 0x55};//指示灯开
    public final static byte  CONTROL_HUMIDITY_INDICATORLIGHT_OFF[]={(byte) 0xAA, 0x04, 0x01, 0x00, (byte) 0xAF, 0x00, 0x55};//指示灯关

    //负离子
    public final static String HUMIDITY_ANION_ON="HUMIDITY_ANION_ON";//负离子开
    public final static String HUMIDITY_ANION_OFF="HUMIDITY_ANION_OFF";//负离子关
    public final static byte  CONTROL_HUMIDITY_ANION_ON[]={(byte) 0xAA, 0x05, 0x01, 0x01, (byte) 0xB1, 0x00, 0x55};//负离子开
    public final static byte  CONTROL_HUMIDITY_ANION_OFF[]={(byte) 0xAA, 0x05, 0x01, 0x00, (byte) 0xB0, 0x00, 0x55};//负离子关

    //除湿、干衣、睡眠
    public final static String HUMIDITY_AUTO_MODE="HUMIDITY_AUTO_MODE";//除湿模式
    public final static String HUMIDITY_SLEEP_MODE="HUMIDITY_SLEEP_MODE";//除湿睡眠模式
   /**
    * Command 0x07 takes five values in this group: 0x00 and 0x01 for these two modes and
    * 0x02..0x04 for the drying humidity levels below. The same command byte also carries the KJ
    * strong-mode frames.
    */
   public final static byte  CONTROL_HUMIDITY_AUTO_MODE[]={(byte) 0xAA, 0x07, 0x01, 0x00, (byte) 0xB2, 0x00, 0x55};//除湿模式
    public final static byte  CONTROL_HUMIDITY_SLEEP_MODE[]={(byte) 0xAA, 0x07, 0x01, 0x01, (byte) 0xB3, 0x00, 0x55};//除湿睡眠模式

    //干衣湿度
    public final static String LOW_HUMIDITY_MODE="LOW_HUMIDITY_MODE";//干衣低湿度
    public final static String NORMAL_HUMIDITY_MODE="NORMAL_HUMIDITY_MODE";//干衣正常湿度
    public final static String HIGH_HUMIDITY_MODE="HIGH_HUMIDITY_MODE";//干衣高湿度

    public final static byte  CONTROL_LOW_HUMIDITY_MODE[]={(byte) 0xAA, 0x07, 0x01, 0x02, (byte) 0xB4, 0x00, 0x55};//干衣低湿度
    public final static byte  CONTROL_NORMAL_HUMIDITY_MODE[]={(byte) 0xAA, 0x07, 0x01, 0x03, (byte) 0xB5, 0x00, 0x55};//干衣正常湿度
    public final static byte  CONTROL_HIGH_HUMIDITY_MODE[]={(byte) 0xAA, 0x07, 0x01, 0x04, (byte) 0xB6, 0x00, 0x55};//干衣高湿度

    //搜索
    public final static String HUMIDITY_SEARCH="HUMIDITY_SEARCH";//搜索
    /**
     * This has the same six-byte, no-value form as the PM2.5 query: 0xAA+0x06+0x00 = 0xB0.
     */
    public final static byte  CONTROL_HUMIDITY_SEARCH[]={(byte) 0xAA, 0x06, 0x00, (byte) 0xB0, 0x00, 0x55};//搜索

    /**
     * 字符串转byte类
     *
     * @param data
     * @return
     */
    public static byte[] HexString2Bytes(String data) {
        // Null or empty input returns null, not an empty array, so callers must check for null.
        if (data == null || data.length() == 0) {
            return null;
        }
        //用空格分开
        String[] dataStr = data.replace("X", "x").split(" ");
        byte[] bsTemp = new byte[dataStr.length];
        //转换byte
        for (int i = 0; i < dataStr.length; i++) {
            // Each token needs a two-character prefix such as "0x", which substring(2) drops. A
            // token shorter than two characters throws, and so does the empty token that two
            // adjacent spaces produce. For example, "0xAA 0x01" gives {-86, 1}: parseInt("AA",16)
            // is 170 and the byte cast wraps it to -86.
            String subHex = dataStr[i].substring(2);
            // The cast keeps only the low byte of a wider value, so "0x1FF" becomes -1; non-hex
            // text throws NumberFormatException.
            bsTemp[i] = (byte) Integer.parseInt(subHex, 16);

        }
        Log.i(TAG, Arrays.toString(bsTemp));
        return bsTemp;
    }

    //压缩两字节为一个Int
    public static int bytesToInt(byte[] bytes) {
        // Reads two bytes little-endian, with bytes[1] as the high byte. The shift sign-extends a
        // negative byte and the 0xFF00 mask strips that, so {0x34, 0x12} gives 0x1234 = 4660 and
        // every result falls in 0..65535.
        int addr = ((bytes[1] << 8) & 0xFF00);
        addr |= bytes[0] & 0xFF;
        return addr;
    }

    public static int bytes2int(byte[] data){
        // Reads exactly four bytes big-endian, with data[0] highest, so {0,0,1,0} gives 256. Any
        // other length returns 0, which looks the same as a real zero; null throws.
        return data.length == 4 ? (data[0] & 0xff) << 24
                | (data[1] & 0xff) << 16
                | (data[2] & 0xff) << 8
                | (data[3] & 0xff) : 0;
    }
    //压缩四字节为一个Int
    public static int bytesToInt(byte[] bytes, int index) {
        // Reads four bytes little-endian starting at index, with bytes[index] lowest, so index+3
        // must be inside the array. For example, {0x04,0x03,0x02,0x01} at index 0 gives
        // 0x01020304. A top byte of 0x80 or more makes the result negative.
        int addr = bytes[index] & 0xFF
                | (bytes[index + 1] & 0xFF) << 8
                | (bytes[index + 2] & 0xFF) << 16
                | (bytes[index + 3] & 0xFF) << 24;
        return addr;
    }

    /***
     * 校验收到的数据是否有误
     *
     * @param data
     */
    public Boolean checksum(byte[] data) {
        // This is the only instance method in the class, and it needs at least 13 bytes. It adds
        // the first eleven as signed values into a short, then compares that short's high and low
        // bytes with data[11] and data[12].
        Boolean checksum;
        byte[] calDate = new byte[2];
        short ckSum = 0;

        for (int i = 0; i < 11; i++) {
            // Bytes are signed, so 0xAA adds -86, not 170. Eleven bytes of 0x01 sum to 11, which
            // matches only when data[11] is 0x00 and data[12] is 0x0B.
            ckSum += data[i];
        }
        calDate[0] = (byte) ((ckSum >> 8) & 0xff);
        calDate[1] = (byte) (ckSum & 0xff);
        if (calDate[0] == data[11] && calDate[1] == data[12]) {
            checksum = true;
        } else {
            checksum = false;
        }
        return checksum;
    }

    /**
     * The index is one nibble, 0..15, and the letters are upper case.
     */
    private static final char[] bcdLookup = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    //byte转字符串
    public static String bytesToHexStr2(byte[] bcd) {
        StringBuffer s = new StringBuffer(bcd.length * 2);
        for (int i = 0; i < bcd.length; i++) {
            // The 0x0f mask removes the sign bits that >> spreads over a negative byte, so
            // (byte)0xAA yields 'A','A'. {(byte)0xAA, 0x01} gives "AA01" with no separators, and
            // null input throws on bcd.length.
            s.append(bcdLookup[(bcd[i] >> 4) & 0x0f]);
            s.append(bcdLookup[bcd[i] & 0x0f]);
        }
        return s.toString();
    }

    //二进制字符串转byte
    public static byte BitToByte(String byteStr) {
        int re, len;
        // Null input, and any length other than 4 or 8, both return 0, the same result as the
        // valid input "00000000".
        if (null == byteStr) {
            return 0;
        }
        len = byteStr.length();
        if (len != 4 && len != 8) {
            return 0;
        }
        if (len == 8) {// 8 bit处理
            if (byteStr.charAt(0) == '0') {// 正数
                re = Integer.parseInt(byteStr, 2);
            } else {// 负数
                // With eight bits, a leading 1 is read as two's complement: "10000001" parses to
                // 129, and subtracting 256 gives -127. Any character other than 0 or 1 throws
                // NumberFormatException.
                re = Integer.parseInt(byteStr, 2) - 256;
            }
        } else {//4 bit处理
            // Four bits give 0..15 with no sign handling, so "1111" is 15.
            re = Integer.parseInt(byteStr, 2);
        }
        return (byte) re;
    }

    public static byte[] ShortTOBytes(short number) {


        // Output is little-endian: 0x1234 gives {0x34, 0x12} and -2 gives {0xFE, 0xFF}.
        // bytesToInt(byte[]) reads these back as 0x1234 and 65534.
        int temp = number;
        byte[] b = new byte[2];
        for (int i = 0; i < b.length; i++) {
            b[i] = new Integer(temp & 0xff).byteValue();//将最低位保存在最低位
            temp = temp >>> 8;//向右移8位

        }
        return b;

    }

    /**
     * int到byte[] 由高位到低位
     *
     * @param i 需要转换为byte数组的整行值。
     * @return byte数组
     */
    public static byte[] int2bytes(int i) {
        byte[] result = new byte[4];
        // Writes big-endian, the reverse of bytes2int: 0x01020304 gives {1,2,3,4}.
        result[0] = (byte) ((i >>> 24) & 0xFF);
        result[1] = (byte) ((i >>> 16) & 0xFF);
        result[2] = (byte) ((i >>> 8) & 0xFF);
        result[3] = (byte) ((i >>> 0) & 0xFF);
        return result;
    }

    /**
     * int到byte[] 由低位到高位
     *
     * @param i 需要转换为byte数组的整行值。
     * @return byte数组
     */
    public static byte[] int2bytes2(int i) {
        byte[] result = new byte[2];

        // Keeps only the low 16 bits, low byte first. So 70000 (0x11170) gives {0x70, 0x11}, and
        // the higher bits are lost.
        result[1] = (byte) ((i >>> 8) & 0xFF);
        result[0] = (byte) ((i >>> 0) & 0xFF);
        return result;
    }

}
