// Stand-in for the Polyv demo player views: not the real demo code; plain views written from this app's calls.
package polyvsdk.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.vo.PolyvQuestionVO;

/** Shows an audition question and pauses the video meanwhile. */
public class PolyvPlayerAuditionView extends FrameLayout {
    private PolyvVideoView videoView;

    public PolyvPlayerAuditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPolyvVideoView(PolyvVideoView videoView) {
        this.videoView = videoView;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show(PolyvQuestionVO question) {
        videoView.pause();
        setVisibility(VISIBLE);
    }
}
