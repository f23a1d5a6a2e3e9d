package com.torlenor.wyk88.ui.activity;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1: the first start shows the guide, skipping it stores the flag and opens login; later starts skip the guide. */
public class StartTest extends AppTest {

    @Test
    public void firstStartShowsGuideThenLaterStartsGoToLogin() throws Exception {
        launch(MainActivity.class);
        follow(GuideActivity.class);
        click(R.id.delete_guide1);
        follow(LoginActivity.class);
        assertEquals("false", current.getSharedPreferences("my_pref", 0).getString("guide_activity", ""));

        MainActivity again = launch(MainActivity.class);
        assertTrue(again.isFinishing());
        follow(LoginActivity.class);
    }
}
