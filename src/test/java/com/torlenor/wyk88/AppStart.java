package com.torlenor.wyk88;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.ui.fragment.MoreCenterTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start runner (not a test; README): does the Android host's part under Robolectric. With the
 * stand-in server answering, it launches the launcher activity, follows the screens it opens, runs the
 * steps given in -Dsteps (separated by ";"), prints what each screen shows and saves a screenshot of
 * the last one in target/screen.png. "click:ID" clicks the first shown view with that id (the app's or
 * the framework's) and "click:ID:N" the N-th (from 0); "tap:TEXT" and "tap:TEXT:N" tap what shows TEXT:
 * the nearest clickable view that holds it, or its list row (an item click); "type:ID=TEXT" and
 * "type:ID:N=TEXT" type into a field; "back" presses the back key. A step that finds nothing says so.
 * Like the device, it keeps the screens in a stack: the screen below one that finishes is shown again,
 * resumed, with the result of a screen it started for a result. A shown dialog or popup window is
 * printed after the screen, and a toast once, after the step that showed it; a video view with its
 * state and position. The device's other parts: an intent for another app is printed and the app's
 * screen stays; the system's permission prompt is printed and answered by "allow" or "deny" (storage
 * starts denied, as on a new install); "sms:ID=PHONE" types the last code the stand-in server sent to
 * PHONE; "date:YYYY-MM-DD" sets the shown date picker; "wait:SECONDS" lets that much time pass;
 * "relaunch" closes every screen and starts the app again as a new process, its stored data kept. The
 * steps "weixin:CODE" (sign-in approved with CODE), "weixin" (sign-in cancelled) and "weixinpay"
 * (payment cancelled) do the WeChat app's part: they hand its answer back to the app's WeChat entry
 * activity.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp", shadows = MoreCenterTest.SignedArchives.class)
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
    /** The system's permission prompt the app asked for, while it is shown. */
    private Intent prompt;
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    @Test
    public void start() throws Exception {
        // the installed app is signed (Robolectric's is not), and a downloaded update is read as signed alike
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{MoreCenterTest.KEY};
        // as on a new install, storage is granted only when the user allows it
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startApp();
        show();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            if (step.equals("back")) {
                back();
            } else if (step.startsWith("click:")) {
                View v = shown(step.substring(6));
                if (v != null) v.performClick();
            } else if (step.startsWith("tap:")) {
                Matcher indexed = Pattern.compile("(.*):(\\d+)").matcher(step.substring(4));
                if (indexed.matches()) tap(indexed.group(1), Integer.parseInt(indexed.group(2)));
                else tap(step.substring(4), 0);
            } else if (step.startsWith("weixin:") || step.equals("weixin")) {
                weixinSignIn(step.substring(Math.min(step.length(), 7)));
            } else if (step.equals("weixinpay")) {
                PayResp answer = new PayResp();
                answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                weixin(answer, ".wxapi.WXPayEntryActivity");
            } else if (step.startsWith("type:") || step.startsWith("sms:")) {
                String[] kv = step.substring(step.indexOf(':') + 1).split("=", 2);
                String text = step.startsWith("sms:") ? StandInServer.lastCode(kv[1]) : kv[1];
                View field = shown(kv[0]);
                if (text == null) System.out.println("no SMS to " + kv[1]);
                else if (field != null) ((TextView) field).setText(text);
            } else if (step.startsWith("date:")) {
                List<View> pickers = new ArrayList<>();
                for (View root : shown()) collect(root, v -> v instanceof DatePicker, pickers);
                LocalDate day = LocalDate.parse(step.substring(5));
                if (pickers.isEmpty()) System.out.println("no shown date picker");
                else ((DatePicker) pickers.get(0)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
            } else if (step.startsWith("wait:")) {
                for (int seconds = Integer.parseInt(step.substring(5)); seconds > 0; seconds--) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    settle();
                }
            } else if (step.equals("allow") || step.equals("deny")) {
                answerPrompt(step.equals("allow"));
            } else if (step.equals("relaunch")) {
                relaunch();
            }
            settle();
            show();
        }
        save(current.getWindow().getDecorView().getRootView(), new File("target/screen.png"));
    }

    /**
     * Answers the shown permission prompt as the system dialog does: the permissions are granted or
     * denied, and the answer goes back to whoever asked (the app's OnPermission callback).
     */
    private void answerPrompt(boolean allow) {
        if (prompt == null) {
            System.out.println("no permission prompt shown");
            return;
        }
        String[] names = prompt.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        Intent answer = new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results);
        shadowOf(current).receiveResult(prompt, Activity.RESULT_OK, answer);
        prompt = null;
    }

    /**
     * Closes every screen, and the launcher starts the app again, as a new process: the app's static
     * state starts empty, while its preferences, database and the stand-in server's state are kept.
     */
    private void relaunch() throws Exception {
        for (Screen s : screens) s.activity().finish();
        closeFinished();
        prompt = null;
        MyApplication.CallResult = null;
        MyApplication.ti1.clear();
        MyApplication.isNeedVerifCode = true;
        startApp();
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

    /** The shown dialog of the shown screen that opened last. */
    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && ofCurrent(dialogs.get(i).getContext())) return dialogs.get(i);
        }
        return null;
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

    /** The app's id of that name, else the framework's. */
    private int id(String name) {
        int id = current.getResources().getIdentifier(name, "id", current.getPackageName());
        return id != 0 ? id : current.getResources().getIdentifier(name, "id", "android");
    }

    /** The shown view "ID" (the first) or "ID:N" (the N-th, from 0), topmost window first; null, said, when there is none. */
    private View shown(String idAndIndex) {
        String[] parts = idAndIndex.split(":");
        int id = id(parts[0]);
        List<View> found = new ArrayList<>();
        for (View root : shown()) collect(root, v -> id != 0 && v.getId() == id, found);
        int n = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        if (n < found.size()) return found.get(n);
        System.out.println("no shown view with id " + idAndIndex);
        return null;
    }

    /** Taps the n-th shown view (from 0) with exactly that text, topmost window first. */
    private void tap(String text, int n) {
        List<View> found = new ArrayList<>();
        for (View root : shown()) collect(root, v -> shows(v, text), found);
        if (n >= found.size() || !tap(found.get(n))) System.out.println("nothing to tap: " + text + (n > 0 ? ":" + n : ""));
    }


    /** Follows the screens the app opened and closes those that finished, then prints what is shown. */
    private void show() throws Exception {
        Intent next;
        do {
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    follow();
                    continue;
                }
                // Another app, or the system's permission prompt: the app's screen stays.
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (REQUEST_PERMISSIONS.equals(next.getAction())) prompt = next;
                else System.out.println("== opens outside the app: " + next.getAction() + " " + next.getData()
                        + (next.getType() != null ? " " + next.getType() : ""));
            }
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
        if (prompt != null) {
            System.out.println("== permission prompt (allow / deny): " + String.join(", ", prompt.getStringArrayExtra(PERMISSION_NAMES)));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("== toast: " + toast());
        }
    }

    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof PolyvVideoView) {
            PolyvVideoView video = (PolyvVideoView) v;
            String state = video.isCompletedState() ? "completed" : video.isPlaying() ? "playing" : video.isInPlaybackState() ? "paused" : "not loaded";
            System.out.println(indent + "PolyvVideoView " + v.getResources().getResourceEntryName(v.getId()) + ": " + state + " "
                    + clock(video.getCurrentPosition()) + " / " + clock(video.getDuration()));
        }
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

    private static String clock(int ms) {
        return String.format("%d:%02d", ms / 60000, ms / 1000 % 60);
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
