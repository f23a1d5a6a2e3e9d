// Stand-in for the Polyv demo player views: not the real demo code; plain views written from this app's calls.
package polyvsdk.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.easefun.polyvsdk.video.PolyvBaseMediaController;

/** The playback controls; the layout puts the controls (e.g. mediacontroller_top_back) inside it. */
public class PolyvPlayerMediaControllerclass extends PolyvBaseMediaController {
    public PolyvPlayerMediaControllerclass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** parent is the player's layout; the stand-in has no full-screen switch, so the controls just start hidden. */
    public void initConfig(ViewGroup parent) {
        hide();
    }

    /** A video is ready: the controls appear. */
    public void preparedView() {
        show();
    }
}
