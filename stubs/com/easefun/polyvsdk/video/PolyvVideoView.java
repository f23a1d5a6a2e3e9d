// Stand-in for the Polyv video SDK: not the real SDK; it decodes no video. Written from this app's calls.
// A small state machine: setVid posts onPrepared to the main looper and starts; a played video
// completes after DURATION_MS (or at once when seeked to the end); a bad vid reports onVideoPlayError.
package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.easefun.polyv.mediasdk.player.IMediaPlayer;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.marquee.PolyvMarqueeItem;
import com.easefun.polyvsdk.marquee.PolyvMarqueeView;
import com.easefun.polyvsdk.video.auxiliary.PolyvAuxiliaryVideoView;
import com.easefun.polyvsdk.video.listener.*;

public class PolyvVideoView extends FrameLayout implements PolyvVideoViewListenerEvent {
    /** Length of every stand-in video. */
    public static final int DURATION_MS = 60 * 1000;
    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, PLAYING = 3, PAUSED = 4, COMPLETED = 5;
    private static final int G_NONE = 0, G_SWIPE = 1, G_LEFT = 2, G_RIGHT = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private int state = IDLE;
    private int position; // ms; while PLAYING, the position at playStart
    private long playStart;
    private PolyvBaseMediaController mediaController;
    private View bufferingIndicator;
    private boolean needGesture;
    private int gesture;
    private boolean gestureForward;
    private float lastX, lastY;

