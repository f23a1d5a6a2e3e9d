// Stand-in for the Polyv video SDK: not the real SDK; it decodes no video. Written from this app's calls.
package com.easefun.polyvsdk.video;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Reasons given to IPolyvOnVideoPlayErrorListener2. */
public class PolyvPlayErrorReason {
    /** the vid is empty */
    public static final int VID_ERROR = 1;
    /** local play was required but no downloaded file exists */
    public static final int NOT_LOCAL_VIDEO = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayErrorReason {
    }
}
