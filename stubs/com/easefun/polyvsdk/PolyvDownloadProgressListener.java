// Stand-in for the Polyv video SDK: not the real SDK; it decodes no video. Written from this app's calls.
package com.easefun.polyvsdk;

/** Told on the main looper. */
public interface PolyvDownloadProgressListener {
    /** total is never 0 */
    void onDownload(long current, long total);

    void onDownloadSuccess();

    void onDownloadFail(PolyvDownloaderErrorReason reason);
}
