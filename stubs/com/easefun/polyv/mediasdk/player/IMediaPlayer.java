// Stand-in for the Polyv video SDK: not the real SDK; it decodes no video. Written from this app's calls.
package com.easefun.polyv.mediasdk.player;

public interface IMediaPlayer {
    /** what of onInfo when the first frame is shown. */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