    private IPolyvOnPreparedListener2 preparedListener;
    private IPolyvOnInfoListener2 infoListener;
    private IPolyvOnCompletionListener2 completionListener2;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IPolyvOnVideoPlayErrorListener2 playErrorListener;
    private IPolyvOnGestureLeftUpListener leftUpListener;
    private IPolyvOnGestureLeftDownListener leftDownListener;
    private IPolyvOnGestureRightUpListener rightUpListener;
    private IPolyvOnGestureRightDownListener rightDownListener;
    private IPolyvOnGestureSwipeLeftListener swipeLeftListener;
    private IPolyvOnGestureSwipeRightListener swipeRightListener;
    private IPolyvOnGestureClickListener clickListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = DURATION_MS;
            state = COMPLETED;
            // no IMediaPlayer stands behind this view
            if (completionListener != null)
                completionListener.onCompletion(null);
            if (completionListener2 != null)
                completionListener2.onCompletion();
        }
    };

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Loads vid (bitrate is ignored). With mustFromLocal the downloaded file must exist. Then, on the
     * main looper: onPrepared and start(), or onVideoPlayError for an empty vid or a missing file.
     */
    public void setVid(String vid, int bitrate, boolean mustFromLocal) {
        release();
        final int error = TextUtils.isEmpty(vid) ? PolyvPlayErrorReason.VID_ERROR
                : mustFromLocal && !PolyvDownloaderManager.getDownloadFile(vid).exists() ? PolyvPlayErrorReason.NOT_LOCAL_VIDEO : 0;
        state = PREPARING;
        if (bufferingIndicator != null)
            bufferingIndicator.setVisibility(VISIBLE);
        // Nothing is fetched or decoded here: the prepared step is only posted to the main looper,
        // so a valid vid is prepared on the next pass of the looper. The real SDK first has to
        // load the video, so preparing takes time there and can fail.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bufferingIndicator != null)
                    bufferingIndicator.setVisibility(GONE);
                if (error != 0) {
                    state = IDLE;
                    if (playErrorListener != null)
                        playErrorListener.onVideoPlayError(error);
                    return;
                }
                state = PREPARED;
                if (preparedListener != null)
                    preparedListener.onPrepared();
                start();
            }
        });
    }

    public void start() {
        if (state < PREPARED || state == PLAYING)
            return;
        boolean first = state == PREPARED;
        if (position >= DURATION_MS)
            position = 0;
        state = PLAYING;
        playStart = SystemClock.uptimeMillis();
        handler.postDelayed(completion, DURATION_MS - position);
        if (first && infoListener != null)
            infoListener.onInfo(IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    public void pause() {
        if (state != PLAYING)
            return;
        position = getCurrentPosition();
        handler.removeCallbacks(completion);
        state = PAUSED;
    }

    /** Keeps the state; a playing video seeked to the end completes at once. */
    public void seekTo(int ms) {
        if (state < PREPARED)
            return;
        position = Math.max(0, Math.min(ms, DURATION_MS));
        if (state == PLAYING) {
            playStart = SystemClock.uptimeMillis();
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, DURATION_MS - position);
        }
    }

    public int getDuration() {
        // Once prepared, every video reports the fixed DURATION_MS of 60000 ms. The real SDK
        // reports the loaded video's own length.
        return state >= PREPARED ? DURATION_MS : 0;
    }

    public int getCurrentPosition() {
        // The position is wall-clock time since playStart, capped at DURATION_MS, rather than a
        // decoder's position. For example, seeking to 50000 while playing and reading 4000 ms
        // later gives 54000.
        if (state == PLAYING)
            return (int) Math.min(DURATION_MS, position + SystemClock.uptimeMillis() - playStart);
        return position;
    }

    public boolean isCompletedState() {
        return state == COMPLETED;
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    public boolean isInPlaybackState() {
        return state >= PREPARED;
    }

    /** Stops the video and drops pending events. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = IDLE;
        position = 0;
        if (mediaController != null)
            mediaController.hide();
    }

    public void destroy() {
        release();
    }

    /** Window brightness of activity, 0..100; the system setting while the window has none. */
    public int getBrightness(Activity activity) {
        float b = activity.getWindow().getAttributes().screenBrightness;
        if (b < 0)
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) * 100 / 255;
        return Math.round(b * 100);
    }

    public void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness / 100f;
        activity.getWindow().setAttributes(lp);
    }

    /** Music stream volume, 0..100. */
    public int getVolume() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        return Math.round(am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    public void setVolume(int volume) {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume * am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100f), 0);
    }

    public void setMediaController(PolyvBaseMediaController controller) {
        mediaController = controller;
    }

    /** Shown from setVid until the video is prepared. */
    public void setPlayerBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    /** The marquee shows the item's text, without motion. */
    public void setMarqueeView(PolyvMarqueeView view, PolyvMarqueeItem item) {
        view.setItem(item);
    }

    public void setNeedGestureDetector(boolean need) {
        needGesture = need;
    }

    // Features the stand-in lacks (ads, teasers, questions, subtitles, preloading, resume, marquee
    // motion): the options are accepted and change nothing.
    public void setAuxiliaryVideoView(PolyvAuxiliaryVideoView view) {
    }

    public void setOpenAd(boolean open) {
    }

    public void setOpenTeaser(boolean open) {
    }

    public void setOpenQuestion(boolean open) {
    }

    public void setOpenSRT(boolean open) {
    }

    public void setOpenPreload(boolean open, int fastForwardCount) {
    }

    public void setOpenMarquee(boolean open) {
    }

    public void setAutoContinue(boolean auto) {
    }

    // Events the stand-in never has (ads, teasers, questions, subtitles, preloading, status codes,
    // decoder errors): these listeners are accepted and never called.
    public void setOnPreloadPlayListener(IPolyvOnPreloadPlayListener l) {
    }

    public void setOnVideoStatusListener(IPolyvOnVideoStatusListener l) {
    }

    public void setOnErrorListener(IPolyvOnErrorListener2 l) {
    }

    public void setOnAdvertisementOutListener(IPolyvOnAdvertisementOutListener2 l) {
    }

    public void setOnAdvertisementCountDownListener(IPolyvOnAdvertisementCountDownListener l) {
    }

    public void setOnAdvertisementEventListener(IPolyvOnAdvertisementEventListener2 l) {
    }

    public void setOnQuestionOutListener(IPolyvOnQuestionOutListener2 l) {
    }

    public void setOnTeaserOutListener(IPolyvOnTeaserOutListener l) {
    }

    public void setOnTeaserCountDownListener(IPolyvOnTeaserCountDownListener l) {
    }

    public void setOnQuestionAnswerTipsListener(IPolyvOnQuestionAnswerTipsListener l) {
    }

    public void setOnVideoSRTListener(IPolyvOnVideoSRTListener l) {
    }

    @Override
    public void setOnPreparedListener(IPolyvOnPreparedListener2 l) {
        preparedListener = l;
    }

    /** Told IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START when playback first starts. */
    @Override
    public void setOnInfoListener(IPolyvOnInfoListener2 l) {
        infoListener = l;
    }

    @Override
    public void setOnCompletionListener(IPolyvOnCompletionListener2 l) {
        completionListener2 = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnVideoPlayErrorListener(IPolyvOnVideoPlayErrorListener2 l) {
        playErrorListener = l;
    }

    public void setOnGestureLeftUpListener(IPolyvOnGestureLeftUpListener l) {
        leftUpListener = l;
    }

    public void setOnGestureLeftDownListener(IPolyvOnGestureLeftDownListener l) {
        leftDownListener = l;
    }

    public void setOnGestureRightUpListener(IPolyvOnGestureRightUpListener l) {
        rightUpListener = l;
    }

    public void setOnGestureRightDownListener(IPolyvOnGestureRightDownListener l) {
        rightDownListener = l;
    }

    public void setOnGestureSwipeLeftListener(IPolyvOnGestureSwipeLeftListener l) {
        swipeLeftListener = l;
    }

    public void setOnGestureSwipeRightListener(IPolyvOnGestureSwipeRightListener l) {
        swipeRightListener = l;
    }

    public void setOnGestureClickListener(IPolyvOnGestureClickListener l) {
        clickListener = l;
    }

    // Gestures: a tap is a click; a drag is a swipe when mostly horizontal, otherwise an up/down drag
    // on the left or right half. Drags report end=false per step, then end=true on release.
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!needGesture)
            return super.onTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gesture = G_NONE;
                lastX = e.getX();
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - lastX, dy = e.getY() - lastY;
                if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop)
                    break;
                if (gesture == G_NONE)
                    gesture = Math.abs(dx) > Math.abs(dy) ? G_SWIPE : lastX < getWidth() / 2f ? G_LEFT : G_RIGHT;
                gestureForward = gesture == G_SWIPE ? dx > 0 : dy < 0;
                lastX = e.getX();
                lastY = e.getY();
                reportGesture(false);
                break;
            case MotionEvent.ACTION_UP:
                if (gesture != G_NONE)
                    reportGesture(true);
                else if (clickListener != null)
                    clickListener.callback(true, true);
                break;
        }
        return true;
    }

    private void reportGesture(boolean end) {
        boolean f = gestureForward;
        if (gesture == G_SWIPE) {
            if (f && swipeRightListener != null)
                swipeRightListener.callback(true, end);
            else if (!f && swipeLeftListener != null)
                swipeLeftListener.callback(true, end);
        } else if (gesture == G_LEFT) {
            if (f && leftUpListener != null)
                leftUpListener.callback(true, end);
            else if (!f && leftDownListener != null)
                leftDownListener.callback(true, end);
        } else if (f && rightUpListener != null) {
            rightUpListener.callback(true, end);
        } else if (!f && rightDownListener != null) {
            rightDownListener.callback(true, end);
        }
    }
}
