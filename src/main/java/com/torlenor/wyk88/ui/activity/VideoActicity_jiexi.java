/*
 * Plays one Polyv video named by the "vid" extra, either online or from the local copy according
 * to the "local" extra. openVideo and openVideo1 build the intent. intView wires the buffering
 * indicator and the error toast, then hands the vid to PolyvVideoView. The lifecycle overrides
 * pause, restart and destroy the player together with the activity.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.utils.ToastUtil;

/**
 * Plays one Polyv video by vid: analysis and lecture videos online, downloaded ones offline.
 */
public class VideoActicity_jiexi extends BaseActivity {

    /**
     * Assigned in intView and used by every lifecycle override below.
     */
    private PolyvVideoView videoView;

    public static void openVideo(Context context, String vid) {
        // Always streams, because local is false.
        openVideo1(context, vid, false);
    }

    /** local: play the downloaded copy only. */
    public static void openVideo1(Context context, String vid, boolean local) {
        Intent intent = new Intent(context, VideoActicity_jiexi.class);
        intent.putExtra("vid", vid);
        intent.putExtra("local", local);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ui_activity_video;
    }

    @Override
    public void intView() {
        ((LinearLayout) findViewById(R.id.ui_ll_video)).addView(tittleview, 0);
        tv_center.setText("视频解析");
        videoView = (PolyvVideoView) findViewById(R.id.ui_video_view);
        // The player shows the loading view from the layout while it buffers.
        videoView.setPlayerBufferingIndicator(findViewById(R.id.ui_video_loading));
        videoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(int reason) {
                ToastUtil.show(VideoActicity_jiexi.this, "视频播放失败");
                return true;
            }
        });
        // A missing "local" extra defaults to false, so intents built without it stream online.
        // The bit rate is PolyvBitRate.ziDong.
        videoView.setVid(getIntent().getStringExtra("vid"), PolyvBitRate.ziDong.getNum(), getIntent().getBooleanExtra("local", false));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses whenever the activity leaves the foreground.
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after creation, which starts playing the vid set in intView.
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed.
        videoView.destroy();
    }
}
