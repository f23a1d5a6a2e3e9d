/*
 * Downloads one URL to a file and reports each stage to a listener on the main looper. Each start
 * call runs download on a new thread. cancel only sets a volatile flag, which the read loop checks
 * before each write. download can resume from the length of the existing file with a Range
 * request, and it falls back to a full rewrite when the server replies 200. It posts onGoon or
 * onStart once, then onPublish for each chunk, then onSuccess, onCancel or onError. No callback is
 * queued while the listener is null.
 */
package com.torlenor.wyk88.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 单个文件下载：在后台线程把 url 存到 saveDir 下（文件名取 url 最后一段），
 * 回调在主线程，tag 为构造时传入的标识。
 */
public class Download {

    private static final String TAG = "Download";

    private final int tag;
    private final String url;
    private final String saveDir;
    private OnDownloadListener listener;
    private volatile boolean canceled;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Download(int tag, String url, String saveDir) {
        this.tag = tag;
        this.url = url;
        this.saveDir = saveDir;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * @param isGoon true 时从已下载的部分继续（Range 请求）
     */
    public void start(final boolean isGoon) {
        canceled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(isGoon);
            }
        }).start();
    }

    public void cancel() {
        canceled = true;
    }

    private void download(boolean isGoon) {
        // The file name is the last '/' segment, so a url ending in a/b/c.mp4 is saved as c.mp4
        // inside saveDir.
        String[] names = url.split("/");
        File file = new File(saveDir, names[names.length - 1]);
        // The resume point is the file's length when resuming and the file exists, otherwise 0.
        // For example, 4096 bytes on disk gives the header bytes=4096-.
        long done = isGoon && file.exists() ? file.length() : 0;
        HttpURLConnection conn = null;
        try {
            // Creates saveDir before the output stream is opened.
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            // Only 200 and 206 are accepted. Any other code becomes an IOException and ends in
            // onError.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new java.io.IOException("HTTP " + code);
            }
            // A 200 reply means the server ignored Range and sent the whole file. Counting
            // restarts at 0, and the file is opened without append, so the partial copy is
            // overwritten.
            if (code == HttpURLConnection.HTTP_OK) {
                done = 0;
            }
            final long start = done;
            // The total is the resume point plus the size of this reply. For example, 4096 bytes
            // already saved plus a 6000-byte 206 body gives 10096.
            final long total = done + conn.getContentLength();
            if (done > 0) {
                post(new Runnable() {
                    public void run() { listener.onGoon(tag, start); }
                });
            } else {
                post(new Runnable() {
                    public void run() { listener.onStart(tag, total); }
                });
            }
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file, done > 0);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    // The chunk that was just read is dropped, so the file holds only whole
                    // chunks. The return still runs both finally blocks, which close the streams
                    // and disconnect.
                    if (canceled) {
                        post(new Runnable() {
                            public void run() { listener.onCancel(tag); }
                        });
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    // The count is copied into a final local for the posted Runnable, because done
                    // keeps changing.
                    final long progress = done;
                    post(new Runnable() {
                        public void run() { listener.onPublish(tag, progress); }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            post(new Runnable() {
                public void run() { listener.onSuccess(tag); }
            });
        } catch (Exception e) {
            // Any failure, from connecting through writing, is logged and reported once as
            // onError, with no retry.
            Log.e(TAG, "download failed: " + url, e);
            post(new Runnable() {
                public void run() { listener.onError(tag); }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void post(Runnable r) {
        if (listener != null) {
            handler.post(r);
        }
    }

    public interface OnDownloadListener {
        void onStart(int tag, long filesize);

        void onPublish(int tag, long progress);

        void onSuccess(int tag);

        void onPause(int tag);

        void onGoon(int tag, long progress);

        void onError(int tag);

        void onCancel(int tag);
    }
}
