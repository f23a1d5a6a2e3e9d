/*
 * Shows an exam countdown date, lets the user pick a new one, saves it to the server and hands the
 * result back to the calling screen. intView fills c with today plus the "day" extra and displays
 * it. Tapping the time row opens a year-month-day picker on c, and each pick is sent through
 * updateexamdate. The picker callback writes date1 and isserve, and fanhuidate reads them when the
 * user leaves through the header back view or the back key.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

public class TimeSetActivity extends BaseActivity {

    private TextView tvtime;
    /**
     * pid is sent with each update and is replaced by an empty string when the extra was absent;
     * date1 holds the last picked date as yyyy-MM-dd.
     */
    private String pid, date1;
    private int day;
    /**
     * Set once in intView and not moved by later picks, so reopening the picker starts from the
     * initial date again.
     */
    private Calendar c;

    @Override
    public void intView() {
        LinearLayout llTimeset = findViewById(R.id.ll_timeset);
        RelativeLayout rlTime = findViewById(R.id.rl_time);
        tvtime = findViewById(R.id.tv_time);
        // equals throws if CallResult or examdate is null; the catch lets the screen open anyway.
        try{
            if(!MyApplication.CallResult.examdate.equals("")){
                tvtime.setText(MyApplication.CallResult.examdate);
            }
        }catch (Exception e){
        }
        llTimeset.addView(tittleview, 0);
        tv_center.setText("设置考试倒计时");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fanhuidate();
            }
        });
        rlTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosedate();
            }
        });
        pid = getIntent().getStringExtra("pid");
        // Offset in days from today; 0 when the caller passes none.
        day = getIntent().getIntExtra("day", 0);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = "";
        try {
            c = Calendar.getInstance();
            // 在当前日期上加上传入的天数
            c.add(Calendar.DATE,day);
            time = simpleDateFormat.format(c.getTime());
        }catch (Exception e){
            e.printStackTrace();
        }
        // Replaces any stored examdate set above, so the screen always opens on today plus day.
        tvtime.setText(time);

    }

    /**
     * True only once the server has accepted the latest pick; decides whether fanhuidate returns
     * date1 or an empty string.
     */
    boolean isserve;

    //选择日期
    private void chosedate() {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date,View v) {
                // Reset first so a pending or failed request for this pick cannot reuse an earlier
                // success.
                isserve=false;
                date1 = getTime(date);
                tvtime.setText(getTime(date));
                if(pid==null){
                    pid="";
                }
                OkGoUtils.getInstance().updateexamdate(MyApplication.CallResult.username, date1, pid, new OkGoUtils.HttpEngineListener() {
                    @Override
                    public boolean onSuccess(String s, HashMap<String, Object> map) throws ParseException {
                        ResultBean resultBean = JsonUtil.parseJsonToBean(s, ResultBean.class);
                        // A null bean (unparseable reply) or nonzero result counts as failure; the
                        // label still shows the picked date but isserve stays false.
                        if (resultBean == null || resultBean.result != 0) {
                            Toast.makeText(TimeSetActivity.this, "考试日期设置失败", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        isserve = true;
                        // The app-wide date changes only after the server confirms.
                        MyApplication.CallResult.examdate = date1;
                        return false;
                    }

                    @Override
                    public void onErroe(Call call, Exception e) {
                        isserve = false;
                        Toast.makeText(TimeSetActivity.this, "考试日期设置失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)//type是确定时分秒的
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(18)//滚轮文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleText("选择日期")//标题文字
                .setOutSideCancelable(false)//点击屏幕，弹框是否消失
                .isCyclic(true)//是否循环滚动
                .setTitleColor(0xff424242)//标题文字颜色
                .setSubmitColor(0xff38C85F)//确定按钮文字颜色
                .setCancelColor(0xff38C85F)//取消按钮文字颜色
                .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                .setRange(2019,Calendar.getInstance().get(Calendar.YEAR)+10)
                .setDate(c)
                .setLabel("年","月","日","时","分","秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        // Opens on c, the date computed in intView, not on the last pick.
        pvTime.setDate(c);
        pvTime.show();
    }

    //日期格式转换
    private String getTime(Date date) {
        // Same yyyy-MM-dd pattern as intView, so the label and the value sent to the server match.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    //返回并回传所选日期
    void fanhuidate(){
        Intent data=new Intent();
        // Always RESULT_OK; the caller tells success from failure by an empty "result".
        if (isserve){
            data.putExtra("result", ""+date1);
        }else{
            data.putExtra("result", "");
        }
        setResult(RESULT_OK,data);
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is routed here and consumed, so the default back handling does
        // not also close the screen without a result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            fanhuidate();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_timeset;
    }
}
