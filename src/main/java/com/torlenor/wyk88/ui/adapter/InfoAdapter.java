/*
 * Shows ExamInfo entries in a RecyclerView, one row per DataBean with its title and update date.
 * Each row view has this adapter as its click listener. Binding stores the row's position in the
 * view's tag, and onClick reads that tag back to tell the registered
 * OnRecyclerViewItemClickListener which row was tapped.
 */
package com.torlenor.wyk88.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.ExamInfo;

import java.util.ArrayList;
import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Stays null until setOnItemClickListener is called, and taps before then are dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    List<ExamInfo.DataBean> list = new ArrayList<>();

    public InfoAdapter(List<ExamInfo.DataBean> list) {
        // The given list replaces the empty default and is held rather than copied, so later
        // changes to it appear after the adapter is notified.
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with the application context and not attached to the parent,
        // because RecyclerView adds it itself.
        View view = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_info, parent, false);
        view.setOnClickListener(this);
        return new ItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder holder1 = (ItemViewHolder) holder;

        holder1.tv_chuji.setText(list.get(position).information_title);
        holder1.times.setText(list.get(position).information_updatedate);
        // The tag is set on every bind because a recycled view still carries its previous row's
        // position; onClick unboxes it as an int.
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_chuji, times;
        public RelativeLayout chuji;

        public ItemViewHolder(View itemView) {
            super(itemView);
            chuji = (RelativeLayout) itemView.findViewById(R.id.chuji);
            tv_chuji = (TextView) itemView.findViewById(R.id.tvtitle);
            times = (TextView) itemView.findViewById(R.id.time);

        }
    }
}
