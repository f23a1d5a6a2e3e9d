/*
 * Lists the user's coupons in three tabs by status. initData downloads all coupons once into data,
 * checks the status-0 tab and builds that first list, and the RadioGroup listener later calls show
 * with 1, 2 or 0 to rebuild parentList and dataset from the same data. Each coupon becomes one
 * expandable group drawn by MyExpandableListViewAdapter, with a single child row that holds its
 * comma-separated package names. The empty-state layout rlyhq is shown whenever the chosen status
 * has no coupons. The right text in the title bar opens the redemption screen and closes this one.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.DiscountBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 优惠券
 */
public class YouHuiQuanActivity extends BaseActivity {

    public RadioButton yishiyong1;
    public RadioButton yiguoqi1;
    public RadioButton keshiyong1;
    private RadioGroup rgyouhuiquan1;
    private ExpandableListView elyouhuiquan1;
    private RelativeLayout rlyhq;
    private MyExpandableListViewAdapter adapter;
    private RelativeLayout rlkongyouhuiquan1;
    private TextView tvkongyouhuiquan1;
    /**
     * parentList and dataset are handed to the adapter by reference; show and initData clear and
     * refill them in place, with the same DetailBean objects as the map keys, before a new adapter
     * is set.
     */
    List<DiscountBean.DetailBean> parentList = new ArrayList<>();
    private Map<DiscountBean.DetailBean, List<String>> dataset = new HashMap<DiscountBean.DetailBean, List<String>>();


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_youhuiquan;

    }

    @Override
    public void intView() {
        ((LinearLayout) findViewById(R.id.ll_youhui)).addView(
                tittleview, 0);
        tv_center.setText("优惠券");
        // The right slot of the title bar becomes a green redeem button.
        tv_right.setText("兑换");
        tv_right.setTextColor(Color.parseColor("#38c860"));
        yishiyong1 = (RadioButton) findViewById(R.id.yishiyong);
        yiguoqi1 = (RadioButton) findViewById(R.id.yiguoqi);
        keshiyong1 = (RadioButton) findViewById(R.id.keshiyong);
        rgyouhuiquan1 = (RadioGroup) findViewById(R.id.rgyouhuiquan);
        elyouhuiquan1 = (ExpandableListView) findViewById(R.id.elyouhuiquan);
        rlyhq = (RelativeLayout) findViewById(R.id.rl_yhq);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The redemption screen is started and this activity finishes, so going back from
                // there does not return to this list.
                Intent intent = new Intent(YouHuiQuanActivity.this, DuiHuanActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Maps each tab to a coupon status, yishiyong to 1, yiguoqi to 2 and keshiyong to 0, and
        // leaves the filtering to show.
        rgyouhuiquan1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.yishiyong:
                        show(1);
                        break;
                    case R.id.yiguoqi:
                        show(2);
                        break;
                    case R.id.keshiyong:
                        show(0);
                        break;
                }
            }
        });
    }


    // 选项卡显示数据的方式
    void show(int type) {
        // Both collections are cleared first, so the previous tab's groups never linger. If data
        // is still null (before initData's request answers) or empty, the method stops after
        // clearing. Each matching coupon's packagename is split on commas into its child list, so
        // "A,B" gives [A, B].
        parentList.clear();
        dataset.clear();
        if (data != null && data.size() > 0) {
            for (DiscountBean.DetailBean bean : data) {
                if (bean.status == type) {
                    parentList.add(bean);
                    List<String> list = Arrays.asList(bean.packagename.split(","));
                    dataset.put(bean, list);
                }

            }
            // With matches, a new adapter is built over the refilled collections. With no match,
            // the empty-state layout is shown and the existing adapter, which holds these same
            // cleared collections, is notified so that it draws no groups.
            if (parentList.size() > 0) {
                rlyhq.setVisibility(View.GONE);
                adapter = new MyExpandableListViewAdapter(parentList, dataset);
                elyouhuiquan1.setAdapter(adapter);
            } else {
                rlyhq.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The full coupon list from the last successful request; it stays null until the response
     * arrives, and every tab filters it again.
     */
    private List<DiscountBean.DetailBean> data;


    /**
     * Reads groups from parentList and children from dataset. Since getChildrenCount returns 1,
     * childPosition is always 0, and one child view lists all the package names of its group.
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
        List<DiscountBean.DetailBean> parentList;// 父级列表数据集
        private Map<DiscountBean.DetailBean, List<String>> dataset;// 子级map数据集

        /**
         * 构造方法
         *
         * @param parentList 父级列表数据集
         * @param dataset    子级map数据集
         */
        public MyExpandableListViewAdapter(
                List<DiscountBean.DetailBean> parentList,
                Map<DiscountBean.DetailBean, List<String>> dataset) {
            this.parentList = parentList;
            this.dataset = dataset;
        }


        // 获得某个父项的某个子项
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return dataset.get(this.parentList.get(groupPosition)).get(childPosition);
        }

        // 获得父项的数量
        @Override
        public int getGroupCount() {
            return this.parentList.size();
        }

        // 获得某个父项
        @Override
        public Object getGroup(int groupPosition) {
            return this.parentList.get(groupPosition);
        }

        // 获得某个父项的id
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        // 获得某个父项的某个子项的id
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        // 是否具有稳定的id
        @Override
        public boolean hasStableIds() {
            return false;
        }

        // 返回父项的view
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup
                parent) {
            if (null == convertView) {
                LayoutInflater inflater =
                        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_yhq_fu, null);
            }

            convertView.setTag(R.layout.item_yhq_fu, groupPosition);
            convertView.setTag(R.layout.item_yhq_zi, -1);
            TextView typequan = (TextView) convertView.findViewById(R.id.type_quan);
            LinearLayout bgquan = (LinearLayout) convertView.findViewById(R.id.bg_quan);
            TextView zhekoujia = (TextView) convertView.findViewById(R.id.zhekou);
            TextView namequan = (TextView) convertView.findViewById(R.id.name_quan);
            TextView datequan = (TextView) convertView.findViewById(R.id.date_quan);
            TextView tvxiangouquan = (TextView) convertView.findViewById(R.id.tv_xiangou_fu);
            ImageView ivarrrowquan = (ImageView) convertView.findViewById(R.id.iv_quan);
            // Text and background are set on every call because convertView may have been drawn
            // for another group.
            if (parentList.size() > 0) {
                namequan.setText(parentList.get(groupPosition).name);
                // Only the first ten characters of starttime and endtime are shown, joined by 至;
                // each string must be at least ten characters long, or substring throws.
                datequan.setText(parentList.get(groupPosition).starttime.substring(0, 10) + "至" + parentList.get(groupPosition).endtime.substring(0, 10));
                zhekoujia.setText(parentList.get(groupPosition).money);
                // The limit line first shows the first package name and is then replaced with the
                // site-wide label when commoditytype is 0.
                tvxiangouquan.setText("限购商品：" + dataset.get(parentList.get(groupPosition)).get(0));
                if (parentList.get(groupPosition).commoditytype == 0) {
                    tvxiangouquan.setText("限购商品：全站折扣");
                }
                typequan.setText(parentList.get(groupPosition).type);
                // Status 1 and 2 get the used and expired backgrounds and keep the plain money
                // text. Only status 0 chooses by type: a type equal to 打折券 with money 8 shows
                // "8折", and any other type shows "¥8".
                if (parentList.get(groupPosition).status == 1) {
                    bgquan.setBackgroundResource(R.drawable.youhuij_yishiyong_bg);
                } else if (parentList.get(groupPosition).status == 2) {
                    bgquan.setBackgroundResource(R.drawable.youhuij_yiguoqi_bg);
                } else {
                    if (parentList.get(groupPosition).type.equals("打折券")) {
                        bgquan.setBackgroundResource(R.drawable.dazhe_bg);
                        zhekoujia.setText(parentList.get(groupPosition).money + "折");
                    } else {
                        bgquan.setBackgroundResource(R.drawable.dijia_bg);
                        zhekoujia.setText("¥" + parentList.get(groupPosition).money);
                    }
                }
            }
            return convertView;
        }

        // 返回子项的view
        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean
                isLastChild, View convertView, ViewGroup parent) {
            // convertView is reused when given; the limit text is rewritten on each call, so a
            // recycled child never shows another group's packages.
            if (null == convertView) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context
                        .LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_yhq_zi, null);
            }
            TextView tvxiangouquan = (TextView) convertView.findViewById(R.id.xiangou_zi);
            // commoditytype 0 shows the site-wide label. Otherwise every package name is appended
            // with a trailing 、 and the final separator is cut, so [A, B] becomes "A、B、" and then
            // "A、B".
            if (parentList.get(groupPosition).commoditytype == 0) {
                tvxiangouquan.setText("限购商品：全站折扣");
            } else {
                StringBuffer sb = new StringBuffer();
                for (String str : dataset.get(parentList.get(groupPosition))) {
                    sb.append(str + "、");
                }
                String xiangoushangping = sb.toString();
                if (xiangoushangping.substring(xiangoushangping.length() - 1).equals("、")) {
                    tvxiangouquan.setText(xiangoushangping.substring(0, xiangoushangping
                            .length() - 1));
                } else {
                    tvxiangouquan.setText(xiangoushangping);
                }
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group has exactly one child row, which lists all of its packages.
            return 1;
        }
    }

    @Override
    protected void initData() {
        // Requests the coupon list for the current appkey and username; the username is turned
        // into a String by concatenating an empty string.
        OkGoUtils.getInstance().getdiscountlist(MyApplication.CallResult.appkey, MyApplication.CallResult.username + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String result, HashMap<String, Object> map) {

                DiscountBean discountBean = JsonUtil.parseJsonToBean(result, DiscountBean.class);
                // A result of 0 whose message is not 暂无数据 counts as data. Anything else shows the
                // empty-state layout and sets all three tab counters to 0.
                if (discountBean.result == 0 && !discountBean.message.equals("暂无数据")) {
                    data = discountBean.data;
                    // Checking the keshiyong tab can fire the RadioGroup listener, which calls
                    // show(0). The block below then builds the same status-0 groups directly, so
                    // the first tab is also filled when the button was already checked.
                    keshiyong1.setChecked(true);
                    parentList.clear();
                    dataset.clear();
                    if (data != null && data.size() > 0) {
                        for (DiscountBean.DetailBean bean : data) {
                            if (bean.status == 0) {
                                parentList.add(bean);
                                List<String> list = Arrays.asList(bean.packagename.split(","));
                                dataset.put(bean, list);
                            }
                        }
                        if (parentList.size() > 0) {
                            rlyhq.setVisibility(View.GONE);
                            adapter = new MyExpandableListViewAdapter(parentList, dataset);
                            elyouhuiquan1.setAdapter(adapter);
                        }else{
                            rlyhq.setVisibility(View.VISIBLE);
                        }

                    } else {
                        rlyhq.setVisibility(View.VISIBLE);
                    }

                } else {
                    rlyhq.setVisibility(View.VISIBLE);
                    yishiyong1.setText("已使用（" + 0 + "）");
                    yiguoqi1.setText("已过期（" + 0 + "）");
                    keshiyong1.setText("可使用（" + 0 + "）");
                }
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {

            }
        });
        // The listener expands or collapses the group itself and returns true, so the default
        // toggle does not run as well. On expand the arrow turns from 0 to 180 degrees around its
        // own center over 200 ms, and on collapse it turns back; setFillAfter keeps the final
        // angle after the animation ends.
        elyouhuiquan1.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ImageView ivarrrowquan = (ImageView) v.findViewById(R.id.iv_quan);
                if (elyouhuiquan1.isGroupExpanded(groupPosition)) {
                    elyouhuiquan1.collapseGroup(groupPosition);
                    RotateAnimation rotate =
                            new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(200);
                    rotate.setFillAfter(true);
                    ivarrrowquan.startAnimation(rotate);
                } else {
                    // The second argument asks the list to animate the expansion.
                    elyouhuiquan1.expandGroup(groupPosition, true);
                    RotateAnimation rotate =
                            new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(200);
                    rotate.setFillAfter(true);
                    ivarrrowquan.startAnimation(rotate);
                }
                return true;
            }
        });
    }
}
