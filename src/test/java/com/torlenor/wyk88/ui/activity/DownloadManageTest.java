package com.torlenor.wyk88.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.torlenor.wyk88.AppTest;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.polyvsdk.download.PolyvDBservice;
import com.torlenor.wyk88.polyvsdk.download.PolyvDownloadInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class DownloadManageTest extends AppTest {

    private void queue(String vid, String title, String pname) {
        PolyvDownloadInfo i = new PolyvDownloadInfo(vid, "25:00", 4096, 1, "实务", pname, "", "视频课程", "会计实务");
        i.setTitle(title);
        new PolyvDBservice(RuntimeEnvironment.getApplication()).addDownloadFile(i);
    }

    void dump() { dump(current.getWindow().getDecorView(), ""); }
    void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) System.out.println(ind + v.getClass().getSimpleName() + " " + ((TextView) v).getText());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void explore() throws Exception {
        queue("vid-a", "会计要素精讲", "初级会计实务精讲班");
        queue("vid-b", "会计科目精讲", "初级会计实务精讲班");
        login("test", "123456");
        click(R.id.downloadmanage);
        DownloadManageActivity main = follow(DownloadManageActivity.class);
        System.out.println("NOW: " + ((TextView) view(R.id.tv_now)).getText());
        click(R.id.w_positive);
        click(R.id.rl_xiazainow);
        follow(DownloadManageActivity_w.class);
        StructTest.tap(this, current.getWindow().getDecorView(), "会计要素精讲");
        for (int i = 0; i < 20; i++) { Thread.sleep(100); settle(); }
        System.out.println("TOAST: " + toast());
        dump();
        current.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        org.robolectric.shadows.ShadowActivity sw = org.robolectric.Shadows.shadowOf(current);
        System.out.println("W result " + sw.getResultCode() + " finishing " + current.isFinishing());
        org.robolectric.Shadows.shadowOf(main).receiveResult(sw.getNextStartedActivity() == null ? new android.content.Intent(main, DownloadManageActivity_w.class) : null, sw.getResultCode(), sw.getResultIntent());
        current = main; settle();
        System.out.println("NOW2: " + ((TextView) view(R.id.tv_now)).getText() + " vis " + view(R.id.rl_xiazainow).getVisibility());
        dump();
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) view(R.id.rv_downloadlixian);
        rv.measure(0,0); rv.layout(0,0,1000,1000);
        System.out.println("groups " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
        StructTest.tap(this, current.getWindow().getDecorView(), "初级会计实务精讲班");
        settle();
        follow(DownloadManageActivity_p.class);
        dump();
        StructTest.tap(this, current.getWindow().getDecorView(), "会计要素精讲");
        settle();
        follow(VideoActicity_jiexi.class);
        System.out.println("TOAST2: " + toast());
        dump();
    }
}
