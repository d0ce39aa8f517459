/*
 * Declares blob-store transfers: a download URL with an expiry time, downloads into memory or into
 * a target file with a crc value and progress, uploads of an ACFileInfo, and cancelling either by
 * the same URL or file info.
 */
package com.bradalin.service;

import com.bradalin.cloudservice.PayloadCallback;
import com.bradalin.cloudservice.ProgressCallback;
import com.bradalin.cloudservice.VoidCallback;
import java.io.File;

/** What ACFileManager does. */
public interface ACFileMgr {
    void getDownloadUrl(ACFileInfo info, long expireTime, PayloadCallback<String> callback);
    void downloadFile(String downloadUrl, int crc, ProgressCallback progressCallback, PayloadCallback<byte[]> callback);
    void downloadFile(File targetFile, String downloadUrl, int crc, ProgressCallback progressCallback, VoidCallback callback);
    void cancelDownload(String downloadUrl);
    void uploadFile(ACFileInfo file, ProgressCallback progressCallback, VoidCallback callback);
    void cancelUpload(ACFileInfo file);
}
