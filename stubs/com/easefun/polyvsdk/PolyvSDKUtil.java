// Stand-in for the Polyv video SDK: not the real SDK; it decodes no video. Written from this app's calls.
package com.easefun.polyvsdk;

import android.util.Log;

public class PolyvSDKUtil {
    /** The message and stack trace of e; the stand-in always returns the whole trace (the app passes -1). */
    public static String getExceptionFullMessage(Throwable e, int maxLines) {
        return e + "\n" + Log.getStackTraceString(e);
    }
}
