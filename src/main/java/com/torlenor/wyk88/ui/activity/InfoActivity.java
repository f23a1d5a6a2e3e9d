/*
 * Shows a list of exam information items and opens the chosen item's page inside the same screen.
 * intView draws a coloured bar behind a translucent status bar and pads the title area down by the
 * bar's height. It then fills a RecyclerView from the infolist intent extra and sets up a WebView.
 * Tapping an item loads its URL and swaps the list for the WebView. The isWeb flag records which
 * of the two is showing, and both the title back area and the back key use it to return to the
 * list before finishing.
 */
package com.torlenor.wyk88.ui.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.ExamInfo;
import com.torlenor.wyk88.ui.adapter.InfoAdapter;
import com.torlenor.wyk88.utils.DensityUtils;
import com.torlenor.wyk88.widget.SpacesItemDecoration;

import java.util.ArrayList;

/**
 * 考试资讯界面
 */
public class InfoActivity extends BaseActivity {
    /**
     * Item list taken from the intent. The positions passed by the adapter's click callback index
     * into this same list.
     */
    private ArrayList<ExamInfo.DataBean> listinfo;
    private WebView webView;
    private RecyclerView rv_pop_combo;
    /**
     * True while the WebView is shown in place of the list.
     */
    private boolean isWeb;
    private ProgressBar progressBar;
    @Override
    public void intView() {   //设置沉浸式状态栏
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup mContentView = (ViewGroup) window.getDecorView();
        View statusBarView = new View(window.getContext());
        int statusBarHeight = 0;
        // Looks up the platform's status bar height. If the lookup fails or yields 0, 22 dp is
        // used instead.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        if (statusBarHeight == 0) {
            statusBarHeight = DensityUtils.dp2px(this, 22);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(Color.parseColor("#FF38C85F"));
        // The bar view is added to the decor view with gravity TOP, so it covers the strip at the
        // top where the translucent status bar sits.
        mContentView.addView(statusBarView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        //标题栏
        LinearLayout llinfo = (LinearLayout) findViewById(R.id.llinfo);
        LinearLayout llback = (LinearLayout) findViewById(R.id.llback);

        // Padding by the same height keeps the title area from sitting under the added bar.
        llinfo.setPadding(0, statusBarHeight, 0, 0);
        listinfo = (ArrayList<ExamInfo.DataBean>) getIntent().getSerializableExtra("infolist");
        final InfoAdapter infoAdapter = new InfoAdapter(listinfo);
        rv_pop_combo = (RecyclerView) findViewById(R.id.rv);
        rv_pop_combo.setLayoutManager(new LinearLayoutManager(MyApplication.getContext()));
        int spacingInPixels = DensityUtils.dp2px(this, 7);
        rv_pop_combo.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        rv_pop_combo.setAdapter(infoAdapter);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // Wide viewport plus overview mode makes pages load zoomed out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        infoAdapter.setOnItemClickListener(new InfoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                isWeb = true;
                // The URL comes from listinfo at the clicked position; for example, position 2
                // loads the third item's information_url.
                String information_url = listinfo.get(position).information_url;
                webView.loadUrl(information_url);
                webView.setVisibility(View.VISIBLE);
                rv_pop_combo.setVisibility(View.GONE);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            //重写shouldOverrideUrlLoading，当页面加载时自动调用。 在当前的webview中跳转到新的url
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Loading the link here and returning true keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        llback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isWeb){
                    webView.setVisibility(View.GONE);
                    rv_pop_combo.setVisibility(View.VISIBLE);
                    isWeb=false;
                }else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while a page is shown returns to the list instead of stepping through the WebView's
        // history. Back from the list finishes the screen. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isWeb){
                webView.setVisibility(View.GONE);
                rv_pop_combo.setVisibility(View.VISIBLE);
                isWeb=false;
            }else {
                finish();
            }
        }
        return false;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_info;
    }
}
