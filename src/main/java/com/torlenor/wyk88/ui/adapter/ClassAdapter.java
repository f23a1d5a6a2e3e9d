/*
 * Binds a list of RowsBean packages into RecyclerView rows inflated from item_class. Each row has
 * this adapter as its click listener and stores its position as its tag. onBindViewHolder fills a
 * summary line, the title, a Picasso image, a discounted price and a struck-through original
 * price, and rebuilds a flow of tag labels inside the FlowLayout1. The Activity given to the
 * constructor is used for Picasso, for runOnUiThread and as the context of the created labels.
 */
package com.torlenor.wyk88.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.RowsBean;
import com.torlenor.wyk88.utils.DensityUtils;
import com.torlenor.wyk88.utils.FlowLayout1;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.ScrollViewme;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ClassAdapter extends BaseAdapter {
    private List<RowsBean> list;

    private Activity activity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_class, parent, false);
        v.setOnClickListener(this);
        return new ItemViewHolder(v);
    }

    public ClassAdapter(List<RowsBean> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // A nonzero timeday shows validity as a day count; zero falls back to showing the
        // timeamount value after the 至 marker.
        if (list.get(position).timeday != 0) {
            viewHolder.classcount.setText("共" + list.get(position).coursecount + "门课" + "   " + list.get(position).totaluser + "人在学" + "   有效期" + list.get(position).timeday + "天");
        } else {
            viewHolder.classcount.setText("共" + list.get(position).coursecount + "门课" + "   " + list.get(position).totaluser + "人在学" + "   至" + list.get(position).timeamount);
        }
        viewHolder.title.setText(list.get(position).name);
        // A null image URL skips loading, so a recycled holder keeps whatever image it showed
        // before.
        if (list.get(position).imgurl != null) {
            Picasso.with(activity)
                    .load(list.get(position).imgurl)
                    .placeholder(R.drawable.kong_zw)
                    .into(viewHolder.iv);
        }
        // The result is used as a price multiplier; a value of exactly 1 hides the original price
        // below.
        double div = Utils.div(list.get(position).discountlimit, 10, 2);
        // new BigDecimal(double) takes the exact binary value of the product before rounding half
        // up to two places; e.g. personalprice 100 and div 0.8 give 80.0, shown as ¥80.0.
        BigDecimal b = new BigDecimal(list.get(position).personalprice * div);
         double m1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // A rounded price of zero shows the free label instead of a currency amount.
        if (m1 == 0.00) {
            viewHolder.money.setText("免费");
        } else {
            viewHolder.money.setText("¥" + m1);
        }
        viewHolder.yuanjia.setText("¥" + list.get(position).personalprice);
        // setFlags replaces the paint's whole flag set with strike-through only.
        viewHolder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (div == 1) {
            viewHolder.yuanjia.setVisibility(View.GONE);
        } else {
            viewHolder.yuanjia.setVisibility(View.VISIBLE);
        }
        // The last row hides its divider view.
        if (position == list.size() - 1) {
            viewHolder.views.setVisibility(View.GONE);
        } else {
            viewHolder.views.setVisibility(View.VISIBLE);
        }
        // With a null activity the label block is skipped, leaving a recycled holder's previous
        // labels in place.
        if (activity != null) {
            // onBindViewHolder already runs on the main thread, and runOnUiThread runs the task at
            // once when called there, so the labels are built within this bind.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<String> lists = new ArrayList<>();
                    // Copies texts; a null texts list makes addAll throw.
                    lists.addAll(list.get(position).texts);
                    // a rebound holder still carries the tags of its last bind
                    viewHolder.ll.removeAllViews();
                    if (lists.size() > 0) {
                        viewHolder.ll.setVisibility(View.VISIBLE);
                        for (int index = 0; index < lists.size(); index++) {
                            TextView bt = new TextView(activity);
                            // Each label is a 10sp TextView with a fixed colour and background,
                            // spaced by margins of 5 and 4 passed through DensityUtils.dp2px.
                            bt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            bt.setTextColor(Color.parseColor("#e2576c"));
                            bt.setText(lists.get(index));
                            bt.setBackgroundResource(R.drawable.button_flownew);
                            ViewGroup.MarginLayoutParams layoutPapa = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                            layoutPapa.leftMargin = DensityUtils.dp2px(activity, 5);
                            layoutPapa.topMargin = DensityUtils.dp2px(activity, 4);
                            bt.setLayoutParams(layoutPapa);
                            viewHolder.ll.addView(bt);
                        }
                    } else {
                        viewHolder.ll.setVisibility(View.GONE);
                    }
                }
            });
        }
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the views looked up once per inflated row, so binding does not search the layout
     * again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView classcount;
        public TextView title;
        public FlowLayout1 ll;
        public View views;
        public ImageView iv;
        public TextView money;
        public TextView yuanjia;
        public ScrollViewme scrollView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            classcount = (TextView) itemView.findViewById(R.id.classcout_class);
            title = (TextView) itemView.findViewById(R.id.tittle_class);
            iv = (ImageView) itemView.findViewById(R.id.iv_class);
            money = (TextView) itemView.findViewById(R.id.money_class);
            yuanjia = (TextView) itemView.findViewById(R.id.yuanjia);
            ll = (FlowLayout1) itemView.findViewById(R.id.ll);
            views = (View) itemView.findViewById(R.id.view);
        }
    }
}
