package com.bradalin.service;

import com.bradalin.cloudservice.AC;
import com.bradalin.utils.PreferencesUtils;

import java.io.InputStream;

/**
 * One request or reply of a cloud service: a method name, the sender's context, key/value fields
 * and an optional payload. A reply that failed carries the error code and message.
 */
public class ACMsg extends ACObject {
    private String name;
    private ACContext context;
    private byte[] payload;
    private String payloadFormat;
    private InputStream streamPayload;
    private int streamPayloadLength;
    private boolean hasStreamPayload;
    private int errCode;
    private String errMsg;
    private boolean err;

    /** A message in the logged-in user's context for the given sub-domain. */
    public static ACMsg getACMsg(String subDomain) {
        ACMsg msg = new ACMsg();
        msg.setContext(new ACContext(AC.majorDomain, subDomain,
                PreferencesUtils.getLong(AC.context, "ablecloud_private_userId", 0)));
        return msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ACContext getContext() {
        return context;
    }

    public void setContext(ACContext context) {
        this.context = context;
    }

    public void setPayload(byte[] payload, String format) {
        this.payload = payload;
        this.payloadFormat = format;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getPayloadFormat() {
        return payloadFormat;
    }

    public void setStreamPayload(InputStream stream, int length) {
        streamPayload = stream;
        streamPayloadLength = length;
        hasStreamPayload = true;
    }

    /** True once a stream payload was set, even an empty one: the request then goes as raw bytes. */
    public boolean hasStreamPayload() {
        return hasStreamPayload;
    }

    public InputStream getStreamPayload() {
        return streamPayload;
    }

    public void setErr(int code, String msg) {
        err = true;
        errCode = code;
        errMsg = msg;
    }

    public boolean isErr() {
        return err;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
