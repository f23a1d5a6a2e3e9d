/*
 * Shows the detail screen for one course package and routes the user to buying, studying, a free
 * join or a free trial. intView reads the RowsBean passed under "info", binds the views and
 * prepares an embedded Polyv player. initData then reads rowsBean.id, so it sees the passed
 * package only after intView has run. It fetches the package details and fills the banner, price,
 * discount strip, HTML description and catalogue list. It also replaces several rowsBean fields
 * with the server values. detailBean and list are shared between that response and the click
 * handlers, which do nothing until detailBean is set. The player stays hidden until the play icon
 * opens it, and swipes on it change brightness, volume or position.
 */
package com.torlenor.wyk88.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyv.mediasdk.player.IMediaPlayer;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.PolyvSDKUtil;
import com.easefun.polyvsdk.marquee.PolyvMarqueeItem;
import com.easefun.polyvsdk.marquee.PolyvMarqueeView;
import com.easefun.polyvsdk.srt.PolyvSRTItemVO;
import com.easefun.polyvsdk.video.PolyvPlayErrorReason;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.auxiliary.PolyvAuxiliaryVideoView;
import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementCountDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementEventListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnAdvertisementOutListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeLeftListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureSwipeRightListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreloadPlayListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnQuestionAnswerTipsListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnQuestionOutListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnTeaserCountDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnTeaserOutListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoPlayErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoSRTListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnVideoStatusListener;
import com.easefun.polyvsdk.vo.PolyvADMatterVO;
import com.easefun.polyvsdk.vo.PolyvQuestionVO;
import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.DetailResultBean;
import com.torlenor.wyk88.model.bean.MyOrderBean;
import com.torlenor.wyk88.model.bean.PayBean2;
import com.torlenor.wyk88.model.bean.PayResultBean;
import com.torlenor.wyk88.model.bean.PayResultBeanali;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.model.bean.RowsBean;
import com.torlenor.wyk88.model.bean.TaskParamBean;
import com.torlenor.wyk88.pay.PayResult;
import com.torlenor.wyk88.ui.adapter.AcAdapter;
import com.torlenor.wyk88.ui.adapter.BaseAdapter;
import com.torlenor.wyk88.ui.adapter.MuluAdapter;
import com.torlenor.wyk88.utils.DensityUtils;
import com.torlenor.wyk88.utils.FlowLayout1;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.GlideImageLoader;
import com.torlenor.wyk88.widget.MyRecycleView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import polyvsdk.player.PolyvPlayerAnswerView;
import polyvsdk.player.PolyvPlayerAuditionView;
import polyvsdk.player.PolyvPlayerAuxiliaryView;
import polyvsdk.player.PolyvPlayerLightView;
import polyvsdk.player.PolyvPlayerMediaControllerclass;
import polyvsdk.player.PolyvPlayerPreviewView;
import polyvsdk.player.PolyvPlayerProgressView;
import polyvsdk.player.PolyvPlayerVolumeView;
import polyvsdk.util.PolyvErrorMessageUtils;
import polyvsdk.util.PolyvScreenUtils;

/**
 * Extends BaseActivity, which supplies tv_center, the intView/initData hooks and getLayoutResId.
 * It also sends every click registered with setOnClickListener(this) to the onClick switch below.
 */
public class ClassDetailactivity extends BaseActivity {
    /**
     * Holds this instance, set in intView, so anonymous callbacks can use it as a Context for
     * intents, adapters and new views.
     */
    private Activity activity;
    private WebView webView1;
    private TextView title, classcount, money;
    private ImageButton backs;
    private RelativeLayout rlcuxiao,shiyong1,shiting1;
    /**
     * Flat catalogue list: each course's name as a String, followed by that course's PlatelistBean
     * entries. For example, course A with two plates and course B with one plate give ["A", pA1,
     * pA2, "B", pB1]. MuluAdapter, item clicks and freeShiyong all index into it.
     */
    private List<Object> list = new ArrayList<>();
    private MyRecycleView mulu;
    private MuluAdapter muluAdapter;
    private Button buy_now;
    private LinearLayout class_detail;
    /**
     * Replaced in intView by the bean from the Intent. initData then overwrites its price, name,
     * discount and validity fields with server values, so BuyActivity and the free-package request
     * get the refreshed data.
     */
    private RowsBean rowsBean = new RowsBean();
    private int cId;
    private FrameLayout topfra;
    private TextView tvactivity, yuanjia, tvshiyong;
    private ImageView iv, ivactivity, plays;
    private RadioGroup rg_detail;
    private Banner banner;
    private FlowLayout1 ll;
    /**
     * Null until getCourseDetail returns usable data; the buy (already bought), listen and trial
     * handlers return early while it is null.
     */
    private DetailResultBean.DetailBean detailBean;
    /**
     * Factor multiplied by personalprice to get the shown price, computed from the server
     * discountlimit with div(…, 10, 2). It stays 0 until the details arrive; a value of exactly 1
     * hides the struck-through original price.
     */
    private double discountlimit;
    private int totaluser;
    /**
     * Set by gopay from the order's pay type code and copied into the payment result by mHandler.
     */
    private String paytype;
    private View zixuanviews;
    /**
     * Copied into the PayResultBean handed to PayResultActivity.
     */
    private String tradeno;
    /**
     * msg.what value that mHandler treats as a payment result message.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The Handler is built with no Looper argument, so it runs on the thread that constructs the
     * activity. A payment message carries the raw result string in msg.obj, which PayResult splits
     * into result and resultStatus.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    // An empty result string skips parsing and navigation entirely, so no result
                    // screen appears.
                    if (!resultInfo.equals("")) {
                        // The result JSON is parsed, and its alipay_trade_app_pay_response object
                        // gets the product name, trade number and pay type from this screen added
                        // before it is forwarded.
                        PayResultBeanali payResultBeanali = JsonUtil.parseJsonToBean(resultInfo, PayResultBeanali.class);
                        PayResultBean payResultBean = payResultBeanali.alipay_trade_app_pay_response;
                        payResultBean.name_product = rowsBean.name;
                        payResultBean.trade_no = tradeno;
                        payResultBean.style_pay = paytype;
                        String resultStatus = payResult.getResultStatus();
                        // Only the exact status "9000" opens PayResultActivity, with the bean
                        // under "payResultBean" and the extra "aa" set to 1; any other status
                        // leaves the user on this screen.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Intent intent = new Intent(activity, PayResultActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("payResultBean", payResultBean);
                            intent.putExtras(bundle);
                            intent.putExtra("aa", 1);
                            activity.startActivity(intent);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Sets up the screen and reads the passed package. It must run before initData, which uses
     * rowsBean.id. It also binds the player views through findIdAndNew before initvideo registers
     * listeners on them.
     */
    @Override
    public void intView() {
        //获取window
        Window window=this.getWindow();
        //设置透明状态栏,这样才能让 ContentView 向上
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //创建一个跟状态栏相同高度的View
        //获取父布局
        ViewGroup contentView = (ViewGroup) window.getDecorView();

        // The translucent status flag lets content draw under the status bar, so a plain View of
        // the status bar's height is added to the top of the decor view as a spacer.
        View statusBarView = new View(window.getContext());
        int statusBarHeight = 0;


        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimension is not found, which leaves the height
        // at 0.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            //获取状态栏高度
            statusBarHeight =  getResources().getDimensionPixelSize(resourceId);
        }

