// Stand-in for the Polyv video SDK: not the real SDK; it decodes no video. Written from this app's calls.
package com.easefun.polyvsdk.vo;

/** One in-video question (type 0 answer, 1 audition). The stand-in asks none, so none is ever built. */
public class PolyvQuestionVO {
    private int type;

    public int getType() {
        return type;
    }
}
