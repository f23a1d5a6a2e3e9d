/*
 * Shows the page given by the "url" extra in a MyWebView under a header title, and holds a
 * stored-credential login path. The launchActivity helpers build the Intent. intView sets up the
 * view and loads the page, and page titles can replace the header text. gotoMainActivity logs in
 * with the saved phone and password and then opens MainActivity or LoginActivity.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.LoginBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.StringUtils;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.MyWebView;

import java.util.HashMap;

import okhttp3.Call;

public class WebViewActivity extends BaseActivity {

    private MyWebView wb;
    private String url;
    private TextView tvTitle;
    private LinearLayout iv_backs;

    /**
     * Passes a fixed header title; the overload below leaves the header to the page's own title.
     */
    public static void launchActivity(Context context, String url,String tittle){
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("tittle", tittle);
        context.startActivity(intent);
    }
    public static void launchActivity(Context context, String url){
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
    @Override
    public void intView() {
        wb=findViewById(R.id.wb);
        tvTitle = findViewById(R.id.tv_title);
        iv_backs = findViewById(R.id.iv_backs);
        iv_backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        url=getIntent().getStringExtra("url");
        String tittle=getIntent().getStringExtra("tittle");
        // A null or empty title keeps the layout's default header text.
        if(tittle!=null&&!tittle.equals(""))tvTitle.setText(tittle);

        WebSettings webSettings = wb.getSettings();
        // Uses a cached copy whenever one exists, even if stale, and goes to the network only when
        // nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load followed links itself instead of handing
                // them to another app.
                return false;
            }
        });
        wb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A valid page title overrides a title passed by the caller; titles starting with
                // http or www are ignored.
                if (StringUtils.isValid(title) && !title.startsWith("http") && !title.startsWith("www")) {
                    tvTitle.setText(title);
                }
            }
        });

        wb.loadUrl(url);
    }

    private void gotoMainActivity() {
        //读取已保存的账户信息
        SharedPreferences pref = getSharedPreferences("userinfo", this.MODE_PRIVATE);
        String phone= pref.getString("phone", "");
        String pwd= pref.getString("pwd", "");
        // Device id sent with the login request.
        String machine_id= Utils.getUDID(WebViewActivity.this);
        // Both phone and password must be non-empty to attempt a login.
        if(!phone.equals("")&&!pwd.equals("")){
            OkGoUtils.getInstance(WebViewActivity.this).doLogin(pwd, phone, machine_id, new OkGoUtils.HttpEngineListener() {
                @Override
                public boolean onSuccess(String t, HashMap<String, Object> map) {

                    //解析结果
                    LoginBean loginBean =JsonUtil.parseJsonToBean(t.toString(), LoginBean.class);
                    // On result 0, the login data replaces the app-wide CallResult, with appkey
                    // copied from the reply's top level and removeerror set to 1.
                    if(loginBean!=null&&loginBean.result==0){
                        MyApplication.CallResult=loginBean.data;
                        MyApplication.CallResult.appkey=loginBean.appkey;
                        MyApplication.CallResult.removeerror=1;
                        Intent intent=new Intent();
                        intent.setClass(WebViewActivity.this, MainActivity.class);
                        // MainActivity gets number = 1 when id1 is positive, otherwise 0.
                        if (loginBean.data.id1>0){
                            intent.putExtra("number",1);
                        }else {
                            intent.putExtra("number", 0);
                        }
                        startActivity(intent);
                        finish();
                    }else if(loginBean==null||loginBean.message.equals("账户密码错误")){
                        Intent intent=new Intent();
                        intent.setClass(WebViewActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    return false;
                }

                @Override
                public void onErroe(Call call, Exception e) {
                    // A network error also sends the user to LoginActivity.
                    Intent intent=new Intent();
                    intent.setClass(WebViewActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }else{
            // Without stored credentials the screen restarts itself with an Intent that carries no
            // url or title extras.
            Intent intent1=new Intent(WebViewActivity.this,WebViewActivity.class);
            WebViewActivity.this.finish();
            startActivity(intent1);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview;
    }
}
