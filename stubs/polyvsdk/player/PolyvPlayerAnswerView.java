// Stand-in for the Polyv demo player views: not the real demo code; plain views written from this app's calls.
package polyvsdk.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.vo.PolyvQuestionVO;

/** Shows an in-video question and pauses the video meanwhile. */
public class PolyvPlayerAnswerView extends FrameLayout {
    private PolyvVideoView videoView;

    public PolyvPlayerAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPolyvVideoView(PolyvVideoView videoView) {
        this.videoView = videoView;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showAnswerContent(PolyvQuestionVO question) {
        videoView.pause();
        setVisibility(VISIBLE);
    }

    public void showAnswerTips(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** duration in ms */
    public void showAnswerTips(String message, int duration) {
        Toast.makeText(getContext(), message, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
