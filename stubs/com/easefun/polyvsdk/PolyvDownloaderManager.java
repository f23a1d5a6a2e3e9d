// Stand-in for the Polyv video SDK: not the real SDK; it decodes no video. Written from this app's calls.
package com.easefun.polyvsdk;

import android.app.ActivityThread;

import java.io.File;
import java.util.HashMap;

public class PolyvDownloaderManager {
    private static final HashMap<String, PolyvDownloader> downloaders = new HashMap<>();

    /** One downloader per vid; bitrate is ignored. */
    public static synchronized PolyvDownloader getPolyvDownloader(String vid, int bitrate) {
        PolyvDownloader downloader = downloaders.get(vid);
        if (downloader == null) {
            downloader = new PolyvDownloader(vid);
            downloaders.put(vid, downloader);
        }
        return downloader;
    }

    /**
     * Where a finished video lives: the app's files dir + "/polyvdownload/" + vid + ".mp4", where the
     * app looks. The app hands the SDK no context, so the running Application is used.
     */
    public static File getDownloadFile(String vid) {
        return new File(new File(ActivityThread.currentApplication().getFilesDir(), "polyvdownload"), vid + ".mp4");
    }
}
