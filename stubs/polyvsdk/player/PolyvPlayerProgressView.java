// Stand-in for the Polyv demo player views: not the real demo code; plain views written from this app's calls.
package polyvsdk.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Shows the seek target as "mm:ss/mm:ss" while a swipe moves it. */
public class PolyvPlayerProgressView extends FrameLayout {
    private final TextView text;
    private int maxValue;

    public PolyvPlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void resetMaxValue() {
        maxValue = 0;
    }

    /** ms */
    public void setViewMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /** forward: seeking ahead (shown as >>) or back (<<); end (the swipe is over) hides the view. */
    public void setViewProgressValue(int position, int duration, boolean end, boolean forward) {
        if (duration > 0)
            maxValue = duration;
        text.setText((forward ? ">> " : "<< ") + time(Math.max(0, position)) + "/" + time(maxValue));
        setVisibility(end ? GONE : VISIBLE);
    }

    private static String time(int ms) {
        int s = ms / 1000;
        return String.format("%02d:%02d", s / 60, s % 60);
    }
}
