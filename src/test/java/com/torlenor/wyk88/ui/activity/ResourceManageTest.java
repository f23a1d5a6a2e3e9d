/*
 * Covers taking a package's questions offline. The resource screen lists the user's packages, and
 * a download asks about mobile data, fills the local question database and deletes its file.
 * Helpers find views by their text and climb from a text up to its list row; sql and ids change or
 * read the database through DBManager directly. The first test opens a practice with no local
 * questions, downloads them and opens it again. The other tests check the filled T_Task and
 * T_Paper columns, a declined or offline download, and a user with no packages.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.model.dao.DBManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A package's questions taken offline into the local question database. */
public class ResourceManageTest extends AppTest {

    /**
     * Runs on the same database the app reads, so the screens see these changes.
     */
    private static void sql(String sql) {
        DBManager.getInstance(RuntimeEnvironment.getApplication()).getDatabase().execSQL(sql);
    }

    /** The question ids of a local task (T_Task) or paper (T_Paper) row. */
    private static String ids(String table, String column, int id) {
        // The column holds a JSON array of question objects, and their Id values are joined by
        // commas, so [{"Id":101},{"Id":102}] gives "101,102". The row has to exist, since the
        // first cursor row is read as it is.
        Cursor c = DBManager.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
                .rawQuery("select " + column + " from " + table + " where ID=?", new String[]{id + ""});
        try {
            c.moveToFirst();
            StringBuilder sb = new StringBuilder();
            for (JsonElement q : (JsonArray) new JsonParser().parse(c.getString(0))) {
                sb.append(sb.length() > 0 ? "," : "").append(q.getAsJsonObject().get("Id").getAsInt());
            }
            return sb.toString();
        } finally {
            c.close();
        }
    }

    private View find(String text) {
        return find(current.getWindow().getDecorView(), text);
    }

    private void tap(String text) throws InterruptedException {
        tap(current.getWindow().getDecorView(), text);
        settle();
    }

    /** Taps the download button of the package's row, confirms the mobile-data prompt and waits for the end. */
    private void download(String pkg) throws InterruptedException {
        View row = find(pkg);
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        row.findViewById(R.id.xiazai_source).performClick();
        settle();
        assertEquals("正在使用手机流量，确定要下载吗？", ((TextView) view(R.id.w_message)).getText().toString());
        // Here w_negative goes ahead with the download; the declined test uses w_positive to say
        // no.
        click(R.id.w_negative);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Polls up to 40 times at 100 ms, about four seconds, for the 完成 label that marks the end
        // of the download.
        for (int i = 0; i < 40 && find("完成") == null; i++) {
            Thread.sleep(100);
            settle();
        }
        assertNotNull(find("完成"));
    }

    private void openPractice(String title) throws InterruptedException {
        StructTest.card(current.getWindow().getDecorView(), title).performClick();
        settle();
    }

    @Test
    public void missingQuestionsAreDownloadedAndThenPractisedOffline() throws Exception {
        // the shipped question bank holds no questions of 经济法基础冲刺班 yet
        login("test", "123456");
        tap("经济法基础冲刺班");
        follow(ClassDetailactivity.class);
        click(R.id.shiyong);
        TaskActivity tasks = follow(TaskActivity.class);
        openPractice("经济法单选测试");
        assertEquals("本地题库中没有该任务的题目，请先在资源管理中下载", toast());
        follow(ResourceManage.class);
        assertNotNull(find("初级会计实务精讲班"));
        assertNotNull(find("版本号：3"));
        download("经济法基础冲刺班");
        assertEquals("1", StandInServer.resVersion(1, 12));

        // Back on the task list, the same card now opens with three local questions.
        current.onBackPressed();
        current = tasks;
        openPractice("经济法单选测试");
        follow(SubjectActivity.class);
        assertEquals("1/3", ((TextView) view(R.id.tv_tishu)).getText().toString());
    }

    @Test
    public void taskAndPaperEntriesFillTheirTablesAndTheFileIsRemoved() throws Exception {
        login("test", "123456");
        // Blanking both columns means the checks below can only pass if the download wrote them.
        sql("update T_Task set QuestionDesc='' where ID=1");
        sql("update T_Paper set QuestionDetail='' where ID=5");
        launch(ResourceManage.class);
        download("初级会计实务精讲班");
        assertEquals("101,102,103,104", ids("T_Task", "QuestionDesc", 1));
        assertEquals("501,502,503,504", ids("T_Paper", "QuestionDetail", 5));
        // The downloaded file is deleted from the Download folder once it has been read.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "Download").list().length);
    }

    @Test
    public void declinedOrOfflineNothingIsDownloaded() throws Exception {
        login("test", "123456");
        launch(ResourceManage.class);
        tap("下载");
        click(R.id.w_positive);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(find("下载"));
        // A declined download never creates the Download folder.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Download").exists());

        ConnectivityManager cm = (ConnectivityManager) current.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, tapping 下载 only shows the network error toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap("下载");
        assertEquals("网络异常，请检查网络通讯！", toast());
    }

    @Test
    public void aUserWithoutPackagesHasNothingToTakeOffline() throws Exception {
        login("lisi", "654321");
        launch(ResourceManage.class);
        assertEquals(View.VISIBLE, view(R.id.fl_resourcemanage).getVisibility());
    }
}
