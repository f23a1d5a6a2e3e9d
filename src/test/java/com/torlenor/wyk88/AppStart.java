package com.torlenor.wyk88;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start runner (not a test; README): does the Android host's part under Robolectric. With the
 * stand-in server answering, it launches the launcher activity, follows the screens it opens, runs the
 * steps given in -Dsteps (separated by ";"), prints what each screen shows and saves a screenshot of
 * the last one in target/screen.png. "click:ID" clicks the first shown view with that id and
 * "click:ID:N" the N-th (from 0); "tap:TEXT" taps what shows TEXT: the nearest clickable view that
 * holds it, or its list row (an item click); "type:ID=TEXT" types into a field; "back" presses the
 * back key. Like the device, it keeps the screens in a stack: the screen below one that finishes is
 * shown again, resumed, with the result of a screen it started for a result. A shown dialog or popup
 * window is printed after the screen, and a toast once, after the step that showed it. The steps
 * "weixin:CODE" (sign-in approved with CODE), "weixin" (sign-in cancelled) and "weixinpay" (payment
 * cancelled) do the WeChat app's part: they hand its answer back to the app's WeChat entry activity.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    /** A screen in the stack: its controller, the intent that started it, and who started it for a result. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        final Screen caller;
        final List<Screen> results = new ArrayList<>();

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Screen caller) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** The screens, the shown one first. */
    private final Deque<Screen> screens = new ArrayDeque<>();
    private int toasts;

    @Test
    public void start() throws Exception {
        startApp();
        show();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            if (step.equals("back")) {
                back();
            } else if (step.startsWith("click:")) {
                String[] idAndIndex = step.substring(6).split(":");
                shown(id(idAndIndex[0]), idAndIndex.length > 1 ? Integer.parseInt(idAndIndex[1]) : 0).performClick();
            } else if (step.startsWith("tap:")) {
                tap(step.substring(4));
            } else if (step.startsWith("weixin:") || step.equals("weixin")) {
                weixinSignIn(step.substring(Math.min(step.length(), 7)));
            } else if (step.equals("weixinpay")) {
                PayResp answer = new PayResp();
                answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                weixin(answer, ".wxapi.WXPayEntryActivity");
            } else if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                ((TextView) shown(id(kv[0]), 0)).setText(kv[1]);
            }
            settle();
            show();
        }
        save(current.getWindow().getDecorView().getRootView(), new File("target/screen.png"));
    }

    /**
     * Opens a screen as the device does: the shown one is paused, and stopped beneath it. With
     * FLAG_ACTIVITY_CLEAR_TOP the screens above an open one of that class close, and that one closes too
     * unless FLAG_ACTIVITY_SINGLE_TOP hands it the intent; FLAG_ACTIVITY_CLEAR_TASK closes them all.
     */
    @Override
    protected <T extends Activity> T launch(Class<T> screen, Intent intent) throws InterruptedException {
        int flags = intent.getFlags();
        Screen open = null;
        for (Screen s : screens) {
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && s.activity().getClass() == screen && !s.activity().isFinishing()) {
                open = s;
                break;
            }
        }
        boolean singleTop = open != null && (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (open != null || (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen s : screens) {
                if (s == open && singleTop) break;
                s.activity().finish();
                if (s == open) break;
            }
        }
        int requestCode = requestCode(intent);
        if (singleTop) {
            closeFinished();
            open.controller.newIntent(intent);
            settle();
            return screen.cast(current);
        }
        Screen below = screens.peek();
        if (below != null) below.controller.pause();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.push(new Screen(controller, intent, requestCode, below));
        if (below != null) below.controller.stop();
        current = controller.get();
        settle();
        return controller.get();
    }

    /** The request code the intent was started with (-1 when not for a result). */
    private int requestCode(Intent intent) {
        ShadowActivity.IntentForResult started;
        while (current != null && (started = shadowOf(current).getNextStartedActivityForResult()) != null) {
            if (started.intent == intent) return started.requestCode;
        }
        return -1;
    }

    /**
     * Closes the screens that finished, as the device does. When the shown one closed, the one below it
     * restarts, receives the results of the screens it had started for a result, and resumes.
     */
    private void closeFinished() throws InterruptedException {
        Screen top = screens.peek();
        for (Iterator<Screen> it = screens.iterator(); it.hasNext(); ) {
            Screen s = it.next();
            if (!s.activity().isFinishing()) continue;
            it.remove();
            if (s == top) s.controller.pause().stop();
            s.controller.destroy();
            if (s.requestCode >= 0 && s.caller != null) s.caller.results.add(s);
        }
        Screen shown = screens.peek();
        if (shown == null || shown == top) return;
        shown.controller.restart();
        for (Screen s : shown.results) {
            ShadowActivity result = shadowOf(s.activity());
            shadowOf(shown.activity()).receiveResult(s.intent, result.getResultCode(), result.getResultIntent());
        }
        shown.results.clear();
        shown.controller.resume();
        current = shown.activity();
        settle();
    }

    /** The back key: it closes a shown popup window or dialog first, else goes to the screen. */
    private void back() {
        if (popup() != null) {
            popup().dismiss();
        } else if (dialog() != null) {
            dialog().onBackPressed();
        } else {
            current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    private PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && ofCurrent(popup.getContentView().getContext()) ? popup : null;
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && ofCurrent(dialog.getContext()) ? dialog : null;
    }

    private boolean ofCurrent(Context context) {
        while (context != current && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
        return context == current;
    }

    /** What is shown, topmost first: a popup window, a dialog, the screen. */
    private List<View> shown() {
        List<View> roots = new ArrayList<>();
        PopupWindow popup = popup();
        Dialog dialog = dialog();
        if (popup != null) roots.add(popup.getContentView());
        if (dialog != null) roots.add(dialog.getWindow().getDecorView());
        roots.add(current.getWindow().getDecorView());
        return roots;
    }

    private int id(String name) {
        return current.getResources().getIdentifier(name, "id", current.getPackageName());
    }

    /** The n-th shown view with that id, from 0. */
    private View shown(int id, int n) {
        List<View> found = new ArrayList<>();
        for (View root : shown()) collect(root, v -> v.getId() == id, found);
        return found.get(n);
    }

    /** Taps the shown text, in the topmost window that shows it. */
    private void tap(String text) {
        for (View root : shown()) {
            if (find(root, text) != null) {
                tap(root, text);
                return;
            }
        }
    }

    private static void collect(View v, Predicate<View> match, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (match.test(v)) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), match, found);
        }
    }

    /** Follows the screens the app opened and closes those that finished, then prints what is shown. */
    private void show() throws Exception {
        do {
            while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) follow();
            closeFinished();
        } while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        System.out.println("== " + current.getClass().getSimpleName() + (current.isFinishing() ? " (finished)" : ""));
        print(current.getWindow().getDecorView(), "  ");
        if (dialog() != null) {
            System.out.println("== dialog");
            print(dialog().getWindow().getDecorView(), "  ");
        }
        if (popup() != null) {
            System.out.println("== popup");
            print(popup().getContentView(), "  ");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("== toast: " + toast());
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = "";
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                // a view without a resource id
            }
            System.out.println(indent + v.getClass().getSimpleName() + " " + id + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    private static void save(View v, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
