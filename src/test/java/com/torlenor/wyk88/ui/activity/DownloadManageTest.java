/*
 * Checks the download manager against records written straight into the app's download database.
 * Unfinished records show as in progress, and finished ones are grouped by package with a count
 * and total size. Those can be deleted with their files or played offline. record() seeds a record
 * through PolyvDBservice and, when done, marks it complete and creates the file the downloader
 * would have left. openManager() logs in and answers the storage prompt. returnTo() hands a
 * finished screen's result to the screen that started it, because the tests move between screens
 * by hand.
 */
package com.torlenor.wyk88.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.polyvsdk.download.PolyvDBservice;
import com.torlenor.wyk88.polyvsdk.download.PolyvDownloadInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lecture video downloads, the finished ones grouped by package, deleted, played offline. */
public class DownloadManageTest extends AppTest {
    /**
     * One service over the application's database, used both to seed records and to read what is
     * left after deleting.
     */
    private final PolyvDBservice service = new PolyvDBservice(RuntimeEnvironment.getApplication());

    /** A record as the app stores it; done: finished, with its file in place. */
    private void record(String vid, String title, String pname, boolean done) throws Exception {
        // Every record is 4096 bytes, so one finished video shows as 4.00K and two as 8.00K.
        PolyvDownloadInfo i = new PolyvDownloadInfo(vid, "25:00", 4096, 1, "实务", pname, "", "视频课程", "会计实务");
        i.setTitle(title);
        service.addDownloadFile(i);
        if (done) {
            // Progress 4096 of 4096 marks the record complete; the file must exist too, and
            // createNewFile returns false if one is already there, which fails the assertion.
            service.updatePercent(i, 4096, 4096);
            File f = PolyvDownloaderManager.getDownloadFile(vid);
            f.getParentFile().mkdirs();
            assertTrue(f.createNewFile());
        }
    }

    private View find(String text) {
        return find(current.getWindow().getDecorView(), text);
    }

    private void tap(String text) throws InterruptedException {
        tap(current.getWindow().getDecorView(), text);
        settle();
    }

    /** Opens the download manager from the me tab, declining the storage prompt. */
    private Activity openManager() throws Exception {
        login("test", "123456");
        click(R.id.downloadmanage);
        Activity main = follow(DownloadManageActivity.class);
        click(R.id.w_positive);
        return main;
    }

    /** The current screen has finished: hands its result to caller, which opened it with started. */
    private void returnTo(Activity caller, Intent started) throws InterruptedException {
        assertTrue(current.isFinishing());
        // The finished screen's result code and intent reach caller's onActivityResult together
        // with the intent caller started it with.
        shadowOf(caller).receiveResult(started, shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
        current = caller;
        settle();
    }

    @Test
    public void chosenVideosDownloadOneAfterAnotherAndPlayOffline() throws Exception {
        record("vid-a", "会计要素精讲", "初级会计实务精讲班", false);
        record("vid-b", "会计科目精讲", "初级会计实务精讲班", false);
        Activity main = openManager();
        // Both unfinished records are counted as in progress.
        assertEquals("正在下载2个视频", ((TextView) view(R.id.tv_now)).getText().toString());
        click(R.id.rl_xiazainow);
        Intent w = follow();
        for (String title : new String[]{"会计要素精讲", "会计科目精讲"}) {
            tap(title);
            // Polls for up to 40 × 100 ms (4 s) of real time, since the download advances in real
            // time; the title leaves the in-progress list once that video is done.
            for (int i = 0; i < 40 && find(title) != null; i++) {
                Thread.sleep(100);
                settle();
            }
            assertNull(title + " still downloading", find(title));
            assertEquals("下载成功", toast());
        }
        // With nothing left in progress, fl_downloadmanage is shown.
        assertEquals(View.VISIBLE, view(R.id.fl_downloadmanage).getVisibility());

        click(R.id.back);
        returnTo(main, w);
        assertEquals(View.GONE, view(R.id.rl_xiazainow).getVisibility());
        // The package row counts both videos: 2 × 4096 bytes = 8.00K.
        assertNotNull(find("2个 | 8.00K"));
        tap("初级会计实务精讲班");
        follow(DownloadManageActivity_p.class);
        tap("会计科目精讲");
        // Playback is started with the video's vid and local=true, and the player must reach a
        // playback state.
        Intent play = follow(VideoActicity_jiexi.class).getIntent();
        assertEquals("vid-b", play.getStringExtra("vid"));
        assertTrue(play.getBooleanExtra("local", false));
        assertTrue(((PolyvVideoView) view(R.id.ui_video_view)).isInPlaybackState());
    }

    @Test
    public void finishedDownloadsAreGroupedByPackageAndDeletedWithTheirFiles() throws Exception {
        record("vid-a", "会计要素精讲", "初级会计实务精讲班", true);
        // flagged finished by the downloader without a stored size
        PolyvDownloadInfo b = new PolyvDownloadInfo("vid-b", "25:00", 4096, 1, "实务", "初级会计实务精讲班", "", "视频课程", "会计实务");
        b.setTitle("会计科目精讲");
        // Marked successful without updatePercent or a file, yet it still counts toward the
        // package's 2 videos and 8.00K.
        b.isdownloadsuccess = 1;
        service.addDownloadFile(b);
        record("vid-c", "经济法概述", "经济法基础冲刺班", true);
        Activity main = openManager();
        assertEquals(View.GONE, view(R.id.rl_xiazainow).getVisibility());
        assertNotNull(find("2个 | 8.00K"));
        assertNotNull(find("1个 | 4.00K"));

        tap("初级会计实务精讲班");
        Intent p = follow();
        click(R.id.tv_right);
        click(R.id.chooseall_down);
        // Deletes every video of this package, which empties its group.
        click(R.id.tv_delete_down);
        returnTo(main, p);
        assertNull(find("初级会计实务精讲班"));
        assertNotNull(find("经济法基础冲刺班"));
        // Deleting removes the database rows of the deleted package only; vid-c in the other
        // package stays.
        List<PolyvDownloadInfo> left = service.getDownloadFiles();
        assertEquals(1, left.size());
        assertEquals("vid-c", left.get(0).getVid());
        // The file of a deleted video is removed along with its row, while vid-c's file is kept.
        assertFalse(PolyvDownloaderManager.getDownloadFile("vid-a").exists());
        assertTrue(PolyvDownloaderManager.getDownloadFile("vid-c").exists());
    }
}
