/*
 * Base for service managers: holds one service name, version and router address, and turns each
 * request into a new ACServiceClient run on AsyncTask's shared thread pool.
 */
package com.bradalin.cloudservice;

import android.os.AsyncTask;

import com.bradalin.service.ACMsg;

public abstract class ACBaseManager {
	private String serviceName;
	private int serviceVersion;
	private String routerAddr;

	public ACBaseManager(String serviceName, int serviceVersion, String routerAddr) {
		this.serviceName = serviceName;
		this.serviceVersion = serviceVersion;
		this.routerAddr = routerAddr;
	}

	/**
	 * Overload for calls with no payload: success() fires once the listener receives the reply.
	 */
	public void sendReq(ACMsg msg, final VoidCallback callback) {
		sendReq(msg, callback, new ACMsgListener() {
			@Override
			public void finish(ACMsg reply) {
				callback.success();
			}
		});
	}

	public void sendReq(ACMsg msg, final BaseCallback callback, ACMsgListener listener) {
		ACServiceClient client = new ACServiceClient(serviceName, serviceVersion, routerAddr, msg, callback, listener);
		// A fresh client is built per request, since an AsyncTask runs only once.
		client.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
