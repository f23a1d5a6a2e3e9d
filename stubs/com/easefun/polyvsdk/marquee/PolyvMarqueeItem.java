// Stand-in for the Polyv video SDK: not the real SDK; it decodes no video. Written from this app's calls.
package com.easefun.polyvsdk.marquee;

/** Settings of the marquee text. The stand-in shows the text statically, so motion and stroke values are not kept. */
public class PolyvMarqueeItem {
    String text = "";
    int size = 16;
    int color;
    int textAlpha = 100;

    public PolyvMarqueeItem setText(String text) {
        this.text = text;
        return this;
    }

    public PolyvMarqueeItem setSize(int size) {
        this.size = size;
        return this;
    }

    public PolyvMarqueeItem setColor(int color) {
        this.color = color;
        return this;
    }

    /** 0..100 */
    public PolyvMarqueeItem setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
        return this;
    }

    public PolyvMarqueeItem setStyle(int style) {
        return this;
    }

    public PolyvMarqueeItem setDuration(int ms) {
        return this;
    }

    public PolyvMarqueeItem setInterval(int ms) {
        return this;
    }

    public PolyvMarqueeItem setLifeTime(int ms) {
        return this;
    }

    public PolyvMarqueeItem setTweenTime(int ms) {
        return this;
    }

    public PolyvMarqueeItem setHasStroke(boolean hasStroke) {
        return this;
    }

    public PolyvMarqueeItem setBlurStroke(boolean blurStroke) {
        return this;
    }

    public PolyvMarqueeItem setStrokeWidth(int width) {
        return this;
    }

    public PolyvMarqueeItem setStrokeColor(int color) {
        return this;
    }

    public PolyvMarqueeItem setStrokeAlpha(int alpha) {
        return this;
    }
}
