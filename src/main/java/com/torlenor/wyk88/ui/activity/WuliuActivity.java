/*
 * Shows a shipment's tracking details. launchActivity passes the tracking number as an Intent
 * extra, and initData reads it back and requests the tracking info through OkGoUtils. The success
 * callback fills a header view with the carrier name, the number and the shipping address. It then
 * gives the status entries to WuliuAdpter, which draws each row as the first, a middle or the last
 * step of a timeline. intView must run before that callback so that the header TextViews exist. An
 * empty number or a failed request shows a toast and closes the screen.
 */
package com.torlenor.wyk88.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.GetWuliuBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.StringUtils;
import com.torlenor.wyk88.utils.ToastUtil;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 物流详情页
 */
public class WuliuActivity extends BaseActivity {
    /**
     * Starts this screen with the tracking number stored under the "number" extra, the same key
     * initData reads back.
     */
    public static void launchActivity(Context mContext,String number){
        Intent intent=new Intent(mContext,WuliuActivity.class);
        intent.putExtra("number",number);
        mContext.startActivity(intent);
    }
    private ListView lvPost;
    private TextView tvWuliuName;
    private TextView tvWuliuCode;
    private TextView tvWuliuAddress;
    /**
     * Created only when the response holds at least one status entry; otherwise the list shows the
     * header alone.
     */
    private WuliuAdpter adpter;
    @Override
    public void intView() {
        MyApplication.getInstance().addActivity(this);
        ((LinearLayout) findViewById(R.id.ll_main)).addView(
                tittleview, 0);
        tv_center.setText("查看物流");
        lvPost = (ListView) findViewById(R.id.lv_post);
        // The header is inflated without a parent and added with addHeaderView, so it scrolls with
        // the rows; its three TextViews are kept in fields because the network callback fills them
        // later.
        View head=LayoutInflater.from(this).inflate(R.layout.item_wuliu_head,null);
        tvWuliuName = (TextView) head.findViewById(R.id.tv_wuliu_name);
        tvWuliuCode = (TextView) head.findViewById(R.id.tv_wuliu_code);
        tvWuliuAddress = (TextView) head.findViewById(R.id.tv_wuliu_address);
        lvPost.addHeaderView(head);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wuliu;
    }
    @Override
    protected void initData() {
        super.initData();
        String number=getIntent().getStringExtra("number");
        // Only a valid number starts the request; otherwise the user sees a toast and the screen
        // finishes at once, since there is nothing to look up.
        if(StringUtils.isValid(number)){
            OkGoUtils.getInstance().getWuliuInfo(number, new OkGoUtils.HttpEngineListener() {
                @Override
                public boolean onSuccess(String json, HashMap<String, Object> map) throws ParseException, JSONException {
                    GetWuliuBean data= JsonUtil.parseJsonToBean(json, GetWuliuBean.class);
                    // The header is filled only when the call reports success and carries a
                    // result; otherwise the server's msg text is shown as a toast. The list gets
                    // an adapter only for a non-null, non-empty status list, so a missing list
                    // leaves just the header on screen.
                    if(data.isSuccess()&&data.result!=null){
                        tvWuliuName.setText(data.result.expName);
                        tvWuliuCode.setText("快递单号："+data.result.number);
                        tvWuliuAddress.setText("收货地址："+data.result.shippingAddress);
                        if(data.result.list!=null&&data.result.list.size()>0){
                            adpter=new WuliuAdpter(WuliuActivity.this,data.result.list);
                            lvPost.setAdapter(adpter);
                        }
                    }else{
                        ToastUtil.show(WuliuActivity.this,data.msg);
                    }
                    return false;
                }

                @Override
                public void onErroe(Call call, Exception e) {
                    ToastUtil.show(WuliuActivity.this,"服务器异常，请稍后再试");
                    finish();
                }
            });
        }else{
            ToastUtil.show(this,"物流单号为空");
            finish();
        }
    }

    /**
     * Shows the status entries in the order the server returned them; the entry at index 0 is
     * drawn in green with the first-step marker.
     */
    private class WuliuAdpter extends BaseAdapter{
        private Activity context;
        private List<GetWuliuBean.Status> data;
        public WuliuAdpter(Activity context,List<GetWuliuBean.Status> wuliu){
            this.context=context;
            data=wuliu;
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public GetWuliuBean.Status getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through convertView, so every call first hides all three markers and
         * resets both texts to grey before choosing one; without this a reused row would keep the
         * previous row's marker or green text. Position 0 is checked before the last position, so
         * a list of one entry shows only the first marker, while with three entries positions 0, 1
         * and 2 get first, middle and last.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null){
                holder=new ViewHolder();
                convertView=LayoutInflater.from(context).inflate(R.layout.item_logistic_detail,null);
                holder.tracking_content= (TextView) convertView.findViewById(R.id.tracking_content);
                holder.tracking_time= (TextView) convertView.findViewById(R.id.tracking_time);
                holder.logistic_first_item= (LinearLayout) convertView.findViewById(R.id.logistic_first_item);
                holder.logistic_item=(LinearLayout) convertView.findViewById(R.id.logistic_item);
                holder.logistic_last_item= (LinearLayout) convertView.findViewById(R.id.logistic_last_item);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder)convertView.getTag();
            }
            holder.logistic_first_item.setVisibility(View.GONE);
            holder.logistic_item.setVisibility(View.GONE);
            holder.logistic_last_item.setVisibility(View.GONE);
            holder.tracking_content.setTextColor(Color.parseColor("#ffbfbfbf"));
            holder.tracking_time.setTextColor(Color.parseColor("#ffbfbfbf"));
            if (position==0){
                holder.logistic_first_item.setVisibility(View.VISIBLE);
                holder.tracking_content.setTextColor(context.getResources().getColor(R.color.green));
                holder.tracking_time.setTextColor(context.getResources().getColor(R.color.green));

            }else if(position==data.size()-1){
                holder.logistic_last_item.setVisibility(View.VISIBLE);
            }else{
                holder.logistic_item.setVisibility(View.VISIBLE);
            }
            // The status text is passed to StringUtils together with the content view instead of
            // being set directly, while the time is set as is.
            StringUtils.showRequestFailInviteRecord(holder.tracking_content,data.get(position).status);
            holder.tracking_time.setText(data.get(position).time);
            return convertView;
        }
        private class ViewHolder {
            TextView tracking_content;
            TextView tracking_time;
            LinearLayout logistic_first_item;
            LinearLayout logistic_item;
            LinearLayout logistic_last_item;
        }
    }
}
