package com.zenveza.smartcontrolor.framework.utils;

/**
 * EventBus event between screens: flag 33 opens the "我的" tab, 34 tells that the nickname changed.
 */
public class MyEvent {
    private String msg;
    private int flag;

    public MyEvent(String msg, int flag) {
        this.msg = msg;
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public int getFlag() {
        return flag;
    }
}
