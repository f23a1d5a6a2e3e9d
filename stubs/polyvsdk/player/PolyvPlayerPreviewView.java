// Stand-in for the Polyv demo player views: not the real demo code; plain views written from this app's calls.
package polyvsdk.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A cover shown before a video starts; a tap hides it and tells the callback. */
public class PolyvPlayerPreviewView extends FrameLayout {
    public interface Callback {
        void onClickStart();
    }

    private Callback callback;

    public PolyvPlayerPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (callback != null)
                    callback.onClickStart();
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show(String vid) {
        setVisibility(VISIBLE);
    }
}
