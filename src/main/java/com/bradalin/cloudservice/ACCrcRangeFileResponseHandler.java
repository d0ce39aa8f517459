package com.bradalin.cloudservice;

import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.HttpEntity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A loopj file download that reports the CRC32 of the whole file through onCrcMessage before
 * onSuccess, on the same thread.
 */
public abstract class ACCrcRangeFileResponseHandler extends RangeFileAsyncHttpResponseHandler {
    public ACCrcRangeFileResponseHandler(File file) {
        super(file);
    }

    public void onCrcMessage(int crc32) {
    }

    @Override
    protected byte[] getResponseData(HttpEntity entity) throws IOException {
        byte[] result = super.getResponseData(entity);
        RandomAccessFile f = new RandomAccessFile(getTargetFile(), "r");
        byte[] data = new byte[(int) f.length()];
        f.readFully(data);
        f.close();
        final int crc = ACCrcResponseHandler.crc32(data);
        postRunnable(new Runnable() {
            @Override
            public void run() {
                onCrcMessage(crc);
            }
        });
        return result;
    }
}
