// Stand-in for the Polyv video SDK: not the real SDK; it decodes no video. Written from this app's calls.
// start() writes a small placeholder video file on a background thread, telling the listener
// onDownload a few times and then onDownloadSuccess (or onDownloadFail), all on the main looper.
package com.easefun.polyvsdk;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PolyvDownloader {
    private static final int CHUNK = 1024, CHUNKS = 4, STEP_MS = 200;

    private final String vid;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PolyvDownloadProgressListener listener;
    // Every start() and stop() begins a new run; a run that is no longer current reports nothing.
    private volatile int run;

    PolyvDownloader(String vid) {
        this.vid = vid;
    }

    public void setPolyvDownloadProressListener(PolyvDownloadProgressListener listener) {
        this.listener = listener;
    }

    /** Downloads from the start (a stopped download does not resume). */
    public synchronized void start() {
        final int myRun = ++run;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(myRun);
            }
        }, "polyv-download-" + vid).start();
    }

    public synchronized void stop() {
        run++;
    }

    private void download(final int myRun) {
        File file = PolyvDownloaderManager.getDownloadFile(vid);
        File part = new File(file.getPath() + ".part");
        final long total = CHUNK * CHUNKS;
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[CHUNK];
                for (int i = 1; i <= CHUNKS; i++) {
                    Thread.sleep(STEP_MS);
                    if (myRun != run)
                        return;
                    out.write(buf);
                    final long current = (long) CHUNK * i;
                    post(myRun, new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownload(current, total);
                        }
                    });
                }
            } finally {
                out.close();
            }
            if (!part.renameTo(file))
                throw new IOException("cannot rename " + part + " to " + file);
        } catch (final Exception e) {
            part.delete();
            post(myRun, new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFail(new PolyvDownloaderErrorReason(e));
                }
            });
            return;
        }
        post(myRun, new Runnable() {
            @Override
            public void run() {
                listener.onDownloadSuccess();
            }
        });
    }

    private void post(final int myRun, final Runnable report) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (myRun == run && listener != null)
                    report.run();
            }
        });
    }
}
