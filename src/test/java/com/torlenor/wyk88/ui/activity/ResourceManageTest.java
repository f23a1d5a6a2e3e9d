package com.torlenor.wyk88.ui.activity;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.model.dao.DBManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class ResourceManageTest extends AppTest {
    void tap(String text) throws InterruptedException {
        StructTest.tap(this, current.getWindow().getDecorView(), text);
        settle();
    }
    void dump() { dump(current.getWindow().getDecorView(), ""); }
    void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) System.out.println(ind + v.getClass().getSimpleName() + " " + ((TextView) v).getText());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }

    android.app.Activity Robolectric_last;
    @Test
    public void explore() throws Exception {
        System.out.println("EXT " + Environment.getExternalStorageDirectory());
        login("test", "123456");
        DBManager.getInstance(RuntimeEnvironment.getApplication()).getDatabase().execSQL("update T_Task set QuestionDesc='' where ID=2");
        tap("初级会计实务精讲班");
        follow(ClassDetailactivity.class);
        click(R.id.rb_2);
        tap("基础阶段");
        follow(TaskActivity.class);
        StructTest.card(current.getWindow().getDecorView(), "多选题练习").performClick();
        settle();
        System.out.println("TOAST " + toast());
        Robolectric_last = current;
        follow(ResourceManage.class);
        dump();
        tap("下载");
        dump();
        System.out.println("DIALOG " + ((TextView) view(R.id.w_message)).getText());
        click(R.id.w_negative);
        for (int i = 0; i < 20; i++) { Thread.sleep(100); settle(); }
        dump();
        System.out.println("TOAST " + toast());
        System.out.println("DIALOG showing " + org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        android.database.Cursor c = DBManager.getInstance(RuntimeEnvironment.getApplication()).getDatabase().rawQuery("select QuestionDesc from T_Task where ID=2", null);
        c.moveToFirst(); System.out.println("ROW " + c.getString(0).substring(0, 200)); c.close();
        System.out.println("FILE " + java.util.Arrays.toString(new java.io.File(Environment.getExternalStorageDirectory(), "Download").list()));
        current.finish();
        settle();
        current = Robolectric_last;
        StructTest.card(current.getWindow().getDecorView(), "多选题练习").performClick();
        settle();
        follow(SubjectActivity.class);
        dump();
    }
}
