/*
 * Handles cloud file storage. Download URLs and upload credentials come from a backend service
 * through the base class's sendReq, and file bytes travel over a shared AsyncHttpClient or through
 * the Qiniu upload SDK. Downloads are tagged by URL and checked against an expected CRC32, and a
 * CRC mismatch stops the success callback. Uploads first register name, ACL and access type with
 * the service. Its reply picks the storage backend and supplies a token. Each upload is identified
 * by "bucket/filename", and that key serves as both the cancellation-map key and the HTTP request
 * tag.
 */
package com.bradalin.cloudservice;

import android.os.Handler;

import com.bradalin.common.ACConfiguration;
import com.bradalin.service.ACException;
import com.bradalin.service.ACFileInfo;
import com.bradalin.service.ACFileMgr;
import com.bradalin.service.ACMsg;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ACFileManager extends ACBaseManager implements ACFileMgr {

    /**
     * Created on the first download or AWS upload and reused afterwards, so download URLs and
     * upload keys share one tag space for cancelRequestsByTAG.
     */
    AsyncHttpClient client;
    UploadManager uploadManager;
    /**
     * True for a key once cancelUpload has been called; polled by the Qiniu cancellation signal
     * and reset to false when the same key is uploaded again.
     */
    Map<String, Boolean> uploadCancelledMap = new HashMap<>();
    /**
     * Keyed by download URL: set to true when a request starts and flipped to false on CRC
     * mismatch so a later onSuccess does not report success after an error was already delivered.
     */
    Map<String, Boolean> isCrcSuccess = new HashMap<>();
    /**
     * Bound to the looper of the thread that constructs this manager; Qiniu progress and
     * completion are posted through it so callbacks run on that thread.
     */
    Handler handler = new Handler();

    public ACFileManager() {
        // Passes the service name and router address to the base class, which sendReq uses to
        // route every request here.
        super("zc-blobstore", 1, ACConfiguration.getRouterAddr());
    }

    @Override
    public void getDownloadUrl(final ACFileInfo info, long expireTime, final PayloadCallback<String> callback) {
        // Builds a "getDownloadUrl" request from bucket, file name and expiry; the reply's
        // "downloadUrl" string is handed straight to the callback.
        ACMsg acMsg = ACMsg.getACMsg("");
        acMsg.setName("getDownloadUrl");
        acMsg.put("bucket", info.getBucket());
        acMsg.put("name", info.getFilename());
        acMsg.put("expireTime", expireTime);
        sendReq(acMsg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                String downloadUrl = msg.getString("downloadUrl");
                callback.success(downloadUrl);
            }
        });
    }

    @Override
    public void downloadFile(String downloadUrl, final int crc, final ProgressCallback progressCallback, final PayloadCallback<byte[]> callback) {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        final String url = downloadUrl;
        // Marks the CRC as passing before the request starts, overwriting any earlier result for
        // the same URL; onCrcMessage may turn it off.
        isCrcSuccess.put(downloadUrl, true);
        client.get(AC.context,downloadUrl, new ACCrcResponseHandler() {

            @Override
            public Object getTag() {
                // Tagging with the URL lets cancelDownload cancel this request by passing the same
                // string.
                return url;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The entry always exists because it was put before the request was sent; a false
                // value means the error was already reported.
                if (isCrcSuccess.get(url)) {
                    callback.success(responseBody);
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if(progressCallback != null) {
                    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    // Percent to two decimals, e.g. 512 of 2048 bytes gives "25.00" and 25.0; the
                    // US locale keeps '.' as the separator so the Double constructor can parse it.
                    progressCallback.progress(new Double(df.format(bytesWritten * 100.0f / totalSize)));
                }
            }

            @Override
            public void onCrcMessage(int crc32) {
                int crcTemp = crc;
                // A crc of zero or below skips verification; success is suppressed only if this
                // runs before onSuccess.
                if (crcTemp > 0 && crcTemp != crc32) {
                    callback.error(new ACException(ACException.CHECK_CRC_FAILURE,"check crc failed"));
                    isCrcSuccess.put(url, false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.error(new ACException(statusCode, error));
            }

        });

    }

    @Override
    public void downloadFile(File targetFile, String downloadUrl, final int crc, final ProgressCallback progressCallback, final VoidCallback callback) {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        isCrcSuccess.put(downloadUrl, true);
        final String url = downloadUrl;
        // The range-file handler writes the response body into targetFile instead of returning
        // bytes.
        client.get(AC.context,downloadUrl, new ACCrcRangeFileResponseHandler(targetFile) {

            @Override
            public Object getTag() {
                return url;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, File response) {
                callback.error(new ACException(statusCode, e));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // Same CRC gate as the byte-array download: success is reported only if no
                // mismatch was recorded for this URL.
                if (isCrcSuccess.get(url)) {
                    callback.success();
                }
            }

            @Override
            public void onCrcMessage(int crc32) {
                int crcTemp = crc;
                if (crcTemp > 0 && crcTemp != crc32) {
                    callback.error(new ACException(ACException.CHECK_CRC_FAILURE,"check crc failed"));
                    isCrcSuccess.put(url, false);
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if(progressCallback != null) {
                    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    progressCallback.progress(new Double(df.format(bytesWritten * 100.0f / totalSize)));
                }
            }

        });
    }

    @Override
    public void cancelDownload(String downloadUrl) {
        // Cancels every request tagged with this URL, interrupting it if it is running.
        client.cancelRequestsByTAG(downloadUrl, true);
    }

    @Override
    public void uploadFile(final ACFileInfo file, final ProgressCallback progressCallback, final VoidCallback callback) {
        // Uploads need a logged-in account and either a byte array or a file; each failure reports
        // an error and sends nothing.
        if (!AC.accountMgr().isLogin()) {
            callback.error(new ACException(ACException.NO_LOGIN, "no login"));
            return;
        }
        if (file.getData() == null && file.getFile() == null) {
            callback.error(new ACException(ACException.INVALID_PARAMETERS, "no input data"));
            return;
        }
        String uploadKey = getUploadKey(file);
        // Only clears an earlier cancellation of this key; keys never cancelled are not added to
        // the map.
        if (uploadCancelledMap.containsKey(uploadKey)) {
            uploadCancelledMap.put(uploadKey, false);//reset to false when upload
        }

        ACMsg acMsg = ACMsg.getACMsg("");
        acMsg.setName("uploadFileInfo");
        acMsg.put("bucket", file.getBucket());
        acMsg.put("name", file.getFilename());
        // The ACL is sent as its object form next to a separate public/private access type.
        acMsg.put("acl", file.getACL().toObject());
        if (file.isPublic()) {
            acMsg.put("accessType", "public");
        } else {
            acMsg.put("accessType", "private");
        }
        sendReq(acMsg, callback, new ACMsgListener() {
            @Override
            public void finish(ACMsg msg) {
                String storeType = msg.getString("storeType");
                String uploadToken = msg.getString("uptoken");

                // The service's storeType chooses the transfer path; any other value starts no
                // upload and calls neither callback method.
                if(storeType.equals("qiniu")) {
                    uploadFileToQiniu(uploadToken, file, progressCallback, callback);
                } else if(storeType.equals("aws")) {
                    uploadFileToAws(uploadToken, file, progressCallback, callback);
                }
            }
        });

    }

    public void uploadFileToQiniu(String uploadToken, final ACFileInfo file, final ProgressCallback progressCallback, final VoidCallback callback) {
        // The Qiniu UploadManager is created once and reused for later uploads.
        uploadManager = uploadManager == null ? new UploadManager() : uploadManager;

        // No extra params or MIME type; true turns on the SDK's CRC check, followed by progress
        // and cancellation hooks.
        UploadOptions options = new UploadOptions(null, null, true,
                new UpProgressHandler() {
                    public void progress(String key, final double percent) {
                        if (progressCallback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                                    // Qiniu reports a fraction, so 0.4567 becomes 45.67 here.
                                    progressCallback.progress(new Double(df.format(percent * 100)));
                                }
                            });
                        }
                    }
                }, new UpCancellationSignal() {
                    // The SDK polls this during transfer; it stays false until cancelUpload marks
                    // this bucket/filename key.
                    public boolean isCancelled() {
                        String key = getUploadKey(file);
                        return uploadCancelledMap.containsKey(key) && uploadCancelledMap.get(key);
                    }
                });

        UpCompletionHandler completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, final ResponseInfo respInfo, JSONObject jsonData) {
                // Both outcomes are posted to the handler so the caller's callback runs on the
                // handler's thread, not the SDK's.
                if (respInfo.isOK()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success();
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.error(new ACException(ACException.INTERNAL_ERROR, respInfo.error));
                        }
                    });
                }
            }
        };
        // If both byte data and a file are set, the byte data wins.
        if (file.getData() != null) {
            this.uploadManager.put(file.getData(), getUploadKey(file), uploadToken, completionHandler, options);
        } else if (file.getFile() != null) {
            this.uploadManager.put(file.getFile(), getUploadKey(file), uploadToken, completionHandler, options);
        }
    }

    public void uploadFileToAws(String uploadToken, final ACFileInfo file, final ProgressCallback progressCallback, final VoidCallback callback) {
        if (client == null) {
            client = new AsyncHttpClient();
        }

        RequestParams params = new RequestParams();
        if (file.getData() != null) {
            // Bytes go as a stream part named "data", a file as a part named "file"; an unreadable
            // file reports an error before any request.
            params.put("data", new ByteArrayInputStream(file.getData()));
        } else if (file.getFile() != null) {
            try {
                params.put("file", file.getFile());
            } catch (FileNotFoundException fne) {
                callback.error(new ACException(ACException.INTERNAL_ERROR, fne));
                return;
            }
        }

        if(file.isPublic()) {
            // Headers on the shared client persist across requests, so private uploads must remove
            // the ACL header a previous public upload added.
            client.addHeader("x-amz-acl", "public-read");
        } else {
            client.removeHeader("x-amz-acl");
        }

        // For this backend the upload token is used directly as the PUT target URL.
        client.put(AC.context, uploadToken,params, new AsyncHttpResponseHandler(){

            @Override
            public Object getTag() {
                // Tagging with the upload key lets cancelUpload cancel this HTTP request.
                return getUploadKey(file);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                if (progressCallback != null) {
                    DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    progressCallback.progress(new Double(df.format(bytesWritten * 100.0f / totalSize)));
                }
            }

            @Override
            public void onSuccess(final int statusCode, Header[] headers, byte[] responseBody) {
                callback.success();
            }

            @Override
            public void onFailure(final int statusCode, Header[] headers, byte[] responseBody, final Throwable error) {
                callback.error(new ACException(statusCode, error));
            }
        });
    }


    @Override
    public void cancelUpload(ACFileInfo file) {
        // The flag is set only once a Qiniu manager exists, while AWS uploads are cancelled
        // through the client tag.
        if (uploadManager != null) {
            uploadCancelledMap.put(getUploadKey(file), true);
        }
        if (client != null) {
            client.cancelRequestsByTAG(getUploadKey(file), true);
        }
    }

    private String getUploadKey(ACFileInfo file) {
        // A file "a.jpg" in bucket "photos" gives "photos/a.jpg"; two files with the same bucket
        // and name share one key.
        return file.getBucket() + "/" + file.getFilename();
    }

}
