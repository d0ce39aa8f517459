package com.bradalin.cloudservice;

import android.os.AsyncTask;

import com.bradalin.service.ACException;
import com.bradalin.service.ACMsg;
import com.bradalin.utils.PreferencesUtils;

/**
 * Sends one request in the background and answers on the main thread: the listener gets a
 * successful reply, the callback any error. An access token that expires within a minute is
 * renewed first.
 */
public class ACServiceClient extends AsyncTask<Void, Void, ACMsg> {
    private ACServiceSyncClient client;
    private ACMsg msg;
    private BaseCallback callback;
    private ACMsgListener listener;
    private ACException exception;

    public ACServiceClient(String serviceName, int serviceVersion, String routerAddr, ACMsg msg,
                           BaseCallback callback, ACMsgListener listener) {
        this.client = new ACServiceSyncClient(serviceName, serviceVersion, routerAddr, msg);
        this.msg = msg;
        this.callback = callback;
        this.listener = listener;
    }

    public ACServiceClient setSigned(boolean signed) {
        client.setSigned(signed);
        return this;
    }

    @Override
    protected ACMsg doInBackground(Void... params) {
        try {
            long tokenExpire = PreferencesUtils.getLong(AC.context, "ablecloud_private_token_expire", 0);
            if (msg.getContext() != null && !msg.getContext().isRefresh() && msg.getContext().getUserId() > 0
                    && tokenExpire > 0 && tokenExpire < System.currentTimeMillis() + 60000) {
                AC.accountMgr().updateAccessToken();
            }
            return client.postData();
        } catch (ACException e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(ACMsg reply) {
        if (exception != null) {
            callback.error(exception);
        } else if (reply.isErr()) {
            callback.error(new ACException(reply.getErrCode(), reply.getErrMsg()));
        } else {
            listener.finish(reply);
        }
        callback.onFinish();
    }
}
