package com.talsavan.funnyvideo.models;

/**
 * One download progress report: percent done and sizes in whole megabytes.
 */
public class ProgressInfo {
    private int progress;
    private int downloadedSize;
    private int totalSize;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDownloadedSize(int downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
