/*
 * Stand-in for the ThinDownloadManager library (com.thin.downloadmanager), which no registry here
 * serves: only what com.getcapacitor.Utils calls. Each request runs on a thread of its own as an
 * HTTP GET whose body is written to the destination file; the listener hears of it on the main
 * thread.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ThinDownloadManager {
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    /** Queues the request. */
    public void add(DownloadRequest request) {
        new Thread(() -> download(request)).start();
    }

    private void download(DownloadRequest request) {
        DownloadStatusListenerV1 listener = request.listener;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            connection.setConnectTimeout(request.retryPolicy.timeoutMs);
            connection.setReadTimeout(request.retryPolicy.timeoutMs);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                mainThread.post(() -> listener.onDownloadFailed(request, code, "HTTP " + code));
                connection.disconnect();
                return;
            }
            long total = connection.getContentLengthLong();
            File file = new File(request.destinationUri.getPath());
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    long soFar = done;
                    int percent = total > 0 ? (int) (soFar * 100 / total) : 0;
                    mainThread.post(() -> listener.onProgress(request, total, soFar, percent));
                }
            } finally {
                connection.disconnect();
            }
            mainThread.post(() -> listener.onDownloadComplete(request));
        } catch (IOException e) {
            mainThread.post(() -> listener.onDownloadFailed(request, 0, e.toString()));
        }
    }
}
