// Stand-in for the Polyv demo player views: not the real demo code; plain views written from this app's calls.
package polyvsdk.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.vo.PolyvADMatterVO;

/** Covers the video while an ad or teaser is shown, and pauses the video meanwhile. */
public class PolyvPlayerAuxiliaryView extends FrameLayout {
    private PolyvVideoView videoView;

    public PolyvPlayerAuxiliaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPolyvVideoView(PolyvVideoView videoView) {
        this.videoView = videoView;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show(PolyvADMatterVO adMatter) {
        videoView.pause();
        setVisibility(VISIBLE);
    }

    /** addr: the teaser's address */
    public void show(String addr) {
        videoView.pause();
        setVisibility(VISIBLE);
    }
}
