/*
 * Builds the user-centre screen: it inflates the layout, pads it below the status bar, fills
 * avatar, name and signature from the shared MyApplication.CallResult fields, and sends taps on
 * each row to an activity. A user-info request picks the message icon, and returns from the
 * account and message screens reload those views from CallResult. The update row fetches a version
 * record into versionDataBean; a higher version opens a dialog whose update button runs
 * DownloadApk on a worker thread. That thread posts errors to handler for the main thread, checks
 * the APK's signer and starts the installer. openReviewDialog and the download both read
 * versionDataBean, so the version request must succeed first.
 */
package com.torlenor.wyk88.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.UserInfoBean;
import com.torlenor.wyk88.model.bean.VersionBean;
import com.torlenor.wyk88.model.bean.VersionDataBean;
import com.torlenor.wyk88.ui.activity.AboutActivity;
import com.torlenor.wyk88.ui.activity.AccountCenter;
import com.torlenor.wyk88.ui.activity.AdviceActivity;
import com.torlenor.wyk88.ui.activity.DownloadManageActivity;
import com.torlenor.wyk88.ui.activity.MainActivity;
import com.torlenor.wyk88.ui.activity.MessageActivity;
import com.torlenor.wyk88.ui.activity.MyAddressActivity;
import com.torlenor.wyk88.ui.activity.MyK;
import com.torlenor.wyk88.ui.activity.MyOrder;
import com.torlenor.wyk88.ui.activity.SettingActivity;
import com.torlenor.wyk88.ui.activity.YouHuiQuanActivity;
import com.torlenor.wyk88.utils.DensityUtils;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.CircleImageView;
import com.torlenor.wyk88.widget.CustomDialog_version;
import com.torlenor.wyk88.widget.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 我的界面
 */
