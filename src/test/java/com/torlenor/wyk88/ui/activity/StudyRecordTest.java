/*
 * Drives the study-record screen end to end: it reads the stored birthday, region and sex, changes
 * each through its picker, saves, and reopens the screen to check that the new values come back. A
 * user with no record sees three prompts, and saving leaves them unchanged.
 */
package com.torlenor.wyk88.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The study record loads, takes a birthday, a region and a sex, and is saved on the server. */
public class StudyRecordTest extends AppTest {

    /**
     * Joins the birthday, region and sex labels with single spaces, e.g. "1995-06-01 北京市-北京市 男".
     */
    private String shown() {
        return text(R.id.tv_birth) + " " + text(R.id.tv_city) + " " + text(R.id.tv_sex);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Depth-first search in child order. It returns the first TextView (Button included, as it
     * extends TextView) whose whole text equals the given string, or null when nothing in the tree
     * matches.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void recordIsEditedAndSaved() throws Exception {
        login("test", "123456");
        click(R.id.userhead);
        follow(AccountCenter.class);
        click(R.id.ui_row_record);
        follow(StudyRecord.class);
        assertEquals("1995-06-01 北京市-北京市 男", shown());

        click(R.id.birth);
        // The picked 2000, 5, 6 comes back on the label as 2000-05-06.
        AccountCenterTest.pickDate(2000, 5, 6);
        click(R.id.city);
        Dialog region = ShadowDialog.getLatestDialog();
        // Confirming the region dialog without scrolling it gives 江苏省-常州市, not the stored 北京市, as
        // the next assertion shows.
        byText(region.getWindow().getDecorView(), "确定").performClick();
        click(R.id.sex);
        PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sex.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("2000-05-06 江苏省-常州市 女", shown());
        click(R.id.baocun);
        assertEquals("保存成功", toast());
        assertTrue(current.isFinishing());

        launch(StudyRecord.class);
        assertEquals("2000-05-06 江苏省-常州市 女", shown());
    }

    @Test
    public void emptyRecordShowsPromptsAndSavesNothingChosen() throws Exception {
        login("lisi", "654321");
        launch(StudyRecord.class);
        assertEquals("请选择您的生日 请选择您所在的城市 请选择您的性别", shown());
        click(R.id.baocun);
        // Saving the untouched record still reports success. The reload then shows the prompts
        // again, so the prompt texts are not stored as values.
        assertEquals("保存成功", toast());
        launch(StudyRecord.class);
        assertEquals("请选择您的生日 请选择您所在的城市 请选择您的性别", shown());
    }
}
