/*
 * Builds a course-center screen: it adds a status-bar spacer, then shows a course list, an ad
 * banner, a three-tab pager with a sliding cursor, and shortcut buttons. initViews inflates the
 * layout and wires the listeners; initData then fetches the package list into list1 and picks the
 * child package at MyApplication.ziTaoCan. It loads that package's courses through getCourses and
 * its info through getinfo; getinfo fills the banner and the WeChat name and may open the coupon
 * dialog. Tab clicks store a new index in ziTaoCan, update pid and fetch both again. initViews
 * dereferences m, so the fragment must be built with the MainActivity constructor and initViews
 * must run before initData.
 */
package com.torlenor.wyk88.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import static com.torlenor.wyk88.common.MyApplication.CallResult;
import com.torlenor.wyk88.model.bean.ClassInfo;
import com.torlenor.wyk88.model.bean.ComboType;
import com.torlenor.wyk88.model.bean.ExamInfo;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.model.bean.RowsBean;
import com.torlenor.wyk88.model.bean.RowsMainBean;
import com.torlenor.wyk88.model.bean.TypeBean;
import com.torlenor.wyk88.ui.activity.ClassDetailactivity;
import com.torlenor.wyk88.ui.activity.InfoActivity;
import com.torlenor.wyk88.ui.activity.LoginActivity;
import com.torlenor.wyk88.ui.activity.MainActivity;
import com.torlenor.wyk88.ui.adapter.BaseAdapter;
import com.torlenor.wyk88.ui.adapter.ClassAdapter;
import com.torlenor.wyk88.ui.adapter.ComboTypeAdapter;
import com.torlenor.wyk88.ui.adapter.MyPagerclassAdapter;
import com.torlenor.wyk88.utils.DensityUtils;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.CustomDialog_freeinfo;
import com.torlenor.wyk88.widget.CustomDialog_home;
import com.torlenor.wyk88.widget.CustomDialog_wx;
import com.torlenor.wyk88.widget.CustomDialog_xiuxi;
import com.torlenor.wyk88.widget.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ClassCenter extends BaseFragment implements View.OnClickListener {
    static int spacingInPixels = 2;
    private ClassAdapter adapter;
    private RecyclerView recycleView;
    private Banner banner;

    /**
     * Courses shown by the adapter; getCourses replaces it wholesale, and item clicks read it by
     * position at click time, so they always see the latest list.
     */
    private ArrayList<RowsBean> list = new ArrayList<>();
    /**
     * Child packages from getPackageList, indexed by ziTaoCan or by tab index; the first entry is
     * marked IsStatus = 1 on each successful load.
     */
    private List<ComboType> list1 = new ArrayList<>();

    private ViewPager mPager;// 页卡内容

    /**
     * Left margin in pixels that centers the cursor under the first of three equal tab slots;
     * InitImageView computes it.
     */
    private int offset = 0;// 动画图片偏移量
    private ImageView cursor;// 动画图片
    /**
     * Width in pixels of the chandian drawable, which is the cursor image; it is used with offset
     * to space the cursor positions.
     */
    private int bmpW;
    private ComboTypeAdapter adapter1;
    private RecyclerView rv_pop_combo;
    private SwipeRefreshLayout sw;
    /**
     * Last ClassInfo parsed by getinfo; opendialog hands it to the coupon dialog and lingqu reads
     * its coupon_data for the ids to claim.
     */
    private ClassInfo resultBean;
    /**
     * Id of the selected child package; it stays 0 until the package list or a tab click sets it,
     * and the exam-info button sends it.
     */
    private int pid;
    /**
     * First DataBean of the last successful getinfo; it is null until then, which openfreedialog
     * checks before use.
     */
    private ClassInfo.DataBean dataBean;
    private TextView tveverydays;
    private ImageView scrow;
    private CustomDialog_home.Builder builder;
    /**
     * Both claim flags last for the fragment's lifetime; selecting another package does not reset
     * them.
     */
    private boolean lingqu;
    private boolean lingquing;
    private RelativeLayout head;
    // 当前页卡编号
    private int currIndex = 0;
    private int lastPosition = 0;
    private ArrayList images = new ArrayList();
    private ArrayList imageTitle = new ArrayList<>();
    private TextView chuji;
    private TextView t1, t2, t3;
    /**
     * Three pages inflated from the same item_cuxiao layout, handed to MyPagerclassAdapter.
     */
    private ArrayList listViews; // Tab页面列表
    /**
     * Host activity, used for the window, inflater, display metrics and dialogs; it is null when
     * the no-argument constructor is used.
     */
    private MainActivity m;

    public ClassCenter() {

    }

    public ClassCenter(MainActivity m) {
        this.m = m;
    }


    @Override
    public View initViews() {

        // FLAG_TRANSLUCENT_STATUS lets content draw under the status bar, so a view of the
        // status-bar height is added at the top of the decor view and the content is padded down
        // by the same height.
        Window window = m.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        View statusBarView = new View(window.getContext());
        int statusBarHeight = 0;
        // getIdentifier returns 0 when the system dimension is absent, which leaves
        // statusBarHeight at 0 and triggers the fallback.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // Fallback of 22 dp converted to pixels by DensityUtils, so the spacer and padding never
        // collapse to zero.
        if (statusBarHeight == 0)
            statusBarHeight = DensityUtils.dp2px(m, 22);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight);
        params.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(params);
        decorView.addView(statusBarView);

        View view = View.inflate(getActivity(), R.layout.classcenter, null);
        recycleView = view.findViewById(R.id.rv_class);
        sw = view.findViewById(R.id.swipe);
        chuji = view.findViewById(R.id.chuji_tittle);
        head = view.findViewById(R.id.head);

        LinearLayout examinfo = view.findViewById(R.id.examinfo);
        LinearLayout everyday = view.findViewById(R.id.everyday);
        LinearLayout freeinfo = view.findViewById(R.id.freeinfo);
        LinearLayout zixun = view.findViewById(R.id.zixun);
        LinearLayout linearlayout = view.findViewById(R.id.linearLayout);


        // Top padding equal to the spacer height keeps the header below the status bar that now
        // overlays the content.
        linearlayout.setPadding(0, statusBarHeight, 0, 0);


        tveverydays = view.findViewById(R.id.tveveryday);
        scrow = view.findViewById(R.id.scrow);

        // Vertical, non-reversed list; the adapter is attached later by initData1 or getCourses.
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        zixun.setOnClickListener(this);

        banner = view.findViewById(R.id.banner);

        mPager = view.findViewById(R.id.viewpager);
        listViews = new ArrayList<>();
        LayoutInflater inflater = m.getLayoutInflater();
        View view1 = inflater.inflate(R.layout.item_cuxiao, null);
        View view2 = inflater.inflate(R.layout.item_cuxiao, null);
        View view3 = inflater.inflate(R.layout.item_cuxiao, null);


        listViews.add(view1);
        listViews.add(view2);
        listViews.add(view3);
        mPager.setAdapter(new MyPagerclassAdapter(listViews));
        // The pager starts on page 0, which matches the initial cursor position set by
        // InitImageView and currIndex = 0.
        mPager.setCurrentItem(0);
        //动画图片
        cursor = view.findViewById(R.id.cursor);
        // cursor must be assigned before this call, since InitImageView sets its image matrix.
        InitImageView();
        //设置ViewPager的改变监听
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        t1 = view.findViewById(R.id.text1);
        t2 = view.findViewById(R.id.text2);
        t3 = view.findViewById(R.id.text3);
        // Each tab label carries its page index 0 to 2, which also selects the child package at
        // that index in list1.
        t1.setOnClickListener(new MyOnClickListener(0));
        t2.setOnClickListener(new MyOnClickListener(1));
        t3.setOnClickListener(new MyOnClickListener(2));
        examinfo.setOnClickListener(this);
        everyday.setOnClickListener(this);
        freeinfo.setOnClickListener(this);

        return view;
    }


    /**
     * Creates the adapter only once, bound to the current list, and attaches it only if the list
     * view exists; later getCourses results replace it with a fresh adapter.
     */
    public void initData1() {
        if (adapter == null) {
            adapter = new ClassAdapter(list, getActivity());
            if (recycleView != null) {
                recycleView.setAdapter(adapter);
            }
        }
    }

    /**
     * Installs pull-to-refresh, requests the package list, makes sure an adapter exists, and
     * attaches the item click handler.
     */
    @Override
    public void initData() {
        if (sw != null) {
            sw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Guard for an index past the end of list1, e.g. an empty list1 with ziTaoCan
                    // 0 (0 >= 0); the spinner stops and nothing is fetched.
                    if (MyApplication.getInstance().ziTaoCan >= list1.size()) {
                        sw.setRefreshing(false);
                        return;
                    }
                    pid = list1.get(MyApplication.getInstance().ziTaoCan).id;
                    getCourses(list1.get(MyApplication.getInstance().ziTaoCan).id);
                    getinfo(list1.get(MyApplication.getInstance().ziTaoCan).id);

                    // The spinner is turned off right after the fetches are issued, not when they
                    // finish; new course data arrives through getCourses, which installs its own
                    // adapter.
                    adapter.notifyDataSetChanged();
                    if (sw.isRefreshing()) {
                        sw.setRefreshing(false);
                    }
                }
            });
        }

        OkGoUtils.getInstance(getActivity()).getPackageList(CallResult.appkey, "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String result, HashMap<String, Object> postRequest) {
                Log.e("aaaaa", result);
                TypeBean resultBean = JsonUtil.parseJsonToBean(result, TypeBean.class);
                // Only result 0 replaces list1; on any other result the previous list1 stays and
                // the index guard below works on it.
                if (resultBean.result == 0) {
                    list1 = resultBean.data;
                    if (list1.size() > 0) {
                        list1.get(0).IsStatus = 1;
                    }
                }
                //子套餐申请全部课程     [appkey]，[packageid]，[userid]
                if (MyApplication.getInstance().ziTaoCan >= list1.size()) {
                    return false;
                }
                pid = list1.get(MyApplication.getInstance().ziTaoCan).id;
                getCourses(list1.get(MyApplication.getInstance().ziTaoCan).id);
                //子套餐获取基本信息   [appkey]，[packageid]，[useid]
                getinfo(list1.get(MyApplication.getInstance().ziTaoCan).id);
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {

            }
        });

        // initData1 guarantees adapter is non-null for the listener call that follows, even before
        // any course data exists.
        initData1();

        adapter.setOnItemClickListener(new BaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ClassDetailactivity.class);
                RowsBean info = list.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", info);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the child package's courses for the logged-in user id. Result 2 shows a dialog whose
     * button opens LoginActivity; result 0 rebuilds list and installs a new adapter with its click
     * handler.
     */
    private void getCourses(int parentid) {

        //子套餐申请全部课程
        // [appkey]，[packageid]，[userid]
        OkGoUtils.getInstance(getActivity()).getChildPackage(CallResult.appkey, parentid + "", CallResult.id + "", new OkGoUtils.HttpEngineListener() {

            @Override
            public boolean onSuccess(String result, HashMap<String, Object> postRequest) {
                Log.e("aaaaa", result);
                RowsMainBean resultBean = JsonUtil.parseJsonToBean(result, RowsMainBean.class);
                if (resultBean.result == 2) {
                    CustomDialog_xiuxi.Builder build = new CustomDialog_xiuxi.Builder(getActivity());
                    build.setMessage(R.string.remind);
                    build.setTitle("提示");
                    build.setDi("确定");
                    build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    build.create().show();
                }

                if (resultBean.result == 0) {
                    list = (ArrayList<RowsBean>) resultBean.data;
                    for (RowsBean rb : list) {
                        // Tags come comma-separated, e.g. "a,b" becomes [a, b]; a null tagname
                        // gives an empty list, so texts is never null for the adapter.
                        if (rb.tagname != null) {
                            rb.texts = Arrays.asList(rb.tagname.split(","));

                        } else {
                            rb.texts = new ArrayList<>();
                        }
                    }


                    // A new adapter is built instead of notifying the old one, so the click
                    // listener must be attached again below or item taps would do nothing.
                    adapter = new ClassAdapter(list, getActivity());
                    if (recycleView != null) {
                        recycleView.setAdapter(adapter);
                    }
                    adapter.setOnItemClickListener(new BaseAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(getActivity(), ClassDetailactivity.class);
                            RowsBean info = list.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("info", info);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {

            }
        });

    }

    /**
     * Fetches the child package's display info, keyed by username rather than user id; result 2
     * routes to login the same way getCourses does, and result 0 fills the banner and WeChat name.
     */
    private void getinfo(int parentid) {
        //子套餐获取基本信息     [appkey]，[packageid]，[useid]
        OkGoUtils.getInstance(getActivity()).getPachageDefaultInfo(CallResult.appkey, parentid + "", CallResult.username, new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String result, HashMap<String, Object> postRequest) {
                Log.e("aaaaa", result);
                // Kept in the field rather than a local so that opendialog and lingqu can later
                // read the coupon data from this response.
                resultBean = JsonUtil.parseJsonToBean(result, ClassInfo.class);
                if (resultBean.result == 2) {
                    CustomDialog_xiuxi.Builder build = new CustomDialog_xiuxi.Builder(getActivity());
                    build.setMessage(R.string.remind);
                    build.setTitle("提示");
                    build.setDi("确定");
                    build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    build.create().show();
                }
                if (resultBean.result == 0) {
                    ArrayList<ClassInfo.DataBean> datas = (ArrayList<ClassInfo.DataBean>) resultBean.data;
                    // Only the first data entry drives the screen.
                    dataBean = datas.get(0);

                    //isshowcoupon  是否显示优惠券
                    if (dataBean.isshowcoupon.equals("1")) {
                        opendialog();
                    }
                    //服务微信号
                    if (!Utils.isNull(dataBean.wechatname)&&tveverydays!=null) {
                        tveverydays.setText(dataBean.wechatname);
                    }

                    //广告
                    images = new ArrayList();
                    if (!Utils.isNull(dataBean.adIMG1)) {
                        images.add(dataBean.adIMG1);
                    }
                    if (!Utils.isNull(dataBean.adIMG2)) {
                        images.add(dataBean.adIMG2);
                    }
                    if (!Utils.isNull(dataBean.adIMG3)) {
                        images.add(dataBean.adIMG3);
                    }
                    if (banner == null) {
                        View view = View.inflate(getActivity(), R.layout.classcenter, null);
                        banner = view.findViewById(R.id.banner);

                    }
                    // With no ad images the banner is hidden entirely instead of shown empty.
                    if (images.size() > 0) {
                        banner.setVisibility(View.VISIBLE);
                        initbanner();
                    } else {
                        banner.setVisibility(View.GONE);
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
     * Requests the exam-info list for the package id; a non-empty list opens InfoActivity with it,
     * and an empty or null list shows an under-construction toast.
     */
    private void getinfos(int parentid) {
        //获取考试信息列表接口
        OkGoUtils.getInstance(getActivity()).getInfolist(CallResult.appkey, parentid + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String result, HashMap<String, Object> postRequest) {
                Log.e("aaaaa", result);
                ExamInfo resultBean = JsonUtil.parseJsonToBean(result, ExamInfo.class);
                if (resultBean.result == 0) {
                    if (resultBean.data != null && resultBean.data.size() > 0) {
                        Intent intent = new Intent(m, InfoActivity.class);
                        intent.putExtra("infolist", resultBean.data);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(getActivity(), "...建设中...");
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
     * Configures and starts the banner from images; getinfo calls it after loading ads and
     * onResume calls it again when ads exist.
     */
    public void initbanner() {
        imageTitle.add("");
        imageTitle.add("");
        imageTitle.add("");
        // Releases the banner's previous run before it is reconfigured, since this method can be
        // called repeatedly.
        banner.releaseBanner();

//设置banner样式
        banner.setBannerStyle(1);
//设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
//设置图片集合
        banner.setImages(images);
//设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
//设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(imageTitle);

//设置自动轮播
        banner.isAutoPlay(true);
//设置轮播时间
        banner.setDelayTime(3000);
//banner设置方法全部调用完毕时最后调用
        banner.start();
        // Rounds the banner's corners with a 20-pixel radius through its outline; clipping to the
        // outline requires API 21, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            banner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20f);
                    }
                }
            });

            banner.setClipToOutline(true);
        }

        // Banner positions 0 to 2 open adURL1 to adURL3 respectively; any other position does
        // nothing.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                switch (position) {
                    case 0:
                        goActivity(dataBean.adURL1);
                        break;
                    case 1:
                        goActivity(dataBean.adURL2);
                        break;
                    case 2:
                        goActivity(dataBean.adURL3);
                        break;
                }
            }
        });
    }

    /**
     * Opens the URL with ACTION_VIEW so whatever app handles it takes over; when Utils.isNull
     * reports it empty, nothing happens.
     */
    void goActivity(String url) {
        if (!Utils.isNull(url)) {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Restarts the banner when returning to the fragment, but only once getinfo has supplied at
     * least one image.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (images.size() > 0) {
            initbanner();
        }
    }

    //在线咨询
    void openQQ() {
        // The consultation link is opened through ACTION_VIEW, handing it to whichever app handles
        // the URL.
        Uri uri = Uri.parse("https://work.weixin.qq.com/kfid/KF_ID_PLACEHOLDER");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Shows the coupon dialog built from resultBean; the builder is kept in a field so the claim
     * success callback can mark it as claimed.
     */
    void opendialog() {
        builder = new CustomDialog_home.Builder(m);
        builder.setdata(resultBean);
        builder.setPositiveButton(0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // lingqu becomes true only after the server returns 0. lingquing keeps repeated
                // taps from sending another claim while one is still pending.
                if (lingqu) {
                    ToastUtil.show(getActivity(), "已经领取过了，请勿重复领取");
                } else if (!lingquing) {
                    lingqu();
                }
            }
        });
        builder.create().show();
    }

    //一键领取
    private boolean lingqu() {
        String cid = "";
        if (resultBean != null) {
            // With no coupons no request is sent and lingquing stays false, so a later tap tries
            // again.
            if (resultBean.coupon_data != null && resultBean.coupon_data.size() > 0) {
                for (ClassInfo.DataBean2 s : resultBean.coupon_data) {
                    cid += s.id + ",";
                }
                cid = cid.substring(0, cid.length() - 1);
                // Set before the request so that opendialog ignores taps until the success or
                // error callback clears it.
                lingquing = true;

                OkGoUtils.getInstance(getActivity()).lingqu(CallResult.appkey, cid, CallResult.username, new OkGoUtils.HttpEngineListener() {
                    @Override
                    public boolean onSuccess(String result, HashMap<String, Object> postRequest) {
                        Log.e("aaaaa", result);
                        lingquing = false;
                        // This local resultBean shadows the field, so the claim response never
                        // overwrites the ClassInfo the dialog uses.
                        ResultBean resultBean = JsonUtil.parseJsonToBean(result, ResultBean.class);
                        if (resultBean.result == 0) {
                            ToastUtil.show(m, "领取成功");
                            if (builder != null) {
                                builder.isling(true);
                            }
                            lingqu = true;
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onErroe(Call call, Exception e) {
                        lingquing = false;
                    }
                });
            }
        }

        return false;
    }

    //显示老师微信和图片
    void openfreedialog() {
        // dataBean exists only after a successful getinfo, so before that the user is asked to
        // retry instead of seeing an empty dialog.
        if (dataBean == null) {
            ToastUtil.show(getActivity(), "请稍后再试");
            return;
        }
        CustomDialog_freeinfo.Builder builder = new CustomDialog_freeinfo.Builder(m);
        // The dialog's title slot carries the teacher's WeChat id and its message slot carries the
        // teacher's image.
        builder.setTitle(dataBean.teacherWechat);
        builder.setMessage(dataBean.teacherIMG);
        builder.create().show();

    }

    /**
     * 初始动画，这个就是页卡滑动时，下面的横线也滑动的效果，在这里需要计算一些数据
     */
    private void InitImageView() {
        Matrix matrix = new Matrix();
        // Computes where the cursor rests under the first tab. Example with a 1080 px screen and a
        // 60 px image: 1080 / 3 = 360, then (360 - 60) / 2 = 150, so the cursor starts 150 px from
        // the left. Division is integer.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.chandian).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        m.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
        matrix.postTranslate(offset, 0);

        cursor.setImageMatrix(matrix);// 设置动画初始位置

    }

    /**
     * ViewPager切换监听方法
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * One tab slot is offset * 2 + bmpW, e.g. 150 * 2 + 60 = 360 px, and two is twice that,
         * 720 px; both are fixed when the listener is constructed.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    break;
            }
            // currIndex records the new page as the starting point for the next transition.
            currIndex = arg0;
            // Without fill-after the cursor would jump back to its matrix position when the
            // animation ends.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setFillEnabled(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the exam-info, daily, free-info and consultation buttons to their handlers; exam
        // info uses the current pid.
        switch (v.getId()) {
            case R.id.examinfo:
                getinfos(pid);
                break;
            case R.id.everyday:
                // Any exception from building or showing the WeChat dialog is turned into an
                // under-construction toast instead of propagating.
                try {
                    showdialog();
                }catch (Exception e) {
                    ToastUtil.show(m, "...建设中...");
                }
                break;
            case R.id.freeinfo:
                openfreedialog();
                break;
            case R.id.zixun:
                openQQ();
                break;
        }
    }

    /**
     * Shows an informational dialog whose single button only dismisses it.
     */
    private void showdialog() {
        CustomDialog_wx.Builder builder = new CustomDialog_wx.Builder(getActivity());
        builder.setTitle("关注微信公众号\n“示例在线学堂”");
        builder.setPositiveButton("我知道了",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();


    }

    void wx(String url) {
        // Builds a WeChat open-SDK request that launches the mini program's release build at the
        // given page path.
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_ID_PLACEHOLDER";// 填小程序原始id
        req.path = url;//拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);

    }

    /**
     * Handles a tab label tap: it switches the pager, enlarges the tapped label, stores the index
     * as the selected child package and refetches courses and info.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;
        /**
         * Label text sizes in dp: 15 for unselected tabs and 18 for the selected one.
         */
        int xiao = 15;
        int da = 18;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            try {
                // Changing the pager page fires onPageSelected, which moves the cursor, so the tab
                // tap and a swipe share one animation path.
                mPager.setCurrentItem(index);
                switch (index) {
                    case 0:
                        t1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, da);
                        t2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, xiao);
                        t3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, xiao);
                        break;
                    case 1:
                        t1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, xiao);
                        t2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, da);
                        t3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, xiao);
                        break;
                    case 2:
                        t1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, xiao);
                        t2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, xiao);
                        t3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, da);
                        break;
                }
                // If list1 has fewer entries than index, get throws and the catch ends the handler
                // after the pager and labels changed but before ziTaoCan, pid or any fetch
                // changed.
                pid = list1.get(index).id;
                MyApplication.getInstance().ziTaoCan = index;
                getCourses(pid);
                getinfo(pid);
            } catch (Exception e) {

            }
        }

    }
}
