package com.bradalin.service;

/**
 * An error of an SDK call. Server errors keep the server's code (3000..10000, or an HTTP status);
 * the codes raised on the phone itself lie outside that range.
 */
public class ACException extends Exception {
    public static final int INTERNET_ERROR = 1001;
    public static final int NO_LOGIN = 1002;
    public static final int INVALID_PARAMETERS = 1003;
    public static final int INTERNAL_ERROR = 1004;
    public static final int TIMEOUT = 1005;
    public static final int ENTRY_EMPTY = 1006;
    public static final int MARSHAL_ERROR = 1007;
    public static final int CHECK_CRC_FAILURE = 1008;
    public static final int INVALID_PAYLOAD = 1009;
    public static final int LOCAL_DEVICE_OFFLINE = 1010;
    public static final int NO_NETWORK_AVAILABLE = 1011;
    public static final int NO_WIFI_CONNECTED = 1012;

    private int errorCode;

    public ACException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ACException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ACException{errorCode=" + errorCode + ", message=" + getMessage() + "}";
    }
}
