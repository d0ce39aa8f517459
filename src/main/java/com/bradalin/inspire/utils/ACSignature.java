/*
 * Holds one request signature, its timestamp, timeout, nonce and hex HMAC, which ACSigner fills in
 * and ACHttpService copies into request headers.
 */
package com.bradalin.inspire.utils;

public class ACSignature {

    /**
     * Unix time in whole seconds at signing.
     */
    private long timestamp;

    private long timeout;

    private String signature;

    private String nonce;

    /**
     * Lets ACSigner fill an instance step by step through the setters.
     */
    public ACSignature() {
    }

    public ACSignature(long timestamp, long timeout, String signature, String nonce) {
        this.timestamp = timestamp;
        this.timeout = timeout;
        this.signature = signature;
        this.nonce = nonce;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }

    @Override
    public String toString() {
        // Prints the signature and nonce in plain text.
        return "ACSignature{" +
                "timestamp=" + timestamp +
                ", timeout=" + timeout +
                ", signature='" + signature + '\'' +
                ", nonce='" + nonce + '\'' +
                '}';
    }
}
