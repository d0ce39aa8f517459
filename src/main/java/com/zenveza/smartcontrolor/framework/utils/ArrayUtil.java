/*
 * Returns a new array holding a prefix of data; length must lie between 0 and data.length, or
 * arraycopy throws.
 */
package com.zenveza.smartcontrolor.framework.utils;

public class ArrayUtil {
    //取前length个字节
    public static byte[] copyArray(byte[] data, int length) {
        byte[] result = new byte[length];
        System.arraycopy(data, 0, result, 0, length);
        return result;
    }
}
