// Stand-in for the Polyv video SDK: not the real SDK; it decodes no video. Written from this app's calls.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureRightUpListener {
    /** Called during the gesture with end false, then once with end true. */
    void callback(boolean start, boolean end);
}
