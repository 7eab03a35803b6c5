package com.downloader;

/**
 * STAND-IN for PRDownloader's listener (see PRDownloader): called on the main thread.
 */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
