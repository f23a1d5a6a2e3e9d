// Stand-in for the Polyv demo player views: not the real demo code; plain views written from this app's calls.
package polyvsdk.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Shows the volume as "音量 n%" while a gesture changes it. */
public class PolyvPlayerVolumeView extends FrameLayout {
    private final TextView text;

    public PolyvPlayerVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** volume 0..100; end (the gesture is over) hides the view. */
    public void setViewVolumeValue(int volume, boolean end) {
        text.setText("音量 " + volume + "%");
        setVisibility(end ? GONE : VISIBLE);
    }
}