        // Falls back to 22dp when the system dimension is missing or reports zero height.
        if(statusBarHeight==0){
            statusBarHeight =  DensityUtils.dp2px(this,22.0f);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        layoutParams.gravity=Gravity.TOP;

        statusBarView.setLayoutParams(layoutParams);

        //添加状态栏占位View到父布局中
        contentView.addView(statusBarView);
        // Padding the root layout by the same height keeps the real content below the spacer view.
        LinearLayout llDetail = (LinearLayout) findViewById(R.id.ll_detail);
        llDetail.setPadding(0,statusBarHeight,0,0);
        activity = this;
        buy_now = (Button) findViewById(R.id.buy_now);
        (buy_now).getBackground().setAlpha(250);

        buy_now.setOnClickListener(this);
        rlcuxiao = (RelativeLayout) findViewById(R.id.rl_cuxiao);
        RelativeLayout rlzixun = (RelativeLayout) findViewById(R.id.rlzixun);
        webView1 = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView1.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);// 支持js
        webSettings.setSupportZoom(true); // 支持缩放
        Bundle extras = getIntent().getExtras();
        // The launching Intent must carry a serializable RowsBean under "info"; every later step
        // reads fields from it.
        rowsBean = (RowsBean) extras.getSerializable("info");

        // totaluser is taken from the passed bean and never replaced by server data; the count
        // line in initData reads rowsBean.totaluser directly.
        totaluser = rowsBean.totaluser;
        tv_center.setText("课程详情");
        class_detail = (LinearLayout) findViewById(R.id.class_detail);
        zixuanviews = findViewById(R.id.zixuanview);
        mulu = (MyRecycleView) findViewById(R.id.recy_mulu);
        topfra = (FrameLayout) findViewById(R.id.frametop);
        classcount = (TextView) findViewById(R.id.classcout_class);
        title = (TextView) findViewById(R.id.tittle_class);
        iv = (ImageView) findViewById(R.id.iv_class);
        money = (TextView) findViewById(R.id.money_class);
        tvactivity = (TextView) findViewById(R.id.tv_activity);
        ivactivity = (ImageView) findViewById(R.id.iv_activity);
        yuanjia = (TextView) findViewById(R.id.yuanjia);
        tvshiyong = (TextView) findViewById(R.id.tv_shiyong);
        rg_detail = (RadioGroup) findViewById(R.id.rg_detail);
        shiting1 = (RelativeLayout) findViewById(R.id.shiting);
        shiyong1 = (RelativeLayout) findViewById(R.id.shiyong);
        plays = (ImageView) findViewById(R.id.play);
        ll = (FlowLayout1) findViewById(R.id.ll);
        backs = (ImageButton) findViewById(R.id.back);

