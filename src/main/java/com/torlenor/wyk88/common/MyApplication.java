/*
 * App-wide state shared by every screen. onCreate stores the instance, which getInstance and
 * getContext return; both give null until then. The static fields hold the logged-in user and the
 * shared question list that the question views read and change. addActivity keeps screens in a
 * list until exit finishes the ones that are still running. The instance flags, such as isJieXi,
 * are read by the question views to lock input and show the analysis.
 */
package com.torlenor.wyk88.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.torlenor.wyk88.exam.QuestionGroup;
import com.torlenor.wyk88.model.bean.UserData;
import com.torlenor.wyk88.ui.brocastreciver.mNetworkStateReceiver;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static MyApplication instance;

    /** 当前登录用户，null 表示未登录 */
    public static UserData CallResult;
    /** 当前做题的题目列表 */
    public static ArrayList<QuestionGroup> ti1 = new ArrayList<QuestionGroup>();
    public static boolean isNeedVerifCode = true;

    public boolean isTest;// 是否是考试
    public boolean isJieXi;// 是否进入解析
    public boolean isFan;
    public boolean isBendi;// 是否本地离线
    public boolean isAvailable = true;// 消息推送
    public boolean permitgprsdown = false;// 允许运营商网络下载
    public boolean remindgprsplay = true;// 运营商网络播放提醒
    public int ziTaoCan;// 选中的子套餐

    /**
     * Holds each added activity until exit, including ones that have already closed themselves.
     */
    private List<Activity> activityList = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 网络状态广播：Android 7 起清单里注册的收不到，运行时注册
        registerReceiver(new mNetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Activities that are already finishing are skipped. Clearing the list afterwards makes a
     * second call do nothing.
     */
    public void exit() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
