/*
 * Tests the me tab: the profile header and unread-message mark, the screen each entry opens, and
 * the version check. The update path clicks the check, accepts the offer and polls until the
 * download dialog closes. It then checks either for an install intent for the downloaded APK, or
 * for an error toast with no intent and no file left. Signatures and version codes of the
 * installed app are edited through Robolectric's package manager before the check, and
 * SignedArchives makes a downloaded file readable as a signed package.
 */
package com.torlenor.wyk88.ui.fragment;

import android.app.ApplicationPackageManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.ui.activity.AboutActivity;
import com.torlenor.wyk88.ui.activity.AccountCenter;
import com.torlenor.wyk88.ui.activity.AdviceActivity;
import com.torlenor.wyk88.ui.activity.DownloadManageActivity;
import com.torlenor.wyk88.ui.activity.MessageActivity;
import com.torlenor.wyk88.ui.activity.MyAddressActivity;
import com.torlenor.wyk88.ui.activity.MyK;
import com.torlenor.wyk88.ui.activity.MyOrder;
import com.torlenor.wyk88.ui.activity.SettingActivity;
import com.torlenor.wyk88.ui.activity.YouHuiQuanActivity;
import com.torlenor.wyk88.widget.CustomDialog_version;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab of MainActivity (MoreCenter). */
public class MoreCenterTest extends AppTest {
    /**
     * The same signature is given to the installed app and to every archive SignedArchives reads,
     * so the signer check can match.
     */
    public static final Signature KEY = new Signature("30820122");

    /**
     * Robolectric cannot read an APK file: this stands in for the platform's archive reader and
     * reports any downloaded file as this app signed with KEY.
     */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class SignedArchives extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected PackageInfo getPackageArchiveInfo(String path, int flags) {
            PackageInfo info = new PackageInfo();
            info.packageName = RuntimeEnvironment.getApplication().getPackageName();
            info.signatures = new Signature[]{KEY};
            // A missing or empty file has length 0 and yields null, as a failed read would. Any
            // other file passes as this app signed with KEY.
            return new File(path).length() > 0 ? info : null;
        }
    }

    private PackageInfo installed() {
        // This is the PackageInfo the shadow package manager holds, so setting its fields changes
        // what the app sees, as the version-code tests show.
        return shadowOf(current.getPackageManager()).getInternalMutablePackageInfo(current.getPackageName());
    }

    private Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Accepts the update offer and waits until the download has ended (its progress dialog gone). */
    private void update() throws Exception {
        click(R.id.w_negative);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Polls at most 100 times with 50 ms pauses, about five seconds, running pending work each
        // round. The assertion after the loop fails if the dialog still shows.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(50);
            settle();
        }
        assertFalse(progress.isShowing());
    }

    private File[] apks() {
        // Counts only files ending in .apk in the external storage root.
        return Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".apk"));
    }

    @Test
    public void meTabShowsProfileAndOpensEachEntry() throws Exception {
        login("test", "123456");
        assertEquals("test", ((TextView) view(R.id.username)).getText());
        assertEquals("每天进步一点点", ((TextView) view(R.id.sign_more)).getText());
        // the test user has an unread message: the marked icon
        BitmapDrawable mark = (BitmapDrawable) ((ImageView) view(R.id.xiaoxi)).getDrawable();
        // Checks the bitmap was created from the marked icon resource xiaoxi01.
        assertEquals(R.drawable.xiaoxi01, shadowOf(mark.getBitmap()).getCreatedFromResId());
        Object[][] entries = {{R.id.userhead, AccountCenter.class}, {R.id.mykb, MyK.class},
                {R.id.myorder, MyOrder.class}, {R.id.myyouhuiquan, YouHuiQuanActivity.class},
                {R.id.my_address, MyAddressActivity.class}, {R.id.xiaoxi, MessageActivity.class},
                {R.id.downloadmanage, DownloadManageActivity.class}, {R.id.mysetting, SettingActivity.class},
                {R.id.advice, AdviceActivity.class}, {R.id.managesoftcare, AboutActivity.class}};
        for (Object[] e : entries) {
            click((Integer) e[0]);
            // started() removes the intent it returns, so each check sees only the start caused by
            // its own click.
            assertEquals(((Class<?>) e[1]).getName(), started().getComponent().getClassName());
        }
    }

    @Test
    @Config(shadows = SignedArchives.class)
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        login("test", "123456");
        // Matching the installed signature to KEY lets the downloaded file pass the signer check.
        installed().signatures = new Signature[]{KEY};
        click(R.id.review);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog_version);
        assertEquals("发现新版本V1.2.0", ((TextView) view(R.id.w_title)).getText());
        update();

        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(apk, apks()[0]);
        try (FileInputStream in = new FileInputStream(apk)) {
            // An APK is a ZIP archive, so the file starts with the bytes P and K.
            assertEquals('P', in.read());
            assertEquals('K', in.read());
        }
    }

    @Test
    public void noNewerVersionOrForeignSignerInstallsNothing() throws Exception {
        login("test", "123456");
        // An installed version code of 2 is enough for the check to find nothing newer, while 1
        // still gets the offer.
        installed().versionCode = 2;
        click(R.id.review);
        assertEquals("当前已是最新版", toast());
        assertNull(ShadowDialog.getLatestDialog());

        // the offered file is not signed like the installed app: it is deleted, not installed
        installed().versionCode = 1;
        click(R.id.review);
        update();
        assertEquals("ERROR:10003", toast());
        assertNull(started());
        // The rejected download is removed from storage.
        assertEquals(0, apks().length);
    }
}
