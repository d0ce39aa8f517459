package com.bradalin.cloudservice;

public abstract class VoidCallback extends BaseCallback {
    public abstract void success();
}
