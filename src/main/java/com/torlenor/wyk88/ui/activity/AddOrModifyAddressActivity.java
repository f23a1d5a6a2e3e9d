/*
 * Lets the user enter a delivery address, either new or prefilled from an AddressBean passed in
 * the launching Intent, and sends it to the server through OkGoUtils. The region is picked in a
 * bottom panel whose single ListView walks three levels: province, city and area. The current
 * level is kept as an Integer tag on the list, and the lists for each level are held in province,
 * city and area. Province data comes from the "areas" SharedPreferences entry when it holds a
 * valid string, and from a network call otherwise. Saving runs checkEmpty first, then addOrModify,
 * which on a zero result code sets RESULT_OK and finishes.
 */
package com.torlenor.wyk88.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.GetAreasInfoBean;
import com.torlenor.wyk88.model.bean.GetAreasInfoBean.Areas;
import com.torlenor.wyk88.model.bean.GetMyAddressBean.AddressBean;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.StringUtils;
import com.torlenor.wyk88.utils.ToastUtil;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

public class AddOrModifyAddressActivity extends BaseActivity {
    /**
     * True when the form edits an existing address; read from the "isModify" extra in intView and
     * used to pick the title, the success message and whether an id is sent.
     */
    private boolean isModify = false;
    private AddressBean addressBean;
    private EditText etName;
    private EditText etPhone;
    private EditText etArea;
    private EditText etAddress;
    private LinearLayout llBottom;
    private ImageView ivClose;
    private ListView lvAreaName;
    /**
     * Top-level list for the picker; each province entry's areaList becomes city, and each city
     * entry's areaList becomes area.
     */
    private List<Areas> province;
    private List<Areas> city;
    private List<Areas> area;
    private TextView tvProvince;
    private TextView tvCity;
    private AreaNameAdapter areaNameAdapter;
    /**
     * These three names are what is sent on save; they are seeded from addressBean when editing
     * and replaced by a completed level-2 pick in the region list.
     */
    private String provinceName;
    private String cityName;
    private String areaName;

    /**
     * Opens the form for a result with request code 0; with isModify true but no addressBean,
     * intView still shows the add-mode title and addOrModify sends no id.
     */
    public static void launchActivity(Activity context, boolean isModify) {
        Intent intent = new Intent(context, AddOrModifyAddressActivity.class);
        intent.putExtra("isModify", isModify);
        context.startActivityForResult(intent, 0);
    }

