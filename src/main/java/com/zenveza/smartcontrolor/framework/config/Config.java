/*
 * One mutable static int, starting at 1, that any class can read or reassign.
 */
package com.zenveza.smartcontrolor.framework.config;

public class Config {
    //云端自定义服务版本
    public static int serviceVersion = 1;
}
