// Stand-in for the Polyv video SDK: not the real SDK; it decodes no video. Written from this app's calls.
package com.easefun.polyvsdk.srt;

/** One subtitle line. The stand-in loads no subtitles, so none is ever built. */
public class PolyvSRTItemVO {
    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }
}
