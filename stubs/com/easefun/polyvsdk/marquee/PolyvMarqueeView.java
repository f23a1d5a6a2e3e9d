// Stand-in for the Polyv video SDK: not the real SDK; it decodes no video. Written from this app's calls.
package com.easefun.polyvsdk.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/** Shows the marquee text of a PolyvMarqueeItem, without motion. */
public class PolyvMarqueeView extends TextView {
    public PolyvMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItem(PolyvMarqueeItem item) {
        setText(item.text);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, item.size);
        setTextColor(item.color);
        setAlpha(item.textAlpha / 100f);
    }
}
