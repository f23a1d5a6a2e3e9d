/*
 * BaseActivity calls intView before initData. intView wires the rows and fills the labels from the
 * cached user in MyApplication.CallResult, and then initData fetches user info again and refills
 * them. The signature and date screens are started for a result, and any RESULT_OK reply redraws
 * the labels from CallResult. Both the title-bar back and the hardware back key go through fanhui.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.UserInfoBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

/**
 * Account centre: the logged-in user's name, phone, signature and exam date, each row opening the
 * screen that changes it. Leaving reports RESULT_OK so MoreCenter reloads the signature.
 */
public class AccountCenter extends BaseActivity {

    /**
     * The request codes are only passed through; onActivityResult treats both alike and looks only
     * at the result code.
     */
    private static final int REQUEST_SIGN = 1;
    private static final int REQUEST_DATE = 2;
    private TextView tvName, tvPhone, tvSign, tvDate;

    @Override
    protected int getLayoutResId() {
        return R.layout.ui_activity_account;
    }

    @Override
    public void intView() {
        ((LinearLayout) findViewById(R.id.ui_ll_account)).addView(tittleview, 0);
        tv_center.setText("账户中心");
        tvName = (TextView) findViewById(R.id.ui_tv_name);
        tvPhone = (TextView) findViewById(R.id.ui_tv_phone);
        tvSign = (TextView) findViewById(R.id.ui_tv_sign);
        tvDate = (TextView) findViewById(R.id.ui_tv_date);
        // Each row id goes to onClick below; an id missing from the layout makes findViewById
        // return null and throw here.
        int[] rows = {R.id.ui_row_name, R.id.ui_row_phone, R.id.ui_row_pwd, R.id.ui_row_sign, R.id.ui_row_date, R.id.ui_row_record};
        for (int id : rows) {
            findViewById(id).setOnClickListener(this);
        }
        // Replaces the finish-only listener BaseActivity put on back, so the title-bar back also
        // reports RESULT_OK.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fanhui();
            }
        });
        // Fills the labels at once from the cache, before the network reply arrives.
        showUser();
    }

    @Override
    protected void initData() {
        // the phone may have been changed (CompleteChange comes back here), so it is read again
        OkGoUtils.getInstance().getuserinfo(MyApplication.CallResult.appkey, MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String result, HashMap<String, Object> map) {
                UserInfoBean bean = JsonUtil.parseJsonToBean(result, UserInfoBean.class);
                // Only a parsed reply with result 0 and a data block updates the cache; otherwise
                // the labels keep the cached values.
                if (bean != null && bean.result == 0 && bean.data != null) {
                    MyApplication.CallResult.phone = bean.data.mobile;
                    MyApplication.CallResult.email = bean.data.email;
                    showUser();
                }
                return false;
            }

            // Network errors are dropped, and the labels keep the cached values.
            @Override
            public void onErroe(Call call, Exception e) {
            }
        });
    }

    private void showUser() {
        tvName.setText(MyApplication.CallResult.username);
        tvPhone.setText(MyApplication.CallResult.phone);
        tvSign.setText(MyApplication.CallResult.signature);
        tvDate.setText(MyApplication.CallResult.examdate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_row_name:
                startActivity(new Intent(this, ChangeUserName.class));
                break;
            case R.id.ui_row_phone:
                startActivity(new Intent(this, ChangePhone.class));
                break;
            case R.id.ui_row_pwd:
                startActivity(new Intent(this, ChangePwd.class));
                break;
            case R.id.ui_row_sign:
                startActivityForResult(new Intent(this, MySign.class), REQUEST_SIGN);
                break;
            case R.id.ui_row_date:
                // TimeSetActivity shows today plus the extra "day": the days left to the stored exam date
                Intent date = new Intent(this, TimeSetActivity.class);
                try {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                    // Both dates are parsed at midnight with the same format, so the difference is
                    // whole days apart from a possible daylight-saving hour, which the rounding
                    // absorbs. Example: an exam ten days ahead gives 864000000 ms / 86400000.0 =
                    // 10.0, so day is 10. A past date gives a negative day.
                    long days = f.parse(MyApplication.CallResult.examdate).getTime() - f.parse(f.format(new Date())).getTime();
                    date.putExtra("day", (int) Math.round(days / 86400000.0));
                } catch (ParseException e) {
                    // no exam date yet: today
                }
                startActivityForResult(date, REQUEST_DATE);
                break;
            case R.id.ui_row_record:
                startActivity(new Intent(this, StudyRecord.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MySign and TimeSetActivity store the new value in CallResult themselves
        if (resultCode == RESULT_OK) {
            showUser();
        }
    }

    /**
     * Always reports RESULT_OK with an empty intent, whether or not anything changed, so
     * MoreCenter reloads each time.
     */
    private void fanhui() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is taken; repeats from a held key fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            fanhui();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
