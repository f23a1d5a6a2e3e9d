package com.torlenor.wyk88.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the question screens shared by SubjectTest and ResultGradeTest. */
abstract class ExamSteps extends AppTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Keeps each screen's controller, so that a finished screen can be destroyed as the system does. */
    @Override
    protected <T extends Activity> T launch(Class<T> screen, Intent intent) throws InterruptedException {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        current = c.get();
        settle();
        return c.get();
    }

    /** The question screens keep their pages in static fields: a screen of another test must not share them. */
    @Before
    public void freshPages() {
        SubjectActivity.mPageViews = null;
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        screens.clear();
    }

    @Override
    protected void settle() throws InterruptedException {
        super.settle();
        for (Iterator<ActivityController<?>> it = screens.iterator(); it.hasNext(); ) {
            ActivityController<?> c = it.next();
            if (c.get().isFinishing()) {
                it.remove();
                c.pause().stop().destroy();
            }
        }
    }

    /** Settles until the condition holds (replies of the stand-in server may take a while). */
    void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 60 && !done.call(); i++) settle();
    }

    void waitScreen() throws Exception {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** Logs in as test, opens 初级会计实务精讲班 › 基础阶段 and starts the task card with this title. */
    SubjectActivity openCard(String title) throws Exception {
        guideSeen();
        launch(MainActivity.class);
        follow();
        type(R.id.edt_name, "test");
        type(R.id.edt_pwd, "123456");
        click(R.id.image_login_select);
        click(R.id.login);
        waitScreen();
        follow();
        final RecyclerView courses = (RecyclerView) view(R.id.rv_class);
        until(() -> courses.getChildCount() > 0);
        courses.getChildAt(0).performClick();
        waitScreen();
        follow(ClassDetailactivity.class);
        ((RadioButton) view(R.id.rb_2)).setChecked(true);
        final RecyclerView plates = (RecyclerView) view(R.id.recy_mulu);
        until(() -> plates.getChildCount() > 1);
        plates.getChildAt(1).performClick();
        waitScreen();
        follow(TaskActivity.class);
        return startCard(title);
    }

    /** Starts the card with this title on the task list screen. */
    SubjectActivity startCard(String title) throws Exception {
        final ViewPager cards = (ViewPager) view(R.id.vp_loop);
        until(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0);
        for (int n = 0; n < cards.getAdapter().getCount(); n++) {
            cards.setCurrentItem(n);
            settle();
            for (int c = 0; c < cards.getChildCount(); c++) {
                View card = cards.getChildAt(c);
                if (title.equals(((TextView) card.findViewById(R.id.title_dialog)).getText().toString())) {
                    card.findViewById(R.id.positiveButton).performClick();
                    waitScreen();
                    follow(SubjectActivity.class);
                    until(() -> SubjectActivity.mPageViews != null && SubjectActivity.mPageViews.size() > 0);
                    return (SubjectActivity) current;
                }
            }
        }
        throw new AssertionError("no card " + title);
    }

    /** The question page on screen. */
    View page() {
        return SubjectActivity.mPageViews.get(SubjectActivity.mViewPager.getCurrentItem());
    }

    void pick(int option) throws Exception {
        ListView options = (ListView) page().findViewById(R.id.mGridView);
        options.performItemClick(options.getChildAt(option), option, option);
        settle();
    }

    /** Ticks the options of a multiple-choice page and submits them. */
    void pickAll(View page, int... options) throws Exception {
        ListView list = (ListView) page.findViewById(R.id.mGridView);
        for (int k : options) {
            list.performItemClick(list.getChildAt(k), k, k);
            settle();
        }
        page.findViewById(R.id.submit_duo).performClick();
        settle();
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Opens the answer sheet of the question screen; returns the intent it was started with. */
    Intent openSheet() throws Exception {
        click(R.id.iv_kp);
        waitScreen();
        Intent sheet = follow();
        until(() -> ((RecyclerView) view(R.id.rv_dati)).getChildCount() > 0);
        return sheet;
    }

    /** Hands the result the answer sheet finished with back to the question screen. */
    void backTo(SubjectActivity screen, Intent sheet) throws Exception {
        shadowOf(screen).receiveResult(sheet, shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
        current = screen;
        settle();
    }

    /** Hands the paper in from the answer sheet and waits for the report. */
    void toReport() throws Exception {
        waitScreen();
        follow(ResultGrade.class);
        until(() -> text(current, R.id.tv_dui).length() > 0);
    }

    /** A reply of the stand-in server's own API, as the app would get it. */
    String api(String name, String query) throws Exception {
        String url = System.getProperty("wyk88.server") + "/" + name + ".aspx?appkey=" + MyApplication.CallResult.appkey
                + "&userid=1&" + query;
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** The server's record of a task of 基础阶段 (status, myscore, exed ...) for the test user. */
    JsonObject task(int id) throws Exception {
        JsonObject reply = new JsonParser().parse(api("gettaskdetail_nostruct", "plateid=101")).getAsJsonObject();
        for (JsonElement t : reply.getAsJsonObject("data").getAsJsonArray("tasklist")) {
            if (t.getAsJsonObject().get("id").getAsInt() == id) return t.getAsJsonObject();
        }
        throw new AssertionError("no task " + id);
    }
}
