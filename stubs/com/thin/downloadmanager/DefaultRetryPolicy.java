/*
 * Stand-in for the ThinDownloadManager library (com.thin.downloadmanager), which no registry here
 * serves: only what com.getcapacitor.Utils calls. The default policy tries a download once, with
 * this timeout for connecting and for each read.
 */
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
    final int timeoutMs = 5000;
}
