/*
 * Stand-in for the callback interface of the vendor Wi-Fi smart-config library (not served by any
 * registry); written from its callers (CaldeRioApiManager, AddDeviceActivity).
 */
package com.calderio.android;

public interface FirstTimeConfigListener {
    enum FtcEvent {
        FTC_ERROR, FTC_SUCCESS, FTC_TIMEOUT
    }

    void onFirstTimeConfigEvent(FtcEvent ftcEvent, Exception ftcException);
}
