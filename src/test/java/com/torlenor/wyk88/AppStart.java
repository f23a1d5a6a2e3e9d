package com.torlenor.wyk88;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Start runner (not a test; README): does the Android host's part under Robolectric. With the
 * stand-in server answering, it launches the launcher activity, follows the screens it opens, runs the
 * steps given in -Dsteps ("click:ID", "type:ID=TEXT", "back", separated by ";"), prints what each
 * screen shows and saves a screenshot of the last one in target/screen.png. The steps "weixin:CODE"
 * (sign-in approved with CODE), "weixin" (sign-in cancelled) and "weixinpay" (payment cancelled) do the
 * WeChat app's part: they hand its answer back to the app's WeChat entry activity.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        startApp();
        show();
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            if (step.equals("back")) {
                current.onBackPressed();
            } else if (step.startsWith("click:")) {
                view(id(step.substring(6))).performClick();
            } else if (step.startsWith("weixin:") || step.equals("weixin")) {
                weixinSignIn(step.substring(Math.min(step.length(), 7)));
            } else if (step.equals("weixinpay")) {
                PayResp answer = new PayResp();
                answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                weixin(answer, ".wxapi.WXPayEntryActivity");
            } else if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                type(id(kv[0]), kv[1]);
            }
            settle();
            show();
        }
        save(current.getWindow().getDecorView().getRootView(), new File("target/screen.png"));
    }

    private int id(String name) {
        return current.getResources().getIdentifier(name, "id", current.getPackageName());
    }

    /** Follows any screen the app opened, then prints what the screen shows. */
    private void show() throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            follow();
        }
        System.out.println("== " + current.getClass().getSimpleName() + (current.isFinishing() ? " (finished)" : ""));
        print(current.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        if (toast() != null) System.out.println("== toast: " + toast());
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
