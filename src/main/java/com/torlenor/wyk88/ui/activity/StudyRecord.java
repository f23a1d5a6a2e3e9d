/*
 * Shows the user's study profile of birthday, province-city and sex, loads it from the server when
 * the screen opens and saves it back. intView wires the tap targets, puts the inherited title view
 * on top and requests the profile to fill three TextViews. onClick sends taps to a date picker, a
 * province/city picker, a popup sex wheel or the save step. The TextViews are the shared state:
 * pickers write display text into them, and baocun reads it back and converts it into request
 * fields. A successful save closes the activity.
 */
package com.torlenor.wyk88.ui.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.lljjcoder.citypickerview.widget.wheel.WheelView;
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.InfoBean;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class StudyRecord extends BaseActivity {
    private TextView tv_birth;
    private TextView tv_city;
    private TextView tv_sex;
    private String births;
    private PopupWindow window;
    private String citys;
    private String sexs;
    /**
     * Items of the sex wheel: index 0 is 男 and index 1 is 女, so the wheel index maps straight to
     * the text shown.
     */
    private static final String[] PLANETS = new String[] { "男", "女"};
    @Override
    public void intView() {
        RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.birth);
        tv_birth = (TextView)findViewById(R.id.tv_birth);
        tv_city = (TextView)findViewById(R.id.tv_city);
        tv_sex = (TextView)findViewById(R.id.tv_sex);
        RelativeLayout relativeLayout_city=(RelativeLayout)findViewById(R.id.city);
        RelativeLayout relativeLayout_sex=(RelativeLayout)findViewById(R.id.sex);
        Button baocun=(Button)findViewById(R.id.baocun);
        relativeLayout.setOnClickListener(StudyRecord.this);
        baocun.setOnClickListener(StudyRecord.this);
        relativeLayout_city.setOnClickListener(StudyRecord.this);
        relativeLayout_sex.setOnClickListener(StudyRecord.this);
        LinearLayout linearLayout= (LinearLayout)this.findViewById(R.id.linearLayout_sudyrecord);
        // The title view goes in at position 0 so it sits above the form; its centre text and
        // hidden right item are set just after.
        linearLayout.addView(tittleview, 0);
        tv_center.setText("学习档案");
        tv_right.setVisibility(View.INVISIBLE);
        //获取学习档案信息getstuinfo
        OkGoUtils.getInstance().getstuinfo(MyApplication.CallResult.appkey, MyApplication.CallResult.id+"", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String result, HashMap<String, Object> cache) {

                InfoBean infoResult = JsonUtil.parseJsonToBean(result, InfoBean.class);
                // A result of 0 means success; any other value shows the server's message instead.
                if (infoResult.result==0){
                    // Empty birthday or city leaves the prompt text in the label, and baocun
                    // treats that prompt as "not chosen".
                    if (!infoResult.data.birthday.equals("")){
                        tv_birth.setText(infoResult.data.birthday);
                    }
                    if (!infoResult.data.city.equals("")){
                        tv_city.setText(infoResult.data.province+"-"+infoResult.data.city);
                    }
                    // A sex of -1 means unset and leaves the prompt; 0 shows 女 and any other value
                    // shows 男.
                    if (infoResult.data.sex!=-1){
                        String sex="";
                        if (infoResult.data.sex==0){
                            sex = "女";
                        }else {
                            sex= "男";
                        }

                        tv_sex.setText(sex);
                    }

                    // These copies are overwritten in baocun, which reads the labels again before
                    // sending.
                    citys=tv_city.getText().toString();
                    sexs=tv_sex.getText().toString();

                } else {
                    ToastUtil.show(StudyRecord.this,infoResult.message);

                }
                return false;
            }

            @Override
            public void onErroe(okhttp3.Call call, Exception e) {
                ToastUtil.show(StudyRecord.this,"学习档案加载失败");

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_studyrecord;
    }

    @Override
    public void onClick(View v) {
        // Each tappable row and the save button share this handler and are told apart by view id.
        switch (v.getId()){
            case R.id.baocun:
                baocun();
                break;
            case R.id.birth:
                //点击生日
                chosedate();
                break;
            case R.id.city:
                //选择城市
                selectAddress();
                break;
            case R.id.sex:
                //选择性别
                selectSex(true);
                break;
        }
    }

    private void baocun() {
        //生日
        births= tv_birth.getText().toString();
        String birthdays="";
        // If the label still holds the prompt, no date was picked, so an empty birthday is sent.
        if (births.equals("请选择您的生日")){
            birthdays="";
        }else {
            birthdays=births;
        }
        //性别
        sexs=tv_sex.getText().toString();
        // The label text becomes the code the server uses on load: 男 gives "1", 女 gives "0", and
        // the prompt or anything else gives "".
        if (sexs.equals("男")){
            sexs="1";
        }else if (sexs.equals("女")){
            sexs="0";
        }else {
            sexs="";
        }
        //城市
        citys=tv_city.getText().toString();
        String privinces="";
        String citys1="";
        if (citys.equals("请选择您所在的城市")){
            privinces="";
            citys1="";
        }else {
            // The label has the "province-city" form written by the load callback and
            // selectAddress, so "江苏省-常州市" gives province 江苏省 and city 常州市.
            String[] split = citys.split("-");
            privinces=split[0];
            citys1=split[1];
        }


        // Arguments go in the order birthday, city, a fixed "1", province, user id, sex; empty
        // strings stand for unset fields.
        OkGoUtils.getInstance().stuinfo(MyApplication.CallResult.appkey, birthdays, citys1, "1", privinces
                , MyApplication.CallResult.id+"", sexs, new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String result, HashMap<String, Object> cache) {

                ResultBean resultBean = JsonUtil.parseJsonToBean(result, ResultBean.class);
                // On success the activity finishes and returns to the previous screen; on a server
                // error it stays open so the user can retry.
                if (resultBean.result==0){
                    ToastUtil.show(StudyRecord.this,"保存成功");
                    finish();
                }else {
                    ToastUtil.show(StudyRecord.this,resultBean.message);
                }

                return false;
            }

            @Override
            public void onErroe(okhttp3.Call call, Exception e) {
                ToastUtil.show(StudyRecord.this,"保存失败");

            }
        });
    }

    private void chosedate() {
        //时间选择器
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from zero, so this start date is 1 February 1917.
        startDate.set(1917, 1, 1);
        Calendar endDate = Calendar.getInstance();
        int year = endDate.get(Calendar.YEAR);
        int month=  endDate.get(Calendar.MONTH);
        int day = endDate.get(Calendar.DAY_OF_MONTH);
        // Adding 1 to the zero-based month puts the end date one month past today, e.g. 15 March
        // (month 2) becomes 15 April; in December the lenient Calendar rolls month 12 into January
        // of the next year.
        endDate.set(year,month+1,day);
        TimePickerView pvTime = new TimePickerView.Builder(StudyRecord.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_birth.setText(getTime(date));
            }
            private String getTime( Date date) {
                // The picked date is shown as yyyy-MM-dd, e.g. 2001-07-09, and baocun sends that
                // text unchanged as the birthday.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                return format.format(date);
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(18)
                .setTitleSize(16)
                .setTitleText("选择生日")
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setTitleColor(0xff424242)
                .setSubmitColor(0xff38C85F)
                .setCancelColor(0xff38C85F)
                .setTitleBgColor(0xffffffff)
                .setBgColor(0xffffffff)
                .setRange(Calendar.getInstance().get(Calendar.YEAR) - 20,  Calendar.getInstance().get(Calendar.YEAR) + 20)
                .setDate(calendar)
                .setRangDate(startDate,endDate)
                .setLabel("年","月","日","时","分","秒")
                .isCenterLabel(false)
                .build();

        // The picker always opens on today's date, not on the birthday already shown.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();

    }
    /*
     * 地址选择
     * */
    private void selectAddress() {
        // The picker opens on 江苏省 常州市 and, with onlyShowProvinceAndCity, shows just province and
        // city columns.
        CityPicker cityPicker = new CityPicker.Builder(this).textSize(14)
                .title("地址选择")
                .titleBackgroundColor("#FFFFFF")
                .confirTextColor("#38c85f")
                .cancelTextColor("#38c85f")
                .province("江苏省")
                .city("常州市")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10).backgroundPop(Color.parseColor("#70000000"))
                .titleTextColor("#424242")
                .onlyShowProvinceAndCity(true)
                .build();
        cityPicker.show();
        //监听选择点击事件及返回结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                String province = citySelected[0];
                //城市
                String city = citySelected[1];
                String district = citySelected[3];

                // Trimmed names are joined with "-" so that baocun can split them back into
                // province and city.
                tv_city.setText(province.trim() + "-" + city.trim());
            }
            @Override
            public void onCancel() {
            }
        });

    }
    /*
    * 筛选性别
    * */
    private void selectSex(boolean initialSelect){
        // The layout is inflated with no parent because the popup window, not the activity, hosts
        // it.
        View contentView = LayoutInflater.from(StudyRecord.this).inflate(R.layout.pop_sexpicker, null);
        final WheelView wv = (WheelView) contentView.findViewById(R.id.id_sex);
        wv.setViewAdapter(new ArrayWheelAdapter<String>(this,PLANETS));
        // The wheel always starts on index 1 (女), whatever the label currently shows.
        wv.setCurrentItem(1, true);
        // Full width and content height; being focusable lets the popup take touches and the back
        // key, and it is shown at the bottom of the screen.
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // The screen is dimmed while the popup is open; the dismiss listener below restores full
        // opacity.
        backgroundAlpha(0.7f);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        TextView tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tv_title = (TextView)contentView.findViewById(R.id.tv_title);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();

                // The index is read after dismiss and mapped through PLANETS, so the label gets 男
                // or 女, which baocun later turns into "1" or "0".
                int currentItem = wv.getCurrentItem();
                tv_sex.setText(PLANETS[currentItem]);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // The listener runs on every dismissal, whether by confirm, cancel or the back key, so the
        // dimming is always undone.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
                backgroundAlpha(1f);
            }
        });
    }
}
