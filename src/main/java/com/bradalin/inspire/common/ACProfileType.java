package com.bradalin.inspire.common;

public enum ACProfileType {
    USER, DEVICE, PHONE
}
