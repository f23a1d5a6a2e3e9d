// Stand-in for the Polyv video SDK: not the real SDK; it decodes no video. Written from this app's calls.
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {
    private final Throwable cause;

    PolyvDownloaderErrorReason(Throwable cause) {
        this.cause = cause;
    }

    /** never null */
    public Throwable getCause() {
        return cause;
    }
}
