package com.bradalin.cloudservice;

import com.bradalin.service.ACMsg;

/** Receives a successful reply; errors go to the request's callback. */
public interface ACMsgListener {
    void finish(ACMsg reply);
}
