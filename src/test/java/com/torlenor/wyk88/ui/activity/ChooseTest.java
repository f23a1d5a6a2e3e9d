/*
 * Logs in as lisi, a user with no exam chosen, and drives ChooseActivity. The test picks a
 * category, which moves the green highlight and refills the exam type list, then taps a package
 * button that opens the main screen with the package id. A second login then goes straight to the
 * main screen. Leaving with back and no choice reaches the main screen but saves nothing, so the
 * next login asks again.
 */
package com.torlenor.wyk88.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user without an exam chooses category, type and package, then reaches the main screen. */
public class ChooseTest extends AppTest {

    private View category(RecyclerView categories, int i) {
        // The holder is null for a position that is not laid out, so only the two visible
        // categories are used.
        return categories.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void chooseExamThenMainScreen() throws Exception {
        assertTrue(login("lisi", "654321") instanceof ChooseActivity);
        RecyclerView categories = (RecyclerView) view(R.id.rv_getexamtype);
        ListView types = (ListView) view(R.id.lv_examtypezi);
        assertEquals(2, categories.getAdapter().getItemCount());
        // The first category starts highlighted, and its two exam types are listed.
        assertEquals(View.VISIBLE, category(categories, 0).findViewById(R.id.green).getVisibility());
        assertEquals(2, types.getAdapter().getCount());

        category(categories, 1).performClick();
        settle();
        assertEquals(View.GONE, category(categories, 0).findViewById(R.id.green).getVisibility());
        assertEquals(View.VISIBLE, category(categories, 1).findViewById(R.id.green).getVisibility());
        View type = types.getChildAt(0);
        assertEquals("证券从业资格", ((TextView) type.findViewById(R.id.listview_item_text)).getText().toString());
        ViewGroup grid = (ViewGroup) type.findViewById(R.id.listview_item_gridview);
        Button pkg = (Button) grid.getChildAt(0).findViewById(R.id.gridview_item_button);
        assertEquals("证券市场基本法律法规", pkg.getText().toString());
        pkg.performClick();
        settle();
        // The chosen package's id reaches MainActivity as the pid extra.
        assertEquals("4", follow(MainActivity.class).getIntent().getStringExtra("pid"));

        // Clearing CallResult makes the next login go through the server again, so its landing
        // screen shows what was saved.
        MyApplication.CallResult = null;
        assertTrue(login("lisi", "654321") instanceof MainActivity);
    }

    @Test
    public void backWithoutChoiceAsksAgainAtNextLogin() throws Exception {
        login("lisi", "654321");
        current.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        follow(MainActivity.class);
        MyApplication.CallResult = null;
        // Back without a choice saved nothing, so lisi is asked again.
        assertTrue(login("lisi", "654321") instanceof ChooseActivity);
    }
}
