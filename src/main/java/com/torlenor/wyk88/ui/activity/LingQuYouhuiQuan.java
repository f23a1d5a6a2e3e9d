/*
 * Lists coupons the user can claim and lets them claim each one from its card. initData fetches
 * the claimable list, keeps entries with status 0, maps each to its comma-split package names, and
 * either attaches the adapter or shows the empty placeholder. Each group row is a coupon card
 * whose button sends that coupon's id to lingqu, and the single child row lists the coupon's
 * packages and its content text. The list is not reloaded after a claim.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.DiscountBean;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class LingQuYouhuiQuan extends BaseActivity {

    private RelativeLayout rllyhq;
    private ExpandableListView ellingyouhuiquan1;
    private List<DiscountBean.DetailBean> data;


    /**
     * Coupons with status 0 in server order. The adapter holds this same list and the same dataset
     * map.
     */
    List<DiscountBean.DetailBean> parentList = new ArrayList<>();
    private Map<DiscountBean.DetailBean,List<String>> dataset = new HashMap<>();


    @Override
    public void intView() {
        ((LinearLayout)findViewById(R.id.ll_huoqu)).addView(tittleview,0);
        tv_center.setText("领取优惠券");
        ellingyouhuiquan1 = (ExpandableListView) findViewById(R.id.ellingyouhuiquan);
        rllyhq = (RelativeLayout) findViewById(R.id.rl_lyhq);

    }

    @Override
    protected void initData() {
        // Sends the user's appkey and username. Errors are ignored, and a non-zero result or the
        // "no data" message leaves both the list and the placeholder as they were.
        OkGoUtils.getInstance().getdiscount(MyApplication.CallResult.appkey, MyApplication.CallResult.username + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String response, HashMap<String, Object> headers) {
                DiscountBean discountbean = JsonUtil.parseJsonToBean(response, DiscountBean.class);
                if (discountbean.result == 0) {
                    if (!discountbean.message.equals("暂无数据")) {
                        data = discountbean.data;
                        if (data != null) {
                            if (data.size() > 0) {
                                for (DiscountBean.DetailBean detailBean : data) {
                                    if (detailBean.status==0){
                                        parentList.add(detailBean);
                                        // Splits packagename on commas so that ["A","B"] comes
                                        // from "A,B". The group row later reads element 0 of this
                                        // list.
                                        List<String> ll = Arrays.asList(detailBean.packagename.split(","));
                                        dataset.put(detailBean,ll);
                                    }
                                }

                                // With at least one kept coupon the placeholder is hidden and the
                                // adapter attached; an empty filtered list shows the placeholder
                                // instead.
                                if(parentList.size() > 0){
                                    rllyhq.setVisibility(View.GONE);
                                    MyExpandableListViewAdapter adapter = new MyExpandableListViewAdapter(parentList, dataset);
                                    ellingyouhuiquan1.setAdapter(adapter);
                                }else {
                                    rllyhq.setVisibility(View.VISIBLE);
                                }

                            }
                        }

                    }
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception exception) {
            }
        });
        
    }
    /**
     * Asks the server to add coupon id to this user. A non-zero result shows the server's message
     * and a request error shows a fixed failure toast. On success nothing on screen changes and
     * the coupon stays in the list.
     */
    private void lingqu(int id) {
        OkGoUtils.getInstance().adddiscount(MyApplication.CallResult.appkey, id + "", MyApplication.CallResult.username, new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String response, HashMap<String, Object> headers) {
                ResultBean resultBean = JsonUtil.parseJsonToBean(response, ResultBean.class);
                if (resultBean.result != 0) {
                    ToastUtil.show(LingQuYouhuiQuan.this,resultBean.message);
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception exception) {
                ToastUtil.show(LingQuYouhuiQuan.this,"领取失败");
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lingquyouhuiquan;
    }
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
        List<DiscountBean.DetailBean> parentList;
        private Map<DiscountBean.DetailBean,List<String>> dataset;
        public MyExpandableListViewAdapter(List<DiscountBean.DetailBean> parentList,Map<DiscountBean.DetailBean,List<String>> dataset){
            this.parentList = parentList;
            this.dataset = dataset;
        }
        @Override
        public Object getChild(int parentPos, int childPos) {
            return dataset.get(parentList.get(parentPos)).get(childPos);
        }

        @Override
        public long getChildId(int parentPos, int childPos) {
            return childPos;
        }

        /**
         * Unlike the group card, which shows one package, the child row lists every package joined
         * by "、" and then shows the coupon's content text below.
         */
        @Override
        public View getChildView(int parentPos, int childPos, boolean b, View view, ViewGroup viewGroup) {
            //获取子View，每个子View对应的数据都有我们自己传进来
            if(view == null){
                view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_lqyhq_zi, null);
            }

            TextView xiangou = (TextView) view.findViewById(R.id.xiangou_zilq);
            TextView youhui = (TextView) view.findViewById(R.id.youhui_zilq);

            StringBuffer stringBuffer = new StringBuffer();
            List<String> li = dataset.get(parentList.get(parentPos));
            for (String str : li){
                stringBuffer.append(str+"、");
            }

            // Drops the trailing separator, so "A、B、" becomes "A、B"; the buffer must be non-empty
            // for this check.
            if(stringBuffer.toString().substring(stringBuffer.length()-1).equals("、")){
                xiangou.setText(stringBuffer.substring(0, stringBuffer.length()-1));
            }else {
                xiangou.setText(stringBuffer.toString());
            }

            youhui.setText(parentList.get(parentPos).content);

            return view;
        }

        @Override
        public int getChildrenCount(int parentPos) {
            // One child row per coupon holds all of its details, so getChild is only asked for
            // position 0.
            return 1;
        }

        @Override
        public Object getGroup(int parentPos) {
            return parentList.get(parentPos);
        }

        @Override
        public int getGroupCount() {
            return parentList.size();
        }

        @Override
        public long getGroupId(int parentPos) {
            return parentPos;
        }

        @Override
        public View getGroupView(final int parentPos, boolean b, View view, ViewGroup viewGroup) {
            //获取父View，每个父View对应的数据都由我们自己传进来
            if(view == null){
                view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_yhq_fu, null);
            }
            // Tags the row with its group position, using the child layout id as the second key
            // and -1 as its value.
            view.setTag(R.layout.item_yhq_fu, parentPos);
            view.setTag(R.layout.item_lqyhq_zi, -1);

            TextView type_q = (TextView) view.findViewById(R.id.type_quan);
            LinearLayout bg_q = (LinearLayout) view.findViewById(R.id.bg_quan);
            TextView zk = (TextView) view.findViewById(R.id.zhekou);
            TextView name = (TextView) view.findViewById(R.id.name_quan);
            TextView date = (TextView) view.findViewById(R.id.date_quan);
            TextView culu = (TextView) view.findViewById(R.id.tv_xiangou_fu);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_quan);
            Button button = (Button) view.findViewById(R.id.lingqu);

            name.setText(parentList.get(parentPos).name);
            // Shows the full start and end strings joined by "-", without the ten-character cut
            // the usable-coupon screen applies.
            date.setText(parentList.get(parentPos).starttime + "-" + parentList.get(parentPos).endtime);
            // Shows only the first package from dataset; the child row lists the rest.
            culu.setText("限购商品：" + dataset.get(parentList.get(parentPos)).get(0));
            type_q.setText(parentList.get(parentPos).type);
            bg_q.setBackgroundResource(R.drawable.dazhe_bg);

            // The claim button is made visible here because this screen shares the group layout
            // item_yhq_fu with the usable-coupon list.
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the final parentPos captured at bind time, and the listener is replaced
                    // on each bind, so a recycled row claims the coupon it currently shows.
                    lingqu(parentList.get(parentPos).id);
                }
            });
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }
    }
}