    /**
     * Opens the form to edit the given address; the bean travels as an extra that intView reads
     * back with getSerializableExtra.
     */
    public static void launchActivity(Activity context, AddressBean addressBean) {
        Intent intent = new Intent(context, AddOrModifyAddressActivity.class);
        intent.putExtra("isModify", true);
        intent.putExtra("addressBean", addressBean);
        context.startActivityForResult(intent, 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_or_modify_address;
    }


    @Override
    public void intView() {
        MyApplication.getInstance().addActivity(this);
        LinearLayout llMain = (LinearLayout) findViewById(R.id.ll_main);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etArea = (EditText) findViewById(R.id.et_area);
        etAddress = (EditText) findViewById(R.id.et_address);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvProvince = (TextView) findViewById(R.id.tv_province);
        tvCity = (TextView) findViewById(R.id.tv_city);
        lvAreaName = (ListView) findViewById(R.id.lv_area_name);
        // Level 0 means the list shows provinces; the item click handler reads this tag to know
        // which level was tapped.
        lvAreaName.setTag(0);
        View v = findViewById(R.id.view);
        // Consumes clicks on this view without doing anything
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Puts the title bar first in the main layout; tittleview, tv_center and tv_right are not
        // declared in this class and come from BaseActivity.
        llMain.addView(tittleview, 0);
        isModify = getIntent().getBooleanExtra("isModify", false);
        addressBean = (AddressBean) getIntent().getSerializableExtra("addressBean");
        // Prefill needs both the flag and a bean. The names are seeded here so an untouched region
        // is still sent on save, and the region box shows them joined with no separator: province
        // "A", city "B" and area "C" show as "ABC".
        if (isModify && addressBean != null) {
            tv_center.setText("编辑收货地址");
            etName.setText(addressBean.truename);
            etPhone.setText(addressBean.mobile);
            provinceName = addressBean.province;
            cityName = addressBean.city;
            areaName = addressBean.arear;
            etArea.setText(addressBean.province + addressBean.city + addressBean.arear);
            etAddress.setText(addressBean.address);
        } else {
            tv_center.setText("增加收货地址");
        }
        tv_right.setText("保存");
        // Save validates first and sends only when every field passes.
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkEmpty()) {
                    addOrModify();
                }
            }
        });
        etArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the picker panel is shown.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                llBottom.setVisibility(View.VISIBLE);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the panel; the level tag and the lists are left as they were,
                // so reopening shows the same level.
                llBottom.setVisibility(View.GONE);
            }
        });
        lvAreaName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag holds the current level: 0 province, 1 city, 2 area
                int areaNameType = (int) lvAreaName.getTag();
                switch (areaNameType) {
                    case 0:
                        tvProvince.setVisibility(View.VISIBLE);
                        tvProvince.setText(areaNameAdapter.getItem(position).name);
                        // city takes the tapped item's areaList only when some province shares its
                        // name; at this level the tapped item comes from province, so a match is
                        // found and the list switches to that province's cities.
                        for (Areas areas : province) {
                            if (areas.name.equals(areaNameAdapter.getItem(position).name)) {
                                city = areaNameAdapter.getItem(position).areaList;
                                break;
                            }
                        }
                        areaNameAdapter.setData(city);
                        areaNameAdapter.notifyDataSetChanged();
                        // Scrolls back to the top of the newly loaded list.
                        lvAreaName.setSelection(0);
                        break;
                    case 1:
                        tvCity.setVisibility(View.VISIBLE);
                        tvCity.setText(areaNameAdapter.getItem(position).name);
                        for (Areas areas : city) {
                            if (areas.name.equals(areaNameAdapter.getItem(position).name)) {
                                area = areaNameAdapter.getItem(position).areaList;
                                break;
                            }
                        }
                        areaNameAdapter.setData(area);
                        areaNameAdapter.notifyDataSetChanged();
                        lvAreaName.setSelection(0);
                        break;
                    case 2:
                        // The final pick reads province and city from the header labels, so those
                        // labels must still hold the names tapped at levels 0 and 1.
                        provinceName = tvProvince.getText().toString();
                        cityName = tvCity.getText().toString();
                        areaName = areaNameAdapter.getItem(position).name;
                        etArea.setText(provinceName + cityName + areaName);
                        llBottom.setVisibility(View.GONE);
                        // Returning here skips the tag increment, so the list stays at level 2
                        // until a header label is tapped.
                        return;
                }
                // Runs after taps at levels 0 and 1, so a full pick moves the tag 0 → 1 → 2 and leaves it at 2.
                areaNameType++;
                lvAreaName.setTag(areaNameType);
            }
        });
        tvProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the province label restarts at level 0 and hides the city label, because
                // any city shown belongs to the earlier province.
                lvAreaName.setTag(0);
                tvCity.setVisibility(View.GONE);
                areaNameAdapter.setData(province);
                areaNameAdapter.notifyDataSetChanged();
                lvAreaName.setSelection(0);
            }
        });
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the city label goes back to level 1 and shows again the cities still
                // held in city.
                lvAreaName.setTag(1);
                areaNameAdapter.setData(city);
                areaNameAdapter.notifyDataSetChanged();
                lvAreaName.setSelection(0);
            }
        });

        // Cached JSON, when present, is parsed without checking its result code; otherwise the
        // province list is built from a network response.
        SharedPreferences areas = getSharedPreferences("areas", MODE_PRIVATE);
        String areasInfo = areas.getString("areasInfo", "");
        if (StringUtils.isValid(areasInfo)) {
            GetAreasInfoBean areasInfoBean = JsonUtil.parseJsonToBean(areasInfo, GetAreasInfoBean.class);
            province = areasInfoBean.data;
            areaNameAdapter = new AreaNameAdapter(this, province);
            lvAreaName.setAdapter(areaNameAdapter);
        } else {
            OkGoUtils.getInstance().getAreasInfo(true, new OkGoUtils.HttpEngineListener() {
                @Override
                public boolean onSuccess(String json, HashMap<String, Object> result) throws ParseException, JSONException {
                    GetAreasInfoBean areasInfoBean = JsonUtil.parseJsonToBean(json, GetAreasInfoBean.class);
                    // The response is used only with a zero result and a non-empty data list. Any
                    // other response shows the server message and closes the form, and a network
                    // error does the same.
                    if (areasInfoBean.result == 0 && areasInfoBean.data != null && areasInfoBean.data.size() > 0) {
                        province = areasInfoBean.data;
                        areaNameAdapter = new AreaNameAdapter(AddOrModifyAddressActivity.this, province);
                        lvAreaName.setAdapter(areaNameAdapter);
                    } else {
                        ToastUtil.show(AddOrModifyAddressActivity.this, areasInfoBean.message);
                        finish();
                    }
                    return false;
                }

                @Override
                public void onErroe(Call call, Exception e) {
                    ToastUtil.show(AddOrModifyAddressActivity.this, "服务器异常，请稍后再试");
                    finish();
                }
            });
        }
    }

    private void addOrModify() {
        // Sends the user id, the form fields and the three region names. The address id is sent
        // only when editing; null marks a new address.
        OkGoUtils.getInstance().addOrModifyAddress(MyApplication.CallResult.id + "",
                etName.getText().toString(),
                etPhone.getText().toString(),
                provinceName,
                cityName,
                areaName,
                etAddress.getText().toString(),
                isModify && addressBean != null ? addressBean.id + "" : null,
                new OkGoUtils.HttpEngineListener() {
                    @Override
                    public boolean onSuccess(String json, HashMap<String, Object> header) throws ParseException, JSONException {
                        ResultBean resultBean = JsonUtil.parseJsonToBean(json, ResultBean.class);
                        if (resultBean.result == 0) {
                            // RESULT_OK tells the launching activity that an address was saved; on
                            // a non-zero result the form stays open and shows the server message.
                            setResult(RESULT_OK);
                            ToastUtil.show(AddOrModifyAddressActivity.this, (isModify ? "修改" : "添加") + "成功");
                            finish();
                        } else {
                            ToastUtil.show(AddOrModifyAddressActivity.this, resultBean.message);
                        }
                        return false;
                    }

                    @Override
                    public void onErroe(Call call, Exception e) {
                        ToastUtil.show(AddOrModifyAddressActivity.this, "服务器异常，请稍后再试");
                    }
                });
    }

    /**
     * Checks the fields top to bottom and stops at the first failure, showing one message. The
     * phone is checked for emptiness first and then for format.
     */
    private boolean checkEmpty() {
        if (StringUtils.isEmpty(etName.getText().toString())) {
            ToastUtil.show(this, "请填写收货人姓名");
            return false;
        }
        if (StringUtils.isEmpty(etPhone.getText().toString())) {
            ToastUtil.show(this, "请填写收货人电话");
            return false;
        }
        if (!StringUtils.checkPhone(etPhone.getText().toString())) {
            ToastUtil.show(this, "请填写正确的收货人电话");
            return false;
        }
        // Only the region box text is checked here; provinceName, cityName and areaName are not
        // checked themselves.
        if (StringUtils.isEmpty(etArea.getText().toString())) {
            ToastUtil.show(this, "请选择地区");
            return false;
        }
        if (StringUtils.isEmpty(etAddress.getText().toString())) {
            ToastUtil.show(this, "请填写详细地址");
            return false;
        }
        return true;
    }

    /**
     * Backs the region list. setData swaps in another level's list, and callers then call
     * notifyDataSetChanged and scroll to the top.
     */
    private class AreaNameAdapter extends BaseAdapter {
        private Context context;
        private List<Areas> data;

        public AreaNameAdapter(Context context, List<Areas> data) {
            this.context = context;
            this.data = data;
        }

        public void setData(List<Areas> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Areas getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses a recycled row and its cached ViewHolder, and inflates item_area_name only
            // when no row is passed in.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_area_name, null);
                holder.tvName = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tvName.setText(data.get(i).name);
            return view;
        }

        private class ViewHolder {
            TextView tvName;
        }
    }
}
