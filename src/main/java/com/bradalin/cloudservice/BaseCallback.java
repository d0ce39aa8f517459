package com.bradalin.cloudservice;

import com.bradalin.service.ACException;

/** The common part of every SDK callback: the error, and onFinish after either outcome. */
public abstract class BaseCallback {
    public abstract void error(ACException e);

    public void onFinish() {
    }
}
