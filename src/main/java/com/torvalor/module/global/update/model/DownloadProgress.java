/*
 * Holds one download progress snapshot: bytes received, total bytes, and the whole percent that
 * AppUploadViewModel computes from them for the update dialog.
 */
package com.torvalor.module.global.update.model;

public class DownloadProgress {

    public long totalBytes;
    public long downloadedBytes;
    public int progress;

    public DownloadProgress(long totalBytes, long downloadedBytes, int progress) {
        this.totalBytes = totalBytes;
        this.downloadedBytes = downloadedBytes;
        this.progress = progress;
    }
}
