/*
 * Lists the user's coupons that can still be used and lets the user pick one to carry back to
 * BuyActivity. initData requests the coupon list, keeps entries whose status is 0, and marks each
 * one as applicable when it is site-wide or one of its comma-separated package names equals the
 * name of the RowsBean passed in under "info". The filtered coupons go to an expandable-list
 * adapter: each group is a coupon card with a checkbox, and its single child row lists the
 * packages the coupon covers. The adapter writes the isCheck flag on the shared DetailBean
 * objects, and the confirm button reads that flag back from parentList1 to build the result
 * Intent.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.DiscountBean;
import com.torlenor.wyk88.model.bean.RowsBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.widget.CustomDialog_xiuxi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class KeYongYouhuiQuan extends BaseActivity {

    private RelativeLayout rlkyyhq;
    private ExpandableListView elkeyongyouhuiquan1;
    /**
     * Raw coupon list from the last successful response, before the status filter is applied.
     */
    private List<DiscountBean.DetailBean> data;
    /**
     * Id of the coupon found checked when the confirm button was pressed, stored as text; it stays
     * null until then.
     */
    private String dicountid;
    private RowsBean rowsBean;
    private String couponNumber;

    /**
     * Maps each kept coupon to its package names after splitting on commas. The adapter reads the
     * same map, so the group and child rows of one coupon draw from one list.
     */
    private Map<DiscountBean.DetailBean, List<String>> dataset = new HashMap<>();
    /**
     * Coupons with status 0, in server order. The adapter holds this same list, so the isCheck
     * flags it sets are the ones the confirm button reads.
     */
    private ArrayList<DiscountBean.DetailBean> parentList1 = new ArrayList<>();
    /**
     * Gets one false entry per kept coupon in initData, so its length matches parentList1 once the
     * adapter is set.
     */
    private ArrayList<Boolean> choose = new ArrayList<>();

    @Override
    public void intView() {
        // Expects the launching Intent to carry an extras bundle. The RowsBean under "info" is the
        // item being bought, and it is passed back to BuyActivity whichever way this screen is
        // left.
        if (getIntent().getExtras().getSerializable("info") != null) {
            rowsBean = (RowsBean) getIntent().getExtras().getSerializable("info");
        }
        ((LinearLayout) findViewById(R.id.ll_keyong)).addView(tittleview, 0);
        tv_center.setText("可用优惠券");
        tv_right.setText("使用说明");
        tv_right.setTextColor(Color.parseColor("#666666"));
        tv_right.setTextSize(17);
        elkeyongyouhuiquan1 = (ExpandableListView) findViewById(R.id.elkeyongyouhuiquan);

        Button button = (Button) findViewById(R.id.sure);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent in = new Intent(KeYongYouhuiQuan.this, BuyActivity.class);
                    // Scans every coupon for the isCheck flag. The adapter clears the other flags
                    // whenever one is ticked, so at most one coupon matches unless two coupons
                    // share an id.
                    for (DiscountBean.DetailBean detailBean : parentList1) {
                        if (detailBean.isCheck) {
                            dicountid = detailBean.id + "";
                            couponNumber = detailBean.couponnumber;
                        }
                    }
                    // A null or empty id means nothing was ticked, so the user stays here and sees
                    // a toast instead of being sent back without a coupon.
                    if (dicountid != null && !"".equals(dicountid)) {
                        Bundle bundle = new Bundle();
                        in.putExtra("discountid", dicountid);
                        in.putExtra("couponNumber", couponNumber);
                        bundle.putSerializable("info", rowsBean);
                        in.putExtras(bundle);
                        startActivity(in);
                        // Finishes this screen after starting BuyActivity so that back navigation
                        // does not come back to the picker.
                        finish();
                    } else {
                        ToastUtil.show(KeYongYouhuiQuan.this, "请选择优惠券！");
                    }

            }
        });
        rlkyyhq = (RelativeLayout) findViewById(R.id.rl_kyyhq);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        // Back also reopens BuyActivity with the RowsBean. It passes whatever dicountid holds,
        // which is null unless the confirm button has run before, and it sends no couponNumber.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(KeYongYouhuiQuan.this, BuyActivity.class);
                Bundle bundle = new Bundle();
                in.putExtra("discountid", dicountid);
                bundle.putSerializable("info", rowsBean);
                in.putExtras(bundle);
                startActivity(in);
                finish();
            }
        });

    }


    /**
     * Shows the coupon usage-instructions dialog; its single button only dismisses it.
     */
    private void showDialog() {
        CustomDialog_xiuxi.Builder builder = new CustomDialog_xiuxi.Builder(this);
        builder.setTitle("优惠券使用说明");
        builder.setDi("我知道了");
        builder.setPositiveButton("我知道了",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void initData() {
        // Relies on intView having already assigned elkeyongyouhuiquan1, because both the success
        // callback and the group listener below use it. Errors are ignored, so a failed request
        // leaves the list empty.
        OkGoUtils.getInstance().getdiscountlist(MyApplication.CallResult.appkey, MyApplication.CallResult.username + "", new OkGoUtils.HttpEngineListener() {
            @Override
            public boolean onSuccess(String response, HashMap<String, Object> headers) {
                DiscountBean discountbean = JsonUtil.parseJsonToBean(response, DiscountBean.class);
                // Goes on only when result is 0 and the message is not the server's "no data"
                // text; in any other case the list stays unset.
                if (discountbean.result == 0) {
                    if (!discountbean.message.equals("暂无数据")) {
                        data = discountbean.data;
                        if (data != null) {
                            if (data.size() > 0) {
                                for (DiscountBean.DetailBean detailBean : data) {
                                    // Only coupons with status 0 are shown.
                                    if (detailBean.status == 0) {
                                        // Splits packagename on commas, so "A,B" becomes
                                        // ["A","B"]. A name with no comma gives a one-element
                                        // list, and the adapter relies on that first element.
                                        List<String> ll = Arrays.asList(detailBean.packagename.split(","));
                                        // commoditytype 0 marks a site-wide coupon, which counts
                                        // as applicable whatever is being bought.
                                        if (detailBean.commoditytype == 0) {
                                            detailBean.isthispackage = true;
                                        }
                                        // Otherwise the coupon applies only when one of its
                                        // package names equals the name of the RowsBean. With no
                                        // RowsBean, only site-wide coupons are marked applicable.
                                        for (String s : ll) {
                                            if (rowsBean != null && s.equals(rowsBean.name)) {
                                                detailBean.isthispackage = true;
                                            }
                                        }
                                        parentList1.add(detailBean);
                                        dataset.put(detailBean, ll);
                                    }
                                }

                                // The adapter is attached only when at least one coupon survived
                                // the filter.
                                if (parentList1.size() > 0) {
                                    for (int i = 0; i < parentList1.size(); i++) {
                                        choose.add(false);
                                    }
                                    MyExpandableListViewAdapter adapter = new MyExpandableListViewAdapter(parentList1, dataset);
                                    elkeyongyouhuiquan1.setAdapter(adapter);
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
        // The listener is registered as soon as the request is sent, so it is already in place
        // when the callback attaches the adapter.
        elkeyongyouhuiquan1.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // The arrow image is looked up inside the clicked group's own row, so only that
                // card's arrow rotates.
                ImageView iv = (ImageView) v.findViewById(R.id.iv_quan);

                if (elkeyongyouhuiquan1.isGroupExpanded(groupPosition)) {
                    elkeyongyouhuiquan1.collapseGroup(groupPosition);
                    RotateAnimation rotateAnimation = new RotateAnimation(180, 0,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f );//旋转动画,分别是旋转的开始角度和结束角度,旋转中心点为自身中心
                    rotateAnimation.setDuration(200);
                    rotateAnimation.setFillAfter(true);//动画结束后保持状态
                    iv.startAnimation(rotateAnimation);
                } else {
                    elkeyongyouhuiquan1.expandGroup(groupPosition, true);
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f );//旋转动画,分别是旋转的开始角度和结束角度,旋转中心点为自身中心
                    rotateAnimation.setDuration(200);
                    rotateAnimation.setFillAfter(true);//动画结束后保持状态
                    iv.startAnimation(rotateAnimation);
                }

                // Returning true tells ExpandableListView the click is handled, so its default
                // toggle does not undo the manual expand or collapse above.
                return true;
            }
        });


    }



    @Override
    protected int getLayoutResId() {
        return R.layout.activity_keyongyouhuiquan;
    }

    /**
     * Each coupon is one group. The adapter shares parentList and dataset with the activity rather
     * than copying them.
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
        List<DiscountBean.DetailBean> parentList;
        private Map<DiscountBean.DetailBean, List<String>> dataset;
        public MyExpandableListViewAdapter(List<DiscountBean.DetailBean> parentList,Map<DiscountBean.DetailBean, List<String>> dataset){
            this.parentList = parentList;
            this.dataset = dataset;
        }
        @Override
        public Object getChild(int parentPos, int childPos) {
            // Looks up the coupon's package list in dataset and indexes it. Because
            // getChildrenCount returns 1, only childPos 0, the first package name, is ever asked
            // for.
            return dataset.get(parentList.get(parentPos)).get(childPos);
        }

        @Override
        public long getChildId(int parentPos, int childPos) {
            return childPos;
        }

        @Override
        public View getChildView(int parentPos, int childPos, boolean b, View view, ViewGroup viewGroup) {
            //获取子View，每个子View对应的数据都有我们自己传进来
            if(view == null){
                view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_yhq_zi, null);
            }

            final TextView xianggou_zi = (TextView) view.findViewById(R.id.xiangou_zi);
            // A site-wide coupon shows a fixed "all site" label; any other coupon lists all of its
            // packages in its one child row.
            if (parentList.get(parentPos).commoditytype==0){
                xianggou_zi.setText("限购商品：全站折扣");
            }else {
                StringBuffer stringBuffer = new StringBuffer();
                List<String> li = dataset.get(parentList.get(parentPos));
                // Appends each name followed by "、", so ["A","B"] builds "A、B、".
                for (String str : li) {
                    stringBuffer.append(str + "、");
                }

                // Drops the trailing separator, so "A、B、" shows as "A、B". This check needs the
                // buffer to hold at least one character.
                if (stringBuffer.toString().substring(stringBuffer.length() - 1).equals("、")) {
                    xianggou_zi.setText(stringBuffer.substring(0, stringBuffer.length() - 1));
                } else {
                    xianggou_zi.setText(stringBuffer.toString());
                }
            }
            return view;
        }

        @Override
        public int getChildrenCount(int parentPos) {
            // Each coupon has exactly one child row that holds every package name, not one row per
            // package.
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
            // Tags the row with its group position under a layout-id key and gives the child key
            // -1, using resource ids as keys as View.setTag(int, Object) requires.
            view.setTag(R.layout.item_yhq_fu, parentPos);
            view.setTag(R.layout.item_yhq_zi, -1);

            TextView type_q = (TextView) view.findViewById(R.id.type_quan);
            final LinearLayout bg_q = (LinearLayout) view.findViewById(R.id.bg_quan);
            TextView zk = (TextView) view.findViewById(R.id.zhekou);
            TextView name = (TextView) view.findViewById(R.id.name_quan);
            TextView date = (TextView) view.findViewById(R.id.date_quan);
            final TextView culu = (TextView) view.findViewById(R.id.tv_xiangou_fu);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_quan);
            final ImageView checkquan = (ImageView) view.findViewById(R.id.check_quan);

            // A coupon whose type is "打折券" shows its money value followed by "折" on the dazhe
            // background. Any other type shows money after a "¥" sign on the dijia background.
            if (parentList.get(parentPos).type.equals("打折券")) {
                bg_q.setBackgroundResource(R.drawable.dazhe_bg);
                zk.setText(parentList.get(parentPos).money + "折");
            } else {
                bg_q.setBackgroundResource(R.drawable.dijia_bg);
                zk.setText("¥" + parentList.get(parentPos).money);
            }
            // Applicable coupons show the checkbox. Others have it hidden and get the
            // youhuij_yiguoqi background, which replaces the background set just above, so they
            // cannot be ticked.
            if (parentList.get(parentPos).isthispackage) {
                checkquan.setVisibility(View.VISIBLE);
            } else {
                checkquan.setVisibility(View.GONE);
                bg_q.setBackgroundResource(R.drawable.youhuij_yiguoqi_bg);
            }
            name.setText(parentList.get(parentPos).name);
            // Keeps the first ten characters of each timestamp, so a "yyyy-MM-dd HH:mm:ss" value
            // shows as "yyyy-MM-dd"; both strings must be at least ten characters long.
            date.setText(parentList.get(parentPos).starttime.substring(0, 10) + "-" + parentList.get(parentPos).endtime.substring(0, 10));


            // Redraws the checkbox from the stored flag on every bind. A recycled row then shows
            // the state of its new coupon, not that of the coupon it showed before.
            if (parentList.get(parentPos).isCheck) {
                Picasso.with(KeYongYouhuiQuan.this).load(R.drawable.checkbox_hig).into(checkquan);
            } else {
                Picasso.with(KeYongYouhuiQuan.this).load(R.drawable.checkbox_nor).into(checkquan);
            }

            // A new listener is attached on every bind, so the final parentPos it captures always
            // matches the coupon this row now shows.
            checkquan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (parentList.get(parentPos).isCheck) {
                        Picasso.with(KeYongYouhuiQuan.this).load(R.drawable.checkbox_nor).into(checkquan);
                        parentList.get(parentPos).isCheck = false;
                    } else {
                        Picasso.with(KeYongYouhuiQuan.this).load(R.drawable.checkbox_hig).into(checkquan);
                        parentList.get(parentPos).isCheck = true;
                        // Ticking one coupon clears isCheck on every coupon with a different id.
                        // For example, ticking id 5 unticks id 3, which keeps at most one
                        // selection.
                        for (DiscountBean.DetailBean detailBean : parentList) {
                            if (detailBean.id != parentList.get(parentPos).id) {
                                detailBean.isCheck = false;
                            }
                        }
                    }
                    // Rebinds all groups so the other cards' checkboxes show the flags just
                    // cleared, not only the one that was tapped.
                    notifyDataSetChanged();
                }
            });

            // Shows only the first package name on the card; the child row lists them all. A
            // site-wide coupon then overwrites this with the fixed label.
            List<String> ll = Arrays.asList(parentList.get(parentPos).packagename.split(","));
            culu.setText("限购商品：" + ll.get(0));
            if (parentList.get(parentPos).commoditytype==0){
                culu.setText("限购商品：全站折扣");
            }
            type_q.setText(parentList.get(parentPos).type);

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
