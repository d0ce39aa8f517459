/*
 * Gives signal handlers three shortcuts onto CallManager.dispatchResult. A missing value is passed
 * as null and a missing return code as -1, so every registered ResultCallback sees one signature.
 */
package com.zalnolio.smartsdk.camera2;

import com.zalnolio.smartsdk.camera2.event.CallManager;

/**
 * Posts the signal handler's results to the session's result callbacks.
 */
abstract class BaseHandler {

	protected void postState(int type, Object val) {
		CallManager.getInstance().dispatchResult(type, val, -1);
	}

	protected void postStateArg(int type, int ret) {
		CallManager.getInstance().dispatchResult(type, null, ret);
	}

	protected void postStateArgs(int type, Object val, int ret) {
		CallManager.getInstance().dispatchResult(type, val, ret);
	}
}
