/*
 * Lists the user's delivery addresses in a ListView and lets them pin, set as default, edit,
 * delete or add an address. Pin, set-default and delete succeed on the server and then reload the
 * whole list through getAddressList; nothing is patched locally. A RESULT_OK from any screen this
 * activity starts also triggers a reload. When opened through launchActivity the fromBuyActivity
 * flag is true, and tapping an address returns it as the "data" extra and closes the screen.
 */
package com.torlenor.wyk88.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.GetMyAddressBean;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.widget.CustomDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

public class MyAddressActivity extends BaseActivity {
    private LinearLayout llEmpty;
    private ListView lvAddress;
    private MyAddressAdapter addressAdapter;
    private boolean fromBuy;

    @Override
    public void intView() {
        MyApplication.getInstance().addActivity(this);

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_my_address);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        lvAddress = (ListView) findViewById(R.id.lv_address);
        // Defaults to false, so opening without the extra only browses; row taps then return
        // nothing.
        fromBuy = getIntent().getBooleanExtra("fromBuyActivity", false);

        ll.addView(tittleview, 0);
        tv_center.setText("我的收货地址");

        // Starts with an empty list so getCount works before the first response arrives.
        addressAdapter = new MyAddressAdapter(new ArrayList<GetMyAddressBean.AddressBean>(), MyAddressActivity.this);
        lvAddress.setAdapter(addressAdapter);
    }

    /**
     * Always sets fromBuyActivity true. requestCode comes back to the caller's onActivityResult
     * together with the chosen address.
     */
    public static void launchActivity(Activity context, int requestCode) {
        Intent intent = new Intent(context, MyAddressActivity.class);
        intent.putExtra("fromBuyActivity", true);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData() {
        super.initData();

        getAddressList();
    }

    //获取地址接口
    private void getAddressList() {
        // The request is keyed by the logged-in user's id from CallResult, sent as a string.
        OkGoUtils.getInstance().getMyAddress(MyApplication.CallResult.id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String response, HashMap<String, Object> requestParams) throws ParseException, JSONException {
                GetMyAddressBean getMyAddressBean = JsonUtil.parseJsonToBean(response.toString(), GetMyAddressBean.class);
                if (getMyAddressBean.code == 0) {
                    // A null or empty list shows the empty view, and in this branch the adapter
                    // is cleared.
                    if (getMyAddressBean.data != null && getMyAddressBean.data.size() > 0) {
                        llEmpty.setVisibility(View.GONE);

                        // Each address with istop 1 is swapped into index 0. For example, [A,B,C]
                        // with C pinned becomes [C,B,A]. If several are pinned, the last one wins:
                        // B and C pinned gives [B,A,C] after i=1 and then [C,A,B] after i=2.
                        for (int i = 0; i < getMyAddressBean.data.size(); i++) {
                            if (getMyAddressBean.data.get(i).istop == 1) {
                                //把置顶地址换到第一位
                                GetMyAddressBean.AddressBean topAddress = getMyAddressBean.data.get(0);
                                getMyAddressBean.data.set(0, getMyAddressBean.data.get(i));
                                getMyAddressBean.data.set(i, topAddress);
                            }
                        }

                        // setData replaces the adapter's list reference, and notifyDataSetChanged
                        // redraws the rows from it.
                        addressAdapter.setData(getMyAddressBean.data);
                        addressAdapter.notifyDataSetChanged();
                    } else {
                        llEmpty.setVisibility(View.VISIBLE);
                        addressAdapter.setData(new ArrayList<GetMyAddressBean.AddressBean>());
                        addressAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-zero code shows the server's message and leaves the current rows
                    // unchanged.
                    ToastUtil.show(MyAddressActivity.this, getMyAddressBean.message);
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {

                ToastUtil.show(MyAddressActivity.this, "服务器异常，请稍后再试");
            }
        });
    }

    //跳转到添加收货地址页面
    public void addAddress(View view) {
        // Launches the add form with false. Its RESULT_OK return is handled by onActivityResult,
        // which reloads the list.
        AddOrModifyAddressActivity.launchActivity(this, false);
    }

    /**
     * Holds the row list by reference; getAddressList swaps it through setData after each load.
     */
    private class MyAddressAdapter extends BaseAdapter {
        private List<GetMyAddressBean.AddressBean> data;
        private Context context;

        public MyAddressAdapter(List<GetMyAddressBean.AddressBean> data, Context context) {
            this.context = context;
            this.data = data;
        }

        public void setData(List<GetMyAddressBean.AddressBean> data) {
            this.data = data;
        }

        public List<GetMyAddressBean.AddressBean> getData() {
            return data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public GetMyAddressBean.AddressBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycles rows. The ViewHolder is kept in the view's tag so the child lookups run
            // only when a row is first inflated.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_address, null);
                holder.tvNamePhone = (TextView) view.findViewById(R.id.tv_name_phone);
                holder.tvAddress = (TextView) view.findViewById(R.id.tv_address);
                holder.ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
                holder.rbMoren = (RadioButton) view.findViewById(R.id.rb_moren);
                holder.tvTop = (TextView) view.findViewById(R.id.tv_top);
                holder.tvDelete = (TextView) view.findViewById(R.id.tv_delete);
                holder.tvModify = (TextView) view.findViewById(R.id.tv_modify);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final GetMyAddressBean.AddressBean bean = data.get(i);
            // Name and phone are separated by three spaces. The address parts are concatenated
            // with no separator.
            holder.tvNamePhone.setText(bean.truename + "   " + bean.mobile);
            holder.tvAddress.setText(bean.province + bean.city + bean.arear + bean.address);
            if (bean.isdefault == 1) {
                holder.rbMoren.setChecked(true);
            } else {
                holder.rbMoren.setChecked(false);
            }

            // Listeners are reassigned on every getView so a recycled row always acts on the bean
            // it currently shows.
            holder.tvTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An already pinned address only shows a toast; otherwise the server call runs
                    // and reloads the list on success.
                    if (bean.istop == 1) {
                        ToastUtil.show(MyAddressActivity.this, "已置顶");
                    } else {
                        setTopAddress(bean.id);
                    }
                }
            });

            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setTitle("提示");
                    builder.setMessage("确定要删除该地址吗？");
                    // Button roles are swapped from their labels: the negative button, labelled
                    // "确定", deletes; the positive one, labelled "取消", only dismisses.
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            deleteAddress(bean.id);
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                }
            });

            holder.tvModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddOrModifyAddressActivity.launchActivity(MyAddressActivity.this, bean);
                }
            });

            holder.rbMoren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a non-default address (isdefault 0) triggers the server request; a
                    // default one only shows a toast.
                    if (bean.isdefault == 0) {
                        shezhiMoren(bean.id);
                    } else {
                        ToastUtil.show(MyAddressActivity.this, "已是默认地址");
                    }
                }
            });

            // fromBuy is fixed for the activity's lifetime, so every row either has this listener
            // or none does.
            if (fromBuy) {//从购买页进入时，点击地址即选中并返回

                holder.ll_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        // The selected bean is returned whole under "data", and the screen closes
                        // immediately.
                        intent.putExtra("data", bean);
                        setResult(RESULT_OK, intent);
                        MyAddressActivity.this.finish();
                    }
                });
            }

            return view;
        }

        private class ViewHolder {
            TextView tvNamePhone, tvAddress, tvTop, tvDelete, tvModify;
            LinearLayout ll_address;
            RadioButton rbMoren;
        }
    }

    //设置默认地址
    private void shezhiMoren(int id) {
        // On result 0 the list reloads so the radio buttons reflect the server's new default.
        OkGoUtils.getInstance().setMorenAddress(id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String response, HashMap<String, Object> requestParams) throws ParseException, JSONException {
                ResultBean result = JsonUtil.parseJsonToBean(response, ResultBean.class);
                if (result.result == 0) {
                    getAddressList();
                } else {
                    ToastUtil.show(MyAddressActivity.this, result.message);
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                ToastUtil.show(MyAddressActivity.this, "服务器异常，请稍后再试");
            }
        });
    }

    //置顶地址
    private void setTopAddress(int id) {
        // On result 0 the reload puts the newly pinned address at the top through the swap loop in
        // getAddressList.
        OkGoUtils.getInstance().setTopAddress(id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String response, HashMap<String, Object> requestParams) throws ParseException, JSONException {
                ResultBean result = JsonUtil.parseJsonToBean(response, ResultBean.class);
                if (result.result == 0) {
                    getAddressList();
                } else {
                    ToastUtil.show(MyAddressActivity.this, result.message);
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                ToastUtil.show(MyAddressActivity.this, "服务器异常，请稍后再试");
            }
        });
    }

    //删除地址
    private void deleteAddress(int id) {
        // Runs only after the dialog confirms; on result 0 the reload drops the deleted row.
        OkGoUtils.getInstance().deleteAddress(id + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String response, HashMap<String, Object> requestParams) throws ParseException, JSONException {
                ResultBean result = JsonUtil.parseJsonToBean(response, ResultBean.class);
                if (result.result == 0) {
                    getAddressList();
                } else {
                    ToastUtil.show(MyAddressActivity.this, result.message);
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                ToastUtil.show(MyAddressActivity.this, "服务器异常，请稍后再试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code with RESULT_OK reloads, which covers returns from both adding and
        // modifying an address.
        if (resultCode == RESULT_OK) {
            getAddressList();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_my_address;
    }
}
