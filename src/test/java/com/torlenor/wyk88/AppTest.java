package com.torlenor.wyk88;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.dao.DBManager;
import com.torlenor.wyk88.ui.activity.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server answering (reset to its seed before each test), the
 * app pointed at it, and helpers that drive screens the way a user does and follow the screens the app
 * opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static StandInServer server;
    protected Activity current;

    @Before
    public void startServer() {
        if (server == null) {
            server = StandInServer.start(0);
        }
        System.setProperty("wyk88.server", "http://127.0.0.1:" + server.port());
        StandInServer.reset();
        MyApplication.CallResult = null;
        MyApplication.ti1.clear();
        // a new process opens the database afresh; the tests share one
        DBManager.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
    }

    /**
     * Does the WeChat app's part and no more: hands its answer back to the app's entry activity
     * (".wxapi.WXEntryActivity" or ".wxapi.WXPayEntryActivity") with the SDK's own classes, as WeChat does.
     */
    protected void weixin(BaseResp answer, String entry) throws Exception {
        Bundle bundle = new Bundle();
        answer.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = args.targetPkgName + entry;
        args.content = "weixin";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        follow();
    }

    /** WeChat's answer to the app's sign-in request: approved with that code, or cancelled when it is empty. */
    protected void weixinSignIn(String code) throws Exception {
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = code;
        answer.errCode = code.isEmpty() ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
        weixin(answer, ".wxapi.WXEntryActivity");
    }

    /** Runs the main thread until the app's background work (HTTP calls, downloads) has answered. */
    protected void settle() throws InterruptedException {
        int quiet = 0;
        for (int i = 0; i < 200 && quiet < 8; i++) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && calls() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(25);
        }
    }

    /** The app's HTTP calls (OkGo) still waiting for their reply. */
    private static int calls() {
        try {
            Field client = Class.forName("com.lzy.okgo.request.BaseRequest").getDeclaredField("CLIENT");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected <T extends Activity> T launch(Class<T> screen, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        current = activity;
        settle();
        return activity;
    }

    protected <T extends Activity> T launch(Class<T> screen) throws InterruptedException {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Starts the app from the launcher. */
    protected MainActivity startApp() throws InterruptedException {
        return launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Opens the screen that the app started last, as the system would, and returns its intent. */
    protected Intent follow() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        return next;
    }

    /** Follows the screen the app opened and checks that it is the expected one. */
    protected <T extends Activity> T follow(Class<T> screen) throws Exception {
        Intent next = follow();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return screen.cast(current);
    }

    protected View view(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return v != null ? v : current.findViewById(id);
    }

    /** Adds the shown views under v (v too) that match, in drawing order. */
    protected static void collect(View v, Predicate<View> match, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (match.test(v)) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), match, found);
        }
    }

    protected static boolean shows(View v, String text) {
        return v instanceof TextView && text.equals(((TextView) v).getText().toString());
    }

    /** The first shown view under v that shows exactly text, or null. */
    protected static View find(View v, String text) {
        List<View> found = new ArrayList<>();
        collect(v, w -> shows(w, text), found);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps the row, card or button showing text, as a finger on it would. */
    protected static void tap(View root, String text) {
        tap(find(root, text));
    }

    /** Taps v as a finger on it would: its nearest clickable holder, or its list row; false when it has neither. */
    protected static boolean tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int p = list.getPositionForView(v);
            list.performItemClick(v, p, list.getItemIdAtPosition(p));
        } else if (v.isClickable()) {
            v.performClick();
        } else {
            return false;
        }
        return true;
    }

    protected void click(int id) throws InterruptedException {
        view(id).performClick();
        settle();
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Marks the first-run guide as seen, as GuideActivity does. */
    protected void guideSeen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", 0).edit().putString("guide_activity", "false").commit();
    }

    /** Starts the app and logs in through the login screen; returns the screen the login led to. */
    protected Activity login(String name, String password) throws Exception {
        guideSeen();
        launch(MainActivity.class);
        follow();
        type(R.id.edt_name, name);
        type(R.id.edt_pwd, password);
        click(R.id.image_login_select);
        click(R.id.login);
        follow();
        return current;
    }
}