public class MoreCenter extends BaseFragment implements View.OnClickListener {
    /**
     * Set only by the one-argument constructor; when the fragment is built through the no-argument
     * constructor it stays null and onCreate skips the status bar view.
     */
    private MainActivity mainActivity;
    /**
     * Request code 5 is used both for the account screen and for the installer, so
     * onActivityResult handles both in one branch.
     */
    private static final int REQUEST_INSTALL_CODE = 5;
    private CircleImageView userhead1;
    final String TAG = "aaaaa";
    private TextView signmore;
    private ImageView xiaoxi1;
    private WebView web;
    /**
     * Null until the version request succeeds; read by openReviewDialog and by the download
     * thread.
     */
    private VersionDataBean versionDataBean;
    private Button button;
    private String text;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // KITKAT_WATCH is API 20, so older devices get no translucent bar or extra view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            try {
                if (mainActivity != null) {
                    Window window = getActivity().getWindow();
                    // Translucent status bar
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // The bar view is added directly to the window's decor view, with TOP gravity,
                    // so it sits over the area the translucent status bar leaves uncovered.
                    ViewGroup decorView = (ViewGroup) window.getDecorView();
                    // Create a status bar layer with a view layer
                    View statusBarView = new View(window.getContext());
                    // get the status bar height
                    int statusBarHeight = getStatusBarHeight();
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
                    params.gravity = Gravity.TOP;
                    statusBarView.setLayoutParams(params);
                    decorView.addView(statusBarView);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Looks up the platform dimension by name at runtime, because the status bar height has no
     * public constant.
     */
    public int getStatusBarHeight() {
        // -1 when the platform has no status bar height resource
        int result = -1;
        // get status bar height
        int resourceId = getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // return status bar height
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public MoreCenter() {
    }


    public MoreCenter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void initData() {

    }

    @Override
    public View initViews() {
        View view = View.inflate(MyApplication.getContext(), R.layout.morecenter, null);
        RelativeLayout downloadManage = (RelativeLayout) view.findViewById(R.id.downloadmanage);
        RelativeLayout myAddress = (RelativeLayout) view.findViewById(R.id.my_address);
        // Used only as a flag: a nonzero platform height is replaced by a fixed 22 dp converted to
        // pixels, while a missing or zero height leaves the top padding at 0.
        int statusBarHeight2 = 0;
        // 获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
             statusBarHeight2 = getResources().getDimensionPixelSize(resourceId);
        }
        if (statusBarHeight2!=0){
            statusBarHeight2=DensityUtils.dp2px(getActivity(), (float) 22);
        }

        // Colours the status bar black through the tint library, separate from the padding
        // computed above.
        SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
        // 设置状态栏的颜色，和你的app主题的颜色相同
        tintManager.setStatusBarTintEnabled(true);
        // 使用颜色资源
        tintManager.setStatusBarTintResource(R.color.black);

        LinearLayout llm = (LinearLayout) view.findViewById(R.id.llm);
        // Only the top padding is set, pushing the content below the status bar area.
        llm.setPadding(0,statusBarHeight2,0,0);

        RelativeLayout mysetting = (RelativeLayout) view.findViewById(R.id.mysetting);
        RelativeLayout contactservice = (RelativeLayout) view.findViewById(R.id.contactservice);
        userhead1 = (CircleImageView) view.findViewById(R.id.userhead);
        TextView username = (TextView) view.findViewById(R.id.username);
        RelativeLayout managesoftcare = (RelativeLayout) view.findViewById(R.id.managesoftcare);
        RelativeLayout advice = (RelativeLayout) view.findViewById(R.id.advice);
        RelativeLayout myK = (RelativeLayout) view.findViewById(R.id.mykb);
        RelativeLayout myOrder = (RelativeLayout) view.findViewById(R.id.myorder);
        RelativeLayout myYouHuiQuan = (RelativeLayout) view.findViewById(R.id.myyouhuiquan);
        RelativeLayout review = (RelativeLayout) view.findViewById(R.id.review);
        signmore = (TextView) view.findViewById(R.id.sign_more);
        xiaoxi1 = (ImageView) view.findViewById(R.id.xiaoxi);
        // An empty signature keeps whatever text the layout already shows.
        if (!MyApplication.CallResult.signature.equals("")) {
            signmore.setText(MyApplication.CallResult.signature);
        }
        // imgurl is held as a non-String type in CallResult, hence the cast before Picasso loads
        // it into the avatar.
        if (MyApplication.CallResult.imgurl != null) {
            Picasso.with(getActivity()).load((String) MyApplication.CallResult.imgurl).into(userhead1);
        }
        username.setText(MyApplication.CallResult.username);

        xiaoxi1.setOnClickListener(this);
        myK.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        myYouHuiQuan.setOnClickListener(this);
        mysetting.setOnClickListener(this);
        myAddress.setOnClickListener(this);
        userhead1.setOnClickListener(this);
        advice.setOnClickListener(this);
        managesoftcare.setOnClickListener(this);
        downloadManage.setOnClickListener(this);
        contactservice.setOnClickListener(this);
        review.setOnClickListener(this);

        // The user id is turned into a string by appending "". The reply decides only the message
        // icon: result 0 is handled, and hasnotreadmessage 0 gives the plain icon while any other
        // count gives the alternate one.
        OkGoUtils.getInstance().getuserinfo(MyApplication.CallResult.appkey, MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String result, HashMap<String, Object> params) {
                UserInfoBean bean = JsonUtil.parseJsonToBean(result, UserInfoBean.class);
                if (bean.result == 0) {
                    if (bean.data.hasnotreadmessage == 0) {
                        Picasso.with(getActivity()).load(R.drawable.usecent_xiaoxiicon_nor).into(xiaoxi1);
                    } else {
                        Picasso.with(getActivity()).load(R.drawable.xiaoxi01).into(xiaoxi1);
                    }
                }

                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
            }
        });
        return view;
    }


    /**
     * Each row opens one activity; the avatar and message icon use startActivityForResult so
     * onActivityResult can refresh their views when those screens return.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mysetting:
                Intent intent4 = new Intent();
                intent4.setClass(MyApplication.getContext(), SettingActivity.class);
                startActivity(intent4);
                break;

            case R.id.userhead:
                Intent intent1 = new Intent();
                intent1.setClass(MyApplication.getContext(), AccountCenter.class);
                startActivityForResult(intent1, REQUEST_INSTALL_CODE);
                break;
            case R.id.managesoftcare:
                Intent intent2 = new Intent();
                intent2.setClass(MyApplication.getContext(), AboutActivity.class);
                startActivity(intent2);
                break;
            case R.id.downloadmanage:
                Intent intent3 = new Intent();
                intent3.setClass(MyApplication.getContext(), DownloadManageActivity.class);
                startActivity(intent3);
                break;
            case R.id.contactservice:

                // Hands a fixed web address to whichever installed app handles ACTION_VIEW for it.
                Uri uri = Uri.parse("https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER");
                startActivity(new Intent(Intent.ACTION_VIEW,
                        uri));
                break;
            case R.id.my_address:
                Intent intent5 = new Intent();
                intent5.setClass(MyApplication.getContext(), MyAddressActivity.class);
                startActivity(intent5);
                break;
            case R.id.xiaoxi:
                Intent intent6 = new Intent(MyApplication.getContext(), MessageActivity.class);
                startActivityForResult(intent6, 6);
                break;
            case R.id.advice:
                Intent intent7 = new Intent();
                intent7.setClass(MyApplication.getContext(), AdviceActivity.class);
                startActivity(intent7);
                break;
            case R.id.mykb:
                startActivity(new Intent(MyApplication.getContext(), MyK.class));
                break;
            case R.id.myorder:
                startActivity(new Intent(MyApplication.getContext(), MyOrder.class));
                break;
            case R.id.myyouhuiquan:
                startActivity(new Intent(MyApplication.getContext(), YouHuiQuanActivity.class));
                break;
            case R.id.review:
                // Compares the server's version string, parsed as an int, with the installed
                // version code. For example, server "12" against installed 11 opens the update
                // dialog, while "11" or lower only shows the up-to-date toast.
                OkGoUtils.getInstance().getversion(MyApplication.CallResult.appkey, new OkGoUtils.HttpEngineListener() {
                    @Override
                    public boolean onSuccess(String result, HashMap<String, Object> params) {
                        VersionBean bean = JsonUtil.parseJsonToBean(result, VersionBean.class);
                        if (bean.result == 0) {
                            versionDataBean = bean.data;
                            int currentVersionCode = Utils.getVersionCode(getActivity());
                            if (Integer.parseInt(versionDataBean.version) <= currentVersionCode) {
                                ToastUtil.show(getActivity(), "当前已是最新版");
                            } else {
                                openReviewDialog();
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onErroe(Call call, Exception e) {

                    }
                });

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_INSTALL_CODE comes back from AccountCenter, opened from the avatar, and from the
        // installer. The avatar and signature are reloaded from the shared CallResult fields, not
        // from the returned Intent.
        if (requestCode == REQUEST_INSTALL_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Log.i("aaaaa", data + "");
                if (data != null) {
                    if (MyApplication.CallResult.imgurl != null) {
                        Picasso.with(getActivity()).load((String) MyApplication.CallResult.imgurl).into(userhead1);
                    }
                    if (!MyApplication.CallResult.signature.equals("")) {
                        signmore.setText(MyApplication.CallResult.signature);
                    }
                }
            }
        }

        // Code 6 comes from the message screen; the icon is chosen from the shared
        // hasnotreadmessage field, the same rule as in initViews.
        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Log.i("aaaaa", data + "");
                if (data != null) {
                    int result = data.getExtras().getInt("result", 0);
                    if (MyApplication.CallResult.hasnotreadmessage == 0) {
                        Picasso.with(getActivity()).load(R.drawable.usecent_xiaoxiicon_nor).into(xiaoxi1);
                    } else {

                        Picasso.with(getActivity()).load(R.drawable.xiaoxi01).into(xiaoxi1);
                    }
                }
            }
        }
    }

    /**
     * Message codes for handler: the download thread posts SHOW_ERROR with the error text in obj.
     */
    public static final int SHOW_UPDATE_DIALOG = 0;
    public static final int SHOW_ERROR = 1;

    //handler 机制，特点：可以在主线程中更新ui：定义当前可以使用handler，默认绑定当前线程
    private Handler handler = new Handler() {
        // A Handler built with no looper binds to the thread that created the fragment, so these
        // calls run on the UI thread even when posted from DownloadApk.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only SHOW_UPDATE_DIALOG opens the dialog. SHOW_ERROR shows its message as
            // a toast, and any other value falls to default and does nothing here.
            switch (msg.what) {
                case SHOW_UPDATE_DIALOG:
                    openReviewDialog();//ui
                    break;
                case SHOW_ERROR:
                    ToastUtil.show(MyApplication.getContext(), String.valueOf(msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Needs versionDataBean to be non-null. The positive button is labelled cancel and only
     * dismisses; the negative button is labelled update, dismisses, and then starts the download.
     */
    void openReviewDialog() {

        CustomDialog_version.Builder builder = new CustomDialog_version.Builder(getActivity());
        builder.setMessage(versionDataBean.versioncontent);
        builder.setTitle("发现新版本V" + versionDataBean.showversion);
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();


            }
        });
        builder.setNegativeButton("更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downloadApk();
            }
        });
        builder.create().show();

    }

    private void installApk(File file) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the installer start even when the call falls through to the application
        // context below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        // This shares REQUEST_INSTALL_CODE with the account screen, so both results go through the
        // same branch in onActivityResult. A fragment that has left its screen starts it from the
        // app.
        if (isAdded()) {
            // Called from the download thread, after the file has been written and its signer
            // checked.
            startActivityForResult(intent, REQUEST_INSTALL_CODE);
        } else {
            MyApplication.getContext().startActivity(intent);
        }
    }

    /**
     * Streams versionDataBean.url to external storage in 1024-byte chunks, updating the progress
     * dialog by bytes written. If the signer matches the running app, it removes my.db from
     * internal files and starts the installer; otherwise it deletes the file and posts an error.
     */
    private class DownloadApk implements Runnable {

        private ProgressDialog dialog;
        /**
         * Kept as fields so the finally block can close whichever streams were opened before a
         * failure.
         */
        FileOutputStream fos;
        InputStream is;

        public DownloadApk(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            // execute() blocks, which is why this runs on its own thread and not on the UI thread.
            OkHttpClient client = new OkHttpClient();
            //3.创建请求对象
            String downurl = versionDataBean.url;
            Request request = new Request.Builder().get().url(downurl).build();
            //4.发送请求，获取响应
            try {
                Response response = client.newCall(request).execute();
                //5.判断请求是否成功

                if (response.isSuccessful()) {
                    Log.d("aaaaa", "开始下载apk");
                    long contentLength = response.body().contentLength();
                    // The maximum is the body's byte count, so each setProgress value is the
                    // running total of bytes written.
                    dialog.setMax((int) contentLength);
                    // The current time in milliseconds gives each download its own file name in
                    // external storage.
                    File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".apk");
                    fos = new FileOutputStream(file);
                    is = response.body().byteStream();
                    byte[] buffer = new byte[1024];
                    int len, sum = 0;
                    while ((len = is.read(buffer)) != -1) {
                        try {
                            // Adds at least 1 ms per chunk; a 1 MB body is 1024 chunks, so about
                            // one extra second or more.
                            Thread.sleep(1);
                            fos.write(buffer, 0, len);
                            fos.flush();
                            //进度
                            sum += len;
                            dialog.setProgress(sum);
                        } catch (InterruptedException e) {
                            // the interrupted chunk is skipped
                            Message message = Message.obtain();
                            message.what = SHOW_ERROR;
                            message.obj = "ERROR:10002";
                            handler.sendMessage(message);

                        }
                    }
                    // Closed before the signer check so the archive is complete on disk; nulling
                    // it keeps finally from closing it twice.
                    fos.close();
                    fos = null;
                    // A file whose signer check fails is deleted and reported as an error, so it
                    // is never passed to the installer.
                    if (!hasSameSigner(file)) {
                        file.delete();
                        Message message = Message.obtain();
                        message.what = SHOW_ERROR;
                        message.obj = "ERROR:10003";
                        handler.sendMessage(message);
                    } else {
                        // The local my.db file is removed only on the install path, just before
                        // the installer starts.
                        Utils.deleteFile(MyApplication.getContext().getFilesDir() + "/my.db");
                        //安装apk
                        installApk(file);
                    }
                } else {
                    // A non-success response is closed with no message posted; the dialog is still
                    // dismissed below.
                    response.close();
                }
            } catch(IOException e){
                // Any I/O failure in the request, the copy or the first close becomes an error
                // toast through handler.
                Message message = Message.obtain();
                message.what = SHOW_ERROR;
                message.obj = "ERROR:10003";
                handler.sendMessage(message);
            } finally{
                // Streams still open after an exception are closed here; close errors are only
                // printed.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    is = null;
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    fos = null;
                }
            }
            // Reached after the try once no unchecked exception has escaped, so both the success
            // and the reported-failure paths dismiss the dialog.
            dialog.dismiss();

        }
    }


    /**
     * True only when the archive parses, has at least one signature, declares this app's package
     * name, and its signature set equals the installed app's set. Sets ignore order and
     * duplicates: own {A} against archive {A, A} matches, but own {A} against archive {A, B} does
     * not.
     */
    private boolean hasSameSigner(File file) {
        Context context = MyApplication.getContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            // NameNotFoundException for the app's own package makes the method return false.
            Signature[] own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return own != null && new HashSet<Signature>(Arrays.asList(own))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 下载apk(提示进度条)
     */
    private void downloadApk() {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(1);

        // With back-cancel off, the user cannot dismiss the dialog mid-download; only DownloadApk
        // dismisses it.
        dialog.setCancelable(false);//取消返回按钮
        dialog.show();

        // The dialog object is handed to the worker thread, which updates its progress and closes
        // it.
        new Thread(new DownloadApk(dialog)).start();
    }

    /**
     * Scans every installed package for either of two hard-coded names, case-insensitively, and
     * returns at the first match; a null list or no match gives false.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isValidIntent(Context context, Intent intent) {
        // True when at least one activity resolves the intent, so startActivity would find a
        // target.
        boolean ret = !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        return ret;
    }
}
