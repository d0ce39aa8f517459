package com.bradalin.cloudservice;

public abstract class PayloadCallback<T> extends BaseCallback {
    public abstract void success(T payload);
}