        backs.setOnClickListener(this);
        plays.setOnClickListener(this);
        shiyong1.setOnClickListener(this);
        shiting1.setOnClickListener(this);
        // An isbuy value of 1 means already bought: the main button becomes a study button, and
        // the listen and trial entries are hidden.
        if (rowsBean.isbuy == 1) {
            buy_now.setText("去学习");
            shiting1.setVisibility(View.GONE);
            shiyong1.setVisibility(View.GONE);
        }
        rlcuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
        rlzixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goQQ(ClassDetailactivity.this);
            }
        });

        banner = (Banner) findViewById(R.id.banner);
        // Screen width and height in pixels go into w and h. adjusted_h is the player height
        // resource divided by 4/3 and rounded up, so 200px gives 150.
        Point out = new Point();
        getWindowManager().getDefaultDisplay().getSize(out);
        w = out.x;
        h = out.y;
        adjusted_h = (int) Math.ceil(getResources().getDimension(R.dimen.top_center_player_height) / (4 / 3f));
        // findIdAndNew assigns videoView and the overlays, and initvideo dereferences them, so
        // this order is required.
        findIdAndNew();
        initvideo();
        PolyvScreenUtils.generateHeight16_9(this);
    }

    /**
     * Dispatches every click routed to this activity, including the player's top back button
     * registered in findIdAndNew.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                ClassDetailactivity.this.finish();
                break;
            case R.id.buy_now:
                // Both branches open BuyActivity with the current rowsBean. If initData has
                // finished, that bean already carries the server price and discount fields.
                if (rowsBean.isbuy == 0) {//没有购买
                    if (rowsBean.ispay == 1) {//如果有优惠
                        Intent intent = new Intent(this, BuyActivity.class);
                        Bundle bundlebuy = new Bundle();
                        bundlebuy.putSerializable("info", rowsBean);

                        intent.putExtras(bundlebuy);
                        startActivity(intent);
                    } else {
                        //做到购买界面
                        Intent intent = new Intent(this, BuyActivity.class);
                        Bundle bundlebuy = new Bundle();
                        bundlebuy.putSerializable("info", rowsBean);
                        intent.putExtras(bundlebuy);
                        startActivity(intent);
                    }
                } else {//已经购买
                    // For an already-bought package this opens the first plate of the first
                    // course, so it needs detailBean. The first course is expected to have at
                    // least one plate.
                    if (detailBean == null) {
                        break;
                    }
                    TaskParamBean bean = new TaskParamBean();
                    // With an empty course list, the TaskParamBean keeps its default field values
                    // and MainActivity still opens.
                    if (detailBean.courselist.size()>0) {
                        bean.courseid = detailBean.courselist.get(0).courseid;
                        bean.coursename = detailBean.courselist.get(0).coursename;
                        bean.packageid = rowsBean.id;
                        bean.plateid = detailBean.courselist.get(0).platelist.get(0).plateid + "";
                        bean.cpid = rowsBean.id + "";
                        if (detailBean.courselist.get(0).platelist.get(0).isVideoPlate != 1) {
                            bean.isShipin = false;
                        } else
                            bean.isShipin = true;
                        bean.layout = detailBean.courselist.get(0).platelist.get(0).layout;
                        bean.type = detailBean.courselist.get(0).platelist.get(0).type;

                    }
                    // MainActivity receives "number" 1 and the bean with istry 0 (not a trial),
                    // and this screen finishes so back does not return to it.
                    Intent intent = new Intent(this, MainActivity.class);
                    bean.istry = 0;
                    intent.putExtra("number", 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("taskParamBean", bean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.play:
                openVideo();
                break;
            case R.id.shiting:
                if (detailBean == null) {
                    break;
                }
                VideoActicity_jiexi.openVideo(this,detailBean.AuditionUrl);
                break;
            case R.id.shiyong:
                if (detailBean == null) {
                    break;
                }
                // Recomputes the shown price the same way initData does: for example 120 × 0.75 =
                // 90.0 after rounding to 2 places. A result of 0 joins the free package through
                // jiaru; any other price starts a trial through freeShiyong.
                double a = rowsBean.personalprice * discountlimit;
                BigDecimal b = new BigDecimal(a);
                double money = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (money == 0) {
                    jiaru();
                } else {
                    freeShiyong();
                }
                break;
            // Closes the player overlay by pausing and hiding it; the player is not released, so
            // openVideo can show it again.
            case R.id.mediacontroller_top_back:
                videoView.pause();
                viewLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Submits an order for the package with zero amounts and pay type "2", taking account data
     * from MyApplication.CallResult. It is only reached when detailBean is set and the discounted
     * price is 0.
     */
    private void jiaru() {
        OkGoUtils.getInstance().getOrderParameter(MyApplication.CallResult.appkey, "", "0", "0", MyApplication.CallResult.email, rowsBean.id + "", rowsBean.name, "2", MyApplication.CallResult.phone, "0", "", rowsBean.personalprice + "", "", MyApplication.CallResult.id + "", MyApplication.CallResult.username, 0, new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String resulte, HashMap<String, Object> hashMap) {
                Log.e("aaaaa", resulte);
                PayBean2 payBean2 = JsonUtil.parseJsonToBean(resulte, PayBean2.class);
                // Only a result of 0 continues, building the same first-plate TaskParamBean as the
                // bought path and opening MainActivity. Other results and network errors leave the
                // screen unchanged with no message.
                if (payBean2.result == 0) {
                    TaskParamBean bean = new TaskParamBean();
                    if (detailBean.courselist.size()>0) {
                        bean.courseid = detailBean.courselist.get(0).courseid;
                        bean.coursename = detailBean.courselist.get(0).coursename;
                        bean.packageid = rowsBean.id;
                        bean.plateid = detailBean.courselist.get(0).platelist.get(0).plateid + "";
                        bean.cpid = rowsBean.id + "";
                        if (detailBean.courselist.get(0).platelist.get(0).isVideoPlate != 1) {
                            bean.isShipin = false;
                        } else
                            bean.isShipin = true;
                        bean.layout = detailBean.courselist.get(0).platelist.get(0).layout;
                        bean.type = detailBean.courselist.get(0).platelist.get(0).type;

                    }
                    Intent intent = new Intent(ClassDetailactivity.this, MainActivity.class);
                    bean.istry = 0;
                    intent.putExtra("number", 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("taskParamBean", bean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();

                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {

            }
        });
    }

    /**
     * Requests the package details by id and user id, then fills the whole screen inside the
     * success callback. It also sets the initial tab and its switching, which does not depend on
     * the response.
     */
    @Override
    protected void initData() {
        cId = rowsBean.id;
        OkGoUtils.getInstance(this).getCourseDetail(MyApplication.CallResult.appkey, cId + "", MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String resulte, HashMap<String, Object> hashMap) {
                Log.e("aaaaa", resulte);
                DetailResultBean detailResultBean = JsonUtil.parseJsonToBean(resulte, DetailResultBean.class);
                // A result of 0 whose message is "暂无数据" is treated as no data. Nothing is filled
                // in and detailBean stays null, so the buttons that need it do nothing.
                if (detailResultBean.result == 0 && !detailResultBean.message.equals("暂无数据")) {
                    detailBean = detailResultBean.data;
                    // Up to four image URLs are appended in img1 to img4 order, skipping empty
                    // ones.
                    if (!Utils.isEmpty(detailBean.img1)) {
                        images.add(detailBean.img1);
                    }
                    if (!Utils.isEmpty(detailBean.img2)) {
                        images.add(detailBean.img2);
                    }
                    if (!Utils.isEmpty(detailBean.img3)) {
                        images.add(detailBean.img3);
                    }
                    if (!Utils.isEmpty(detailBean.img4)) {
                        images.add(detailBean.img4);
                    }
                    // With at least one image the banner starts; otherwise the banner and its
                    // frame are hidden.
                    if (images != null && images.size() > 0) {
                        initbanner();
                    } else {
                        banner.setVisibility(View.GONE);
                        topfra.setVisibility(View.GONE);
                    }
                    // The play icon is hidden when there is no intro video id; openVideo checks
                    // the same field again.
                    if (Utils.isEmpty(detailBean.video)) {
                        plays.setVisibility(View.GONE);
                    }
                    // Server values are copied into rowsBean for BuyActivity, and the coin balance
                    // is written to the shared MyApplication.CallResult.gold.
                    rowsBean.bilv = detailBean.worth;
                    rowsBean.onlyonlinepayment = detailBean.onlyonlinepayment;
                    MyApplication.CallResult.gold = detailBean.coin;
                    // Flattens the courses into list. Each plate is stamped with its parent course
                    // id so later handlers can read it from the plate alone.
                    for (DetailResultBean.DetailBean.CourselistBean courselistBean : detailBean.courselist) {
                        list.add(courselistBean.coursename);
                        for (DetailResultBean.DetailBean.CourselistBean.PlatelistBean platelistBean : courselistBean.platelist) {
                            platelistBean.courseid = courselistBean.courseid;
                            list.add(platelistBean);
                        }
                    }
                    // isAudition 0 hides the listen entry and the zixuanview next to it.
                    if (detailResultBean.data.isAudition == 0) {
                        shiting1.setVisibility(View.GONE);
                        zixuanviews.setVisibility(View.GONE);
                    }
                    // The client is set before loading so its onPageFinished image resize runs for
                    // this content.
                    webView1.setWebViewClient(new ClassDetailactivity.MyWebViewClient());
                    String packageDetail = detailResultBean.data.packagedetail;

                    // The HTML is loaded as data, with the charset given in the MIME type and no
                    // separate encoding argument.
                    webView1.loadData(packageDetail, "text/html; charset=UTF-8", null);

                    mulu.setLayoutManager(new LinearLayoutManager(activity));

                    muluAdapter = new MuluAdapter(list, activity);
                    mulu.setAdapter(muluAdapter);
                    // Only the first discount entry is summarised in the strip; the full list
                    // appears in showPop. A limit above 0 shows as that number followed by "折",
                    // and 0 or less shows "免费".
                    if (detailBean.discountlist.size() > 0) {//折扣信息

                        rlcuxiao.setVisibility(View.VISIBLE);
                        String muney = "";
                        if (detailBean.discountlist.get(0).limit > 0) {
                            muney = detailBean.discountlist.get(0).limit + "折";
                        } else {
                            muney = "免费";
                        }
                        String ActivitiesName = detailBean.discountlist.get(0).activitiesName;

                        String zhongjian = detailBean.discountlist.get(0).startTime;
                        // The activity name, a comma and the start time are joined, then cut to
                        // their first 13 characters. For example, a 4-character name leaves room
                        // for the comma and 8 characters of the start time.
                        ActivitiesName = ActivitiesName + "," + zhongjian;
                        zhongjian = ActivitiesName.substring(0, 13);
                        String text;
                        text = "<font color='#38c860'>" + detailBean.discountlist.get(0).activitiesType + ":" + muney + "</font>(" + "<font style = 'overflow: hidden;\n" +
                                "text-overflow:ellipsis;\n" +
                                "white-space: nowrap;" + "width:10em;display:block;" + "'>" + zhongjian + "</font>" + "...";
                        tvactivity.setText(Html.fromHtml(text));
                        // The icon is chosen by exact activitiesType text; any type other than the
                        // two named ones gets the site-wide icon.
                        if (detailBean.discountlist.get(0).activitiesType.equals("限时折扣")) {//限时折扣
                            Picasso.with(ClassDetailactivity.this).load(R.drawable.xianshi_icon).placeholder(R.drawable.kong_zw).into(ivactivity);
                        } else if (detailBean.discountlist.get(0).activitiesType.equals("限时免费")) {//限时免费
                            Picasso.with(ClassDetailactivity.this).load(R.drawable.free_icon).placeholder(R.drawable.kong_zw).into(ivactivity);

                        } else {//全站折扣
                            Picasso.with(ClassDetailactivity.this).load(R.drawable.quanzhan_icon).placeholder(R.drawable.kong_zw).into(ivactivity);

                        }
                    }
                    rowsBean.personalprice = detailBean.PersonalPrice;
                    rowsBean.timeamount = detailBean.TimeAmount;
                    rowsBean.imgurl = detailBean.ImgUrl;
                    rowsBean.timeday = detailBean.TimeDay;
                    rowsBean.coursecount = detailBean.CourseCount;
                    rowsBean.name = detailBean.packagename;
                    rowsBean.discountlist = detailBean.discountlist;
                    rowsBean.discountlimit = detailBean.discountlimit;
                    // The factor is derived before the price, because mny depends on it.
                    // BigDecimal with HALF_UP rounds the product to 2 places, so 120 × 0.75 shows
                    // as "¥90.0".
                    discountlimit = div(detailBean.discountlimit, 10, 2);
                    double a = rowsBean.personalprice * discountlimit;
                    BigDecimal b = new BigDecimal(a);
                    double mny = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (mny == 0) {
                        money.setText("免费");
                    } else {
                        money.setText("¥" + mny);

                    }
                    // Applies only when not bought. A free price hides the buy button and turns
                    // the trial entry into a full-width green "免费加入" button; a paid price keeps
                    // both and labels the trial "免费试用".
                    if (rowsBean.isbuy != 1) {
                        if (mny == 0) {
                            money.setText("免费");
                            tvshiyong.setText("免费加入");
                            buy_now.setVisibility(View.GONE);//隐藏购买按钮
                            shiyong1.setBackgroundResource(R.color.green);//设置背景颜色
                            LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                            shiyong1.setLayoutParams(layoutParams);
                        } else {
                            money.setText("¥" + mny);
                            tvshiyong.setText("免费试用");
                        }

                    }
                    // The original price is always written and struck through, then hidden when
                    // the factor is exactly 1 (no discount).
                    yuanjia.setText("¥" + rowsBean.personalprice);
                    yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中分线
                    if (discountlimit == 1) {
                        yuanjia.setVisibility(View.GONE);
                    }
                    title.setText(rowsBean.name);
                    // A nonzero timeday shows the validity in days; otherwise the line shows the
                    // end value from timeamount.
                    if (rowsBean.timeday != 0) {
                        classcount.setText("共" + rowsBean.coursecount + "门课" + "   " + rowsBean.totaluser + "人在学" + "  |  有效期" + rowsBean.timeday + "天");
                    } else {
                        classcount.setText("共" + rowsBean.coursecount + "门课" + "   " + rowsBean.totaluser + "人在学" + "  |  至" + rowsBean.timeamount);

                    }
                    if (rowsBean.imgurl != null && !rowsBean.imgurl.equals("")) {


                        Picasso.with(ClassDetailactivity.this).load(rowsBean.imgurl).placeholder(R.drawable.kong_zw).into(iv);
                    }
                    // Builds small tag chips from rowsBean.texts, which come from the launching
                    // Intent, not the server. runOnUiThread runs at once when already on the main
                    // thread; with no tags, or on any exception, the flow layout is hidden.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ArrayList<String> strings = new ArrayList<>();
                                if (rowsBean.texts != null && rowsBean.texts.size() > 0) {
                                    strings.addAll(rowsBean.texts);
                                }
                                if (strings.size() > 0) {
                                    for (int i = 0; i < strings.size(); i++) {
                                        TextView tv = new TextView(activity);
                                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                        tv.setTextColor(Color.parseColor("#e2576c"));
                                        tv.setText(strings.get(i));
                                        tv.setBackgroundResource(R.drawable.button_flownew);
                                        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                                                RadioGroup.LayoutParams.WRAP_CONTENT);
                                        // Each chip gets 5dp left and top margins so wrapped rows
                                        // in FlowLayout1 stay spaced.
                                        mlp.leftMargin = DensityUtils.dp2px(activity, 5);
                                        mlp.topMargin = DensityUtils.dp2px(activity, 5);
                                        tv.setLayoutParams(mlp);
                                        ll.addView(tv);
                                    }
                                } else {
                                    ll.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                ll.setVisibility(View.GONE);
                            }
                        }
                    });
                    // The clicked position must point to a PlatelistBean in list; course-name rows
                    // hold Strings. The chosen plate is opened as a trial when not bought, and as
                    // full access when bought.
                    muluAdapter.setOnItemClickListener(new BaseAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            DetailResultBean.DetailBean.CourselistBean.PlatelistBean bean = (DetailResultBean.DetailBean.CourselistBean.PlatelistBean) list.get(position);
                            TaskParamBean bean1 = new TaskParamBean();
                            bean1.plateid = bean.plateid + "";
                            bean1.type = bean.type;
                            bean1.issort = bean.issort;
                            if (rowsBean.isbuy == 1) {
                                bean1.istry = 0;
                            } else {
                                bean1.istry = 1;
                            }
                            bean1.courseid = bean.courseid;
                            bean1.packageid = rowsBean.id;
                            if (bean.isVideoPlate != 1) {
                                bean1.isShipin = false;
                            } else
                                bean1.isShipin = true;
                            bean1.layout = bean.layout;
                            bean1.type = bean.type;
                            bean1.fromclass = true;
                            Intent intent;
                            // Routing: type 0 goes to StructActivity. Otherwise layout 0 goes to
                            // JiChuJieDuan_no, and a nonzero layout goes to JiChuJieDuan_no for a
                            // video plate or TaskActivity for any other plate.
                            if (bean1.type == 0) {
                                intent = new Intent(ClassDetailactivity.this, StructActivity.class);
                            } else {
                                if (bean1.layout == 0) {
                                    intent = new Intent(ClassDetailactivity.this, JiChuJieDuan_no.class);
                                } else {
                                    if (bean1.isShipin == true) {
                                        intent = new Intent(ClassDetailactivity.this, JiChuJieDuan_no.class);
                                    } else {
                                        intent = new Intent(ClassDetailactivity.this, TaskActivity.class);
                                    }
                                }
                            }
                            // When not bought, the package is registered as a free package in the
                            // background. The target screen opens and this one finishes without
                            // waiting; a nonzero result only shows the server message as a toast.
                            if (rowsBean.isbuy == 0) {
                                OkGoUtils.getInstance().addfreepackage(MyApplication.CallResult.appkey, rowsBean.id + "", rowsBean.coursecount + "", rowsBean.timeamount, rowsBean.timeday + "", rowsBean.imgurl, rowsBean.name, rowsBean.personalprice + "", "2017-08-18", MyApplication.CallResult.id + "", MyApplication.CallResult.username, new OkGoUtils.HttpEngineListener() {
                                    @Override
                                    public boolean onSuccess(String resulte, HashMap<String, Object> hashMap) {
                                        ResultBean resultBean = JsonUtil.parseJsonToBean(resulte, ResultBean.class);
                                        if (resultBean.result == 0) {
                                        } else {
                                            ToastUtil.show(ClassDetailactivity.this, resultBean.message);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public void onErroe(Call call, Exception e) {

                                    }
                                });
                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("taskParamBean", bean1);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            ClassDetailactivity.this.finish();
                        }
                    });
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                ToastUtil.show(ClassDetailactivity.this, "网络异常请联网重试");
            }
        });
        // The default tab is checked before the listener is attached, so the listener does not
        // fire for this first selection.
        rg_detail.check(R.id.rb_1);
        rg_detail.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_1 shows the description block and hides the catalogue; rb_2 does the reverse.
                // Any other id changes nothing.
                switch (checkedId) {
                    case R.id.rb_1:
                        class_detail.setVisibility(View.VISIBLE);
                        mulu.setVisibility(View.GONE);
                        break;

                    case R.id.rb_2:
                        class_detail.setVisibility(View.GONE);
                        mulu.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });


    }

    /**
     * Fetches the user's order for this package and maps the first order's paytypecode to a label:
     * "1" and "2" each have their own, and anything else gets the combined label. The label is
     * only stored in paytype for mHandler; a nonzero result or a network error leaves paytype
     * unchanged.
     */
    private void gopay() {


        OkGoUtils.getInstance().getmyorder(MyApplication.CallResult.appkey, rowsBean.id + "", MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String s, HashMap<String, Object> hashMap) {
                MyOrderBean myOrderBean = JsonUtil.parseJsonToBean(s.toString(), MyOrderBean.class);
                if (myOrderBean.result == 0) {

                    MyOrderBean.DataBean dataBean = myOrderBean.data.get(0);
                    if (dataBean.paytypecode.equals("1")) {
                        paytype = "支付宝";
                    } else if (dataBean.paytypecode.equals("2")) {
                        paytype = "K币";
                    } else {
                        paytype = "支付宝+K币";
                    }
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {

            }
        });
    }


    /**
     * Shows every discount in a bottom popup and dims the window to 0.7 until it is dismissed. It
     * reads detailBean.discountlist, which is filled before initData makes the discount strip
     * visible.
     */
    private void showPop() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_cuxiao, null);
        view.setFocusable(true); // 设置可获得焦点
        view.setFocusableInTouchMode(true);

        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup receives key events, so back dismisses it and the dismiss listener
        // restores full opacity.
        window.setFocusable(true);
        backgroundAlpha(0.7f);
        //设置弹出窗体的动画效果
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        final ListView lv = (ListView) view.findViewById(R.id.lv_ac);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);

        lv.setAdapter(new AcAdapter(this, detailBean.discountlist));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
                backgroundAlpha(1f);
            }
        });
        // Any touch on the popup content dismisses it. Returning false lets the list and button
        // still handle the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (window.isShowing()) {
                    window.dismiss();
                }
                return false;
            }
        });

    }

    /**
     * 试用
     */
    public void freeShiyong() {
        // Opens the entry at index 1, which is the first plate of the first course because index 0
        // holds that course's name; this needs a first course with at least one plate. Routing
        // matches the catalogue click, except that a nonzero layout always opens TaskActivity.
        DetailResultBean.DetailBean.CourselistBean.PlatelistBean bean = (DetailResultBean.DetailBean.CourselistBean.PlatelistBean) list.get(1);
        TaskParamBean bean1 = new TaskParamBean();
        bean1.plateid = bean.plateid + "";
        bean1.type = bean.type;
        bean1.issort = bean.issort;
        if (rowsBean.isbuy == 1) {
            bean1.istry = 0;
        } else {
            bean1.istry = 1;
        }
        bean1.courseid = bean.courseid;
        bean1.packageid = rowsBean.id;
        bean1.fromclass = true;
        bean1.layout = bean.layout;
        if (bean.isVideoPlate != 1) {
            bean1.isShipin = false;
        } else
            bean1.isShipin = true;
        Intent intent;
        if (bean1.type == 0) {
            intent = new Intent(ClassDetailactivity.this, StructActivity.class);
        } else {
            if (bean1.layout == 0) {
                intent = new Intent(ClassDetailactivity.this, JiChuJieDuan_no.class);
            } else {

                intent = new Intent(ClassDetailactivity.this, TaskActivity.class);
            }
        }

        // The same background free-package registration as a catalogue click when not bought; the
        // target screen opens without waiting for the reply.
        if (rowsBean.isbuy == 0) {
            OkGoUtils.getInstance().addfreepackage(MyApplication.CallResult.appkey, rowsBean.id + "", rowsBean.coursecount + "", rowsBean.timeamount, rowsBean.timeday + "", rowsBean.imgurl, rowsBean.name, rowsBean.personalprice + "", "2017-08-18", MyApplication.CallResult.id + "", MyApplication.CallResult.username, new OkGoUtils.HttpEngineListener() {
                @Override
                public boolean onSuccess(String resulte, HashMap<String, Object> hashMap) {
                    ResultBean resultBean = JsonUtil.parseJsonToBean(resulte, ResultBean.class);
                    if (resultBean.result == 0) {
                    } else {
                        ToastUtil.show(ClassDetailactivity.this, resultBean.message);
                    }
                    return false;
                }

                @Override
                public void onErroe(Call call, Exception e) {

                }
            });
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("taskParamBean", bean1);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();

    }

    //  打开在线客服
    void goQQ(Context context){
        // Opens the customer service web address with ACTION_VIEW, so the system picks the app or
        // browser that handles it.
        Uri uri = Uri.parse("https://work.weixin.qq.com/kfid/YOUR_KF_ID");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);

        startActivity(it);
    }


    // 视频播放
    private String vid;
    /**
     * Screen width and height in pixels, and the derived player height, all set in intView.
     */
    int w = 0;
    int h = 0;
    int adjusted_h = 0;
    boolean isPortrait = true;
    private RelativeLayout viewLayout = null;
    private PolyvVideoView videoView = null;
    private PolyvMarqueeView marqueeView = null;
    private PolyvMarqueeItem marqueeItem = null;
    private PolyvPlayerMediaControllerclass mediaController = null;
    private TextView srtTextView = null;
    private PolyvPlayerAnswerView questionView = null;
    private PolyvPlayerAuditionView auditionView = null;
    private PolyvAuxiliaryVideoView auxiliaryVideoView = null;
    private ProgressBar auxiliaryLoadingProgress = null;
    private PolyvPlayerAuxiliaryView auxiliaryView = null;
    private TextView advertCountDown = null;
    private PolyvPlayerPreviewView firstStartView = null;
    private PolyvPlayerLightView lightView = null;
    private PolyvPlayerVolumeView volumeView = null;
    private PolyvPlayerProgressView progressView = null;
    private ProgressBar loadingProgress = null;
    private ImageButton close;
    /**
     * Target position in ms during a horizontal swipe. The value 0 means no swipe is in progress,
     * so the next swipe callback starts from the current playback position.
     */
    private int fastForwardPos = 0;

    /**
     * Plays a video id. An empty vid returns at once; otherwise the current playback is released
     * and every overlay is hidden before the new video is set.
     */
    public void play(final String vid, final int bitrate, boolean startNow, final boolean isMustFromLocal) {
        if (TextUtils.isEmpty(vid))
            return;

        videoView.release();
        srtTextView.setVisibility(View.GONE);
        mediaController.hide();
        loadingProgress.setVisibility(View.GONE);
        questionView.hide();
        auditionView.hide();
        auxiliaryVideoView.hide();
        auxiliaryLoadingProgress.setVisibility(View.GONE);
        auxiliaryView.hide();
        advertCountDown.setVisibility(View.GONE);
        firstStartView.hide();
        // The progress view's maximum is reset here and set again from the duration in onPrepared.
        progressView.resetMaxValue();

        // With startNow the video id is set at once; otherwise the preview view is shown and its
        // start button sets the same id, bitrate and local-only flag.
        if (startNow)
            videoView.setVid(vid, bitrate, isMustFromLocal);
        else {
            firstStartView.setCallback(new PolyvPlayerPreviewView.Callback() {

                @Override
                public void onClickStart() {
                    videoView.setVid(vid, bitrate, isMustFromLocal);
                }
            });
            firstStartView.show(vid);
        }
    }

    /**
     * Binds the player views and wires them to videoView. The controller is given viewLayout as
     * its container, and the overlays each get the video view they act on.
     */
    private void findIdAndNew() {
        viewLayout = (RelativeLayout) findViewById(R.id.view_layout);
        videoView = (PolyvVideoView) findViewById(R.id.polyv_video_view);
        marqueeView = (PolyvMarqueeView) findViewById(R.id.polyv_marquee_view);
        mediaController = (PolyvPlayerMediaControllerclass) findViewById(R.id.polyv_player_media_controller);
        srtTextView = (TextView) findViewById(R.id.srt);
        questionView = (PolyvPlayerAnswerView) findViewById(R.id.polyv_player_question_view);
        auditionView = (PolyvPlayerAuditionView) findViewById(R.id.polyv_player_audition_view);
        auxiliaryVideoView = (PolyvAuxiliaryVideoView) findViewById(R.id.polyv_auxiliary_video_view);
        auxiliaryLoadingProgress = (ProgressBar) findViewById(R.id.auxiliary_loading_progress);
        auxiliaryView = (PolyvPlayerAuxiliaryView) findViewById(R.id.polyv_player_auxiliary_view);
        advertCountDown = (TextView) findViewById(R.id.count_down);
        firstStartView = (PolyvPlayerPreviewView) findViewById(R.id.polyv_player_first_start_view);
        lightView = (PolyvPlayerLightView) findViewById(R.id.polyv_player_light_view);
        volumeView = (PolyvPlayerVolumeView) findViewById(R.id.polyv_player_volume_view);
        progressView = (PolyvPlayerProgressView) findViewById(R.id.polyv_player_progress_view);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        close = (ImageButton) findViewById(R.id.mediacontroller_top_back);

        close.setOnClickListener(this);
        mediaController.initConfig(viewLayout);
        questionView.setPolyvVideoView(videoView);
        auditionView.setPolyvVideoView(videoView);
        auxiliaryVideoView.setPlayerBufferingIndicator(auxiliaryLoadingProgress);
        auxiliaryView.setPolyvVideoView(videoView);

        videoView.setMediaController(mediaController);
        videoView.setAuxiliaryVideoView(auxiliaryVideoView);
        videoView.setPlayerBufferingIndicator(loadingProgress);
        // The marquee item is kept in marqueeItem. It has empty text, a 10s duration, 1s interval,
        // lifetime and tween times, and yellow text with a magenta stroke, both at alpha 70.
        videoView.setMarqueeView(marqueeView, marqueeItem = new PolyvMarqueeItem()
                .setStyle(3).setDuration(10 * 1000).setText("")
                .setSize(16).setColor(Color.YELLOW).setTextAlpha(70).setInterval(1 * 1000).setLifeTime(1 * 1000)
                .setTweenTime(1 * 1000).setHasStroke(true).setBlurStroke(true).setStrokeWidth(3)
                .setStrokeColor(Color.MAGENTA).setStrokeAlpha(70));
    }

    private static final String BITRATE = "bitrate";
    private static final String TAG = "aaaa";

    /**
     * Turns on the player's ad, teaser, question, subtitle, preload (2), marquee, auto-continue
     * and gesture features, then registers one listener for each event the overlays react to.
     */
    private void initvideo() {
        videoView.setOpenAd(true);
        videoView.setOpenTeaser(true);
        videoView.setOpenQuestion(true);
        videoView.setOpenSRT(true);
        videoView.setOpenPreload(true, 2);
        videoView.setOpenMarquee(true);
        videoView.setAutoContinue(true);
        videoView.setNeedGestureDetector(true);

        videoView.setOnPreparedListener(new IPolyvOnPreparedListener2() {
            @Override
            public void onPrepared() {
                mediaController.preparedView();// 重新播放后相关标记恢复默认
                // The duration is known only once the video is prepared, so the progress view's
                // maximum is set here.
                progressView.setViewMaxValue(videoView.getDuration());// 视频准备完开始播放时设置进度条的最大值
            }
        });

        videoView.setOnPreloadPlayListener(new IPolyvOnPreloadPlayListener() {
            @Override
            public void onPlay() {
            }
        });

        videoView.setOnInfoListener(new IPolyvOnInfoListener2() {
            @Override
            public boolean onInfo(int what, int extra) {
                // Every info event is reported as handled, and nothing else is done with it.
                return true;

            }
        });
        // 视频状态监听
        videoView.setOnVideoStatusListener(new IPolyvOnVideoStatusListener() {

            @Override
            public void onStatus(int statusCode) {
                // Only status codes of 60 or more are logged; lower codes are ignored.
                if (statusCode >= 60) {
                    Log.d(TAG, String.format("状态正常 %d", statusCode));
                }
            }
        });
        // 错误原因监听
        videoView.setOnVideoPlayErrorListener(new IPolyvOnVideoPlayErrorListener2() {
            @Override
            public boolean onVideoPlayError(@PolyvPlayErrorReason.PlayErrorReason int reason) {
                // Playback error reasons are turned into a message by PolyvErrorMessageUtils and
                // shown as a toast; returning true marks the error as handled.
                Toast.makeText(ClassDetailactivity.this, PolyvErrorMessageUtils.getPlayErrorMessage(reason), Toast.LENGTH_SHORT).show();

                return true;
            }
        });
        // 错误监听
        videoView.setOnErrorListener(new IPolyvOnErrorListener2() {

            @Override
            public boolean onError() {
                Toast.makeText(ClassDetailactivity.this, "网络异常请联网重新播放", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // 广告结束监听
        videoView.setOnAdvertisementOutListener(new IPolyvOnAdvertisementOutListener2() {

            @Override
            public void onOut(PolyvADMatterVO videoItem) {
                auxiliaryView.show(videoItem);
            }
        });
        // 广告倒计时的监听
        videoView.setOnAdvertisementCountDownListener(new IPolyvOnAdvertisementCountDownListener() {

            @Override
            public void onCountDown(int time) {
                advertCountDown.setText("广告也精彩：" + time + "秒");
                advertCountDown.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEnd() {
                advertCountDown.setVisibility(View.GONE);
                auxiliaryView.hide();
            }
        });
        // 广告事件监听
        videoView.setOnAdvertisementEventListener(new IPolyvOnAdvertisementEventListener2() {

            @Override
            public void onShow(PolyvADMatterVO videoItem) {
                Log.i(TAG, "开始播放视频广告");

            }

            @Override
            public void onClick(PolyvADMatterVO videoItem) {
                // An ad click opens its address only when the string parses as a URL; a malformed
                // address is logged and the click is dropped.
                if (!TextUtils.isEmpty(videoItem.getAddrUrl())) {
                    try {
                        new URL(videoItem.getAddrUrl());
                    } catch (MalformedURLException e) {
                        Log.e(TAG, PolyvSDKUtil.getExceptionFullMessage(e, -1));
                        return;
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(videoItem.getAddrUrl()));
                    startActivity(intent);
                }
            }
        });
        videoView.setOnQuestionOutListener(new IPolyvOnQuestionOutListener2() {

            @Override
            public void onOut(PolyvQuestionVO videoItem) {
                // A question of type 0 goes to the answer view and type 1 to the audition view;
                // any other type is not shown.
                switch (videoItem.getType()) {
                    case 0:
                        questionView.showAnswerContent(videoItem);
                        break;
                    case 1:
                        auditionView.show(videoItem);
                        break;
                }
            }
        });
        videoView.setOnTeaserOutListener(new IPolyvOnTeaserOutListener() {

            @Override
            public void onOut(String addr) {
                auxiliaryView.show(addr);
            }
        });
        videoView.setOnTeaserCountDownListener(new IPolyvOnTeaserCountDownListener() {

            @Override
            public void onEnd() {
                auxiliaryView.hide();
            }
        });
        // 问答时提示答案监听
        videoView.setOnQuestionAnswerTipsListener(new IPolyvOnQuestionAnswerTipsListener() {

            @Override
            public void onTips(String message) {
                questionView.showAnswerTips(message);
            }

            @Override
            public void onTips(String message, int duration) {
                questionView.showAnswerTips(message, duration);
            }
        });
        videoView.setOnCompletionListener(new IPolyvOnCompletionListener2() {

            @Override
            public void onCompletion() {
            }
        });
        // 视频SRT字幕监听
        videoView.setOnVideoSRTListener(new IPolyvOnVideoSRTListener() {

            @Override
            public void onVideoSRT(PolyvSRTItemVO subTitleItem) {
                // A null subtitle item clears the text but still leaves the subtitle view visible.
                if (subTitleItem == null)
                    srtTextView.setText("");
                else
                    srtTextView.setText(subTitleItem.getSubTitle());
                srtTextView.setVisibility(View.VISIBLE);
            }
        });
        // 滑动屏幕左上监听
        videoView.setOnGestureLeftUpListener(new IPolyvOnGestureLeftUpListener() {

            @Override
            public void callback(boolean up, boolean end) {
                Log.d(TAG, String.format("LeftUp %b %b brightness %d", up, end, videoView.getBrightness(ClassDetailactivity.this)));
                // Each left-side upward step raises brightness by 5, capped at 100, so 98 becomes
                // 100. The light view shows the value and uses end to finish its display.
                int addBrightness = videoView.getBrightness(ClassDetailactivity.this) + 5;
                if (addBrightness > 100)
                    addBrightness = 100;
                videoView.setBrightness(ClassDetailactivity.this, addBrightness);
                lightView.setViewLightValue(addBrightness, end);
            }
        });
        // 滑动屏幕左下监听
        videoView.setOnGestureLeftDownListener(new IPolyvOnGestureLeftDownListener() {

            @Override
            public void callback(boolean down, boolean end) {
                Log.d(TAG, String.format("LeftDown %b %b brightness %d", down, end, videoView.getBrightness(ClassDetailactivity.this)));
                // Each downward step lowers brightness by 5, floored at 0.
                int addBrightness = videoView.getBrightness(ClassDetailactivity.this) - 5;
                if (addBrightness < 0)
                    addBrightness = 0;
                videoView.setBrightness(ClassDetailactivity.this, addBrightness);
                lightView.setViewLightValue(addBrightness, end);
            }
        });
        // 滑动屏幕右上监听
        videoView.setOnGestureRightUpListener(new IPolyvOnGestureRightUpListener() {

            @Override
            public void callback(boolean up, boolean end) {
                Log.d(TAG, String.format("RightUp %b %b volume %d", up, end, videoView.getVolume()));
                // Volume moves in steps of 10, capped at 100; the volume view shows the new value.
                int addVolume = videoView.getVolume() + 10;
                if (addVolume > 100)
                    addVolume = 100;
                videoView.setVolume(addVolume);
                volumeView.setViewVolumeValue(addVolume, end);
            }
        });
        // 滑动屏幕右下监听
        videoView.setOnGestureRightDownListener(new IPolyvOnGestureRightDownListener() {

            @Override
            public void callback(boolean down, boolean end) {
                Log.d(TAG, String.format("RightDown %b %b volume %d", down, end, videoView.getVolume()));
                // Volume moves down in steps of 10, floored at 0.
                int subVolume = videoView.getVolume() - 10;
                if (subVolume < 0)
                    subVolume = 0;
                videoView.setVolume(subVolume);
                volumeView.setViewVolumeValue(subVolume, end);
            }
        });
        // 滑动屏幕右侧监听
        videoView.setOnGestureSwipeRightListener(new IPolyvOnGestureSwipeRightListener() {

            @Override
            public void callback(boolean right, boolean end) {
                Log.d(TAG, String.format("SwipeRight %b %b", right, end));
                // The first callback of a swipe takes the current position. Each move adds 10s,
                // capped at the duration, and the end seeks there and resets the value to 0. For
                // example, 30000 ms and three moves gives 60000 ms.
                if (fastForwardPos == 0)
                    fastForwardPos = videoView.getCurrentPosition();
                if (end) {
                    if (fastForwardPos > videoView.getDuration())
                        fastForwardPos = videoView.getDuration();
                    // After the video has completed, it seeks and restarts only when the target is
                    // not exactly the end; otherwise it stays completed.
                    if (!videoView.isCompletedState()) {
                        videoView.seekTo(fastForwardPos);
                    } else if (videoView.isCompletedState() && fastForwardPos != videoView.getDuration()) {
                        videoView.seekTo(fastForwardPos);
                        videoView.start();
                    }
                    fastForwardPos = 0;
                } else {
                    fastForwardPos += 10 * 1000;
                    if (fastForwardPos > videoView.getDuration())
                        fastForwardPos = videoView.getDuration();
                }
                progressView.setViewProgressValue(fastForwardPos, videoView.getDuration(), end, true);
            }
        });
        // 滑动屏幕左侧监听
        videoView.setOnGestureSwipeLeftListener(new IPolyvOnGestureSwipeLeftListener() {

            @Override
            public void callback(boolean left, boolean end) {
                Log.d(TAG, String.format("SwipeLeft %b %b", left, end));
                if (fastForwardPos == 0)
                    fastForwardPos = videoView.getCurrentPosition();
                if (end) {
                    if (fastForwardPos < 0)
                        fastForwardPos = 0;
                    videoView.seekTo(fastForwardPos);
                    if (videoView.isCompletedState())
                        videoView.start();
                    fastForwardPos = 0;
                } else {
                    // Each move subtracts 10s. Reaching 0 or less stores -1 instead of 0, so the
                    // next callback does not mistake it for a new swipe and re-read the current
                    // position. For example, 15000 becomes 5000, then -1, and the end seeks to 0.
                    fastForwardPos -= 10 * 1000;
                    if (fastForwardPos <= 0)
                        fastForwardPos = -1;
                }
                progressView.setViewProgressValue(fastForwardPos, videoView.getDuration(), end, false);
            }
        });
        // 单击屏幕监听
        videoView.setOnGestureClickListener(new IPolyvOnGestureClickListener() {

            @Override
            public void callback(boolean left, boolean end) {
                // A tap toggles the media controller only while the player is in a playback state.
                if (videoView.isInPlaybackState() && mediaController != null) {
                    if (mediaController.isShowing()) {
                        mediaController.hide();
                    } else {
                        mediaController.show();
                    }
                }
            }
        });
        // When playback completes, the video view and its whole overlay are hidden, so the user is
        // back on the detail page.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                videoView.setVisibility(View.GONE);
                videoView.pause();
                viewLayout.setVisibility(View.GONE);
            }
        });
    }

    // 销毁时释放视频
    @Override
    protected void onDestroy() {
        // The question view is hidden while videoView still exists, then the player is paused,
        // destroyed and cleared.
        super.onDestroy();

        questionView.hide();

        if (this.videoView != null) {
            this.videoView.pause();
            this.videoView.destroy();
            this.videoView = null;
        }
    }

    /**
     * Banner image URLs filled by initData from img1 to img4.
     */
    private ArrayList<String> images = new ArrayList<>();
    /**
     * One empty title per image, passed to the banner with the images.
     */
    private ArrayList imageTitle = new ArrayList();

    public void initbanner() {

        if (images.size() < 0)
            return;
        // Adds one empty title for each image so the title list matches the image list.
        for (String u:images) {

            imageTitle.add("");
        }

        // Releases any earlier banner state before configuring it, then autoplays with the
        // DepthPage transition every 3000 ms.
        banner.releaseBanner();
        banner.setBannerStyle(2);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.setBannerTitles(imageTitle);
        banner.isAutoPlay(true);
        banner.setDelayTime(1500 * 2);
        banner.start();
    }

    /**
     * The bitrate comes from the Intent extra "bitrate", defaulting to the automatic bitrate. With
     * an intro video id the player starts at once and its views become visible; otherwise a toast
     * reports the empty play address.
     */
    void openVideo() {
        int bitrate = getIntent().getIntExtra(BITRATE, PolyvBitRate.ziDong.getNum());
        boolean startNow = getIntent().getBooleanExtra("startNow", false);
        if (detailBean != null && !Utils.isEmpty(detailBean.video)) {
            vid = detailBean.video;
            play(vid, bitrate, true, false);

            videoView.setVisibility(View.VISIBLE);
            viewLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.show(this, "播放地址为空");
        }
    }

    @Override
    protected int getLayoutResId() {
        // Layout inflated for this screen, holding both the detail views and the player views
        // bound above.
        return R.layout.activity_detail;
    }

    /**
     * WebView client for the package description: it keeps links inside the WebView and fits
     * images to its width after each load.
     */
    private class MyWebViewClient extends WebViewClient {
        // 网页加载完成时调用,设置webview图片宽度自适应屏幕

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();//重置webview中img标签的图片大小
        }

        /**
         * 多页面在同一个WebView中打开，就是不新建activity或者调用系统浏览器打开
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links load in the same WebView; returning true tells WebView the navigation has been
            // handled here.
            view.loadUrl(url);
            return true;
        }

        /**
         * 对图片进行重置大小，宽度就是手机屏幕宽度，高度根据宽度比便自动缩放
         **/
        private void imgReset() {
            // Injects a script that sets every img to max-width 100% and auto height, so wide
            // images shrink to the WebView's width and keep their aspect ratio.
            webView1.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName('img'); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{"
                    + "var img = objs[i];   " +
                    "    img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                    "}" +
                    "})()");

        }
    }
}
