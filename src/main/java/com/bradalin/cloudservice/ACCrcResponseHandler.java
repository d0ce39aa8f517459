package com.bradalin.cloudservice;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.util.zip.CRC32;

/**
 * A loopj handler that, for a successful download, reports the CRC32 of the body through
 * onCrcMessage before onSuccess, on the same thread.
 */
public abstract class ACCrcResponseHandler extends AsyncHttpResponseHandler {
    public void onCrcMessage(int crc32) {
    }

    @Override
    public void sendResponseMessage(HttpResponse response) throws IOException {
        if (response.getStatusLine().getStatusCode() < 300 && response.getEntity() != null) {
            byte[] body = EntityUtils.toByteArray(response.getEntity());
            response.setEntity(new ByteArrayEntity(body));
            final int crc = crc32(body);
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    onCrcMessage(crc);
                }
            });
        }
        super.sendResponseMessage(response);
    }

    static int crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }
}
