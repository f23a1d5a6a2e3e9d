/*
 * Sends requests through OkGoUtils to add or remove question bookmarks and reports each outcome in
 * a toast. After a task, zidongjiaru walks the answered groups in MyApplication.ti1 and uploads
 * the wrong ones to the error book. Each request carries the logged-in user's id from
 * MyApplication.CallResult.
 */
package com.torlenor.wyk88.utils;

import android.content.Context;

import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.exam.QuestionGroup;
import com.torlenor.wyk88.model.bean.FinishBean;
import com.torlenor.wyk88.model.bean.ResultBean;

import java.util.HashMap;

import okhttp3.Call;

public class ExamUtils {

    /** 加入收藏 */
    public static void addcollect(String qid, String courseid, String useranswer, String gid, String qtype, final Context context) {
        // Arguments reach OkGoUtils in a different order from this method's parameters: qtype
        // comes second, and the user id comes before useranswer. Both signatures must change
        // together.
        OkGoUtils.getInstance().addcollect(qid, qtype, courseid, MyApplication.CallResult.id + "", useranswer, gid,
                new OkGoUtils.HttpEngineListener() {
                    @Override
                    public boolean onSuccess(String result, HashMap<String, Object> map) {
                        ResultBean bean = JsonUtil.parseJsonToBean(result, ResultBean.class);
                        // An unparsable reply shows the failure text. Result 0 shows success, and
                        // any other result shows the server's message.
                        ToastUtil.show(context, bean == null ? "收藏失败" : bean.result == 0 ? "收藏成功" : bean.message);
                        return false;
                    }

                    @Override
                    public void onErroe(Call call, Exception e) {
                        ToastUtil.show(context, "收藏失败，请检查网络");
                    }
                });
    }

    /** 取消收藏 */
    public static void removecollect(String qid, final Context context) {
        OkGoUtils.getInstance().removecollect(qid, MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String result, HashMap<String, Object> map) {
                ResultBean bean = JsonUtil.parseJsonToBean(result, ResultBean.class);
                ToastUtil.show(context, bean == null ? "取消收藏失败" : bean.result == 0 ? "已取消收藏" : bean.message);
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                ToastUtil.show(context, "取消收藏失败，请检查网络");
            }
        });
    }

    /**
     * 做完任务后把答错（iserror 为 2）且还没加入错题本的题自动加入错题本；错题练习时不再加入。
     */
    public static void zidongjiaru(FinishBean bean) {
        // Nothing is uploaded during practice on the error book itself or when no user is logged
        // in.
        if (bean.isError || MyApplication.CallResult == null) {
            return;
        }
        // Type 0 takes the stage id from structid; any other type takes it from plateid.
        String stageid = bean.type == 0 ? bean.structid : bean.plateid;
        for (QuestionGroup g : MyApplication.ti1) {
            // Only groups marked wrong (iserror 2) and not yet tagged (errortagid 0) are sent,
            // with one request per group.
            if (g.iserror == 2 && g.errortagid == 0) {
                // Colons in the stored answer become commas. A group id is sent only for isXiao
                // groups, and null is passed as the listener.
                OkGoUtils.getInstance().submiterrorquestion(MyApplication.CallResult.appkey,
                        g.Useranswer.replaceAll(":", ","), "", "0", g.isXiao ? g.QuestionGroupId + "" : "",
                        bean.packageId, bean.type + "", g.QType + "", g.Id + "", stageid, bean.taskId,
                        MyApplication.CallResult.id + "", null);
            }
        }
    }
}
