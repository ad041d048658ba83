/*
 * Stand-in for the ThinDownloadManager library (com.thin.downloadmanager), which no registry here
 * serves: only what com.getcapacitor.Utils calls. The manager calls these on the main thread.
 */
package com.thin.downloadmanager;

public interface DownloadStatusListenerV1 {
    void onDownloadComplete(DownloadRequest downloadRequest);

    void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

    void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
