// Stand-in for the Polyv video SDK: not the real SDK; it decodes no video. Written from this app's calls.
package com.easefun.polyvsdk.video;

import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;

public interface PolyvVideoViewListenerEvent {
    void setOnPreparedListener(IPolyvOnPreparedListener2 l);

    void setOnInfoListener(IPolyvOnInfoListener2 l);

    void setOnCompletionListener(IPolyvOnCompletionListener2 l);
}
